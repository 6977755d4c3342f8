/*
 * Reacts to the end of each spoken utterance for one of two screens, chosen by kind: 0 for a
 * BibleFragment, any other value for a BibleReading. Both branches log the id, set a speaking
 * flag, and move to the verse named by the id while the engine is still speaking. When the id
 * equals the verse count, they finish the chapter on the UI thread unless a one-time skip flag is
 * set.
 */
package app.ui2;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import app.runnables.UiRunnable;

import com.dalvitra.bibles.calmevik.BibleReading;

import calmevik.ReadingRunnable;

public final class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
  public final int kind;

  public final Object target;

  public UtteranceCompletedListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onUtteranceCompleted(String utteranceId) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      case 0:
        BibleFragment fragment = (BibleFragment) target;
        Log.e("onUtteranceCompleted ", utteranceId);
        Log.e("BIBLE LIST SIZE ", String.valueOf(fragment.verses.size()));
        fragment.continueSpeaking = true;

        if (fragment.tts != null) {

          // --- Auto-scroll to verse currently being spoken ---
          if (fragment.tts.isSpeaking()) {
            // The id "verse start" maps to verse "0"; any other id is trimmed and used as the
            // verse number, so " 12" scrolls to "12".
            if (utteranceId.equals("verse start")) {
              fragment.scrollToVerse("0");
            } else {
              fragment.scrollToVerse(utteranceId.trim());
            }
          }

          // --- When the last verse is spoken ---
          if (utteranceId.equals(String.valueOf(fragment.verses.size()))) {


            if (fragment.skipChapterEnd) {
              fragment.skipChapterEnd = false;
            } else {
              // runOnUiThread is needed because text-to-speech callbacks are not guaranteed to
              // arrive on the main thread.
              fragment.requireActivity().runOnUiThread(new UiRunnable(fragment, 17));

            }
          }
        }
        return;
      default:
        BibleReading reading = (BibleReading) target;
        String utterId = utteranceId;
        Log.e("onUtteranceCompleted ", utterId);
        Log.e("BIBLE LIST SIZE ", String.valueOf(reading.verses.size()));

        reading.speechActive = true;

        if (reading.primaryTts != null) {

          if (reading.primaryTts.isSpeaking()) {
            if (utterId.equals("verse start")) {
              reading.highlightVerse("0");
            } else {
              reading.highlightVerse(utterId.trim());
            }
          }

          if (utterId.equals(String.valueOf(reading.verses.size()))) {



            // This works like skipChapterEnd above: one end-of-chapter event is skipped and the
            // flag is cleared.
            if (reading.reloadPending) {
              reading.reloadPending = false;
            } else {
              reading.runOnUiThread(new ReadingRunnable(reading, 0));

            }
          }
        }
    }
  }
}
