/*
 * Binds the tile that lets the user add a picture to a grid. Each bind applies the caller's size
 * params to the tile, shows the plus icon, hides the placeholder and routes a tap on the whole
 * tile to onAddClick. The listener's other two callbacks are never called here.
 */
package app.chat.adapter.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaAddPictureBean;

import me.drakeet.multitype.ItemViewBinder;

public class AddPictureAdapter extends ItemViewBinder<HodaAddPictureBean, AddPictureAdapter.AddPictureViewHolder> {
    public AddPictureListener listener;
    /**
     * A single params object from the caller, set on every bound tile, so all add tiles share one
     * size instance.
     */
    public ViewGroup.LayoutParams itemLayoutParams;

    public AddPictureAdapter(AddPictureListener listener, ViewGroup.LayoutParams itemLayoutParams) {
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    public static class AddPictureViewHolder extends RecyclerView.ViewHolder {
        public View plusIcon;
        public View placeholder;

        public AddPictureViewHolder(View itemView) {
            super(itemView);
            this.plusIcon = itemView.findViewById(R.id.a3t);
            this.placeholder = itemView.findViewById(R.id.gr);
        }
    }

    private void notifyAddClick(View view) {
        // A null listener makes the tap a no-op.
        if (this.listener != null) {
            this.listener.onAddClick();
        }
    }

    @Override
    public void onBindViewHolder(AddPictureViewHolder holder, HodaAddPictureBean bean) {
        holder.itemView.setLayoutParams(this.itemLayoutParams);
        holder.itemView.setOnClickListener(this::notifyAddClick);
        // Visibility is set explicitly on every bind so a recycled holder never keeps a previous
        // state.
        holder.placeholder.setVisibility(View.GONE);
        holder.plusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public AddPictureViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.et, parent, false);
        return new AddPictureViewHolder(view);
    }
}
