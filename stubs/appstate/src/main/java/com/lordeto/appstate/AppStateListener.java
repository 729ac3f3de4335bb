// Stand-in for the appstate library (com.lordeto.appstate), which is not served: transition
// callbacks.
package com.lordeto.appstate;

public interface AppStateListener {
    void onAppDidEnterForeground();

    void onAppDidEnterBackground();
}
