/*
 * Binds a spinner row for a loading state and tints it with the app's accent color on each bind;
 * the bean's contents are not used.
 */
package app.chat.adapter.misc;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;

import app.garnotia.util.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

public class ProgressAdapter extends ItemViewBinder<HodaLoadingBean, ProgressAdapter.ProgressViewHolder> {

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.wt);
        }
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holder, HodaLoadingBean data) {
        int accentColor = AppConfig.getAccentColor();
        // SRC_IN keeps the spinner's shape and replaces its pixels' color with the accent, so the
        // tint follows whatever AppConfig returns at bind time.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g6, parent, false);
        return new ProgressViewHolder(view);
    }
}
