/*
 * Logs each utterance's start, completion and error under the TTS tag, so the verse being spoken
 * can be followed in logcat. The engine calls these methods off the UI thread, so any view work
 * added here must be posted to the main thread.
 */
package app.ui;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

/**
 * Progress of the utterances a reader queues (kind 0 BookViewer, kind 1 BibleFragment). The utterance
 * ids are verse numbers; the completion listener set beside this one does the scrolling, so the
 * events are only logged here.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final int kind;

    public SpeechProgressListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onStart(String utteranceId) {
        Log.d("TTS", "Speaking " + utteranceId);
    }

    @Override
    public final void onDone(String utteranceId) {
        Log.d("TTS", "Done " + utteranceId);
    }

    @Override
    public final void onError(String utteranceId) {
        Log.e("TTS", "Error on " + utteranceId);
    }
}
