package com.rennenor.videochat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennenor.videochat.ui.launcher.Launcher;

import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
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
    /** The intents started for other apps (share chooser, browser), which are not run here. */
    public final List<Intent> outside = new ArrayList<>();
    /** covered by a later activity: paused as Android pauses the shown one before the next resumes */
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();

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
        if (!activities.isEmpty() && !paused.contains(activities.get(activities.size() - 1))) {
            paused.add(activities.get(activities.size() - 1).pause());
        }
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
            } else if (next != null) {
                outside.add(next);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    activities.remove(controller);
                    (paused.remove(controller) ? controller : controller.pause()).stop().destroy();
                }
            }
            if (!activities.isEmpty() && paused.remove(activities.get(activities.size() - 1))) {
                activities.get(activities.size() - 1).resume();
            }
            draw();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * A user's tap on the list's first row, once the list is laid out: a refresh leaves the rows
     * without positions until the next layout, and a row without one takes no click.
     */
    public void tapFirstRow(RecyclerView list) throws Exception {
        if (!runUntil(() -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates() && list.getChildAt(0).performClick(), 10_000)) {
            throw new AssertionError("no row to tap: " + texts());
        }
    }

    /**
     * No EGL on this JVM: the view's GL thread makes the surface calls that a device's GL thread
     * makes, at the view's size; returns the renderer, for frames drawn on that thread too.
     */
    public GLSurfaceView.Renderer surface(GLSurfaceView gl) throws Exception {
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(gl, "mRenderer");
        CountDownLatch made = new CountDownLatch(1);
        gl.queueEvent(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
            made.countDown();
        });
        if (!runUntil(() -> made.getCount() == 0, 5_000)) {
            throw new AssertionError("no GL thread");
        }
        return renderer;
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
        return current() == null ? new ArrayList<>() : texts(current().getWindow().getDecorView());
    }

    /** The texts shown in the view and below it (a dialog's window, a row), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** A user's tap on the view, if it shows. */
    public static boolean click(View view) {
        return view != null && view.isShown() && view.performClick();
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
            (paused.contains(controller) ? controller : controller.pause()).stop().destroy();
        }
        // What the destroyed screens' threads still post (a room's exit after its destroy) runs
        // here, not in the next test; its failures once the activity is gone are not under test.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            } catch (RuntimeException | InterruptedException afterDestroy) {
                // the app is gone
            }
        }
        ContextFunctionsKt.stopKoin();
        forgetLocalBeans();
    }

    /** As a new process would: the app's local beans unregistered from the shared bean factory, no FirstLaunch. */
    private static void forgetLocalBeans() {
        try {
            java.lang.reflect.Field instance = com.rennenor.videochat.FirstLaunch.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            java.lang.reflect.Field register = com.ralvilin.app.util.BeanFactory.class.getDeclaredField("register");
            register.setAccessible(true);
            for (Class<?> bean : com.ralvilin.android.app.user.UserModuleLocalBeanRegistry.BEANS) {
                int modNum = ((com.ralvilin.app.util.Bean) bean.getDeclaredConstructor().newInstance()).getBeanModNum();
                ((com.ralvilin.cloud.util.NumerableArray<?>) register.get(com.ralvilin.videchat.model.AppVideoChatBeanFactory.SINGLETON)).add(modNum, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
