/*
 * Plays one audio file from the "path" extra with a MediaPlayer prepared at creation. The seek
 * bar's range is the duration in milliseconds, so its progress is a position in ms. The update
 * runnable moves the bar and the elapsed time, and reposts itself each second while playing. The
 * play button and onDestroy cancel pending runs, so at most one chain is queued and none runs
 * after release.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Plays a merged or cut .mp3 file: play and pause, a seek bar that follows and seeks, elapsed and
 * total time.
 */
public class Media_Player_Activity extends AppCompatActivity {

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler();
    private SeekBar seekBar;
    private TextView text_elapsed;
    private ImageView img_play;

    /**
     * When playback has stopped, whether paused or at the end, the runnable stops reposting and
     * shows the play icon again.
     */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(player.getCurrentPosition());
            text_elapsed.setText(Utility.geTimeDisplay(player.getCurrentPosition()));
            if (player.isPlaying()) {
                handler.postDelayed(this, 1000);
            } else {
                img_play.setImageResource(R.drawable.play);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        String path = getIntent().getStringExtra("path");
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Can't play " + new File(path).getName(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.player_title)).setText(new File(path).getName());
        ((TextView) findViewById(R.id.player_total)).setText(Utility.geTimeDisplay(player.getDuration()));
        seekBar = findViewById(R.id.player_seekbar);
        text_elapsed = findViewById(R.id.player_elapsed);
        img_play = findViewById(R.id.player_play);
        seekBar.setMax(player.getDuration());
        // Shows position 0 and the play icon before playback starts.
        update.run();

        img_play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
                img_play.setImageResource(R.drawable.pause);
            }
            // Without this, each tap would start another one-second chain of updates.
            handler.removeCallbacks(update);
            update.run();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; otherwise the runnable's own setProgress calls
                // would seek the player to where it already is.
                if (fromUser) {
                    player.seekTo(progress);
                    text_elapsed.setText(Utility.geTimeDisplay(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels updates first, so none calls the player after it is released.
        handler.removeCallbacks(update);
        player.release();
        super.onDestroy();
    }
}
