/*
 * Shows the .opus paths handed over in the "paths" extra as a list and merges them, in list order,
 * into a new numbered .mp3 under the Combine folder through Utility.Save_Mp3. A row can be renamed
 * in place: Open_Dialog_For_Update renames the file on disk and writes the new path back into
 * file_list, the list the merge button reads, so a later merge uses the renamed file.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.Adapter.Adapter_Combine_show_All_OPUS;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the ticked .opus files in tap order and merges them into one .mp3 in Opus Manager/Combine/.
 */
public class Combine_Opus_File_Activity extends AppCompatActivity {

    private ArrayList<String> file_list;
    private Adapter_Combine_show_All_OPUS adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combine_opus_file);
        file_list = (ArrayList<String>) getIntent().getSerializableExtra("paths");
        RecyclerView recyclerView = findViewById(R.id.recycler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_Combine_show_All_OPUS(file_list, this);
        recyclerView.setAdapter(adapter);

        // A range from 0 to Long.MAX_VALUE means whole files, because Opus_To_Mp3 caps each end at
        // that file's own length. New_File picks the name, e.g. Merge_1.mp3, or Merge_2.mp3 if
        // Merge_1.mp3 already exists.
        findViewById(R.id.btn_merge).setOnClickListener(v -> Utility.Save_Mp3(this, file_list, 0, Long.MAX_VALUE,
                Utility.New_File(Utility.Root_Folder() + "Combine/", "Merge")));
    }

    ////// ------- rename of a row: asks for the new title and renames the file in its own folder ------- //////
    public void Open_Dialog_For_Update(final int position) {
        final File oldFile = new File(file_list.get(position));
        final EditText Title = new EditText(this);
        // Drops the last five characters, the length of ".opus", so the field shows the bare
        // title.
        Title.setText(oldFile.getName().substring(0, oldFile.getName().length() - 5));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Update?")
                .setMessage("Update title!")
                .setView(Title)
                .setPositiveButton("Update", (d, which) -> {
                    File newFile = new File(oldFile.getParent(), Title.getText().toString().trim() + ".opus");
                    // An existing file of the new name is never overwritten; when the rename
                    // fails, nothing changes and no message is shown.
                    if (!newFile.exists() && oldFile.renameTo(newFile)) {
                        file_list.set(position, newFile.getPath());
                        adapter.notifyItemChanged(position);
                    }
                })
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }
}
