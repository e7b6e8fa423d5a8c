/*
 * Shows a non-cancelable VIP offer with an image banner, the price of the first VIP product from
 * AccountManager, a buy button and tappable terms and privacy links. onCreate wires these in a
 * fixed order, and a static showing flag is true from onCreate until dismiss. Pressing buy
 * dismisses the dialog and hands the product to the PurchaseListener, which show attaches right
 * after showing the dialog.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaWebAct;
import com.pro.chat.hoda.bean.common.HodaVipBannerData;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.youth.banner.Banner;

import adapter.VipBannerAdapter;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VipBannerDialog extends Dialog {

    public HodaProductInfo product = null;
    public final Context context;
    /**
     * Index of the banner page to open on; passed to setCurrentItem in initBanner.
     */
    public int position;
    public TextView tvPrice, btnBuy, tvAgreement;
    public ImageView btnClose;
    public PurchaseListener purchaseListener;

    public VipBannerDialog(Context context, int position) {
        super(context, R.style.gv);
        this.context = context;
        this.position = position;
    }

    /**
     * bannerImages and bannerTitles are paired by index. initBanner loops over
     * bannerImages.length, so bannerTitles needs at least as many entries.
     */
    public final int[] bannerImages = {
            R.mipmap.g3,
            R.mipmap.g2,
            R.mipmap.g1,
            R.mipmap.g4
    };

    public final int[] bannerTitles = {
            R.string.jx,
            R.string.jv,
            R.string.jy,
            R.string.jw
    };

    /**
     * Uses the product set by initPrice and the listener attached in show. The dialog is dismissed
     * first, which also clears the showing flag.
     */
    private void onBuyClick(View view) {
        dismiss();
        purchaseListener.onPurchase(product);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void show(Activity activity, PurchaseListener purchaseListener, int position) {
        VipBannerDialog bannerDialog = new VipBannerDialog(activity, position);
        // show() runs onCreate, so the banner, price and buy button are already wired when the
        // listener is set just after.
        bannerDialog.show();
        bannerDialog.setPurchaseListener(purchaseListener);
    }

    public final void initBanner() {
        List<HodaVipBannerData> bannerList = new ArrayList<>();
        for (int i = 0; i < bannerImages.length; i++) {
            HodaVipBannerData bannerData = new HodaVipBannerData();
            bannerData.setImage(bannerImages[i]);
            bannerData.setTitle(bannerTitles[i]);
            bannerList.add(bannerData);
        }
        Banner bannerView = findViewById(R.id.ft);
        bannerView.setAdapter(new VipBannerAdapter(bannerList));
        // Moves to the page given at construction, then starts the banner.
        bannerView.setCurrentItem(position, true);
        bannerView.start();
    }

    public final void initPrice() {
        // Always offers the first VIP member product. When its local price is empty, the displayed
        // price falls back to the currency symbol plus the formatted current price.
        product = AccountManager.getInstance().getProductInfoVo().getVipMembers().get(0);
        String price = product.getLocalPrice();
        if (TextUtils.isEmpty(price)) {
            price = AppUtils.getCurrencySymbol(product.getCurrency())
                    + AppUtils.formatPrice(product.getCurrentPrice());
        }
        tvPrice.setText(price);
        // The buy handler is attached here rather than in initViews, after product has been
        // assigned.
        btnBuy.setOnClickListener(this::onBuyClick);
    }

    public final void initAgreement() {
        String termsTitle = context.getString(R.string.i5);
        String privacyTitle = context.getString(R.string.i6);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(termsTitle);
        // The terms span covers 0 to termsTitle.length() because the terms title is appended
        // first.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HodaWebAct.start(termsTitle, AppConfig.TERMS_URL);
            }
        }, 0, termsTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(context.getString(R.string.er));
        builder.append(privacyTitle);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HodaWebAct.start(privacyTitle, AppConfig.PRIVACY_POLICY_URL);
            }
        }, builder.length() - privacyTitle.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for a ClickableSpan's onClick to fire on taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(builder);
        tvAgreement.setTextColor(context.getResources().getColor(R.color.ev));
    }

    public final void initViews() {
        tvPrice = findViewById(R.id.a54);
        btnBuy = findViewById(R.id.h7);
        tvAgreement = findViewById(R.id.a4y);
        btnClose = findViewById(R.id.p5);
        initAgreement();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is static and shared by all instances, so dismissing any one of them clears it.
        VipBannerDialog.showing = false;
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fh);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initViews must run before initPrice, which writes to tvPrice and btnBuy. btnClose is
        // also bound in initViews before its listener is set below.
        initBanner();
        initViews();
        initPrice();
        btnClose.setOnClickListener(this::onCloseClick);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        VipBannerDialog.showing = true;
    }

    public interface PurchaseListener {

        /**
         * purchase
         */
        void onPurchase(HodaProductInfo product);
    }

    /**
     * 是否显示中
     */
    public static boolean showing = false;
}
