package app.ui.util;

import android.view.View;

/**
 * View lookups for code that holds an inflated view rather than an activity.
 */
public final class ViewUtils {

    /**
     * The child with this id anywhere under root, or root itself; null when there is none.
     */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
