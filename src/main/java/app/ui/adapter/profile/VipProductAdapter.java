/*
 * Lists purchasable VIP products for the VIP center screen, showing each product's title and
 * price. Tapping a product starts a purchase through the owning activity. If the account manager
 * reports purchases as restricted, the diamond center dialog opens instead.
 */
package app.ui.adapter.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.recharge.dialog.DiamondCenterDialog;

import me.drakeet.multitype.ItemViewBinder;

public class VipProductAdapter extends ItemViewBinder<HodaProductInfo, VipProductAdapter.ProductHolder> {

    public HodaVipCenterAct activity;

    public VipProductAdapter(HodaVipCenterAct activity) {
        this.activity = activity;
    }

    private void onProductClicked(HodaProductInfo data, View view) {
        if (!AccountManager.getInstance().isPurchaseRestricted()) {
            activity.buyProduct(data);
            return;
        }
        DiamondCenterDialog.showDialog(activity);
    }

    // Creates the view holder.
    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.gb, parent, false);
        return new ProductHolder(view);
    }

    // Binds the item to the view holder; a local price, if present, replaces the formatted one.
    @Override
    public void onBindViewHolder(ProductHolder holder, HodaProductInfo data) {
        String currency = AppUtils.getCurrencySymbol(data.getCurrency());
        String price = AppUtils.formatPrice(data.getCurrentPrice());
        String localPrice = data.getLocalPrice();
        // TextUtils.isEmpty treats null and an empty string alike, and either one falls back to
        // the currency symbol plus the formatted price, so symbol "$" and formatted price "4.99"
        // show "$4.99". A non-empty local price is shown as it is, with no symbol added.
        if (TextUtils.isEmpty(localPrice)) {
            price = currency + price;
        } else {
            price = localPrice;
        }
        holder.titleText.setText(data.getTitle());
        holder.priceText.setText(price);
        // The click handler captures the product from this bind, so a recycled row buys the item
        // it currently shows.
        holder.itemView.setOnClickListener(v -> onProductClicked(data, v));

    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;

        public ProductHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a61);
            priceText = itemView.findViewById(R.id.a50);
        }
    }
}
