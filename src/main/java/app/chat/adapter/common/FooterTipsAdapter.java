/*
 * Supplies a fixed footer row for a multi-type list: each holder inflates the same layout and
 * nothing from the bean is bound, so every footer item looks identical.
 */
package app.chat.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;

import me.drakeet.multitype.ItemViewBinder;

public class FooterTipsAdapter extends ItemViewBinder<HodaFooterTipsBean, FooterTipsAdapter.FooterViewHolder> {

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, HodaFooterTipsBean data) {
        // No binding needed for footer tips
    }

    @Override
    public FooterViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.g4, parent, false);
        return new FooterViewHolder(view);
    }
}
