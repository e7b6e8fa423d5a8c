/*
 * Places a payment order and sends the user to the matching payment path. startPayment stores the
 * product, channel, method and country, fills the static productId, uid and paymentApi, then calls
 * createOrder. createOrder shows a loading dialog, posts the order on the io scheduler and handles
 * the reply on the main thread. A successful order whose channel name is "google" starts a
 * purchase through BillingManager; listed channel ids open the order page in an external browser;
 * others open it in HodaWebAct.
 */
package app.garnotia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pro.chat.hoda.activity.HodaWebAct;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.params.HodaOrderParams;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentOrderBean;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.PaymentApi;
import app.recharge.dialog.LoadingDialog;
import app.chat.lib.core.util.billing.BillingManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PaymentFlow {
    public HodaProductInfo productInfo;
    public String channelId;
    public String methodCode;//支付方式编码
    public String country;//国家码
    /**
     * Static and overwritten by each startPayment; the billing call reads it back, so it holds the
     * most recent flow's product.
     */
    public static String productId = "";
    public static Long uid;

    public static PaymentApi paymentApi;

    /**
     * 获取当前正在购买的商品ID
     */
    public static String getCurrentProductId() {
        return productId;
    }

    /**
     * 获取当前已登录用户uid
     */
    public static Long getCurrentUid() {
        return uid;
    }

    public static PaymentFlow create() {
        return new PaymentFlow();
    }

    /**
     * Network work runs on the io scheduler and callbacks on the main thread, which the dialog and
     * activity calls need.
     */
    public final <T> void subscribe(Observable<T> obs, DisposableObserver<T> s) {
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Needs startPayment to have set productInfo and paymentApi first; called alone it throws.
     */
    public final void createOrder(Activity activity) {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();

        HodaOrderParams params = new HodaOrderParams();
        params.setProductId(productInfo.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(country);

        subscribe(paymentApi.createOrder(params), new DisposableObserver<HodaBaseBean<HodaPaymentOrderBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaPaymentOrderBean> bean) {
                if (bean.isSuccess()) {
                    HodaPaymentOrderBean orderBean = bean.getData();
                    // A successful reply without data returns here, and the loading dialog stays
                    // up until onError or onComplete.
                    if (orderBean == null) {
                        return;
                    }
                    // The purchase gets the product id with a "hodapro_" prefix, the server order
                    // id and the uid as text.
                    if ("google".equals(orderBean.getChannelName())) {
                        // Google Play
                        BillingManager.getInstance().launchPurchase(activity,
                                "hodapro_" + getCurrentProductId(),
                                orderBean.getOrderId(),
                                String.valueOf(getCurrentUid()));
                    } else {
                        // A substring test: llpay_03 and llpay_05 match, and so does any other
                        // fragment of the string, such as "llpay_0".
                        if ("##llpay_03##llpay_05##".contains(params.getChannelId())) {
                            // Any failure to open the page, such as no app able to handle the URL,
                            // is swallowed, and the user is not told.
                            try {
                                // LLPay
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW"); // 跳外部浏览器 Intent.ACTION_VIEW：用于打开一个URI
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(orderBean.getPageUrl()));
                                activity.startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        } else {
                            // 其它渠道
                            HodaWebAct.start(getProductInfo(PaymentFlow.this).getTitle(),
                                    orderBean.getPageUrl());
                        }
                    }
                } else {
                    // A failed reply shows the server's message as a toast.
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dispose();
                // The dialog is dismissed only while the activity can still show it.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    AppUtils.dismissDialog(loading);
                }
            }

            @Override
            public void onComplete() {
                dispose();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    AppUtils.dismissDialog(loading);
                }
            }
        });
    }

    public static HodaProductInfo getProductInfo(PaymentFlow paymentFlow) {
        return paymentFlow.productInfo;
    }

    public PaymentFlow startPayment(Activity activity, HodaProductInfo productInfo, String channelId, String methodCode, String country) {
        // A null product returns null without storing anything or placing an order.
        if (productInfo == null) {
            return null;
        }
        this.productInfo = productInfo;
        this.channelId = channelId;
        this.methodCode = methodCode;
        this.country = country;

        productId = productInfo.getProductId();
        uid = AccountManager.getInstance().getUserInfo().getUid();
        // A new API instance is created on each start and kept statically for createOrder.
        paymentApi = HodaRetrofitUtil.getInstance().create(PaymentApi.class);

        createOrder(activity);
        return this;
    }
}
