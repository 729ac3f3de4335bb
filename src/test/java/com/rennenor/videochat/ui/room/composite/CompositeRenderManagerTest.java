/*
 * Checks that gestures on the composite video surface reach the room callback, without a real GL
 * thread or presenter. A GLSurfaceView subclass keeps the renderer that init installs, and dynamic
 * proxies replace the callback and the room model; the callback proxy logs each call as its method
 * name plus arguments. The test sizes the surface, adds one remote participant, draws, and taps
 * the two tiles. It then sets moderation and full screen for the remote participant and taps near
 * the bottom edge, comparing the log each time.
 */
package com.rennenor.videochat.ui.room.composite;

import android.app.Application;
import android.opengl.GLSurfaceView;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.ui.room.RoomContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeRenderManagerTest {
    /**
     * One slot, written by the overriding setRenderer and read by every draw; it stays null until
     * manager.init installs a renderer.
     */
    private final GLSurfaceView.Renderer[] renderer = new GLSurfaceView.Renderer[1];

    /**
     * Builds a dynamic proxy for just the given interface; every call goes to the handler, and the
     * handler's return value becomes the call's result.
     */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private void drawTwice() {
        renderer[0].onDrawFrame(null);
        renderer[0].onDrawFrame(null);
    }

    @Test
    public void gesturesOnTheLayoutReachThePresenter() {
        Application app = RuntimeEnvironment.getApplication();
        // No GL thread here: the renderer is driven by hand and queued events run at once.
        GLSurfaceView surface = new GLSurfaceView(app) {
            @Override public void setRenderer(Renderer r) { renderer[0] = r; }
            @Override public void queueEvent(Runnable r) { r.run(); }
        };
        List<String> calls = new ArrayList<>();
        UserBean local = new UserBean();
        local.setId(20L);
        // The model proxy answers getLocalUserBean with user 20, any boolean method with false and
        // anything else with null; the callback proxy records the call and returns null.
        CompositeRenderManager manager = new CompositeRenderManager(app, new VideoChatConfig(app),
                proxy(RoomContract.RenderManagerCallback.class, (p, m, a) -> calls.add(m.getName() + Arrays.toString(a)) ? null : null),
                null, proxy(RoomContract.IRoomModel.class, (p, m, a) -> m.getName().equals("getLocalUserBean") ? local
                        : m.getReturnType() == boolean.class ? false : null));
        manager.init(null, surface, () -> {});
        renderer[0].onSurfaceCreated(null, null);
        // With two stacked tiles on this 1080x1920 surface, the top one spans y 0 to 960 and the
        // bottom one 960 to 1920, so 480 and 1440 are their centres.
        renderer[0].onSurfaceChanged(null, 1080, 1920);
        Participant remote = new Participant();
        remote.setId(30L);
        remote.setState(ParticipantState.connected);
        manager.prepareForConference(Collections.singletonList(remote));
        drawTwice();
        // Two participants: the remote one on top, the local one below.
        manager.handleSingleTapOnSurface(540, 480);
        manager.handleLongPressOnSurface(540, 1440);
        assertEquals(Arrays.asList("onConferenceParticipantClick[30]", "onSwitchCamera[gesture, false]"), calls);

        calls.clear();
        // Moderation is set for participant 30 and cleared for local user 20, then 30 goes full
        // screen; the taps at y 1775 and 1850 are expected to report true, then false, for 30.
        manager.needModerate(30L, true);
        manager.needModerate(20L, false);
        manager.fullscreenChanged(30L);
        drawTwice();
        manager.handleSingleTapOnSurface(540, 1775);
        manager.handleSingleTapOnSurface(540, 1850);
        assertEquals(Arrays.asList("moderateParticipant[30, true]", "moderateParticipant[30, false]"), calls);
    }
}
