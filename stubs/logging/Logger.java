// Stand-in for an internal of Firebase datatransport (Logging helper), used by ActionHandler; only the
// members it calls.
package logging;

import android.util.Log;

public final class Logger {
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void error(Throwable e, String name, String message) {
        Log.e(tag(name), message, e);
    }

    public static void debug(Object arg, String name, String format) {
        Log.d(tag(name), String.format(format, arg));
    }
}
