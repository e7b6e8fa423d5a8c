/*
 * Records one voice message at a time into an AAC file named by the current millisecond in the
 * save folder, driving the listener's tip from the main looper. The save path and listener must be
 * set before startRecord, which uses both at once. After a successful start, a tick runs every 200
 * ms to report loudness, each new second and the last ten seconds, and calls stopRecord itself
 * once the maximum duration is reached. willCancelRecord and continueRecord only flip the
 * cancelling flag, which stopRecord reads to delete the file instead of handing it over.
 */
package app.audio.kit.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records voice messages with android.media.MediaRecorder into the save path, one at a time, up to
 * the maximum duration; the listener hears about each step.
 */
public final class AudioRecordManager {

    private static AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private String audioSavePath;
    private int maxDuration = 60;
    private AudioRecordListener listener;
    /**
     * It reads listener when it runs, so it reaches whichever listener is set by then.
     */
    private final Runnable destroyTip = () -> listener.destroyTip();
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private int lastSecond;
    private boolean cancelling;

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager(context);
        }
        return instance;
    }

    /** The folder the recordings go to. */
    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    /** In seconds; the recording stops by itself then. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setAudioRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        // Without this, a destroyTip still queued from an earlier too-short recording would close
        // this new tip.
        handler.removeCallbacks(destroyTip);
        listener.initTip();
        file = new File(audioSavePath, System.currentTimeMillis() + ".aac");
        recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // This leaves recorder null, so later cancel, continue and stop calls do nothing, and
            // the partial file is removed.
            recorder.release();
            recorder = null;
            file.delete();
            listener.destroyTip();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // Starting at -1 makes the first tick, at second 0, report its count.
        lastSecond = -1;
        cancelling = false;
        listener.showRecordingTip();
        handler.post(tick);
    }

    public void willCancelRecord() {
        if (recorder == null) {
            return;
        }
        cancelling = true;
        listener.showCancelTip();
    }

    public void continueRecord() {
        if (recorder == null) {
            return;
        }
        cancelling = false;
        listener.showResumeTip();
    }

    /** Ends the recording: dropped when cancelling or under a second, else handed to the listener. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        long millis = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet
            millis = 0;
        }
        recorder.release();
        recorder = null;
        if (cancelling) {
            file.delete();
            listener.destroyTip();
        } else if (millis < 1000) {
            file.delete();
            listener.showTooShortTip();
            handler.postDelayed(destroyTip, 1000L);
        } else {
            // The length is rounded to the nearest second and capped: 1499 ms gives 1, 1500 ms
            // gives 2, and 60600 ms with a 60 s maximum gives 61, capped to 60.
            listener.onRecordFinished(Uri.fromFile(file), (int) Math.min(maxDuration, (millis + 500) / 1000));
        }
    }

    private void onTick() {
        int second = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // A tick can run up to 200 ms after the limit, so the stop comes at the first tick past
        // it.
        if (second >= maxDuration) {
            stopRecord();
            return;
        }
        if (second != lastSecond) {
            lastSecond = second;
            listener.showCountdown(second);
            // With a maximum of 60, seconds 50 to 59 report 10 down to 1 left.
            if (maxDuration - second <= 10) {
                listener.onTimeCount(maxDuration - second);
            }
        }
        // The amplitude, at most 32767, is scaled to eighths: 16384 gives 4 and 32767 gives 7.
        listener.onVolumeChanged(Math.min(7, recorder.getMaxAmplitude() * 8 / 32768));
        handler.postDelayed(tick, 200L);
    }
}
