/*
 * Binds a title row in a multi-type RecyclerView list. onCreateViewHolder inflates the row, and
 * the holder finds its three text views once. Each bind then copies the bean's main and sub titles
 * into two of them and hides the third.
 */
package app.chat.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaCommonTitleBean;

import me.drakeet.multitype.ItemViewBinder;

public class CommonTitleAdapter extends ItemViewBinder<HodaCommonTitleBean, CommonTitleAdapter.TitleViewHolder> {

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mainText;
        public TextView subText;
        public TextView trailingText;

        public TitleViewHolder(View view) {
            super(view);
            this.mainText = view.findViewById(R.id.a46);
            this.subText = view.findViewById(R.id.a5q);
            this.trailingText = view.findViewById(R.id.a4_);
        }
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, HodaCommonTitleBean data) {
        holder.mainText.setText(data.getMainTitle());
        holder.subText.setText(data.getSubTitle());
        // INVISIBLE rather than GONE keeps the trailing text's space in the layout, so the titles
        // keep the same position and width as when it shows.
        holder.trailingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.f6, parent, false);
        return new TitleViewHolder(view);
    }
}
