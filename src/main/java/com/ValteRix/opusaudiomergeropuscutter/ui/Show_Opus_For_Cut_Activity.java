/*
 * Finds every .opus file on external storage in the background and shows them through
 * Adapter_show_OPUS_Cut, which is rebuilt on each Refresh.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.Adapter.Adapter_show_OPUS_Cut;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

/**
 * Lists every .opus file on storage; tapping a title opens Cut_Opus_Activity for that file.
 */
public class Show_Opus_For_Cut_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_opus);
        recyclerView = findViewById(R.id.recycler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Refresh();
    }

    ////////// --------- searches storage again and shows the list afresh --------- ///////////
    public void Refresh() {
        // The search runs off the main thread; this callback sets the adapter on the main thread
        // once the walk is done.
        Utility.Find_Files(".opus", list -> {
            recyclerView.setAdapter(new Adapter_show_OPUS_Cut(list, this));
            // The status view shows only when the search found no file, and a later refresh that
            // finds files hides it again.
            findViewById(R.id.file_status).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
