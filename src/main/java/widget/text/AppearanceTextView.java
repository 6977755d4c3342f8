package widget.text;

import support.ThemeFlags;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import compat.CompatTextView;

import dimens.DimensionReader;

import styles.ThemeStyleable;

public final class AppearanceTextView extends CompatTextView {
    public AppearanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int styleResId) {
        super.setTextAppearance(context, styleResId);
        // Line height is applied only when this theme flag resolves true; it counts as true when
        // the theme does not set it.
        if (ThemeFlags.resolveBoolean(context, 2130904201, true)) {
            TypedArray a = context.getTheme().obtainStyledAttributes(styleResId, ThemeStyleable.TEXT_APPEARANCE);
            Context ctx = getContext();
            int lineHeight = -1;
            // The first of the line height attributes that resolves wins
            for (int i : new int[]{1, 2}) {
                if (lineHeight >= 0) break;
                lineHeight = DimensionReader.readPixelSize(ctx, a, i, -1);
            }
            a.recycle();
            // A negative result means neither attribute was set, so the line height from the
            // superclass call stays in place.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
