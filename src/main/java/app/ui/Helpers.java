// Small helpers shared by the lists and the sync: inflate a row, read a snapshot child as text, join
// strings, store one preference.
package app.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;

public final class Helpers {
    private Helpers() {
    }

    /** LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot). */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the inflated row is returned and root only supplies its layout
        // params. With true, root itself is returned.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** The child's value as text; a missing child gives "null". */
    public static String childText(DataSnapshot snapshot, String key) {
        // A numeric child such as 42 becomes "42", and a nested child becomes the text of its map.
        return String.valueOf(snapshot.child(key).getValue());
    }

    /** The parts joined in order. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text null.
            sb.append(part);
        }
        return sb.toString();
    }

    /** putString(key, value) and apply(). */
    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply writes in the background and returns at once, so a failed write is never reported
        // here.
        preferences.edit().putString(key, value).apply();
    }
}
