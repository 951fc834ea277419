/*
 * Tests merging OPUS files into one MP3, and the helpers behind it. seconds() measures an MP3's
 * playable length from its frame headers and LAME tag, and CutTest uses it too. combine() opens
 * the merge screen with the given paths. The tests check merged length and output numbering,
 * rename and share in the merge list, a bad input, and Utility's decode and encode calls directly.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ValteRix.opusaudiomergeropuscutter.App_Test_Support;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class MergeTest extends App_Test_Support {

    /** Length of an MP3 file in seconds: its frames less the LAME tag frame, the encoder delay and the padding. */
    static double seconds(File mp3) throws Exception {
        byte[] b = Files.readAllBytes(mp3.toPath());
        int frames = 0;
        // The file must be nothing but frames from byte 0, each MPEG-1 Layer III at 48 kHz; the
        // assert checks each frame's first sync byte.
        for (int i = 0; i < b.length; frames++) {
            // Packs header bytes 1–3: bits 12–15 give the bitrate index and bit 9 gives the
            // padding flag.
            int header = (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
            assertEquals(0xff, b[i] & 0xff);
            int kbps = new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}[header >> 12 & 15];
            // A frame is 144000 × kbps / 48000 bytes plus the padding bit. For example, 128 kbps
            // gives 384 bytes, or 385 when padded.
            i += 144000 * kbps / 48000 + (header >> 9 & 1);
        }
        // ISO-8859-1 maps each byte to one char, so indexOf returns a byte offset; delay and
        // padding start 21 bytes after the LAME signature.
        int tag = new String(b, StandardCharsets.ISO_8859_1).indexOf("LAME") + 21;
        int delay = (b[tag] & 0xff) << 4 | (b[tag + 1] & 0xff) >> 4;
        // Two 12-bit fields share three bytes: the bytes 0x24 0x02 0x40 give a delay of 0x240 =
        // 576 and a padding of 0x240 = 576.
        int padding = (b[tag + 1] & 0x0f) << 8 | (b[tag + 2] & 0xff);
        // frames − 1 leaves out the frame that holds the tag, and each frame holds 1152 samples.
        // For example, 101 frames with delay 576 and padding 576 give (100 × 1152 − 1152) / 48000
        // = 2.376 s.
        return ((frames - 1) * 1152.0 - delay - padding) / 48000;
    }

    private Combine_Opus_File_Activity combine(String... paths) {
        return start(Combine_Opus_File_Activity.class, new Intent().putExtra("paths", new ArrayList<>(Arrays.asList(paths))));
    }

    @Test
    public void mergeWritesOneMp3ThatTheMergeTabLists() throws Exception {
        // The inputs are 4 s + 1 s + 2 s of mixed stereo and mono, so the output must come to 7.0
        // s.
        Combine_Opus_File_Activity combine = combine(put("stereo_4s.opus", "a/four.opus"), put("mono_1s.opus", "one.opus"), put("stereo_2s.opus", "two.opus"));
        combine.findViewById(R.id.btn_merge).performClick();
        idle(1);
        File merged = new File(storage, "Opus Manager/Combine/Merge_1.mp3");
        assertEquals(7.0, seconds(merged), 0.01);
        // peek leaves the intent queued so that next() below can still take it; the flags must be
        // exactly CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags());
        MainActivity main = (MainActivity) next();
        assertEquals(1, rows(main, R.id.recycler_View).size());
        assertTrue(rows(main, R.id.recycler_View).get(0).startsWith("Merge_1.mp3"));

        // A second merge from the same screen writes Merge_2.mp3 rather than replacing Merge_1.
        combine.findViewById(R.id.btn_merge).performClick();
        idle(1);
        assertTrue(new File(storage, "Opus Manager/Combine/Merge_2.mp3").exists());
    }

    @Test
    public void renameInTheMergeListRenamesTheFileAndItsRowAndShareOffersIt() throws Exception {
        String two = put("stereo_2s.opus", "two.opus");
        Combine_Opus_File_Activity combine = combine(put("mono_1s.opus", "a/one.opus"), two);
        row(combine, R.id.recycler_View, "one.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.rename);
        // The new name keeps the file in its folder and gets .opus appended.
        answer("first");
        assertTrue(new File(storage, "a/first.opus").exists());
        assertEquals(Arrays.asList("first.opus 5  KB", "two.opus 15  KB"), rows(combine, R.id.recycler_View));

        row(combine, R.id.recycler_View, "two.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.share);
        assertShared(two);
    }

    @Test
    public void aFileThatIsNotOpusGivesAMessageAndNoMp3() throws Exception {
        File bad = new File(storage, "bad.opus");
        Files.write(bad.toPath(), "not audio".getBytes());
        // bad.opus has the right extension but text inside. The toast names it and no MP3 appears,
        // even though the other input is valid.
        combine(put("mono_1s.opus", "one.opus"), bad.getPath()).findViewById(R.id.btn_merge).performClick();
        idle(1);
        assertEquals("Not an OPUS file: bad.opus", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "Opus Manager/Combine/Merge_1.mp3").exists());
    }

    @Test
    public void decodingDropsThePreSkipAndBringsEveryFileToTheAskedChannels() throws Exception {
        final int[] samples = {0};
        String one = put("mono_1s.opus", "one.opus");
        // Asking for 2 channels from a mono file must give equal left and right samples, and
        // returning true keeps decoding. 48000 frames for 1 s means no pre-skip samples reach the
        // callback.
        Utility.Decode_Opus(one, 2, 0, Utility.Opus_Length(one), (pcm, n) -> {
            for (int i = 0; i < n; i++) {
                assertEquals(pcm[2 * i], pcm[2 * i + 1]);
            }
            samples[0] += n;
            return true;
        });
        assertEquals(48000, samples[0]);
        samples[0] = 0;
        String two = put("stereo_2s.opus", "two.opus");
        // Stereo asked for as 1 channel still counts 96000 frames for 2 s.
        Utility.Decode_Opus(two, 1, 0, Utility.Opus_Length(two), (pcm, n) -> (samples[0] += n) > 0);
        assertEquals(96000, samples[0]);

        File mixed = new File(storage, "mixed.mp3");
        Utility.Opus_To_Mp3(Arrays.asList(storage + "/one.opus", storage + "/two.opus"), 0, Long.MAX_VALUE, mixed.getPath(), p -> { });
        byte[] mp3 = Files.readAllBytes(mixed.toPath());
        assertEquals(0xff, mp3[0] & 0xff);
        // Bits 6–7 of header byte 3 are the channel mode, with 11 meaning mono, so mono plus
        // stereo input must give stereo output.
        assertTrue("stereo", (mp3[3] & 0xc0) != 0xc0);
    }
}
