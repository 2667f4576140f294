package com.veldanix.youth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric has no main(), so this class, run by its JUnit runner,
 * does the host's part. It starts the stub backend, creates App and launches MainActivity as
 * Android would, runs the main looper through the start page, follows the activities the app
 * starts, then prints the visible texts of the top screen and writes its PNG to
 * target/start-screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * It is a JUnit test only so that the Robolectric runner will execute it.
     */
    @Test
    public void start() throws Exception {
        System.out.println("stub server on port " + Host.setUp().port());
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 4000 ms of app time for the start page before following what it launched.
        Host.run(4000);
        // Each newly launched activity becomes top and is asked in turn, until one starts nothing.
        for (Activity next = Host.next(top); next != null; next = Host.next(top)) {
            top = next;
            Host.run(1000);
        }
        View decor = top.getWindow().getDecorView();
        System.out.println("top screen: " + top.getClass().getName());
        for (String text : Host.texts(decor)) {
            System.out.println("  " + text);
        }
        // The decor must already be laid out, because createBitmap throws on a zero width or
        // height. NATIVE graphics mode is what makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ is missing, FileOutputStream
        // throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
