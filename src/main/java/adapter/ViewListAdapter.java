package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ViewListAdapter extends RecyclerView.Adapter<ContainerHolder> {
    public List<View> views;

    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Positions map directly to list entries. The view must not already have a parent, or addView
     * throws IllegalStateException.
     */
    @Override
    public void onBindViewHolder(ContainerHolder containerHolder, int position) {
        containerHolder.getContainer().addView(this.views.get(position));
    }

    @Override
    public ContainerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return ContainerHolder.create(viewGroup);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        List<View> list = this.views;
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
