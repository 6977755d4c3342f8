/*
 * Slides a view in horizontally from an offset of -80 pixels per offset unit while fading it in.
 */
package app.ui2;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewSlideInRunnable implements Runnable {
    public final View view;
    public final float offset;

    public ViewSlideInRunnable(View view, float offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final void run() {
        View view = this.view;
        // The start position scales the offset by -80. For example, an offset of 1 starts 80
        // pixels to the left and 2 starts 160. The view then animates back to 0 over 220 ms while
        // alpha rises from its current value to 1.
        view.setTranslationX(this.offset * -80.0f);
        ViewPropertyAnimator translationX = view.animate().alpha(1.0f).translationX(0.0f);
        translationX.setDuration(220).start();
    }
}
