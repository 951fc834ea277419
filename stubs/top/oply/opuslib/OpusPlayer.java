package top.oply.opuslib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.IOException;

/**
 * Stand-in for the opuslib player, which no registry serves: a small working replacement with the
 * members the app calls. It decodes an Ogg Opus file (Utility: vorbis-java-core and concentus) on
 * its own thread and writes the PCM to an AudioTrack; the audio device is the host's. Times are
 * in milliseconds, as Utility.geTimeDisplay takes them.
 */
public class OpusPlayer {

    private static OpusPlayer instance;

    private Thread thread;
    private volatile boolean working;
    private volatile long duration;
    private volatile long played;

    public static synchronized OpusPlayer getInstance() {
        if (instance == null) {
            instance = new OpusPlayer();
        }
        return instance;
    }

    /** Stops what plays and plays the file from its start. */
    public synchronized void play(final String path) {
        pause();
        played = 0;
        final int channels;
        final long length;
        try {
            length = Utility.Opus_Length(path);
            duration = length * 1000 / Utility.SAMPLE_RATE;
            channels = Math.min(2, Utility.Opus_Channels(path));
        } catch (IOException e) {
            duration = 0;
            return;
        }
        working = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int config = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                int size = Math.max(AudioTrack.getMinBufferSize(Utility.SAMPLE_RATE, config, AudioFormat.ENCODING_PCM_16BIT), 5760 * 2 * channels);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, Utility.SAMPLE_RATE, config,
                        AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    Utility.Decode_Opus(path, channels, 0, length, new Utility.Pcm_Listener() {
                        @Override
                        public boolean onPcm(short[] pcm, int samples_per_channel) {
                            if (working) {
                                track.write(pcm, 0, samples_per_channel * channels);
                                played += samples_per_channel;
                            }
                            return working;
                        }
                    });
                } catch (IOException e) {
                    // the file can't be decoded: playback ends
                } finally {
                    track.release();
                    working = false;
                }
            }
        });
        thread.start();
    }

    /** Stops the playback. */
    public synchronized void pause() {
        working = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return played * 1000 / Utility.SAMPLE_RATE;
    }

    public boolean isWorking() {
        return working;
    }
}
