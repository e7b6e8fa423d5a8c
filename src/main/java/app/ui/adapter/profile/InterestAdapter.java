/*
 * Shows selectable interest labels and lets the user toggle them in place. Each tap flips the
 * item's own check flag, repaints only that row through updateState, then tells the listener that
 * the selection changed. The selection therefore lives in the data objects, not in the adapter.
 */
package app.ui.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.self.HodaSettingInterest;

import me.drakeet.multitype.ItemViewBinder;

public class InterestAdapter extends ItemViewBinder<HodaSettingInterest, InterestAdapter.InterestHolder> {

    public InterestSelectListener listener;

    public InterestAdapter(InterestSelectListener listener) {
        this.listener = listener;
    }

    private void onInterestClicked(HodaSettingInterest data, InterestHolder holder, View view) {
        // The bean is changed directly and the adapter is not notified; repainting this holder is
        // enough because the flag is read again on every later bind.
        data.setCheck(!data.isCheck());
        updateState(holder, data);
        // The listener runs after the flag and the look are updated, so it sees the new state.
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    // Creates the view holder.
    @Override
    public InterestHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g0, parent, false);
        return new InterestHolder(view);
    }

    // Binds the item to the view holder.
    @Override
    public void onBindViewHolder(InterestHolder holder, HodaSettingInterest data) {
        updateState(holder, data);
        holder.labelText.setText(data.getInterest());
        holder.labelText.setOnClickListener(view -> onInterestClicked(data, holder, view));
    }

    /**
     * Checked items use a fixed text color with the item's chosen background; unchecked items take
     * both their color and background resource ids from the item itself.
     */
    public final void updateState(InterestHolder holder, HodaSettingInterest data) {
        if (data.isCheck()) {
            holder.labelText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.er));
            holder.labelText.setBackgroundResource(data.getChooseIcon());
        } else {
            holder.labelText.setTextColor(holder.itemView.getContext().getResources().getColor(data.getNormalColor()));
            holder.labelText.setBackgroundResource(data.getNormalIcon());
        }
    }

    public static class InterestHolder extends RecyclerView.ViewHolder {

        public TextView labelText;

        public InterestHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.a2s);

        }
    }

    public interface InterestSelectListener {
        void onSelectionChanged();
    }

}
