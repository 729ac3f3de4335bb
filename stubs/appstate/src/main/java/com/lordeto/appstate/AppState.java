// Stand-in for the appstate library (com.lordeto.appstate), which is not served: app visibility.
package com.lordeto.appstate;

public enum AppState {
    FOREGROUND,
    BACKGROUND
}
