/*
 * Exposes a view and accepts a SurfaceListener for its surface events.
 */
package app.call.view;

import android.view.View;

public interface SurfaceHost {
    void attachListener(SurfaceListener surfaceListener);

    View getView();
}
