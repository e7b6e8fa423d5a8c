/*
 * Wraps a bare full-size FrameLayout as a RecyclerView holder, so callers such as ViewListAdapter
 * can place any view inside it through getContainer.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ContainerHolder extends RecyclerView.ViewHolder {
    public ContainerHolder(FrameLayout view) {
        super(view);
    }

    public static ContainerHolder create(ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A generated id keeps each frame distinct from inflated ids, and disabling save leaves
        // the frame itself out of instance-state saving.
        frameLayout.setId(ViewCompat.generateViewId());
        frameLayout.setSaveEnabled(false);
        return new ContainerHolder(frameLayout);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) this.itemView;
    }
}
