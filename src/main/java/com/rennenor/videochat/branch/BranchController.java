/*
 * Resolves a room name from a deep-link session when a resolve event arrives on the app bus, and
 * answers with a resolved event. On the first run after install, the session callback races a
 * timer thread. Whichever side first clears the shared timer reference posts the result, so only
 * one resolved event comes from that race. On later runs a plain resolved event is posted at once,
 * and a second one follows when the session reports. Each outcome, including a timeout, is also
 * recorded to stats with its duration in milliseconds.
 */
package com.rennenor.videochat.branch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.rennenor.videochat.FirstLaunch;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.StatsRegistrar;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class BranchController {

    /**
     * Key looked up in the session's custom metadata to find the room to join.
     */
    public static final String BRANCH_PARAM_ROOMNAME = "joinRoomName";

    private final AppBus appBus;
    private final StatsRegistrar statsRegistrar;
    private final VideoChatConfig videoChatConfig;
    private final FirstLaunch firstLaunch;
    /**
     * Holds the timeout thread while a first-run check is pending. It is null before any check
     * starts and after either side has claimed the result.
     */
    private final AtomicReference<Thread> timer = new AtomicReference<>();
    /**
     * Set to the start time of the most recently handled session response.
     */
    private Long lastHandleTime;

    @Inject
    public BranchController(AppBus appBus, StatsRegistrar statsRegistrar, Context context, VideoChatConfig videoChatConfig) {
        this.appBus = appBus;
        this.statsRegistrar = statsRegistrar;
        this.videoChatConfig = videoChatConfig;
        // The cast requires the injected Context to be an Application; any other Context throws
        // ClassCastException here.
        this.firstLaunch = FirstLaunch.getInstance((Application) context);

        // Registration is what routes BranchResolveEvent posts to handle().
        appBus.register(this);

        Branch.enableLogging();

        Branch.getAutoInstance(context);
    }

    @BusSubscribe
    public void handle(BranchResolveEvent event) {
        // The setter runs before the check is started, so it takes effect whether the session
        // later succeeds, fails or times out.
        if (firstLaunch.isFirstBranchRunAfterInstall()) {
            firstLaunch.setFirstBranchRunAfterInstall();
            handleTheFirstRunAfterInstallation();
        } else {
            handleTheNextRunAfterInstallation();
        }
    }

    private void handleTheFirstRunAfterInstallation() {

        Timber.i("First run after installation, check branch ...");
        // The timer is started before initSession so the callback always finds a thread to compete
        // with in cancelTimer().
        startCheckTimer();

        long checkStartTime = System.currentTimeMillis();
        Branch branch = Branch.getInstance();
        branch.initSession((branchUniversalObject, linkProperties, error) -> {
            // Only the winner of cancelTimer() reports. If the timeout has already posted, this
            // late response is dropped, including its stats.
            if (cancelTimer()) {
                handleBranchResponse(true, checkStartTime, branchUniversalObject, linkProperties, error);
            }
        });
    }

    private void handleTheNextRunAfterInstallation() {
        // Posting immediately lets listeners continue without waiting on the network. The later
        // response posts a second event with onFirstLaunch false, possibly carrying a room name.
        appBus.post(new BranchResolvedEvent(true));

        Timber.i("Next run after installation, check branch ...");
        long checkStartTime = System.currentTimeMillis();
        Branch branch = Branch.getInstance();
        branch.initSession((branchUniversalObject, linkProperties, error) -> {
            handleBranchResponse(false, checkStartTime, branchUniversalObject, linkProperties, error);
        });
    }

    private void handleBranchResponse(boolean onFirstLaunch, long startTime, BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
        // Recorded before the try, so it is set even when the rest of the method throws.
        this.lastHandleTime = startTime;
        try {
            // For example, a start of 1000 and a callback at 1450 give 450 ms.
            long duration = System.currentTimeMillis() - startTime;

            Timber.d("BRANCH branchUniversalObject: %s, linkProperties: %s, error: %s, duration: %s", branchUniversalObject, linkProperties, error, duration);

            HashMap<String, String> metadata = null;
            // Metadata stays null when the session returned no object or the object has no content
            // metadata; that case ends in the "Empty result" branch.
            if (branchUniversalObject != null && branchUniversalObject.getContentMetadata() != null) {
                metadata = branchUniversalObject.getContentMetadata().getCustomMetadata();
            }
            // The false argument marks a real response; the timer path passes true with the
            // timeout as the duration.
            statsRegistrar.branchSession(metadata, error, false, duration);
            if (error != null) {
                Timber.e("Error result: %s ", error);
                appBus.post(new BranchResolvedEvent(onFirstLaunch));
            } else {
                if (metadata != null) {
                    Timber.d("Branch metadata: %s", metadata);
                    String roomName = metadata.get(BRANCH_PARAM_ROOMNAME);
                    Timber.i("Room name: %s", roomName);
                    // A missing or empty room name yields an event without a room, so isSuccess()
                    // is false.
                    if (TextUtils.isEmpty(roomName)) {
                        appBus.post(new BranchResolvedEvent(onFirstLaunch));
                    } else {
                        appBus.post(new BranchResolvedEvent(onFirstLaunch, roomName));
                    }
                } else {
                    Timber.d("Empty result");
                    appBus.post(new BranchResolvedEvent(onFirstLaunch));
                }
            }
        } catch (Throwable t) {
            // Any failure still posts a resolved event, here through the background path, so
            // listeners are not left waiting without a result.
            appBus.postOverBackground(new BranchResolvedEvent(onFirstLaunch));
        }
    }

    private void startCheckTimer() {
        timer.set(new Thread(() -> {
            // The timeout is read when the thread runs, so a config change made before then is
            // picked up.
            long timeout = videoChatConfig.getShowSplashBranchTimeout();
            try {
                // An interrupt only cuts the wait short; execution then falls through to the same
                // claim check as a normal wake-up.
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                // do nothing
            }
            // The timer posts only if the session callback has not already claimed the result.
            if (cancelTimer()) {
                Timber.e("Branch timeout exceeded!");
                statsRegistrar.branchSession(null, null, true, timeout);
                appBus.post(new BranchResolvedEvent(true));
            }
        }));
        timer.get().start();
    }

    /**
     * Uses compareAndSet so that, of the timer thread and the session callback, exactly one gets
     * true for a given thread. It returns false when nothing is pending. The sleeping thread is
     * not stopped; it just finds nothing to claim when it wakes.
     */
    private boolean cancelTimer() {
        Thread t = timer.get();
        return t != null && timer.compareAndSet(t, null);
    }

}
