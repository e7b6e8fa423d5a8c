/*
 * Plays the button sound, the raw resource R.raw.b, once per call through one shared SoundPool
 * built on the first getInstance call. Call loadSound after the pool exists and before playSound.
 * release unloads the sound, frees the pool and nulls the field, after which playSound returns
 * early and initSoundPool must run before another loadSound.
 */
package app.garnotia.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.pro.chat.hoda.R;

public final class ButtonSoundPlayer {
    
    /**
     * Holder is loaded, and the pool built, only on the first getInstance call.
     */
    public static class Holder {
        public static final ButtonSoundPlayer INSTANCE = new ButtonSoundPlayer();
        
        public static ButtonSoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static ButtonSoundPlayer getInstance() {
        return ButtonSoundPlayer.Holder.getInstance();
    }
    
    public SoundPool soundPool;
    public int soundId = 0;
    
    public boolean isLoaded() {
        return soundPool != null;
    }

    private ButtonSoundPlayer() {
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
     * Throws a NullPointerException if release has run and initSoundPool has not been called
     * since.
     */
    public void loadSound(Context context) {
        soundId = soundPool.load(context, R.raw.b, 1);
    }
    
    public void playSound(Context context) {
        if (soundPool == null) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume scales the current music level by its maximum, so 5 of 15 gives about 0.33 on
        // each channel; the play call below plays once at priority 1 and rate 1.
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // priority : 优先级，0为最低级
        // loop : -1代表一直循环播放,0代表不循环播放，非0代表循环加载次数。
        // rate : 播放速率. 0.5 - 2.0
        soundPool.play(soundId, volume, volume, 1, 0, 1);
    }
    
    /**
     * The sample is unloaded before the pool is released; setting the field to null makes isLoaded
     * false and guards later calls.
     */
    public void release() {
        if (soundPool == null) return;
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }
}
