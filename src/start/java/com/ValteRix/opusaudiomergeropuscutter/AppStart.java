/*
 * Runs the app under Robolectric as a launcher start. It grants storage permission, runs
 * background tasks inline, copies an optional host folder into emulated external storage and
 * launches the launcher activity. It prints the merge tab's rows or its status text, renders the
 * window to target/start.png, then taps the cut tab and prints that list the same way. After each
 * start or tap, the main looper is idled so that posted results reach the screen.
 */
package com.ValteRix.opusaudiomergeropuscutter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The start: runs the app in its host, Robolectric, as Android starts it: the manifest's launcher
 * activity, with storage permission granted. What the folder given by -Dstorage holds is copied
 * into external storage first. It prints what the merge tab lists, saves the screen as
 * target/start.png, then taps the cut tab and prints what it lists. Run: mvn -q test -Dtest=AppStart -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted before launch, so the app's storage permission checks pass without
        // a request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTask work then runs at once on the calling thread; its results are still posted to
        // the main looper, which idleFor drains.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        String storage = System.getProperty("storage");
        // With no -Dstorage, or an empty one, nothing is copied.
        if (storage != null && !storage.isEmpty()) {
            Path from = Paths.get(storage);
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(file)) {
                        // Each file keeps its path relative to the given folder; Files.copy fails
                        // if a file of that name already exists.
                        Files.createDirectories(to.resolve(from.relativize(file)).getParent());
                        Files.copy(file, to.resolve(from.relativize(file)));
                    }
                }
            }
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Lets the search results posted to the main looper reach the lists before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        print(activity, "Merged", R.id.recycler_View, R.id.combined_file_status);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the qualifiers at xhdpi, which
        // is two pixels per dp; native graphics mode makes the drawing real.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");

        activity.findViewById(R.id.cut).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(activity, "Cut", R.id.recycler_View_cut, R.id.cut_file_status);

    }

    private static void print(Activity activity, String tab, int list, int status) {
        System.out.println("== " + tab + " tab");
        TextView text = activity.findViewById(status);
        // When the status view is visible, only its text is printed and the list is skipped.
        if (text.getVisibility() == View.VISIBLE) {
            System.out.println("  " + text.getText());
            return;
        }
        RecyclerView recycler = activity.findViewById(list);
        // Only rows laid out on screen are children, so a long list prints just its visible part.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + "  " + ((TextView) row.findViewById(R.id.size)).getText());
        }
    }
}
