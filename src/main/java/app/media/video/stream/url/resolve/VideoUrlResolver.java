package app.media.video.stream.url.resolve;

import android.content.Context;

/**
 * The app's video URL resolver. It stands in for the video cache proxy, which can't be had here:
 * resolve returns the URL itself (nothing is cached, the player streams the URL directly) and
 * preload accepts the call and does nothing.
 */
public class VideoUrlResolver {

    private static final VideoUrlResolver INSTANCE = new VideoUrlResolver();

    public static VideoUrlResolver with(Context context) {
        return INSTANCE;
    }

    public String resolve(String url) {
        return url;
    }

    // Callers pass a null listener; nothing is preloaded, so it is never called.
    public static void preload(String url, PreloadListener listener) {
    }

    public interface PreloadListener {
    }
}
