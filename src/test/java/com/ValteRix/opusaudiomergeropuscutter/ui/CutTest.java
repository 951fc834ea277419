/*
 * Drives the cutter screen under Robolectric. cut() opens Cut_Opus_Activity on a 4 s stereo file,
 * sets the start and end seek bars and taps cut. The tests then check the written MP3 with
 * MergeTest.seconds and its row in MainActivity's Cut tab. They also check that a reversed range
 * is refused, and follow the browse flow from MainActivity through FilePickerActivity and back.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ValteRix.opusaudiomergeropuscutter.App_Test_Support;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class CutTest extends App_Test_Support {

    /**
     * Seek-bar values act as milliseconds: 1000 and 2500 give a 1.5 s file. The activity is
     * returned so a test can read its labels after the tap.
     */
    private Cut_Opus_Activity cut(int start, int end) throws Exception {
        Cut_Opus_Activity cut = start(Cut_Opus_Activity.class, new Intent().putExtra("path", put("stereo_4s.opus", "Music/four.opus")));
        // Checking the 4 s length first makes a file that failed to load fail here, rather than
        // show up later as a wrong cut.
        assertEquals("Length: 00:04", ((TextView) cut.findViewById(R.id.cut_total)).getText().toString());
        ((SeekBar) cut.findViewById(R.id.seek_start)).setProgress(start);
        ((SeekBar) cut.findViewById(R.id.seek_end)).setProgress(end);
        cut.findViewById(R.id.btn_cut).performClick();
        idle(1);
        return cut;
    }

    @Test
    public void cutWritesThePartBetweenStartAndEndThatTheCutTabLists() throws Exception {
        // 2500 − 1000 = 1500 ms, so the result must measure 1.5 s within 0.01 s, which is 480
        // samples at 48 kHz. The first cut of four.opus is named four_cut_1.mp3.
        cut(1000, 2500);
        assertEquals(1.5, MergeTest.seconds(new File(storage, "Opus Manager/Cut/four_cut_1.mp3")), 0.01);
        // next() is cast to MainActivity: after writing, the cutter starts the main screen, whose
        // Cut tab must then list exactly the new file.
        MainActivity main = (MainActivity) next();
        main.findViewById(R.id.cut).performClick();
        idle(1);
        assertEquals(1, rows(main, R.id.recycler_View_cut).size());
        assertTrue(rows(main, R.id.recycler_View_cut).get(0).startsWith("four_cut_1.mp3"));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndWritesNothing() throws Exception {
        Cut_Opus_Activity cut = cut(3000, 1000);
        // The end label follows the bar to 00:01 even though the range is refused; only the toast
        // and the missing file show the refusal.
        assertEquals("End: 00:01", ((TextView) cut.findViewById(R.id.text_end)).getText().toString());
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "Opus Manager/Cut/four_cut_1.mp3").exists());
    }

    @Test
    public void browseOpensTheCutterForAnOpusFileAndOffersToTryAgainForAnother() throws Exception {
        String opus = put("stereo_4s.opus", "Music/four.opus");
        // notes.txt is the non-OPUS pick that the last part of the test sends back.
        Files.write(new File(storage, "notes.txt").toPath(), "text".getBytes());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.brows).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(main).getNextStartedActivityForResult();
        // The same browse.intent is reused when results are delivered below, so each one matches
        // this request code 1.
        assertEquals(1, browse.requestCode);

        FilePickerActivity picker = start(FilePickerActivity.class, browse.intent);
        assertEquals("Sample title", picker.getTitle().toString());
        ListView list = picker.getListView();
        shadowOf(list).performItemClick(0);
        // Back after the first tap leaves the picker open, and Music/ is again at the top of its
        // list.
        picker.onBackPressed();
        assertEquals("Music/", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("four.opus"), Arrays.asList(list.getItemAtPosition(0)));
        shadowOf(list).performItemClick(0);
        // Tapping a file rather than a folder finishes the picker, with the file's absolute path
        // under result_file_path.
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(opus, picked.getStringExtra("result_file_path"));

        // A RESULT_OK carrying an .opus path makes MainActivity start the cutter with that path as
        // the extra "path".
        shadowOf(main).receiveResult(browse.intent, Activity.RESULT_OK, picked);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Cut_Opus_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(opus, started.getStringExtra("path"));

        shadowOf(main).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", storage + "/notes.txt"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select OPUS file only, Selected file not supported.", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button starts the picker again, so the user can choose another
        // file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FilePickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
