/*
 * Receives the asynchronous init result of a TextToSpeech engine, once per engine after it is
 * constructed. Any status other than SUCCESS is logged with its numeric value.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Init callback of a speech engine: kinds 0 and 2 are a reader's main engine (BookViewer,
 * BibleFragment), kinds 1 and 3 its second engine. The outcome is only logged: the reader sets
 * language, rate and pitch before each use.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int kind;

    public TtsInitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInit(int status) {
        // Only 1 and 3 count as the second engine; 0, 2 and any other kind are logged as the main
        // one.
        String engine = this.kind == 1 || this.kind == 3 ? "second" : "main";
        if (status == TextToSpeech.SUCCESS) {
            Log.d("TTS", "The " + engine + " engine is ready");
        } else {
            Log.e("TTS", "The " + engine + " engine failed to start: " + status);
        }
    }
}
