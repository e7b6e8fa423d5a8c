/*
 * Binds purchasable product entries into a selectable list as a MultiType item binder.
 * onBindViewHolder builds the price label, picks an icon from the product id, fills the diamond
 * count and subtitle, and toggles the promotion badge and the selection mark. A row tap goes
 * through dispatchClick to the listener with the row position, the entry and the formatted price
 * and currency. setSelectedPosition only stores the index, so the mark changes only when rows are
 * bound again.
 */
package adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.garnotia.util.AppUtils;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<HodaProductInfo, ProductAdapter.ProductHolder> {
    public OnProductClickListener listener;
    /**
     * -1 matches no bound row, because bound positions start at 0, so no mark shows until a real
     * position is set.
     */
    public int selectedPosition = -1;

    public interface OnProductClickListener {
        void onProductClick(int position, HodaProductInfo product, String price, String currency);
    }

    /**
     * Uses the holder's adapter position at tap time rather than one captured at bind time; with
     * no listener the tap is dropped.
     */
    private void dispatchClick(ProductHolder holder, HodaProductInfo data, String price, String currency, View view) {
        OnProductClickListener onProductClickListener = this.listener;
        if (onProductClickListener != null) {
            onProductClickListener.onProductClick(holder.getBindingAdapterPosition(), data, price, currency);
        }
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, HodaProductInfo data) {
        String currency = AppUtils.getCurrencySymbol(data.getCurrency());
        String price = AppUtils.formatPrice(data.getCurrentPrice());
        String localPrice = data.getLocalPrice();
        // When the entry carries no local price, the label falls back to the symbol and the
        // formatted price joined by a space; a symbol "$" and a price "9.99" give "$ 9.99".
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = String.format("%s %s", currency, price);
        }
        // Labels longer than 12 characters shrink from 14sp to 12sp; "USD 1,234.99" has exactly 12
        // and stays at 14sp.
        holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, localPrice.length() > 12 ? 12.0f : 14.0f);
        holder.priceView.setText(localPrice);
        // The badge is hidden when there is no promotion text.
        holder.promotionView.setVisibility(TextUtils.isEmpty(data.getPromotion()) ? View.GONE : View.VISIBLE);
        holder.diamondView.setText(String.valueOf(data.getDiamond()));
        holder.subTitleView.setText(data.getSubTitle());
        // Default icon for any id outside the five known ones: the first switch turns the id into
        // an index 0 to 4 and the second picks the matching icon, so an unknown id leaves
        // productIndex at -1 and keeps this default.
        int iconRes = R.mipmap.b3;
        String productId = data.getProductId();
        int productIndex = -1;
        switch (productId) {
            case "diamond_01":
                productIndex = 0;
                break;
            case "diamond_02":
                productIndex = 1;
                break;
            case "diamond_03":
                productIndex = 2;
                break;
            case "diamond_04":
                productIndex = 3;
                break;
            case "diamond_05":
                productIndex = 4;
                break;
        }
        switch (productIndex) {
            case 0:
                iconRes = R.mipmap.ay;
                break;
            case 1:
                iconRes = R.mipmap.az;
                break;
            case 2:
                iconRes = R.mipmap.b0;
                break;
            case 3:
                iconRes = R.mipmap.b1;
                break;
            case 4:
                iconRes = R.mipmap.b2;
                break;
        }
        holder.iconView.setBackgroundResource(iconRes);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The tap passes the symbol and formatted price, not the local price label shown
                // in the row.
                ProductAdapter.this.dispatchClick(holder, data, price, currency, view);
            }
        });
        // Checked on every bind, so a row shows the mark only while its position equals
        // selectedPosition.
        holder.selectedMarkView.setVisibility(holder.getBindingAdapterPosition() == this.selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.e3, parent, false);
        return new ProductHolder(view);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView diamondView;
        public ImageView iconView;
        public TextView priceView;
        public TextView promotionView;
        public View rootView;
        public View selectedMarkView;
        public TextView subTitleView;

        public ProductHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iconView = itemView.findViewById(R.id.po);
            this.diamondView = itemView.findViewById(R.id.a39);
            this.subTitleView = itemView.findViewById(R.id.a37);
            this.priceView = itemView.findViewById(R.id.a4s);
            this.promotionView = itemView.findViewById(R.id.a55);
            this.selectedMarkView = itemView.findViewById(R.id.a7i);
        }
    }

    /**
     * Only stores the index; callers need to rebind the affected rows for the mark to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }
}
