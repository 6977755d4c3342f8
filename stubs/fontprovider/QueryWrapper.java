// Stand-in: internal of androidx.core (FontProvider.ContentQueryWrapper) named by a merged class; called members only.
package fontprovider;

import android.database.Cursor;
import android.net.Uri;

public interface QueryWrapper {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
