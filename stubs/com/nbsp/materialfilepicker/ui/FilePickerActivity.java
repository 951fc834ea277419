package com.nbsp.materialfilepicker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the file picker library's screen: lists the folders and files of external storage,
 * opens a folder on tap, goes up on back, and returns a tapped file's path under
 * "result_file_path".
 */
public class FilePickerActivity extends ListActivity {

    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_HIDDEN = "arg_hidden";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ARG_TITLE));
        show(root);
    }

    private void show(File dir) {
        current = dir;
        files.clear();
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File file : list) {
                if (!file.isHidden() || getIntent().getBooleanExtra(ARG_HIDDEN, false)) {
                    files.add(file);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }
}
