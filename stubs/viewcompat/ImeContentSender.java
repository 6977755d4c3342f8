// Stand-in for an internal of androidx.core (ViewCompat.performReceiveContent for the IME listener), used
// by ActionHandler; only the members it calls.
package viewcompat;

import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class ImeContentSender {
    public static ContentInfoCompat performReceiveContent(ContentReceiver receiver, ContentInfoCompat payload) {
        return ViewCompat.performReceiveContent((View) (Object) receiver, payload);
    }
}
