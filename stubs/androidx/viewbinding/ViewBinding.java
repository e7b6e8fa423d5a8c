/*
 * Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, which no
 * registry here serves). PermissionX's dialog bindings implement it.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The view that the binding was made from. */
    View getRoot();
}
