// Stand-in for an internal of Glide (DirectResourceLoader.ResourceOpener), used by ResourceDataFetcher and
// ResourceLoader.
package loaders;

import android.content.res.Resources;

import java.io.IOException;

public interface ResourceOpener {
    Object openResource(Resources resources, int resId, Resources.Theme theme);

    void closeResource(Object data) throws IOException;

    Class getDataClass();
}
