/*
 * Binds rows of payment channels. Each row shows the channel icon, its name, a bonus equal to the
 * shared base plus the channel's own bonus, and a price. Tapping the row reports the channel id
 * and method code to an optional listener, which is set through a chained setter. If the server
 * gives no local price, one is built from the currency symbol and the formatted current price.
 */
package app.ui.adapter.profile;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannel;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PaymentChannelAdapter extends ItemViewBinder<HodaPaymentChannel, PaymentChannelAdapter.PaymentChannelHolder> {

    public OnChannelSelectedListener listener;
    /**
     * Base bonus added to every channel's own bonus. For example, a base of 100 and a channel
     * bonus of 20 shows "+120".
     */
    public int bonusBase;

    public PaymentChannelAdapter(int bonusBase) {
        this.bonusBase = bonusBase;
    }

    @Override
    public void onBindViewHolder(PaymentChannelHolder holder, HodaPaymentChannel model) {
        HodaImageLoadUtil.loadImage(holder.itemView.getContext(), model.getIconUrl(), holder.icon);
        holder.nameText.setText(model.getName());
        holder.container.setOnClickListener(v -> onChannelClick(model, v));
        // The sum is computed inside String.valueOf, so the numbers are added before "+" is
        // prefixed.
        holder.bonusText.setText("+" + String.valueOf(bonusBase + model.getBonus()));
        String localPrice = model.getLocalPrice();
        // Null or empty local price: builds "symbol price" with a single space, from the currency
        // and current price.
        if (TextUtils.isEmpty(localPrice)) {
            String price = AppUtils.formatPrice(model.getCurrentPrice());
            localPrice = String.format("%s %s", AppUtils.getCurrencySymbol(model.getCurrency()), price);
        }
        holder.priceText.setText(localPrice);

        // Long prices shrink the text. For example, a 13-character price uses 12sp, and 12
        // characters or fewer use 14sp.
        holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, localPrice.length() > 12 ? 12 : 14);

    }

    @Override
    public PaymentChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.eb, parent, false);
        return new PaymentChannelHolder(view);
    }

    /**
     * With no listener set, clicks are ignored.
     */
    private void onChannelClick(HodaPaymentChannel model, View v) {
        if (listener != null) {
            listener.onChannelSelected(model.getChannelId(), model.getMethodCode());
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public PaymentChannelAdapter setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public static class PaymentChannelHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView bonusText;
        public TextView priceText;
        public ImageView icon;
        public TextView nameText;

        public PaymentChannelHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.sm);
            this.bonusText = view.findViewById(R.id.a3q);
            this.priceText = view.findViewById(R.id.gn);
            this.icon = view.findViewById(R.id.p0);
            this.nameText = view.findViewById(R.id.a2h);
        }
    }

    /**
     * Receives the chosen channel's id and method code.
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(String channelId, String methodCode);
    }
}
