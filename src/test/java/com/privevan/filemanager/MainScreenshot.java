/*
 * Builds a sample folder of three empty folders and five files of 2048 zero bytes, starts the main
 * activity under Robolectric with native graphics on a fixed 360x640dp xhdpi screen, loads the
 * folder into the list and draws the whole window into a PNG. The picture is taken even if the
 * list has not loaded within ten seconds.
 */
package com.privevan.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.privevan.filemanager.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the app's main screen on a sample folder and writes a picture of it to
 * target/main-screen.png. Runs only when asked: mvn test -Dtest=MainScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenshot {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writeMainScreen() throws Exception {
        File folder = temp.newFolder("Storage");
        for (String name : new String[]{"Documents", "Music", "Pictures"}) new File(folder, name).mkdir();
        for (String name : new String[]{"notes.txt", "report.pdf", "song.mp3", "app.apk", "backup.zip"}) {
            Files.write(new File(folder, name).toPath(), new byte[2048]);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileListFragment list = activity.getListFragment();
        list.loadList(folder.getPath());
        // The callback only sets a flag; the loop below needs both that flag and the list's
        // current path to be the sample folder, so a finished load of some other start folder does
        // not end the wait.
        AtomicBoolean loaded = new AtomicBoolean();
        list.getTaskCallbacks().whenFinished(() -> loaded.set(true));
        long end = System.currentTimeMillis() + 10000;
        while ((!loaded.get() || !folder.getPath().equals(list.getCurrentPath())) && System.currentTimeMillis() < end) {
            // Idling the main looper runs the work posted to it, such as the load's result,
            // between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A short pause and one more idle give work posted after the load's callback a chance to
        // run before the window is drawn.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it matches the configured screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output path is relative to the working directory, so the folder is made there first.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
