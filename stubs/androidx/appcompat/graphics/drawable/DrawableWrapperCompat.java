// Stand-in: appcompat 1.5's DrawableWrapperCompat, which fastscroll extends; the appcompat this build can link with
// aapt 1 (1.3.1) has the same wrapper as DrawableWrapper.
package androidx.appcompat.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableWrapperCompat extends DrawableWrapper {

    public DrawableWrapperCompat(Drawable drawable) {
        super(drawable);
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        return getWrappedDrawable().setLayoutDirection(layoutDirection);
    }
}
