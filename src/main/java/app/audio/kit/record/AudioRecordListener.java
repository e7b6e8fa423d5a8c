package app.audio.kit.record;

import android.net.Uri;

/**
 * What AudioRecordManager tells the screen about a recording, so it can show its tip; all on the
 * main thread.
 */
public interface AudioRecordListener {

    /** A recording starts: show the tip. */
    void initTip();

    void showRecordingTip();

    /** The recording will be dropped if the user lets go now. */
    void showCancelTip();

    /** The user came back: the recording goes on. */
    void showResumeTip();

    /** The recording was under a second and is dropped. */
    void showTooShortTip();

    void destroyTip();

    /** Once a second: the seconds recorded so far. */
    void showCountdown(int count);

    /** Once a second in the last ten seconds: the seconds left. */
    void onTimeCount(int count);

    /** About five times a second: the loudness, 0 to 7. */
    void onVolumeChanged(int voiceLevel);

    /** The recorded file and its length in seconds. */
    void onRecordFinished(Uri path, int duration);
}
