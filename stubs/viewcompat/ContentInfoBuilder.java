// Stand-in for an internal of androidx.core (ContentInfoCompat.BuilderCompat), used by ActionHandler,
// ContentInfoBuilderApi31 and ContentInfoBuilderImpl; only the members they call.
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface ContentInfoBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfoCompat build();
}
