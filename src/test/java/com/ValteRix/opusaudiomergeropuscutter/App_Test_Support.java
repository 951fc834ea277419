package com.ValteRix.opusaudiomergeropuscutter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** What the tests share: storage permission granted, background work run inline, test files on storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class App_Test_Support {

    protected File storage;

    @Before
    public void grantStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        storage = Environment.getExternalStorageDirectory();
        // each test has a storage folder of its own, while FileProvider keeps the first one it read
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Copies test audio (src/test/resources/audio) to a path under storage. */
    protected String put(String audio, String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/audio/" + audio)) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    /** The activity that the last started intent names, started as Android would. */
    protected static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The title and size of each row of a list on screen, sorted. */
    protected static java.util.List<String> rows(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            android.view.View row = recycler.getChildAt(i);
            rows.add(((android.widget.TextView) row.findViewById(R.id.title)).getText() + " " + ((android.widget.TextView) row.findViewById(R.id.size)).getText());
        }
        java.util.Collections.sort(rows);
        return rows;
    }

    /** The row of a list on screen that shows the title. */
    protected static android.view.View row(Activity activity, int list, String title) {
        RecyclerView recycler = activity.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            android.view.View row = recycler.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks an item of the row menu last opened. */
    protected static void menu(int item) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Checks that the share chooser last started offers the file, by a content URI that it may read. */
    protected static void assertShared(String path) {
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        org.junit.Assert.assertEquals("content", uri.getScheme());
        org.junit.Assert.assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            org.junit.Assert.assertEquals(new File(path).getName() + " " + new File(path).length(), cursor.getString(0) + " " + cursor.getLong(1));
        }
    }

    /** Types a title into the rename dialog last shown and confirms it. */
    protected static void answer(String title) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (title != null) {
            ((android.widget.EditText) shadowOf(dialog).getView()).setText(title);
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }
}
