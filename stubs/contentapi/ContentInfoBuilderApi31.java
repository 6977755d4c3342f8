// Stand-in for an internal of androidx.core (ContentInfoCompat.BuilderCompat31Impl), used by
// ActionHandler; only the members it calls.
package contentapi;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

import viewcompat.ContentInfoBuilder;

public final class ContentInfoBuilderApi31 implements ContentInfoBuilder {
    private final ContentInfoCompat.Builder builder;

    public ContentInfoBuilderApi31(ClipData clip, int source) {
        // This goes through ContentInfoCompat.Builder, whereas the androidx class wraps the
        // platform android.view.ContentInfo.Builder directly.
        this.builder = new ContentInfoCompat.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri uri) {
        builder.setLinkUri(uri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public ContentInfoCompat build() {
        return builder.build();
    }
}
