/*
 * Tests the main screen. The Merge and Cut tabs list the files in the Combine and Cut output
 * folders, and empty tabs show a status while the folders still get made. A counter on tab taps
 * tries an ad, and drawer items and the back-button exit dialog start store or share intents. The
 * banner container falls back to the Facebook view. main() starts a fresh activity and started()
 * reads what it launched.
 */
package com.ValteRix.opusaudiomergeropuscutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ValteRix.opusaudiomergeropuscutter.App_Test_Support;
import com.ValteRix.opusaudiomergeropuscutter.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class MainActivityTest extends App_Test_Support {

    private MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    /**
     * Takes the next intent recorded as started and returns its data URI. Each call consumes one
     * intent, so calls must follow the taps in order.
     */
    private String started() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void startListsTheMergedFilesAndTheCutTabListsTheCutFiles() throws Exception {
        put("mono_1s.opus", "Opus Manager/Combine/a.mp3");
        // b.mp3 sits in a subfolder and is still listed, so the listing walks nested folders.
        // These files are OPUS data under .mp3 names, so only name and size matter here.
        put("stereo_2s.opus", "Opus Manager/Combine/nested/b.mp3");
        put("stereo_4s.opus", "Opus Manager/Cut/c.mp3");
        // A file left in Temp checks that starting the screen empties that folder.
        put("mono_1s.opus", "Opus Manager/Temp/old.mp3");
        MainActivity main = main();

        assertEquals(View.VISIBLE, main.findViewById(R.id.mergerlayout).getVisibility());
        // Each row is the name, the size and "KB" joined as shown, and rows come in name order.
        assertEquals(Arrays.asList("a.mp3 5  KB", "b.mp3 15  KB"), rows(main, R.id.recycler_View));
        assertEquals(0, new File(storage, "Opus Manager/Temp").list().length);

        main.findViewById(R.id.cut).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cutlayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mergerlayout).getVisibility());
        idle(1);
        assertEquals(Arrays.asList("c.mp3 27  KB"), rows(main, R.id.recycler_View_cut));
    }

    @Test
    public void emptyTabsSayNoFilesFoundAndTheFoldersAreMade() {
        // With nothing in storage, the status text and both tabs' empty icons show, and starting
        // the screen still creates the Combine and Cut folders.
        MainActivity main = main();
        assertEquals("no files found ...", ((TextView) main.findViewById(R.id.combined_file_status)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon2).getVisibility());
        assertTrue(new File(storage, "Opus Manager/Combine").isDirectory());
        assertTrue(new File(storage, "Opus Manager/Cut").isDirectory());
    }

    @Test
    public void theFourthTabTapTriesAnAdAndStillSwitches() {
        MainActivity main = main();
        // count is static and outlives a single activity, so it is set to 0 here. After cut,
        // merge, merge, cut it reads 0 again, which means the fourth tap resets it after trying
        // the ad.
        MainActivity.count = 0;
        main.findViewById(R.id.cut).performClick();
        main.findViewById(R.id.merge).performClick();
        main.findViewById(R.id.merge).performClick();
        main.findViewById(R.id.cut).performClick();
        assertEquals(0, MainActivity.count);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cutlayout).getVisibility());
        // Checking again after idle(1) shows that nothing the ad attempt posts switches the tab
        // back.
        idle(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cutlayout).getVisibility());
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity main = main();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the drawer's item handler as a tap would; each store link
        // is read from the next started intent.
        drawer.getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=" + main.getPackageName(), started());
        drawer.getMenu().performIdentifierAction(R.id.other_app, 0);
        assertEquals("market://search?q=pub:ExampleDev", started());
        drawer.getMenu().performIdentifierAction(R.id.share, 0);
        // Share starts a chooser whose wrapped intent carries the store web link as EXTRA_TEXT.
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Home finishes this instance and starts MainActivity anew.
        drawer.getMenu().performIdentifierAction(R.id.home, 0);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhoseLinksOpenAndNoThanksCloses() {
        MainActivity main = main();
        // Back does not finish at once: it shows the exit dialog, whose links lead to two other
        // store pages and to this app's own page.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.app3).performClick();
        assertEquals("market://details?id=com.exampledev.keepbookmarksmanager", started());
        dialog.findViewById(R.id.app4).performClick();
        assertEquals("market://details?id=com.exampledev.web_to_pdf_image_text", started());
        dialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), started());
        // "No thanks" both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.nothnks).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAdMobBannerFailingShowsTheFacebookBanner() {
        MainActivity main = main();
        // The Facebook AdView shown here reports NO_FILL after loadAd and measures zero height, so
        // only its place as the container's first child is checked.
        ViewGroup container = main.findViewById(R.id.banner_container1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
