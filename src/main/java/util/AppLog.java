/*
 * Static wrappers over android.util.Log: log writes at info level, debug at debug level, and error
 * at error level with a throwable.
 */
package util;

import android.util.Log;

/**
 * The app's log, on android.util.Log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
