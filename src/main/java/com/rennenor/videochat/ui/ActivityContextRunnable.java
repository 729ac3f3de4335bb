/*
 * Work to run against a given Activity.
 */
package com.rennenor.videochat.ui;

import android.app.Activity;

public interface ActivityContextRunnable {
    void runOnActivity(Activity activity);
}
