/*
 * Lets the user choose a span of one .opus file and writes it as a new .mp3 in the Cut folder. The
 * file's length is read in samples and turned into milliseconds for two seek bars. The chosen
 * start and end are turned back into 48 kHz samples for Utility.Save_Mp3. A file that can't be
 * read as Opus closes the screen and shows the error text.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Cuts the part of an .opus file between a start and an end, set on two seek bars in
 * milliseconds, into one .mp3 in Opus Manager/Cut/.
 */
public class Cut_Opus_Activity extends AppCompatActivity {

    private SeekBar seek_start, seek_end;
    private TextView text_start, text_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_opus);
        final String path = getIntent().getStringExtra("path");
        final String name = new File(path).getName();
        long length;
        try {
            // Samples per channel become milliseconds: 96000 samples give 96000 * 1000 / 48000 =
            // 2000 ms.
            length = Utility.Opus_Length(path) * 1000 / Utility.SAMPLE_RATE;
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // Returns before any view is set up, since the screen is closing.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.cut_name)).setText(name);
        ((TextView) findViewById(R.id.cut_total)).setText("Length: " + Utility.geTimeDisplay(length));
        seek_start = findViewById(R.id.seek_start);
        seek_end = findViewById(R.id.seek_end);
        text_start = findViewById(R.id.text_start);
        text_end = findViewById(R.id.text_end);

        // One listener serves both bars and rewrites both labels, whichever bar moved.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_start.setText("Start: " + Utility.geTimeDisplay(seek_start.getProgress()));
                text_end.setText("End: " + Utility.geTimeDisplay(seek_end.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seek_start.setOnSeekBarChangeListener(listener);
        seek_end.setOnSeekBarChangeListener(listener);
        // The max is set before the end bar's progress; otherwise that progress would be clamped
        // to the default max of 100.
        seek_start.setMax((int) length);
        seek_end.setMax((int) length);
        seek_end.setProgress((int) length);
        // Fills both labels once at start, whether or not setting the end bar fired the listener.
        listener.onProgressChanged(seek_start, 0, false);

        findViewById(R.id.btn_cut).setOnClickListener(v -> {
            long start = seek_start.getProgress(), end = seek_end.getProgress();
            if (end <= start) {
                Toast.makeText(this, "The end must come after the start", Toast.LENGTH_LONG).show();
                return;
            }
            // Milliseconds become samples again: a start of 1500 ms is 1500 * 48000 / 1000 =
            // 72000. The name "song.opus" loses its last extension and becomes song_cut_1.mp3,
            // unless that name is taken.
            Utility.Save_Mp3(this, Collections.singletonList(path), start * Utility.SAMPLE_RATE / 1000, end * Utility.SAMPLE_RATE / 1000,
                    Utility.New_File(Utility.Root_Folder() + "Cut/", name.replaceFirst("\\.[^.]*$", "") + "_cut"));
        });
    }
}
