package com.rennenor.videochat;

import android.graphics.Bitmap;

import com.rennenor.videochat.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the app from its launcher, under Robolectric, against the stand-in server
 * in-process, until the main screen shows the rooms list; prints the screen's texts and writes
 * target/start/main.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.start(MainActivity.class);
        host.runUntil(() -> main.findViewById(R.id.recyclerView).isShown(), 10_000);
        System.out.println("The main screen shows: " + host.texts());
        File png = new File("target/start/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            host.draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        host.close();
    }
}
