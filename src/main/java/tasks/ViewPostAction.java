/*
 * A Runnable that asks for its view's window insets to be dispatched again. kind is stored, but
 * run does not read it.
 */
package tasks;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Posted to a view once it is attached (kind 1: the reader's coordinator layout) to ask for the
 * window insets again, so the insets listener set on it runs with the laid-out view.
 */
public final class ViewPostAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewPostAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The view's insets listener runs again when the new dispatch reaches it.
        ViewCompat.requestApplyInsets(this.view);
    }
}
