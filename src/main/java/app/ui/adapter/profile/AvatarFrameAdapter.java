/*
 * Binds avatar frame items into list rows. Each row shows the avatar with that frame, a level, a
 * cost with a progress bar, a status and an action button. Row styling depends on whether the item
 * is reached (isArrive) and whether its id equals selectedFrameId. A tap reports the frame id
 * through FrameSelectListener only when the frame is reached and not already selected. The binder
 * never changes selectedFrameId itself, so the selected look moves only after setSelectedFrameId
 * is called and the rows are bound again.
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.self.HodaAvatarFrame;
import com.pro.chat.hoda.view.HodaHeadImageView;
import com.pro.chat.hoda.view.HodaSeekBar;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarFrameAdapter extends ItemViewBinder<HodaAvatarFrame, AvatarFrameAdapter.FrameHolder> {

    /**
     * Id of the frame drawn as selected. It starts empty, so no row matches, and it must stay
     * non-null because click handling calls equals on it.
     */
    public String selectedFrameId = "";
    public FrameSelectListener listener;

    public interface FrameSelectListener {
        void onSelected(String frameId);
    }

    public AvatarFrameAdapter(FrameSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Guards run in order: tapping the frame that is already selected does nothing, a frame not
     * yet reached shows a toast with the string the row uses as its not-reached status, and a
     * missing listener drops the tap.
     */
    private void onFrameClicked(HodaAvatarFrame data, View view) {
        if (selectedFrameId.equals(data.getAvatarFrameId())) {
            return;
        }
        if (!data.isArrive()) {
            AppUtils.showToast(R.string.hy);
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onSelected(data.getAvatarFrameId());
    }

    // Creates the view holder.
    @Override
    public FrameHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.e4, parent, false);
        return new FrameHolder(view);
    }

    // Binds the item to the view holder.
    @Override
    public void onBindViewHolder(FrameHolder holder, HodaAvatarFrame data) {
        Context context = holder.itemView.getContext();
        holder.avatarView.setAvatar(data.getAvatar(), data.getAvatarFrameId());
        holder.levelText.setText(data.getLV());
        // The minimum cost is shown with a dollar sign appended, so a value of 50 reads "50$".
        holder.progressBar.setCostContent(data.getCostMin() + "$");
        holder.progressBar.setCurrentPercent(data.getPercent());
        if (data.isArrive()) {
            holder.frameLayout.setBackgroundResource(R.mipmap.dh);
            holder.divider.setVisibility(View.GONE);
            holder.statusText.setText(R.string.hz);
        } else {
            holder.frameLayout.setBackgroundResource(R.mipmap.di);
            holder.divider.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.hy);
        }
        // The button has three states: selected has its own background and label, unselected but
        // reached keeps the selected text color, and unselected and not reached uses another
        // background and color; both unselected states share one label.
        if (data.getAvatarFrameId().equals(selectedFrameId)) {
            holder.buttonLayout.setBackgroundResource(R.drawable.h2);
            holder.actionText.setText(R.string.eu);
            holder.actionText.setTextColor(context.getResources().getColor(R.color.er));
        } else {
            if (data.isArrive()) {
                holder.buttonLayout.setBackgroundResource(R.drawable.is);
                holder.actionText.setTextColor(context.getResources().getColor(R.color.er));
            } else {
                holder.buttonLayout.setBackgroundResource(R.drawable.h1);
                holder.actionText.setTextColor(context.getResources().getColor(R.color.f_));
            }
            holder.actionText.setText(R.string.et);
        }
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener(view -> onFrameClicked(data, view));
    }

    public void setSelectedFrameId(String selectedFrameId) {
        this.selectedFrameId = selectedFrameId;
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {

        public TextView levelText;
        public TextView statusText;
        public HodaHeadImageView avatarView;
        public TextView actionText;
        public HodaSeekBar progressBar;
        public ConstraintLayout frameLayout;
        public LinearLayout buttonLayout;
        public View divider;

        public FrameHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.rm);
            statusText = itemView.findViewById(R.id.zx);
            avatarView = itemView.findViewById(R.id.rl);
            actionText = itemView.findViewById(R.id.x8);
            progressBar = itemView.findViewById(R.id.yp);
            frameLayout = itemView.findViewById(R.id.o5);
            buttonLayout = itemView.findViewById(R.id.zw);
            divider = itemView.findViewById(R.id.a6p);
        }
    }
}
