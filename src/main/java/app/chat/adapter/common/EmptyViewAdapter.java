/*
 * Shows an empty-state row whose icon, when tapped, calls the listener passed to the constructor;
 * the bean itself supplies nothing to the view.
 */
package app.chat.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyViewAdapter extends ItemViewBinder<HodaEmptyViewBean, EmptyViewAdapter.EmptyViewHolder> {
    /**
     * Public and read at tap time by onActionClick, so reassigning it changes what an already
     * bound icon calls.
     */
    public EmptyClickListener listener;

    public interface EmptyClickListener {
        void onAction();
    }

    public EmptyViewAdapter(EmptyClickListener listener) {
        this.listener = listener;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.pc);
        }
    }

    private void onActionClick(View view) {
        // A null listener is accepted; the tap then does nothing.
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, HodaEmptyViewBean data) {
        // Only the icon takes the tap, not the whole row, and it is wired again on every bind
        // because holders are recycled.
        holder.icon.setOnClickListener(this::onActionClick);
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ft, parent, false);
        return new EmptyViewHolder(view);
    }
}
