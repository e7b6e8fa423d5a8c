/*
 * Plays one voice message at a time through a single shared MediaPlayer and reports to that
 * message's listener on the main looper. startPlay first stops any current playback, then prepares
 * asynchronously; once prepared it starts, calls onStart and begins a once-a-second progress loop.
 * Completion, an error or a failed setup go through end, and stopPlay through release, which
 * clears the player, Uri and listener together so the next call sees nothing playing.
 */
package app.audio.kit.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time on android.media.MediaPlayer. Starting another one stops the
 * one that plays.
 */
public final class AudioPlayManager {

    private static final AudioPlayManager instance = new AudioPlayManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is reused for every report, so removeCallbacks can cancel whichever one is
     * pending.
     */
    private final Runnable progress = this::reportProgress;
    private MediaPlayer player;
    private Uri playing;
    private AudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return instance;
    }

    public void startPlay(Context context, Uri uri, AudioPlayListener listener) {
        stopPlay();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playing = uri;
        this.listener = listener;
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                listener.onStart(uri);
                handler.post(progress);
            });
            mediaPlayer.setOnCompletionListener(mp -> end(false));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                end(true);
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            end(true);
        }
    }

    /** Stops what plays; its listener gets onStop. */
    public void stopPlay() {
        if (player == null) {
            return;
        }
        // These are kept before release nulls the fields, so the listener still learns which Uri
        // stopped.
        AudioPlayListener stopped = listener;
        Uri uri = playing;
        release();
        stopped.onStop(uri);
    }

    private void reportProgress() {
        if (player != null && player.isPlaying() && listener.hasRemainingTime()) {
            listener.onProgress(playing, player.getDuration(), player.getCurrentPosition());
            // The report re-posts itself each second; once playback pauses or hasRemainingTime is
            // false, the loop ends and nothing restarts it.
            handler.postDelayed(progress, 1000L);
        }
    }

    private void end(boolean error) {
        AudioPlayListener ended = listener;
        Uri uri = playing;
        release();
        if (error) {
            ended.onError();
        } else {
            ended.onComplete(uri);
        }
    }

    private void release() {
        // The queued report is cancelled first, so none runs against a released player.
        handler.removeCallbacks(progress);
        player.release();
        player = null;
        playing = null;
        listener = null;
    }
}
