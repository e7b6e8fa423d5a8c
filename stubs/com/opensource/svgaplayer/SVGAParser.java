package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SVGA player's SVGAParser (com.opensource.svgaplayer is a renderer not served
 * by a registry). It reads the movie from the stream but decodes no frames: a stream that reads
 * with content completes with an SVGAVideoEntity, an empty or unreadable one fails. The answer
 * comes on the main thread, posted, as the real parser's does.
 */
public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        int byteCount;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            byteCount = bytes.size();
        } catch (IOException e) {
            byteCount = 0;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        final int read = byteCount;
        mainHandler.post(() -> {
            if (read > 0) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
