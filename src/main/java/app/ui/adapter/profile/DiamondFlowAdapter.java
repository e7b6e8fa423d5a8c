/*
 * Binds rows of diamond transactions. Each row shows a category label taken from a static map
 * keyed by category id, the finish time, and the amount. The amount's icon and color depend on its
 * sign and on the flow direction. Category ids that are missing from the map, or that map to an
 * empty label, fall back to the entry under "99999".
 */
package app.ui.adapter.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.enums.user.HodaFlowDirectionEnum;
import com.pro.chat.hoda.bean.self.HodaDiamondFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondFlowAdapter extends ItemViewBinder<HodaDiamondFlow, DiamondFlowAdapter.DiamondFlowHolder> {

    @Override
    public void onBindViewHolder(DiamondFlowHolder holder, HodaDiamondFlow model) {
        Context context = holder.itemView.getContext();
        // Lookup by category id; the fallback below also covers ids that map to an empty string.
        String category = HodaDiamondFlow.cateMap.get(model.getCategoryId());
        if (TextUtils.isEmpty(category)) {
            category = HodaDiamondFlow.cateMap.get("99999");
        }
        holder.categoryText.setText(category);
        holder.timeText.setText(formatTime(model.getFinishedTime()));
        // A positive amount flowing IN shows icon f6 in color b3. A positive amount in any other
        // direction shows f5 in color ea. Zero or a negative amount shows no icon, in color ea.
        // For example, 50 IN shows "50" with f6, and 0 shows a plain "0".
        if (model.getDiamond() > 0) {
            Drawable drawable = null;
            if (model.getDirection() == HodaFlowDirectionEnum.IN.getValue()) {
                drawable = ContextCompat.getDrawable(context, R.mipmap.f6);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the icon does not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.amountText.setText(String.valueOf(model.getDiamond()));
                holder.amountText.setCompoundDrawables(drawable, null, null, null);
                holder.amountText.setTextColor(context.getResources().getColor(R.color.b3));
            } else {
                drawable = ContextCompat.getDrawable(context, R.mipmap.f5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.amountText.setText(String.valueOf(model.getDiamond()));
                holder.amountText.setCompoundDrawables(drawable, null, null, null);
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ea));
            }
        } else {
            holder.amountText.setText(String.valueOf(model.getDiamond()));
            // The drawables are cleared explicitly so a recycled row does not keep an icon from an
            // earlier positive amount.
            holder.amountText.setCompoundDrawables(null, null, null, null);
            holder.amountText.setTextColor(context.getResources().getColor(R.color.ea));
        }
    }

    @Override
    public DiamondFlowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fo, parent, false);
        return new DiamondFlowHolder(view);
    }

    /**
     * The time is epoch milliseconds, formatted in the device's default time zone as
     * day/month/year with 24-hour time.
     */
    public final String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(new Date(time));
    }

    /**
     * Holder caching the category, time and amount views.
     */
    public static class DiamondFlowHolder extends RecyclerView.ViewHolder {

        public TextView categoryText;
        public TextView timeText;
        public TextView amountText;

        public DiamondFlowHolder(View itemView) {
            super(itemView);
            this.categoryText = itemView.findViewById(R.id.a61);
            this.timeText = itemView.findViewById(R.id.a31);
            this.amountText = itemView.findViewById(R.id.a35);
        }
    }
}
