/*
 * Runs one step for a BibleFragment once it is posted to the UI thread; kind is stored, but every
 * value takes the same path.
 */
package app.runnables;

import app.ui2.BibleFragment;

/**
 * Work posted to the UI thread for a BibleFragment. Kind 17 runs when speech has read the last
 * verse of a chapter: it moves to the next chapter, and the reload then reads it aloud from the top
 * because continueSpeaking is set.
 */
public final class UiRunnable implements Runnable {
    public final BibleFragment fragment;
    public final int kind;

    /**
     * The fragment stays referenced by this runnable until the runnable itself is released.
     */
    public UiRunnable(BibleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // At the last chapter nextChapter only shows a toast, so speech ends there.
                this.fragment.nextChapter();
        }
    }
}
