/*
 * A Glide DataFetcher that opens one resource id through a ResourceOpener and passes the opened
 * object to Glide's callback. loadData keeps that object in data so that cleanup can close it
 * through the same opener. cleanup does nothing if loadData never succeeded, and it ignores close
 * errors.
 */
package app.data;

import android.content.res.Resources;

import com.bumptech.glide.load.DataSource;

import java.io.IOException;

import loaders.ResourceOpener;

public final class ResourceDataFetcher implements com.bumptech.glide.load.data.DataFetcher {
    public final Resources.Theme theme;
    public final int resourceId;
    public final Resources resources;
    public Object data;
    public final ResourceOpener loader;

    public ResourceDataFetcher(Resources.Theme theme, Resources resources, ResourceOpener loader, int resourceId) {
        this.theme = theme;
        this.resources = resources;
        this.loader = loader;
        this.resourceId = resourceId;
    }

    @Override
    public final Class getDataClass() {
        // Delegating keeps the declared class in step with whatever the opener's openResource
        // returns.
        return loader.getDataClass();
    }

    @Override
    public final void cleanup() {
        Object obj = data;
        if (obj != null) {
            try {
                loader.closeResource(obj);
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource getDataSource() {
        // Resources are reported as LOCAL.
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(com.bumptech.glide.Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback callback) {
        try {
            Object opened = loader.openResource(resources, resourceId, theme);
            data = opened;
            callback.onDataReady(opened);
        } catch (Resources.NotFoundException e) {
            callback.onLoadFailed(e);
        }
    }
}
