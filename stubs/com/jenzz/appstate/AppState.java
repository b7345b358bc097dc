// Stand-in for jenzz RxAppState's AppState (not served on Maven Central): whether the app has a started activity.
package com.jenzz.appstate;

public enum AppState {
    FOREGROUND,
    BACKGROUND
}
