// Stand-in for an internal of androidx.core (InputContentInfoCompat.InputContentInfoCompatImpl), used by
// ActionHandler; only the members it calls.
package content;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentSource {
    void requestPermission();

    Object unwrap();

    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();
}
