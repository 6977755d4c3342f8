// Stand-in: internal of Glide (DirectResourceLoader.ResourceOpener) named by a merged class
package app.data;

import android.content.res.Resources;

import java.io.IOException;

public interface ResourceOpener {
    Object openResource(Resources resources, int resId, Resources.Theme theme);

    void closeResource(Object data) throws IOException;

    Class getDataClass();
}
