/*
 * Each run builds a new CallbackAdapter from target and kind and calls its startMainActivity; the
 * runnable keeps no other state.
 */
package navigation;

import app.ui2.CallbackAdapter;

/**
 * Posted by the splash screen: after its delay it hands over to the main screen.
 */
public final class NavigateRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public NavigateRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        new CallbackAdapter(target, kind).startMainActivity();
    }
}
