// Stand-in for an internal of Glide (a model loader backed by a ModelCache), used by MultiCallback; only
// the members it calls.
package loaders;

import com.bumptech.glide.load.model.ModelCache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public final class CachedLoader implements ModelLoader {
    public final ModelCache cache;

    public CachedLoader(ModelCache cache) {
        this.cache = cache;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    /**
     * Always false, and buildLoadData gives null, so this stub never loads anything.
     */
    @Override
    public boolean handles(Object model) {
        return false;
    }
}
