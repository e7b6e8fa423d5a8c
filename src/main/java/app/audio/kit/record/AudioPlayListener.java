package app.audio.kit.record;

import android.net.Uri;

/**
 * What AudioPlayManager tells about the playing of one voice message; all on the main thread.
 */
public interface AudioPlayListener {

    void onStart(Uri who);

    /** Playing was stopped before its end, by stopPlay or by another startPlay. */
    void onStop(Uri who);

    void onComplete(Uri who);

    /** Asked before each progress report; progress is reported only while this is true. */
    boolean hasRemainingTime();

    /** Once a second while playing: the length and the position, in milliseconds. */
    void onProgress(Uri who, int duration, int now);

    void onError();
}
