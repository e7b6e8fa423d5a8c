/*
 * Plays a caller-chosen sound on a loop through one SoundPool, built on the first getInstance
 * call. loadSound stores the id of the given resource. playSound loops it at the music stream's
 * volume until pause or release. release frees the pool and nulls it, after which initSoundPool
 * must run before another loadSound.
 */
package app.garnotia.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

    public static class Holder {
        public static final SoundPlayer INSTANCE = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static SoundPlayer getInstance() {
        return Holder.getInstance();
    }

    public SoundPool soundPool;
    public int soundId = 0;

    public boolean isLoaded() {
        return soundPool != null;
    }

    private SoundPlayer() {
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
     * Each call replaces soundId, so release unloads only the most recently loaded sound; a
     * released pool makes this throw.
     */
    public void loadSound(Context context, int assetId) {
        soundId = soundPool.load(context, assetId, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is the music level over its maximum, e.g. 10 of 15 gives about 0.67. Loop -1
        // below repeats the sound until the stream is paused or the pool is released.
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // priority : 优先级，0为最低级
        // loop : -1代表一直循环播放,0代表不循环播放，非0代表循环加载次数。
        // rate : 播放速率. 0.5 - 2.0
        soundPool.play(soundId, volume, volume, 1, -1, 1);
    }

    /**
     * autoPause pauses every active stream in this pool, not only this sound's.
     */
    public void pause() {
        if (soundPool == null) return;
        soundPool.autoPause();
    }

    /**
     * The sound is unloaded before the pool is released. The field is then set to null, so
     * isLoaded turns false and playSound, pause and release return early.
     */
    public void release() {
        if (soundPool == null) return;
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }
}
