/*
 * Product tile in a diamond store that can expand into a list of payment channels and starts a
 * payment when one is tapped. bindProduct must run first: it sets the product, keys and host
 * listener, picks a background, and either restores the open list or shows the arrow collapsed.
 * Channels come from this view's stored list, then from PaymentChannelCache under channelKey, then
 * from the server. showChannels is the one step that stores, caches, reports expansion and
 * inflates rows, and the host's ChannelExpandListener remembers the open state per key across
 * rebinds.
 */
package com.pro.chat.hoda.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannel;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannelVo;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.api.CommonApi;
import app.recharge.dialog.LoadingDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.PaymentChannelCache;
import app.garnotia.util.PaymentFlow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HodaDiamondCenterItem extends LinearLayout {

    public ImageView     arrowIcon;
    public ImageView     backgroundIcon;
    public TextView      titleView;
    public View          actionView;
    public LinearLayout  channelContainer;
    public CommonApi apiService;
    /**
     * Host callback; it must be non-null when bindProduct runs, since it is queried there, while
     * the toggle and display paths skip it when null.
     */
    public ChannelExpandListener listener;
    public String sourceId = "";
    public String productId = "";
    /**
     * Built from sourceId and productId; serves both as the PaymentChannelCache key and as the key
     * reported to the listener.
     */
    public       String                   channelKey = "";
    public       List<HodaPaymentChannel> channels   = new ArrayList<>();
    public       HodaProductInfo          productInfo;

    public HodaDiamondCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaDiamondCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        apiService = HodaRetrofitUtil.getInstance().create(CommonApi.class);
        // Inflating with attachToRoot true places the layout's children directly under this
        // LinearLayout, so bindViews can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.ec, this, true);
        bindViews();
    }

    /**
     * Collapsing only hides the rows. A later expand with rows still present just shows them
     * again; with a stored list but no rows it rebuilds them; with nothing stored it goes through
     * the cache or the server.
     */
    private void onArrowClick(View view) {

        if (channelContainer.getVisibility() == VISIBLE) {
            //收起
            setArrowExpanded(false);
            channelContainer.setVisibility(GONE);
            if (listener != null) {
                listener.onExpandChanged(channelKey, false);
            }
        } else {
            //展开,本地判断是否有缓存，没有先请求渠道
            if (AppUtils.isEmpty(channels)) {
                getProductChannels();
            } else {
                if (channelContainer.getChildCount() > 0) {
                    channelContainer.setVisibility(VISIBLE);
                    setArrowExpanded(true);
                } else {
                    showChannels(channels);
                }
            }
        }
    }

    /**
     * The context must be an Activity, because the payment flow starts from it with this tile's
     * product, the tapped channel's ids and the source.
     */
    private void onChannelClick(HodaPaymentChannel channel, View view) {
        Activity activity = (Activity) getContext();
        PaymentFlow.create().startPayment(activity, productInfo, channel.getChannelId(), channel.getMethodCode(), sourceId);
    }

    /**
     * A non-empty cached list is shown directly; only an empty or missing entry costs a network
     * request.
     */
    private void getProductChannels() {
        List<HodaPaymentChannel> cache = PaymentChannelCache.getInstance().getChannels(channelKey);
        if (AppUtils.isEmpty(cache)) {
            loadChannelsFromServer();
        } else {
            showChannels(cache);
        }
    }

    /**
     * Work runs on the IO scheduler and results arrive on the main thread, so observers may touch
     * views.
     */
    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public final void bindViews() {
        actionView = findViewById(R.id.a7j);
        titleView = findViewById(R.id.a35);
        backgroundIcon = findViewById(R.id.p_);
        arrowIcon = findViewById(R.id.og);
        channelContainer = findViewById(R.id.sn);
        actionView.setOnClickListener(this::onArrowClick);
    }

    /**
     * Shows a loading dialog, fetches channels for this source and product, and closes the dialog
     * on completion or error.
     */
    public final void loadChannelsFromServer() {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        subscribe(apiService.loadPaymentChannel(sourceId, productId, 0),
                new DisposableObserver<HodaBaseBean<HodaPaymentChannelVo>>() {

                    @Override
                    public void onNext(HodaBaseBean<HodaPaymentChannelVo> bean) {
                        Activity activity = (Activity) getContext();
                        // A failed or empty response, or a host activity that is finishing or
                        // destroyed, leaves the tile unchanged; the dialog is still closed later
                        // by onComplete or onError.
                        if (bean == null || !bean.isSuccess() ||
                                bean.getData() == null || activity.isFinishing()
                                || activity.isDestroyed()) {
                            return;
                        }
                        List<HodaPaymentChannel> channels = bean.getData().getChannels();
                        String localPrice = null;
                        // Looks up the account's price for this product id. If none matches,
                        // localPrice stays null, and showChannels then ignores it because an empty
                        // local price is not used.
                        for (HodaProductInfo diamond : AccountManager.getInstance().getProductInfoVo().getDiamonds()) {
                            if (TextUtils.equals(diamond.getProductId(), productId)) {
                                localPrice = diamond.getLocalPrice();
                                break;
                            }
                        }
                        for (HodaPaymentChannel channel : channels) {
                            // Only channels whose id is google get the local price; the others
                            // keep the server price.
                            if (TextUtils.equals(channel.getChannelId(), "google")) {
                                channel.setLocalPrice(localPrice);
                            }
                        }
                        showChannels(channels);
                    }

                    @Override
                    public void onError(Throwable t) {
                        dispose();
                        AppUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                        AppUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Rebinding clears the stored channels and rows, so a reused tile does not show another
     * product's list. Whether to reload is then asked of the host by key.
     */
    public void bindProduct(HodaProductInfo productInfo, ChannelExpandListener listener, String sourceId, String productId) {
        this.productInfo = productInfo;
        this.listener = listener;
        this.sourceId = sourceId;
        this.productId = productId;
        this.channelKey = AppUtils.buildKey(sourceId, productId);
        titleView.setText(productInfo.getTitle());

        int bgResId;
        // productId must be non-null, since switching on a null String throws. Unknown ids fall
        // back to a default background, and diamond_02 and diamond_22 share one.
        switch (productId) {
            case "diamond_01":
                bgResId = R.mipmap.ay;
                break;
            case "diamond_02":
            case "diamond_22":
                bgResId = R.mipmap.az;
                break;
            case "diamond_03":
                bgResId = R.mipmap.b0;
                break;
            case "diamond_04":
                bgResId = R.mipmap.b1;
                break;
            case "diamond_05":
                bgResId = R.mipmap.b2;
                break;
            default:
                bgResId = R.mipmap.b3;
        }
        backgroundIcon.setBackgroundResource(bgResId);
        //处理渠道
        channels.clear();
        channelContainer.removeAllViews();
        if (listener.isExpanded(AppUtils.buildKey(sourceId, productId))) {
            getProductChannels();
        } else {
            setArrowExpanded(false);
        }
    }

    public final void setArrowExpanded(boolean expand) {
        arrowIcon.setBackgroundResource(expand ? R.mipmap.b4 : R.mipmap.b6);
    }

    /**
     * An empty list changes nothing, so the arrow and container keep their state. Otherwise it
     * records and caches the list, shows the container, tells the host the key is open and appends
     * one row per channel. Rows are appended without clearing, so the container has to be empty
     * first for a single copy of each row.
     */
    public final void showChannels(List<HodaPaymentChannel> channels) {
        if (AppUtils.isEmpty(channels)) {
            return;
        }
        this.channels = channels;
        PaymentChannelCache.getInstance().putChannels(channelKey, channels);
        channelContainer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpandChanged(channelKey, true);
        }

        //加载列表
        int dataSize = channels.size();
        for (int i = 0; i < dataSize; i++) {
            HodaPaymentChannel channel = channels.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ed, null);

            ImageView icon   = view.findViewById(R.id.oz);
            TextView  name   = view.findViewById(R.id.a2g);
            TextView  bonus  = view.findViewById(R.id.a3q);
            TextView  amount = view.findViewById(R.id.a4r);

            HodaImageLoadUtil.loadImage(getContext(), channel.getIconUrl(), icon);

            name.setText(channel.getName());
            bonus.setText("+" + channel.getBonus());
            // The amount defaults to the currency symbol plus the formatted current price; a
            // non-empty local price on the google channel replaces the whole string.
            String amountText = String.format("%s %s", AppUtils.getCurrencySymbol(channel.getCurrency()), AppUtils.formatPrice(channel.getCurrentPrice()));

            if (TextUtils.equals(channel.getChannelId(), "google") && !TextUtils.isEmpty(channel.getLocalPrice())) {
                amountText = channel.getLocalPrice();
            }
            amount.setText(amountText);
            // Long amounts shrink: a 13-character string gets 12sp, while a 12-character one keeps
            // 15sp.
            amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, amountText.length() > 12 ? 12 : 15);
            view.setOnClickListener(view1 -> onChannelClick(channel, view1));
            channelContainer.addView(view);
        }
        setArrowExpanded(true);
    }

    /**
     * Implemented by the host to remember which keys are open, so a rebound tile can restore its
     * expanded list.
     */
    public interface ChannelExpandListener {
        boolean isExpanded(String channelKey);

        void onExpandChanged(String channelKey, boolean expanded);
    }
}
