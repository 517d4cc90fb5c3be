/*
 * Launches the splash with native graphics, follows it to MainActivity, and waits for a fragment.
 * It then prints the visible texts and draws the decor view into a PNG under target. The only
 * assertion is that some text is visible; the image and printout are not checked.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher as the device opens it, on to the main screen, whose texts are printed
 * and whose picture is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        AppHost.start();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        // Waits until the main screen has attached a fragment, so its content is in the view tree
        // before it is read.
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);

        View root = main.getWindow().getDecorView();
        List<String> texts = Ui.texts(root);
        System.out.println("Main screen shows: " + texts);
        // Math.max keeps both sizes at least 1, since createBitmap refuses zero; a root with no
        // size gives a 1x1 image.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The collected texts are the failure message.
        assertTrue(texts.toString(), !texts.isEmpty());
    }
}
