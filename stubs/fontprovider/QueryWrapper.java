// Stand-in for an internal of androidx.core (FontProvider.ContentQueryWrapper), used by MultiCallback;
// only the members it calls.
package fontprovider;

import android.database.Cursor;
import android.net.Uri;

public interface QueryWrapper {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
