/*
 * Renders a spacer row whose height comes from the bean. The holder keeps the inner text view, and
 * each bind resizes that view's layout params from a dp value.
 */
package app.chat.adapter.common;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderAdapter extends ItemViewBinder<HodaPlaceholderBean, PlaceholderAdapter.PlaceholderViewHolder> {

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public TextView placeholderView;

        public PlaceholderViewHolder(View view) {
            super(view);
            this.placeholderView = view.findViewById(R.id.a3f);
        }
    }

    @Override
    public void onBindViewHolder(PlaceholderViewHolder holder, HodaPlaceholderBean data) {
        Context context = holder.itemView.getContext();
        ViewGroup.LayoutParams layoutParams = holder.placeholderView.getLayoutParams();
        // The bean's height is in dp and is converted to pixels for the screen density; at density
        // 2, for example, 20 dp gives 40 px. The params object is changed in place without calling
        // setLayoutParams, so the new height relies on the layout pass that follows binding.
        layoutParams.height = ScreenUtil.dpToPx(context, data.getHeight());
    }

    @Override
    public PlaceholderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fs, parent, false);
        return new PlaceholderViewHolder(view);
    }
}
