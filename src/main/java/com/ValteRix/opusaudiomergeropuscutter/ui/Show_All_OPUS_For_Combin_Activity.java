/*
 * Searches all external storage for .opus files in the background and shows them through
 * Adapter_show_All_OPUS. That adapter is given the count text and the combine button to show or
 * hide. Refresh runs at creation and can be called again to rebuild the list.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.Adapter.Adapter_show_All_OPUS;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

/**
 * Lists every .opus file on storage with tick boxes; from two ticks the combine button opens
 * Combine_Opus_File_Activity with the ticked paths.
 */
public class Show_All_OPUS_For_Combin_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView text_file_count, text_status;
    private Button btn_combine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_opus);
        recyclerView = findViewById(R.id.recycler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        text_file_count = findViewById(R.id.text_file_count);
        text_status = findViewById(R.id.file_status);
        btn_combine = findViewById(R.id.btn_combine);
        Refresh();
    }

    ////////// --------- searches storage again and shows the list afresh, with nothing ticked --------- ///////////
    public void Refresh() {
        // Both views stay hidden while the search runs; the new adapter is handed both of them.
        text_file_count.setVisibility(View.GONE);
        btn_combine.setVisibility(View.GONE);
        // The callback runs on the main thread after the whole storage tree has been walked.
        Utility.Find_Files(".opus", list -> {
            recyclerView.setAdapter(new Adapter_show_All_OPUS(list, text_file_count, this, btn_combine));
            // The status text shows only when the search found nothing.
            text_status.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
