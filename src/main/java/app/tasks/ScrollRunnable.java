/*
 * Stores a target, a one-based verse and a kind so a scroll can be posted and run later; run() has
 * only a default branch, so every kind treats target as a BibleReading.
 */
package app.tasks;

import com.dalvitra.bibles.calmevik.BibleReading;

/**
 * Posted after a chapter load to bring a verse into view. Kind 3 scrolls a BibleReading's verse
 * list so that the one-based verse is shown.
 */
public final class ScrollRunnable implements Runnable {
    public final Object target;
    public final int verse;
    public final int kind;

    public ScrollRunnable(Object target, int verse, int kind) {
        this.target = target;
        this.verse = verse;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                BibleReading reading = (BibleReading) this.target;
                // If the reading screen has no verse list yet, nothing scrolls.
                if (reading.recyclerView != null) {
                    // Turns the one-based verse into a zero-based list position: verse 5 scrolls
                    // to position 4.
                    reading.recyclerView.scrollToPosition(this.verse - 1);
                }
        }
    }
}
