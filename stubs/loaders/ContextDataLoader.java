// Stand-in for an internal of Glide (a context-bound ModelLoader picked by mode), used by BibleRepository
// and ResourceLoader.
package loaders;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public final class ContextDataLoader implements ModelLoader {
    public final Context context;
    public final int mode;

    public ContextDataLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    /**
     * Always false, and buildLoadData gives null, so this stub loads nothing for any mode.
     */
    @Override
    public boolean handles(Object model) {
        return false;
    }
}
