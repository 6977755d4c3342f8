/*
 * Plays three roles on one object. As a ResourceOpener it opens raw resources as InputStreams and
 * closes them. As a Glide factory, kind 0 builds a ResourceIdLoader backed by this object and any
 * other kind builds ContextDataLoader with 1. As an EmojiCompat MetadataRepoLoader, load runs a
 * MetadataLoadTask in the background. The one-argument constructor sets kind 2 and keeps the
 * application context.
 */
package app.data;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import loaders.ContextDataLoader;
import loaders.ResourceIdLoader;
import loaders.ResourceOpener;

public final class ResourceLoader implements ModelLoaderFactory, ResourceOpener, androidx.emoji2.text.EmojiCompat.MetadataRepoLoader {
    public final int kind;
    public final Context context;

    public ResourceLoader(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void load(androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback callback) {
        androidx.emoji2.text.BackgroundThreadFactory threadFactory = new androidx.emoji2.text.BackgroundThreadFactory("EmojiCompatInitializer");
        // With zero core threads and an unbounded queue, the executor runs at most one thread, and
        // that thread exits after 15 idle seconds. The executor is handed to the task along with
        // the callback.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new androidx.emoji2.text.MetadataLoadTask(this, callback, threadPoolExecutor, 2));
    }

    @Override
    public Object openResource(Resources resources, int resId, Resources.Theme theme) {
        // An unknown id throws Resources.NotFoundException, which ResourceDataFetcher reports as a
        // load failure.
        return resources.openRawResource(resId);
    }

    @Override
    public void closeResource(Object data) throws IOException {
        ((InputStream) data).close();
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        switch (kind) {
            case 0:
                return new ResourceIdLoader(context, this);
            case 1:
            default:
                return new ContextDataLoader(context, 1);
        }
    }

    @Override
    public void teardown() {
    }

    /**
     * Kind 2 reaches build's default branch, so it builds ContextDataLoader with 1.
     */
    public ResourceLoader(Context context) {
        this.kind = 2;
        this.context = context.getApplicationContext();
    }
}
