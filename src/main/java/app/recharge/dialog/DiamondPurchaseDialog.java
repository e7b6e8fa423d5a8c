/*
 * Offers three diamond packages from the account's product list and hands the chosen one to the
 * payment dialog. onCreate picks three products by fixed index, which depends on the user's
 * region, and fills a diamond count, a bonus and a price for each. A purchase tap opens
 * PaymentDialog and then dismisses. A cancel tap runs the optional callback first. dismiss()
 * clears the activity and callback references, so anything that needs them must run before it.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import java.util.List;

public class DiamondPurchaseDialog extends Dialog {

    /**
     * Optional. It is run only from the cancel button, never after a purchase.
     */
    public MessageDialog.Action callback;

    public final int textRes;
    public Activity activity;

    public static void show(Activity activity, int description) {
        show(activity, description, null);
    }

    public static void show(Activity activity, int description, MessageDialog.Action callback) {
        DiamondPurchaseDialog dialog = new DiamondPurchaseDialog(activity, description, callback);
        dialog.show();
    }

    public DiamondPurchaseDialog(Activity activity, int textRes, MessageDialog.Action callback) {
        super(activity, R.style.gs);
        this.textRes = textRes;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp);
        TextView text = findViewById(R.id.a34);
        text.setText(textRes);
        // The list must hold at least 7 entries for region "ar" (indices 1, 5, 6) and at least 5
        // otherwise (indices 0, 1, 4), or get() throws IndexOutOfBoundsException.
        List<HodaProductInfo> products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
        HodaProductInfo product1;
        HodaProductInfo product2;
        HodaProductInfo product3;
        if (TextUtils.equals(AccountManager.getInstance().getUserInfo().getRegion(), "ar")) {
            product1 = products.get(1);
            product2 = products.get(5);
            product3 = products.get(6);
        } else {
            product1 = products.get(0);
            product2 = products.get(1);
            product3 = products.get(4);
        }

        // The currency symbol comes from product1 only and is reused for all three prices.
        String priceUnit = AppUtils.getCurrencySymbol(product1.getCurrency());
        String priceText = AppUtils.formatPrice(product1.getCurrentPrice());
        String priceText2 = AppUtils.formatPrice(product2.getCurrentPrice());
        String priceText3 = AppUtils.formatPrice(product3.getCurrentPrice());

        String localPrice1 = product1.getLocalPrice();
        String localPrice2 = product2.getLocalPrice();
        String localPrice3 = product3.getLocalPrice();

        TextView diamondView1 = findViewById(R.id.a62);
        diamondView1.setText(String.valueOf(product1.getDiamond()));
        TextView bonusView1 = findViewById(R.id.a5l);
        // A bonus of 20 shows as "+20".
        bonusView1.setText("+" + product1.getBonus());
        TextView priceView1 = findViewById(R.id.a51);
        // A non-empty local price string wins. Otherwise the symbol and the formatted price are
        // joined by a space: if the symbol is "$" and formatPrice returns "4.99", the view shows
        // "$ 4.99".
        priceView1.setText(TextUtils.isEmpty(localPrice1) ? String.format("%s %s",
                priceUnit, priceText) : localPrice1);

        TextView diamondView2 = findViewById(R.id.a63);
        diamondView2.setText(String.valueOf(product2.getDiamond()));
        TextView bonusView2 = findViewById(R.id.a5m);
        bonusView2.setText("+" + product2.getBonus());
        TextView priceView2 = findViewById(R.id.a52);
        priceView2.setText(TextUtils.isEmpty(localPrice2) ? String.format("%s %s",
                priceUnit, priceText2) : localPrice2);

        TextView diamondView3 = findViewById(R.id.a64);
        diamondView3.setText(String.valueOf(product3.getDiamond()));
        TextView bonusView3 = findViewById(R.id.a5n);
        bonusView3.setText("+" + product3.getBonus());
        TextView priceView3 = findViewById(R.id.a53);
        priceView3.setText(TextUtils.isEmpty(localPrice3) ? String.format("%s %s",
                priceUnit, priceText3) : localPrice3);

        findViewById(R.id.p5).setOnClickListener(this::onCancelClick);
        findViewById(R.id.sj).setOnClickListener(v -> onPurchaseFirst(product1, v));
        findViewById(R.id.sk).setOnClickListener(v -> onPurchaseSecond(product2, v));
        findViewById(R.id.sl).setOnClickListener(v -> onPurchaseThird(product3, v));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void onPurchaseFirst(HodaProductInfo product, View v) {
        // showDialog gets the activity before dismiss() sets it to null. Swapping these two lines
        // would pass null.
        PaymentDialog.getInstance().showDialog(activity, product, false);
        dismiss();
    }

    private void onPurchaseSecond(HodaProductInfo product, View v) {
        PaymentDialog.getInstance().showDialog(activity, product, false);
        dismiss();
    }

    private void onPurchaseThird(HodaProductInfo product, View v) {
        PaymentDialog.getInstance().showDialog(activity, product, false);
        dismiss();
    }

    private void onCancelClick(View view) {
        // The callback fires before dismiss(), because dismiss() clears it.
        if (callback != null) {
            callback.onAction();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing these references means the purchase and cancel handlers cannot use them after
        // dismissal.
        activity = null;
        callback = null;
    }
}
