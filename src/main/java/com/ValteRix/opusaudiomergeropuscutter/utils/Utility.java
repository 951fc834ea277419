package com.ValteRix.opusaudiomergeropuscutter.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.ValteRix.opusaudiomergeropuscutter.ui.MainActivity;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Time text, the search for files on storage, and the audio work: Ogg Opus is read with
 * vorbis-java-core, decoded with concentus at 48 kHz and written as MP3 with jump3r.
 */
public class Utility {

    public static final int SAMPLE_RATE = 48000;

    /////// ------- the folder of the app under external storage, with Combine, Cut and Temp in it ------ ///////
    public static String Root_Folder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Opus Manager/";
    }

    ////// ---------- milliseconds as 01:05, or 1:01:05 from an hour on ------------ //////
    public static String geTimeDisplay(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    ////// ---------- Recursive search for files ending in the pattern ----------- //////
    public static void Search_Dir(File dir, String pattern, ArrayList<String> found) {
        File[] listFile = dir.listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    Search_Dir(file, pattern, found);
                } else if (file.getName().endsWith(pattern)) {
                    found.add(file.getPath());
                }
            }
        }
    }

    /** Searches all of external storage in the background and hands the paths found to done on the main thread. */
    public static void Find_Files(final String pattern, final Consumer<ArrayList<String>> done) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> found = new ArrayList<>();
                Search_Dir(Environment.getExternalStorageDirectory(), pattern, found);
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<String> found) {
                done.accept(found);
            }
        }.execute();
    }

    /** The first name base_1.mp3, base_2.mp3 ... that the folder does not hold yet. */
    public static String New_File(String folder, String base) {
        new File(folder).mkdirs();
        int i = 1;
        while (new File(folder, base + "_" + i + ".mp3").exists()) {
            i++;
        }
        return new File(folder, base + "_" + i + ".mp3").getPath();
    }

    /** Receives decoded audio: interleaved 16-bit samples; returns false to stop the decoding. */
    public interface Pcm_Listener {
        boolean onPcm(short[] pcm, int samples_per_channel);
    }

    private static OpusFile Open_Opus(String path) throws IOException {
        try {
            OpusFile opus = new OpusFile(new OggFile(new FileInputStream(path)));
            if (opus.getInfo() != null) {
                return opus;
            }
        } catch (RuntimeException e) {
            // not Ogg Opus: reported below
        }
        throw new IOException("Not an OPUS file: " + new File(path).getName());
    }

    /** Channel count of an Ogg Opus file. */
    public static int Opus_Channels(String path) throws IOException {
        OpusFile opus = Open_Opus(path);
        opus.close();
        return opus.getInfo().getNumChannels();
    }

    /** Length in samples per channel at 48 kHz: the last granule position less the pre-skip. */
    public static long Opus_Length(String path) throws IOException {
        OpusFile opus = Open_Opus(path);
        long granule = 0;
        OpusAudioData packet;
        while ((packet = opus.getNextAudioPacket()) != null) {
            if (packet.getGranulePosition() > 0) {
                granule = packet.getGranulePosition();
            }
        }
        opus.close();
        return Math.max(0, granule - opus.getInfo().getPreSkip());
    }

    /**
     * Decodes the samples from 'from' up to 'to' (per channel, at 48 kHz, after the pre-skip) of an
     * Ogg Opus file into the given channel count and hands them on. 'to' is at most Opus_Length:
     * the last packet's samples past it are cut off. Returns false when the listener stopped it.
     */
    public static boolean Decode_Opus(String path, int channels, long from, long to, Pcm_Listener listener) throws IOException {
        OpusFile opus = Open_Opus(path);
        try {
            OpusDecoder decoder = new OpusDecoder(SAMPLE_RATE, channels);
            decoder.setGain(opus.getInfo().getOutputGain());
            short[] pcm = new short[5760 * channels];
            long position = -opus.getInfo().getPreSkip();
            OpusAudioData packet;
            while (position < to && (packet = opus.getNextAudioPacket()) != null) {
                byte[] data = packet.getData();
                int samples = decoder.decode(data, 0, data.length, pcm, 0, 5760, false);
                // keep only the part of this packet that lies inside [from, to)
                int first = (int) Math.max(0, from - position);
                int last = (int) Math.min(samples, to - position);
                position += samples;
                if (last > first) {
                    short[] part = first == 0 ? pcm : Arrays.copyOfRange(pcm, first * channels, last * channels);
                    if (!listener.onPcm(part, last - first)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (OpusException | RuntimeException e) {
            throw new IOException("Can't decode " + new File(path).getName(), e);
        } finally {
            opus.close();
        }
    }

    /**
     * Decodes the files one after the other, each from 'from' to 'to' samples, and writes them as
     * one MP3 at 48 kHz: stereo when any of them is stereo, else mono.
     */
    public static void Opus_To_Mp3(List<String> paths, long from, long to, String mp3_path, IntConsumer progress) throws IOException {
        int channels = 1;
        long total = 0;
        long[] ends = new long[paths.size()];
        for (int i = 0; i < ends.length; i++) {
            channels = Math.max(channels, Math.min(2, Opus_Channels(paths.get(i))));
            ends[i] = Math.min(to, Opus_Length(paths.get(i)));
            total += Math.max(0, ends[i] - from);
        }
        final int ch = channels;
        final long all = Math.max(1, total);

        Lame lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        final LameGlobalFlags gfp = lame.lame_init();
        gfp.num_channels = ch;
        gfp.in_samplerate = SAMPLE_RATE;
        gfp.out_samplerate = SAMPLE_RATE;
        gfp.mode = ch == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
        gfp.VBR = VbrMode.vbr_off;
        gfp.brate = 128;
        gfp.quality = 5;
        gfp.bWriteVbrTag = true;
        id3.id3tag_init(gfp);
        gfp.write_id3tag_automatic = false;
        lame.lame_init_params(gfp);

        final byte[] mp3 = new byte[7200 + 5760 * 2];
        final int[] left = new int[5760];
        final int[] right = new int[5760];
        final long[] done = {0};
        try (RandomAccessFile out = new RandomAccessFile(mp3_path, "rw")) {
            out.setLength(0);
            for (int f = 0; f < ends.length; f++) {
                Decode_Opus(paths.get(f), ch, from, ends[f], (pcm, n) -> {
                    for (int i = 0; i < n; i++) {
                        left[i] = pcm[i * ch] << 16;
                        right[i] = pcm[i * ch + ch - 1] << 16;
                    }
                    try {
                        out.write(mp3, 0, lame.lame_encode_buffer_int(gfp, left, right, n, mp3, 0, mp3.length));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    done[0] += n;
                    progress.accept((int) (done[0] * 100 / all));
                    return true;
                });
            }
            out.write(mp3, 0, lame.lame_encode_flush(gfp, mp3, 0, mp3.length));
            // the first frame holds the LAME tag: without it decoders add the encoder's delay
            int tag = vbr.getLameTagFrame(gfp, mp3);
            out.seek(0);
            out.write(mp3, 0, tag);
        }
    }

    /**
     * Writes the MP3 in the background with a progress dialog, then brings the main screen back
     * created anew so that its lists show the new file. A file that can't be read gives a message.
     */
    public static void Save_Mp3(final Activity activity, final List<String> paths, final long from, final long to, final String mp3_path) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Saving " + new File(mp3_path).getName());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Opus_To_Mp3(paths, from, to, mp3_path, this::publishProgress);
                    return null;
                } catch (IOException | RuntimeException e) {
                    new File(mp3_path).delete();
                    return e.getMessage();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                dialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String error) {
                dialog.dismiss();
                if (error != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, "Saved: " + mp3_path, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }.execute();
    }
}
