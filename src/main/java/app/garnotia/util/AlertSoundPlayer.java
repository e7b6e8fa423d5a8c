/*
 * Plays one fixed alert sound, the raw resource R.raw.c, once per call through a single SoundPool
 * created on the first getInstance call. The private constructor builds the pool, and loadSound
 * must run before playSound has a sample to play. release frees the pool and nulls it, so later
 * playSound calls return early; initSoundPool can build a new pool after that.
 */
package app.garnotia.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.pro.chat.hoda.R;

public final class AlertSoundPlayer {

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static final AlertSoundPlayer INSTANCE = new AlertSoundPlayer();

        public static AlertSoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static AlertSoundPlayer getInstance() {
        return AlertSoundPlayer.Holder.getInstance();
    }

    public SoundPool soundPool;
    public int soundId = 0;

    public boolean isLoaded() {
        return soundPool != null;
    }

    private AlertSoundPlayer() {
        initSoundPool();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setAudioAttributes(audioAttributes);
        builder.setMaxStreams(5);
        soundPool = builder.build();
    }

    /**
     * Needs a live pool: after release, call initSoundPool first or this throws a
     * NullPointerException.
     */
    public void loadSound(Context context) {
        soundId = soundPool.load(context, R.raw.c, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume is the music stream's current level over its maximum, so 7 of 15 gives about
        // 0.47, applied to both channels; priority 1, loop 0 plays the sound once at normal rate.
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // priority : 优先级，0为最低级
        // loop : -1代表一直循环播放,0代表不循环播放，非0代表循环加载次数。
        // rate : 播放速率. 0.5 - 2.0
        soundPool.play(soundId, volume, volume, 1, 0, 1);
    }

    /**
     * Streams are paused and the sample unloaded before the pool is freed; nulling the field makes
     * isLoaded false and turns playSound and release into no-ops.
     */
    public void release() {
        if (soundPool == null) return;
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }
}
