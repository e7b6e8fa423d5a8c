/*
 * Callbacks for a surface becoming ready, changing size, and being destroyed.
 */
package app.call.view;

import android.view.Surface;

public interface SurfaceListener {
    void onSizeChanged(int width, int height);

    void onSurfaceDestroyed();

    void onSurfaceReady(Surface surface);
}
