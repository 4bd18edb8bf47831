/*
 * Uses NATIVE graphics mode so that drawing the decor view produces real pixels. The PNG is
 * written before the activity is paused, stopped and destroyed, and the file's absolute path is
 * printed at the end.
 */
package com.bralerix.plugin.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: runs the launcher through its lifecycle and saves its screen as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityController<PromotionActivity> controller =
                Robolectric.buildActivity(PromotionActivity.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        // The decor view has its size from setup; a zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();
        System.out.println(file.getAbsolutePath());
    }
}
