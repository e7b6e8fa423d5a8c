/*
 * Shows the server-recommended diamond product in a dialog the user cannot cancel, with a looping
 * muted video, price, diamond count and bonus. In onCreate the layout and video are set up first,
 * and then the product is picked from AccountManager's cached diamond list. Confirm dismisses the
 * dialog and hands the picked product to the listener set by show. The static sShowing is true
 * from onCreate until dismiss and is shared by all instances.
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

public class RecommendRechargeDialog extends Dialog {

    /**
     * Shared by every instance: set in onCreate and cleared in dismiss.
     */
    public static boolean sShowing;

    public TextView priceText, confirmButton;
    public TextView diamondText, bonusText;
    public ImageView closeButton;
    public JzStdAssert videoPlayer;

    /**
     * Stays null until bindRecommendedProduct runs in onCreate; confirm hands over whatever was
     * picked there.
     */
    public HodaProductInfo product = null;
    /**
     * Must be set before confirm is tapped; show sets it, but direct construction needs
     * setListener.
     */
    public OnProductSelectListener listener;

    public interface OnProductSelectListener {
        void onProductSelected(final HodaProductInfo product);
    }

    public RecommendRechargeDialog(Context context) {
        super(context, R.style.gv);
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
        videoPlayer.setUp("hoda_home_first_recharge_video.mp4", "", 0, JZMediaSystemAssertFolder.class);
        // This static call changes the display type for every Jzvd player, not only this dialog's.
        Jzvd.setVideoImageDisplayType(2);
        videoPlayer.jzDataSource.looping = true;

        videoPlayer.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
                // Sound is cut each time playback starts, so the looping video stays silent.
                videoPlayer.mute();
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onPlayError() {

            }
        });
        // Playback is posted so it starts after the current layout work has been queued ahead of
        // it.
        videoPlayer.post(videoPlayer::startVideo);
    }

    /**
     * Example with diamond ids a, b and c: a recommended id of b selects b. An id of z matches
     * nothing, and the null check then falls back to a. An empty id selects a directly. Any of
     * these paths throws if the list is empty.
     */
    public final void bindRecommendedProduct() {

        List<HodaProductInfo> products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
        String id = AccountManager.getInstance().getProductInfoVo().getRecmdProductId();
        if(!TextUtils.isEmpty(id)) {
            for(int i = 0; i < products.size(); i ++) {
                if(id.equals(products.get(i).getProductId())) {
                    product = products.get(i);
                    break;
                }
            }
        } else {
            product = products.get(0);
        }

        if(product == null) {
            product = products.get(0);
        }
        String priceString = product.getLocalPrice();
        String currencySymbol = AppUtils.getCurrencySymbol(product.getCurrency());
        // When the local price is empty, the price text falls back to the currency symbol plus the
        // formatted current price.
        if (TextUtils.isEmpty(priceString)) {
            priceString = currencySymbol + AppUtils.formatPrice(product.getCurrentPrice());
        }

        priceText.setText(priceString);
        diamondText.setText(String.valueOf(product.getDiamond()));
        bonusText.setText("+" + product.getBonus());
    }

    private void onConfirmClick(View view) {
        // The dialog closes before the listener runs, so sShowing is already false when the
        // payment sheet opens.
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

    public static void show(Activity activity, OnProductSelectListener listener) {
        RecommendRechargeDialog dialog = new RecommendRechargeDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public void setListener(OnProductSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests must precede setContentView, because Android rejects them once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fx);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        bindRecommendedProduct();

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sShowing = true;
    }
}
