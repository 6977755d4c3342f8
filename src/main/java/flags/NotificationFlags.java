/*
 * Keeps, per key in the "notification_flags" preferences, the date a notification was last posted
 * and compares it with today.
 */
package flags;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Posted-once marks: setFlag records that the notification of a kind (a prayer slot or a push
 * type) was shown today, and hasFlag tells whether it already was, so each is posted once a day.
 */
public final class NotificationFlags {

    private NotificationFlags() {
    }

    public static String today() {
        // Device-local calendar date with US digits; a mark from yesterday no longer matches, so
        // nothing has to reset the flags.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean hasFlag(Context context, String key) {
        // String.valueOf turns a null key into "null", so it is stored and read under that literal
        // key.
        return today().equals(context.getSharedPreferences("notification_flags", Context.MODE_PRIVATE).getString(String.valueOf(key), null));
    }

    public static void setFlag(Context context, String key) {
        context.getSharedPreferences("notification_flags", Context.MODE_PRIVATE).edit().putString(String.valueOf(key), today()).apply();
    }
}
