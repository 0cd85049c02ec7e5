// Stand-in for the OneSignal push SDK: not served by any registry here.
package com.onesignal;

import android.content.Context;

/** Records its settings in static fields; nothing is registered or sent. */
public final class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    public static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    public static Context appContext;
    public static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logcatLevel, LOG_LEVEL visualLevel) {
        logLevel = logcatLevel;
        visualLogLevel = visualLevel;
    }

    /** Initialises with the application context. */
    public static void K0(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Sets the app id. */
    public static void w1(String id) {
        appId = id;
    }
}
