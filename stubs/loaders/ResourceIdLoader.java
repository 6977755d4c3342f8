// Stand-in for an internal of Glide (the resource-id ModelLoader that DirectResourceLoader and
// ResourceUriLoader build), used by BibleRepository and ResourceLoader.
package loaders;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public final class ResourceIdLoader implements ModelLoader {
    public final Context context;
    public final Object opener;

    public ResourceIdLoader(Context context, Object opener) {
        this.context = context;
        this.opener = opener;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    /**
     * Always false here, and buildLoadData gives null, unlike Glide's DirectResourceLoader, which
     * handles Integer resource ids.
     */
    @Override
    public boolean handles(Object model) {
        return false;
    }
}
