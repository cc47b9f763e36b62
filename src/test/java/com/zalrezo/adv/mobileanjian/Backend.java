package com.zalrezo.adv.mobileanjian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

/** Starts the stubs/ backend once, points the app's HTTP and HTTPS at it, and drives the main looper. */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyHost", "127.0.0.1");
            proxy(String.valueOf(server.port()));
        }
        return server;
    }

    /** Points the app's HTTP and HTTPS at the proxy on this port and returns the port it used before. */
    public static String proxy(String port) {
        String before = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
        return before;
    }

    /**
     * Clears the static state that outlives a test in the sandbox: the event bus, the local
     * broadcast receivers of services built by earlier tests, and both sign-ins.
     */
    public static void reset() throws Exception {
        start();
        for (Class<?> c : new Class<?>[]{de.greenrobot.event.EventBus.class,
                android.support.v4.content.LocalBroadcastManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == de.greenrobot.event.EventBus.class
                    ? "defaultInstance" : "mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.syterex.gundam.sdkcallback.SyteRexManager.getInstance().loginOut();
        com.zalrezo.adv.mobileanjian.manager.UserInfoManager.getInstance().clearShareUserInfo();
    }

    /** Runs the main looper, letting real HTTP threads post back, until the condition holds. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Advances the paused main looper's clock, running what falls due. */
    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Follows the launch from GuiActivity to the MainActivity it starts. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> target) throws Exception {
        final Activity gui = Robolectric.buildActivity(
                com.zalrezo.adv.mobileanjian.activity.GuiActivity.class).setup().get();
        // The preset copy runs on AsyncTask's serial executor: it finishes here, as it would early on a device,
        // and not later, in the middle of a test's own files and settings.
        FutureTask<Void> presetsDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(presetsDone);
        presetsDone.get(20, TimeUnit.SECONDS);
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            idleFor(500);
            next[0] = Shadows.shadowOf(gui).getNextStartedActivity();
            return next[0] != null;
        }, 20000);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(target.getName())) {
            throw new AssertionError("the launch did not reach " + target.getSimpleName() + ": " + next[0]);
        }
        return Robolectric.buildActivity(target, next[0]).setup();
    }

    /** The visible texts of an activity's window, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
