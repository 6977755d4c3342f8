/*
 * Frees a MediaPlayer as soon as playback completes, so the player cannot be reused.
 */
package calmevik;

import android.media.MediaPlayer;

public final class MediaReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
