/*
 * Keeps one process-wide holder created eagerly for getInstance to return. release frees the
 * player and clears the field, so a second call does nothing.
 */
package media;

import android.media.MediaPlayer;

/**
 * Holds the app's one MediaPlayer; release() frees it.
 */
public class MediaPlayerHolder {
    private static final MediaPlayerHolder instance = new MediaPlayerHolder();
    private MediaPlayer player;

    public static MediaPlayerHolder getInstance() {
        return instance;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
