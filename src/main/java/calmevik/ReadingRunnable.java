/*
 * Advances a BibleReading to its next chapter on the thread that runs it. It changes the
 * activity's chapterNumber and then asks it to redraw the title and reload the verses.
 */
package calmevik;

import android.widget.Toast;

import com.dalvitra.bibles.calmevik.BibleReading;

/**
 * Work posted to the UI thread for a BibleReading. Kind 0 runs when speech has read the last verse
 * of a chapter: it moves to the next chapter of the book and reloads it, so reading continues; at
 * the last chapter a toast is shown instead.
 */
public final class ReadingRunnable implements Runnable {
    public final BibleReading reading;
    public final int kind;

    public ReadingRunnable(BibleReading reading, int kind) {
        this.reading = reading;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BibleReading reading = this.reading;
        // Every kind takes the default branch, so the kind value does not change what runs.
        switch (this.kind) {
            default:
                if (reading.chapterNumber != reading.chapterCount) {
                    reading.chapterNumber++;
                    reading.updateTitle();
                    reading.loadVerses();
                } else {
                    Toast.makeText(reading, "End of chapter", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
