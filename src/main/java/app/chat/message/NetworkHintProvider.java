/*
 * Shows a fixed network hint row with a bundled avatar for HodaMessageAssBean items, without
 * reading the model's data. Tapping the hint checks ConnectionManager.isConnected(). When it
 * reports connected, connect() is called; otherwise a toast with R.string.h8 is shown.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaMessageAssBean;
import com.pro.chat.hoda.view.HodaHeadImageView;

import app.garnotia.util.AppUtils;
import app.garnotia.util.ConnectionManager;

import me.drakeet.multitype.ItemViewBinder;

public class NetworkHintProvider extends ItemViewBinder<HodaMessageAssBean, NetworkHintProvider.NetworkHintHolder> {

    @Override
    public void onBindViewHolder(NetworkHintHolder holder, HodaMessageAssBean model) {
        holder.headImage.loadAvatarRes(R.mipmap.aa);
        // The listener is set on each bind. The lambda captures nothing from the model, so every
        // row behaves the same.
        holder.hintView.setOnClickListener(v -> {
            if (ConnectionManager.getInstance().isConnected()) {
                ConnectionManager.getInstance().connect();
            } else {
                AppUtils.showToast(R.string.h8);
            }
        });
    }

    @Override
    public NetworkHintHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.eg, parent, false);
        return new NetworkHintHolder(itemView);
    }

    public static class NetworkHintHolder extends RecyclerView.ViewHolder {
        public HodaHeadImageView headImage;
        public View hintView;

        public NetworkHintHolder(View itemView) {
            super(itemView);

            // The avatar view here uses id R.id.oh, not R.id.oi as in the message rows.
            this.headImage = itemView.findViewById(R.id.oh);
            this.hintView = itemView.findViewById(R.id.r0);
        }
    }
}
