/*
 * Starts the replacement server, launches the activity the manifest names as the launcher, and
 * lets pending calls answer. It then prints the texts that are shown and draws the decor view into
 * a PNG. Native graphics mode makes the drawing produce real pixels rather than empty ones.
 */
package com.syrimex.mys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the replacement server, then the app as Android starts it. Prints
 * the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + App.server().url());
        Activity activity = App.launch();
        App.settle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==\n" + App.texts(screen));
        // The bitmap is sized from the laid-out decor view; createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the target directory must already exist under the working
        // directory.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
