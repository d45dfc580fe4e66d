/*
 * Builds the launcher activity through its full create, start and resume cycle, drains pending
 * main-looper work, then prints every visible text on its own line. It then lays out the same
 * decor view at a fixed 1080 by 1920 pixels and draws it into a bitmap saved as a PNG. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.ixranor.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixranor.encode.signin.SignInActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part. It starts the launcher activity under Robolectric as Android
 * would, prints the texts on screen and writes a PNG of it to target/start.png. Run by the README's
 * start command; the test run leaves it out.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws IOException {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Runs work queued on the main looper during setup, so the printed texts show the screen
        // after it settles.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // ScreenTexts ends every text with '|', and split takes a regex, hence the escape.
        // Splitting drops the trailing empty string, and an empty TextView still leaves an empty
        // entry, which is skipped below.
        for (String text : ScreenTexts.of(root).split("\\|")) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }

        // Measured and laid out at the bitmap's exact size, so the drawing covers the whole image
        // whatever window size Robolectric chose.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws and the run fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
