package com.zalrezo.adv.mobileanjian;

import android.app.Activity;

import com.zalrezo.adv.mobileanjian.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the stubs server, then GuiActivity under Robolectric through to
 * MainActivity; prints what the screen shows and writes target/screenshot-main.png.
 * Kept out of the test run (surefire excludes it); run with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        System.out.println("backend replacement on 127.0.0.1:" + Backend.start().port());
        Activity main = Backend.launch(MainActivity.class).get();
        Backend.waitFor(() -> false, 3000);
        System.out.println("=== " + main.getClass().getSimpleName() + " shows ===");
        System.out.print(Backend.describe(main));
        File shot = new File("target/screenshot-main.png");
        Backend.screenshot(main, shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
