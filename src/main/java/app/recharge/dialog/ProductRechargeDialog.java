/*
 * Shows one given recharge product in a dialog the user cannot cancel, with a looping muted video,
 * its price, diamond count and bonus. onCreate inflates the layout, finds the views, starts the
 * video and binds the product. Confirm dismisses the dialog and hands the product to the listener,
 * which the static show method sets.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.chat.hoda.videoplayer.widget.JZMediaSystemAssertFolder;
import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import java.util.List;

public class ProductRechargeDialog extends Dialog {

    /**
     * True from onCreate until dismiss. The flag is shared by all instances, so closing any one of
     * them clears it.
     */
    public static boolean sShowing;

    public TextView priceText, confirmButton;
    public TextView diamondText, bonusText;
    public ImageView closeButton;
    public JzStdAssert videoPlayer;

    public HodaProductInfo product;
    /**
     * Must be set before confirm is tapped. show does this, but a dialog built through the
     * constructor needs setListener.
     */
    public OnProductSelectListener listener;

    public interface OnProductSelectListener {
        void onProductSelected(final HodaProductInfo product);
    }

    public ProductRechargeDialog(Context context, HodaProductInfo product) {
        super(context, R.style.gv);
        this.product = product;
    }

    public final void initViews() {
        priceText = findViewById(R.id.a54);
        confirmButton = findViewById(R.id.h7);
        diamondText = findViewById(R.id.a3d);
        bonusText = findViewById(R.id.a3c);
        closeButton = findViewById(R.id.p5);
        videoPlayer = findViewById(R.id.qu);

        initVideo();

        confirmButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void initVideo() {
        // Jzvd.setVideoImageDisplayType is static, so the display type it sets applies to every
        // player, not just this one.
        videoPlayer.setUp("hoda_home_first_recharge_video.mp4", "", 0, JZMediaSystemAssertFolder.class);
        Jzvd.setVideoImageDisplayType(2);
        videoPlayer.jzDataSource.looping = true;

        videoPlayer.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
                videoPlayer.mute();
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onPlayError() {

            }
        });
        // Starting through post defers playback until the message queue reaches it, after the
        // current layout work.
        videoPlayer.post(videoPlayer::startVideo);
    }

    /**
     * A null product falls back to the first diamond product, which requires that list to be
     * non-empty. Without a local price, the shown text is the currency symbol followed by the
     * formatted current price.
     */
    public final void bindProductInfo() {
        List<HodaProductInfo> products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
        if(product == null) {
            product = products.get(0);
        }
        String priceString = product.getLocalPrice();
        String currencySymbol = AppUtils.getCurrencySymbol(product.getCurrency());
        if (TextUtils.isEmpty(priceString)) {
            priceString = currencySymbol + AppUtils.formatPrice(product.getCurrentPrice());
        }

        priceText.setText(priceString);
        diamondText.setText(String.valueOf(product.getDiamond()));
        bonusText.setText("+" + product.getBonus());
    }

    private void onConfirmClick(View view) {
        // Dismissing first clears sShowing before the listener opens the payment sheet.
        dismiss();
        listener.onProductSelected(product);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing = false;
    }

    public static void show(Activity activity, HodaProductInfo product, OnProductSelectListener listener) {
        ProductRechargeDialog dialog = new ProductRechargeDialog(activity, product);
        dialog.setListener(listener);
        dialog.show();
    }

    public void setListener(OnProductSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fx);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        bindProductInfo();

        // The window size is set after the content is in place, so the window wraps the inflated
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sShowing = true;
    }
}
