/*
 * Runs the app as a single test. It starts MainActivity, waits until the home list has rows,
 * prints the action bar title and the row titles, and renders the window into a PNG. Native
 * graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.talrorex.songlyrics;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: MainActivity in Robolectric, its host here, against the stubs/ API
 * replacement (or the server that -Dsonglyrics.api names). It prints what the screen shows and
 * saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void run() throws Exception {
        start();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        for (String title : titles()) {
            System.out.println("  " + title);
        }
        // The decor view has been laid out by start's idle, so its size is the screen's; the
        // target directory must already exist for the file to open.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
