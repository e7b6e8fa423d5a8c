package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player's AliPlayerFactory (com.aliyun.player is a native video player
 * not served by a registry, and this stand-in does no network work). Its player fetches and
 * decodes nothing and shows nothing on the surface; it keeps the player's states and tells its
 * listeners on the main thread as the real one does: prepare with an address reports prepared
 * (then plays if auto-play is on), the first start after prepare reports the first frame, and a
 * clip ends after CLIP_MILLIS of playing (it starts over when looping). Preparing without an
 * address reports an error.
 */
public class AliPlayerFactory {

    /** How long every clip plays, since the stand-in reads no video to learn its length. */
    public static final long CLIP_MILLIS = 5000L;

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    private static final class StandInPlayer implements AliPlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable clipEnd = this::onClipEnd;

        private OnPreparedListener onPreparedListener;
        private OnRenderingStartListener onRenderingStartListener;
        private OnCompletionListener onCompletionListener;
        private OnErrorListener onErrorListener;

        private String uri;
        private boolean loop;
        private boolean autoPlay;
        private boolean prepared;
        private boolean playing;
        private boolean rendered;
        /** Time played of the current clip, up to the last start. */
        private long playedMillis;
        private long startedAt;

        @Override
        public void setDataSource(UrlSource urlSource) {
            uri = urlSource == null ? null : urlSource.getUri();
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPreparedListener = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            onRenderingStartListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onErrorListener = listener;
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void surfaceChanged() {
        }

        @Override
        public void setScaleMode(ScaleMode scaleMode) {
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void prepare() {
            reset();
            if (TextUtils.isEmpty(uri)) {
                handler.post(() -> {
                    if (onErrorListener != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setMsg("no data source");
                        onErrorListener.onError(errorInfo);
                    }
                });
                return;
            }
            handler.post(() -> {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            });
        }

        @Override
        public void start() {
            if (!prepared || playing) {
                return;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(clipEnd, CLIP_MILLIS - playedMillis);
            if (!rendered) {
                rendered = true;
                handler.post(() -> {
                    if (playing && onRenderingStartListener != null) {
                        onRenderingStartListener.onRenderingStart();
                    }
                });
            }
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            playing = false;
            playedMillis += SystemClock.uptimeMillis() - startedAt;
            handler.removeCallbacks(clipEnd);
        }

        @Override
        public void stop() {
            reset();
        }

        @Override
        public void release() {
            reset();
            onPreparedListener = null;
            onRenderingStartListener = null;
            onCompletionListener = null;
            onErrorListener = null;
        }

        /** Drops what is pending and returns to the state before prepare. */
        private void reset() {
            handler.removeCallbacksAndMessages(null);
            prepared = false;
            playing = false;
            rendered = false;
            playedMillis = 0;
        }

        private void onClipEnd() {
            playedMillis = 0;
            if (loop) {
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(clipEnd, CLIP_MILLIS);
                return;
            }
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    }
}
