/*
 * Receives BookViewer's speech completion events and, on the UI thread, keeps the screen in step
 * with speech and moves reading on to the next chapter. It reads and changes reader state shared
 * with BookViewer: ttsPrimary, verseItems, speechStopped, chapterNumber, chapterCount,
 * scrollPosition and startSpeechOnLoad.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dalvitra.bibles.BookViewer;

/**
 * Completion of each utterance of the reader's main speech engine. Utterance ids are verse
 * numbers as strings ("verse start" is the heading, verse "0"): the verse being read is scrolled
 * to and marked. After the last verse the next chapter is opened and read aloud from the top,
 * unless pause or stop set speechStopped, which swallows that one end-of-chapter event.
 */
public final class BookViewerSpeechListener implements TextToSpeech.OnUtteranceCompletedListener {
    public final BookViewer viewer;

    public BookViewerSpeechListener(BookViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId) {
        BookViewer viewer = this.viewer;
        Log.e("onUtteranceCompleted ", utteranceId);
        // Once the engine has been released, late events are ignored.
        if (viewer.ttsPrimary == null) {
            return;
        }
        // Scrolling happens only while the engine is still speaking, so an event that arrives
        // after speech has stopped moves nothing.
        if (viewer.ttsPrimary.isSpeaking()) {
            String verse = utteranceId.equals("verse start") ? "0" : utteranceId.trim();
            // The scroll is posted to the UI thread because it changes views.
            viewer.runOnUiThread(() -> viewer.scrollToVerse(verse));
        }
        // The last verse is found by its id matching the verse count: with 31 verses, id "31" ends
        // the chapter, and the heading "verse start" never matches.
        if (utteranceId.equals(String.valueOf(viewer.verseItems.size()))) {
            if (viewer.speechStopped) {
                viewer.speechStopped = false;
            } else {
                viewer.runOnUiThread(() -> {
                    // At the last chapter of the book speech simply ends.
                    if (viewer.chapterNumber < viewer.chapterCount) {
                        viewer.chapterNumber++;
                        viewer.scrollPosition = 0;
                        // Set before loadVerses so reading can begin once the new chapter is
                        // loaded; scrollPosition 0 starts that chapter at the top.
                        viewer.startSpeechOnLoad = true;
                        viewer.updateTitle();
                        viewer.loadVerses();
                    } else {
                        viewer.stopSpeech();
                    }
                });
            }
        }
    }
}
