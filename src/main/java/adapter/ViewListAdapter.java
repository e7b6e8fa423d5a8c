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
     * Positions map directly to list entries. A recycled container is emptied, and the view is
     * taken from the container that held it before.
     */
    @Override
    public void onBindViewHolder(ContainerHolder containerHolder, int position) {
        View view = this.views.get(position);
        containerHolder.getContainer().removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        containerHolder.getContainer().addView(view);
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
