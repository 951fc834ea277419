/*
 * Tests the two OPUS browsing lists reached from MainActivity. open() puts three files at
 * different depths of storage, taps a main-screen button and returns the list that it started. The
 * tests check name order with sizes and dates, and tick selection feeding the combine screen in
 * tap order. They also cover in-row playback through the shared OpusPlayer, the rename, share and
 * delete menus, and opening the cutter from a title.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ValteRix.opusaudiomergeropuscutter.App_Test_Support;
import com.ValteRix.opusaudiomergeropuscutter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import top.oply.opuslib.OpusPlayer;

public class OpusListTest extends App_Test_Support {

    /**
     * Paths of the three files, set by open() and compared with file paths and intent extras.
     */
    private String one, two, four;

    private Activity open(int button) throws Exception {
        // The files sit in Music, Music/deep and the root, so a list that shows all three reaches
        // into nested folders.
        one = put("mono_1s.opus", "Music/one.opus");
        two = put("stereo_2s.opus", "Music/deep/two.opus");
        four = put("stereo_4s.opus", "four.opus");
        start(MainActivity.class, new Intent()).findViewById(button).performClick();
        return next();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMergeListTicksFilesAndCombinesThemInTapOrder() throws Exception {
        Activity list = open(R.id.join_opus);
        assertTrue(list instanceof Show_All_OPUS_For_Combin_Activity);
        assertEquals(Arrays.asList("four.opus 27  KB", "one.opus 5  KB", "two.opus 15  KB"), rows(list, R.id.recycler_View));
        // The date is the file's last-modified time, written as day, full month name and year in
        // the default locale.
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(new File(two).lastModified())), text(row(list, R.id.recycler_View, "two.opus"), R.id.date));

        row(list, R.id.recycler_View, "two.opus").findViewById(R.id.image_check).performClick();
        // One tick keeps the combine button hidden; it appears once two files are ticked.
        assertEquals(View.GONE, list.findViewById(R.id.btn_combine).getVisibility());
        row(list, R.id.recycler_View, "one.opus").findViewById(R.id.image_check).performClick();
        assertEquals("Selected: 2", ((TextView) list.findViewById(R.id.text_file_count)).getText().toString());
        list.findViewById(R.id.btn_combine).performClick();
        Intent combine = started();
        assertEquals(Combine_Opus_File_Activity.class.getName(), combine.getComponent().getClassName());
        // The paths come in tap order, two then one, not in the list's name order.
        assertEquals(Arrays.asList(two, one), combine.getSerializableExtra("paths"));

        row(list, R.id.recycler_View, "one.opus").findViewById(R.id.image_check).performClick();
        // Unticking brings the count back to one, and the button hides again.
        assertEquals(View.GONE, list.findViewById(R.id.btn_combine).getVisibility());
    }

    /** The length that the row's file has. */
    private static String length(View row) {
        // Maps titles to lengths. Any other title, such as one.opus or three.opus, is a 1 s file.
        return text(row, R.id.title).equals("four.opus") ? "00:04" : text(row, R.id.title).equals("two.opus") ? "00:02" : "00:01";
    }

    /** Play on a second row while the first plays: the second row plays, the first one's player closes. */
    private static void playSwitchesToTheTappedRow(Activity list) {
        androidx.recyclerview.widget.RecyclerView recycler = list.findViewById(R.id.recycler_View);
        View first = recycler.getChildAt(0), second = recycler.getChildAt(1);
        first.findViewById(R.id.play).performClick();
        second.findViewById(R.id.play).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.lay_for_player).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lay_for_player).getVisibility());
        // The duration shown is the second row's own file length, not the first's.
        assertEquals(length(second), text(second, R.id.duration));
    }

    @Test
    public void playShowsTheTappedRowsOwnTimesAndPauseStops() throws Exception {
        Activity list = open(R.id.join_opus);
        // the row bound last is another file than the one tapped
        View row = ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recycler_View)).getChildAt(0);
        // The expected length comes from the row's title, before the tap can change any label.
        String expected = length(row);
        row.findViewById(R.id.play).performClick();
        assertEquals(expected, text(row, R.id.duration));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_for_player).getVisibility());
        // Polls for at most 500 × 10 ms = 5 s while the shared OpusPlayer is still working, then
        // idle(2) lets the row's last update land.
        for (int i = 0; i < 500 && OpusPlayer.getInstance().isWorking(); i++) {
            Thread.sleep(10);
        }
        idle(2);
        // At the end, the elapsed label equals the total and the seek bar sits at its maximum.
        assertEquals(expected, text(row, R.id.start_duration));
        SeekBar seekBar = row.findViewById(R.id.seekbar);
        assertEquals(seekBar.getMax(), seekBar.getProgress());

        // after the end, play plays the file again
        row.findViewById(R.id.play).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_for_player).getVisibility());
        // A second tap while playing closes the panel and stops the player.
        row.findViewById(R.id.play).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.lay_for_player).getVisibility());
        assertFalse(OpusPlayer.getInstance().isWorking());

        playSwitchesToTheTappedRow(list);
    }

    @Test
    public void renameGivesTheFileItsNewNameButReplacesNoFileAndShareOffersIt() throws Exception {
        put("mono_1s.opus", "Music/deep/three.opus");
        Activity list = open(R.id.join_opus);
        row(list, R.id.recycler_View, "two.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.rename);
        // three.opus already exists in Music/deep, so this rename is refused and two.opus keeps
        // its name, as the row lookup on the next line shows.
        answer("three");
        row(list, R.id.recycler_View, "two.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.rename);
        answer("renamed");
        assertTrue(new File(storage, "Music/deep/renamed.opus").exists());
        assertFalse(new File(two).exists());
        // The renamed file moves to its sorted place, and three.opus still appears only once.
        assertEquals(Arrays.asList("four.opus 27  KB", "one.opus 5  KB", "renamed.opus 15  KB", "three.opus 5  KB"), rows(list, R.id.recycler_View));

        row(list, R.id.recycler_View, "one.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.share);
        assertShared(one);
    }

    @Test
    public void theCutListPlaysSharesAndDeletesAFileAndOpensTheCutterForATitle() throws Exception {
        Activity list = open(R.id.cute);
        assertTrue(list instanceof Show_Opus_For_Cut_Activity);
        playSwitchesToTheTappedRow(list);
        row(list, R.id.recycler_View, "four.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.share);
        assertShared(four);
        row(list, R.id.recycler_View, "one.opus").findViewById(R.id.menu_btn).performClick();
        menu(R.id.delete);
        // answer(null) confirms the delete dialog without text; the row goes away and the file is
        // removed.
        answer(null);
        assertFalse(new File(one).exists());
        assertEquals(Arrays.asList("four.opus 27  KB", "two.opus 15  KB"), rows(list, R.id.recycler_View));

        // Tapping the title, not the menu, opens the cutter with that file's path.
        row(list, R.id.recycler_View, "four.opus").findViewById(R.id.title).performClick();
        Intent cut = started();
        assertEquals(Cut_Opus_Activity.class.getName(), cut.getComponent().getClassName());
        assertEquals(four, cut.getStringExtra("path"));
    }

    @Test
    public void bothListsSayWhenNoOpusFileIsOnStorage() {
        // With empty storage, each list shows its status view.
        assertEquals(View.VISIBLE, start(Show_All_OPUS_For_Combin_Activity.class, new Intent()).findViewById(R.id.file_status).getVisibility());
        assertEquals(View.VISIBLE, start(Show_Opus_For_Cut_Activity.class, new Intent()).findViewById(R.id.file_status).getVisibility());
    }
}
