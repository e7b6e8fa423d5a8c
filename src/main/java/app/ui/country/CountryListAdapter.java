/*
 * Binds rows of countries for a picker. Each row shows a resized flag icon and the country's local
 * name. The row whose name equals selectedName gets a highlighted background. A tap reports the
 * row position and the country to an optional listener. setListener stores both the listener and
 * the selected name, which later binds then read.
 */
package app.ui.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.country.HodaCountryBean;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CountryListAdapter extends ItemViewBinder<HodaCountryBean, CountryListAdapter.CountryHolder> {

    /**
     * Optional; clicks are ignored while it is null.
     */
    public OnCountrySelectedListener listener;

    /**
     * Matched against getName(), not the displayed local name.
     */
    public String selectedName;

    @Override
    public void onBindViewHolder(CountryHolder holder, HodaCountryBean model) {
        Context context = holder.itemView.getContext();

        int imageSize = AppConfig.imageSize(context);
        HodaImageLoadUtil.loadImage(context, AppUtils.resizeImageUrl(model.getIconUrl(), imageSize), holder.flagIcon);
        // getName() must not be null here. Both branches set a background, so recycled rows lose
        // any old highlight.
        if (model.getName().equals(selectedName)) {
            holder.container.setBackgroundResource(R.drawable.ir);
        } else {
            holder.container.setBackgroundResource(R.drawable.kc);
        }
        holder.nameText.setText(model.getLocalName());
        holder.container.setOnClickListener(v -> onItemClick(holder, model, v));
    }

    @Override
    public CountryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ew, parent, false);
        return new CountryHolder(view);
    }

    private void onItemClick(CountryHolder holder, HodaCountryBean model, View v) {
        if (listener != null) {
            // The position is read at click time and can be RecyclerView.NO_POSITION if the row
            // has just been removed.
            listener.onCountrySelected(holder.getBindingAdapterPosition(), model);
        }
    }

    /**
     * selectedName only affects rows bound after this call.
     */
    public CountryListAdapter setListener(OnCountrySelectedListener listener, String selectedName) {
        this.listener = listener;
        this.selectedName = selectedName;
        return this;
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView flagIcon;
        public TextView nameText;

        public CountryHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.sm);
            this.flagIcon = view.findViewById(R.id.p7);
            this.nameText = view.findViewById(R.id.a4c);
        }
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int position, HodaCountryBean bean);
    }
}
