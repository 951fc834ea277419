/*
 * Tests the output lists on MainActivity. A Merge row opens Media_Player_Activity, which is driven
 * here by Robolectric's ShadowMediaPlayer, and the row menus rename, share and delete output
 * files.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ValteRix.opusaudiomergeropuscutter.App_Test_Support;
import com.ValteRix.opusaudiomergeropuscutter.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

public class ResultsTest extends App_Test_Support {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensThePlayerThatPlaysPausesAndSeeks() throws Exception {
        // OPUS data under an .mp3 name; the player takes its length from the media info registered
        // below.
        String path = put("mono_1s.opus", "Opus Manager/Combine/Merge_1.mp3");
        // the host's part: media info for the file, as a device's decoder would give it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MainActivity main = start(MainActivity.class, new Intent());
        row(main, R.id.recycler_View, "Merge_1.mp3").performClick();
        Media_Player_Activity player = (Media_Player_Activity) next();
        assertEquals("Merge_1.mp3", text(player, R.id.player_title));
        assertEquals("01:05", text(player, R.id.player_total));

        player.findViewById(R.id.player_play).performClick();
        idle(3);
        assertEquals("00:02", text(player, R.id.player_elapsed));
        SeekBar seekBar = player.findViewById(R.id.player_seekbar);
        // The seek bar counts milliseconds, so 2030 reads as 00:02.
        assertEquals(2030, seekBar.getProgress());
        // Calling the listener with fromUser true acts as a drag to 60000 ms. The label shows
        // 01:00 at once, and playback goes on from there.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        assertEquals("01:00", text(player, R.id.player_elapsed));
        idle(2);
        assertEquals("01:01", text(player, R.id.player_elapsed));

        player.findViewById(R.id.player_play).performClick();
        idle(2);
        assertEquals("01:02", text(player, R.id.player_elapsed));
    }

    @Test
    public void renameKeepsTheFileInItsFolderDeleteRemovesItAndShareOffersIt() throws Exception {
        put("mono_1s.opus", "Opus Manager/Combine/Merge_1.mp3");
        String cut = put("stereo_2s.opus", "Opus Manager/Cut/four_cut_1.mp3");
        MainActivity main = start(MainActivity.class, new Intent());
        row(main, R.id.recycler_View, "Merge_1.mp3").findViewById(R.id.menu_btn).performClick();
        menu(R.id.rename);
        // The new name stays in the Combine folder and gets .mp3 appended.
        answer("party");
        assertTrue(new File(storage, "Opus Manager/Combine/party.mp3").exists());
        assertEquals(Arrays.asList("party.mp3 5  KB"), rows(main, R.id.recycler_View));

        main.findViewById(R.id.cut).performClick();
        idle(1);
        row(main, R.id.recycler_View_cut, "four_cut_1.mp3").findViewById(R.id.menu_btn).performClick();
        menu(R.id.share);
        assertShared(cut);
        menu(R.id.delete);
        // answer(null) confirms the delete; with the only cut file gone, the Cut tab shows its
        // empty status.
        answer(null);
        assertFalse(new File(cut).exists());
        assertEquals("no files found ...", text(main, R.id.cut_file_status));
    }
}
