package com.rennenor.videochat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenor.videochat.ui.launcher.Launcher;

import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric: the stand-in server in-process, activities started as
 * Android starts them (the started intents are built and resumed), the main looper run in step
 * with real time so that the network threads' answers arrive.
 */
public final class AppHost {

    private static StubServer server;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start("127.0.0.1", StubServer.AUTH_PORT, StubServer.MAIN_PORT);
        }
        return server;
    }

    /** Starts the launcher activity as the manifest declares it; returns when a T shows. */
    public <T extends Activity> T start(Class<T> screen) throws Exception {
        server();
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Launcher.class));
        if (!runUntil(() -> screen.isInstance(current()), 30_000)) {
            throw new AssertionError("no " + screen.getSimpleName() + ", showing " + current() + ": " + texts());
        }
        return screen.cast(current());
    }

    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Runs the main looper until done holds; false after the timeout. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    activities.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
            draw();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Draws the screen as the display would each frame (scrolls and slides advance in draw). */
    public Bitmap draw() {
        View decor = current() == null ? null : current().getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The texts the current screen shows, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Ends the activities and Koin, which the next application starts again. */
    public void close() {
        for (ActivityController<? extends Activity> controller : activities) {
            controller.pause().stop().destroy();
        }
        ContextFunctionsKt.stopKoin();
    }
}
