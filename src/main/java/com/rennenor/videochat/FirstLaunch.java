package com.rennenor.videochat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * Facts about this process's launch: the cold start time, whether the process started in the
 * background, and the once-per-install flags (first launch delay, first Branch run). The launch
 * facts are actual until destroy(); the install flags are kept in shared preferences.
 */
public final class FirstLaunch {

    private static final String PREFS = "first_launch";
    private static final String KEY_INSTALL_ACTUAL = "first_install_actual";
    private static final String KEY_BRANCH_RUN = "first_branch_run_done";

    private static FirstLaunch instance;

    private final Application application;
    private final SharedPreferences preferences;
    private final long startUptime;
    private final boolean fromBackground;
    private boolean actual = true;

    private FirstLaunch(Application application) {
        this.application = application;
        this.preferences = application.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        this.startUptime = SystemClock.elapsedRealtime();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        this.fromBackground = info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static synchronized FirstLaunch getInstance(Application application) {
        if (instance == null) {
            instance = new FirstLaunch(application);
        }
        return instance;
    }

    public synchronized boolean isActual() {
        return actual;
    }

    /** Milliseconds from the process start (the first getInstance) until now. */
    public long getAppLaunchTime() {
        return SystemClock.elapsedRealtime() - startUptime;
    }

    public boolean isFirstAppLaunchFromBackground() {
        return fromBackground;
    }

    public boolean isFirstInstallActual() {
        return preferences.getBoolean(KEY_INSTALL_ACTUAL, true);
    }

    /** Milliseconds since the package was first installed. */
    public long getTimeFromInstallation() {
        try {
            long installed = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setFirstInstallNotActual() {
        preferences.edit().putBoolean(KEY_INSTALL_ACTUAL, false).apply();
    }

    /** The launch facts are used once: later reads of this launch see it as not actual. */
    public synchronized void destroy() {
        actual = false;
    }

    public boolean isFirstBranchRunAfterInstall() {
        return !preferences.getBoolean(KEY_BRANCH_RUN, false);
    }

    public void setFirstBranchRunAfterInstall() {
        preferences.edit().putBoolean(KEY_BRANCH_RUN, true).apply();
    }
}
