// Stand-in: internal of androidx.core (InputContentInfoCompat.InputContentInfoCompatImpl) named by a merged class; called members only.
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
