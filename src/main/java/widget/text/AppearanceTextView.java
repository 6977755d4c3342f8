/*
 * A text view that re-reads line height each time a text appearance is applied. Unless the theme
 * turns this off, it takes the first non-negative pixel size from two MaterialTextAppearance
 * indices and applies it.
 */
package widget.text;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.R;

public final class AppearanceTextView extends AppCompatTextView {
    public AppearanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int styleResId) {
        super.setTextAppearance(context, styleResId);
        // The default of true means a theme lacking this attribute still gets line heights
        // applied.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
            Context ctx = getContext();
            int lineHeight = -1;
            // The first of the line height attributes that resolves wins
            for (int i : new int[]{1, 2}) {
                // lineHeight starts at -1, so index 1 is always tried and index 2 only when index
                // 1 gave no size.
                if (lineHeight >= 0) break;
                lineHeight = MaterialResources.getDimensionPixelSize(ctx, attributes, i, -1);
            }
            // The array is recycled once the size is read, since only the int is used afterwards.
            attributes.recycle();
            // When neither index yields a size, the line height is left unchanged.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
