/*
 * Binds purchasable diamond packages as a selectable list. Each row shows price, bonus and diamond
 * count, and the row whose position equals selectedPosition gets the highlighted background and
 * colors. A tap reports the row's position to the listener but leaves the selection unchanged. To
 * move the highlight, the caller calls setSelectedPosition and then has the rows rebound.
 */
package app.chat.adapter.misc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import app.garnotia.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<HodaProductInfo, ProductAdapter.ProductViewHolder> {
    public ProductClickListener listener;
    /**
     * Adapter position of the highlighted row. A value that matches no position, such as -1,
     * highlights nothing.
     */
    public int selectedPosition;

    public interface ProductClickListener {
        void onItemClick(int position);
    }

    public ProductAdapter(ProductClickListener listener, int selectedPosition) {
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView bonusText;
        public TextView priceText;
        public TextView diamondText;
        public View root;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.r9);
            this.bonusText = itemView.findViewById(R.id.a5k);
            this.priceText = itemView.findViewById(R.id.a50);
            this.diamondText = itemView.findViewById(R.id.a61);
        }
    }

    private void notifyItemClick(ProductViewHolder holder, View view) {
        if (listener != null) {
            // The position is read at tap time, so it reflects moves since the bind; it is
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            listener.onItemClick(holder.getBindingAdapterPosition());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, HodaProductInfo product) {
        Context context = holder.itemView.getContext();
        holder.root.setOnClickListener((v) -> notifyItemClick(holder, v));
        
        // Prefer the store's localized price, else build one from currency and price
        String priceText = product.getLocalPrice();
        // A null price counts as empty here and falls through to the built string, for example a
        // symbol followed by the formatted current price.
        if (TextUtils.isEmpty(priceText)) {
            priceText = AppUtils.getCurrencySymbol(product.getCurrency()) + 
                       AppUtils.formatPrice(product.getCurrentPrice());
        }
        
        holder.priceText.setText(priceText);
        // The bonus is shown with a leading plus; 50 displays as "+50".
        holder.bonusText.setText("+" + product.getBonus());
        holder.diamondText.setText(String.valueOf(product.getDiamond()));
        
        // The highlight is decided only at bind time; each branch sets all three styles so a
        // recycled row never keeps the other state.
        if (selectedPosition == holder.getBindingAdapterPosition()) {
            holder.root.setBackgroundResource(R.drawable.ki);
            holder.diamondText.setTextColor(context.getResources().getColor(R.color.er));
            holder.priceText.setBackgroundResource(R.drawable.jz);
        } else {
            holder.root.setBackgroundResource(R.drawable.kh);
            holder.diamondText.setTextColor(context.getResources().getColor(R.color.f1));
            holder.priceText.setBackgroundResource(R.drawable.jy);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dy, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Only stores the value; the old and new rows keep their look until the adapter is notified
     * and rebinds them.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
