/*
 * Decides which recharge offer to show and chains it into the payment sheet. tryShowFirstRecharge
 * reads a stored flag. When the flag is set, it goes straight to the recommended-product dialog;
 * otherwise fetchFirstRecharge asks the server for a first-recharge offer. An offer becomes a
 * product, takes its local price from the cached diamond list and is shown in
 * ProductRechargeDialog, whose confirm opens PaymentDialog with the offer's bonus. When there is
 * no offer, the flag is set and the recommended dialog is shown instead.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.paymsg.HodaFirstRecharge;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.UserInfoApi;
import app.garnotia.util.AccountManager;
import app.store.HodaPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class FirstRechargeHelper {

    public static void fetchFirstRecharge(final Activity activity, MessageDialog.Action action) {
        // The request runs on an IO thread and results arrive on the main thread, where dialogs
        // can be shown. retry(1) resubscribes once before onError is reached.
        HodaRetrofitUtil.getInstance()
                .create(UserInfoApi.class)
                .loadFirstRecharge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<HodaBaseBean<HodaFirstRecharge>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaFirstRecharge> result) {
                        // The activity may have been destroyed while the request was in flight, so
                        // no dialog is attached to it in that case.
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            return;
                        }
                        HodaFirstRecharge data = result.getData();
                        if (data != null) {
                            // The offer's fields are copied into a product object because the
                            // dialogs and PaymentDialog take products.
                            HodaProductInfo p = new HodaProductInfo();
                            p.setTitle(data.getTitle());
                            p.setBonus(data.getBonus());
                            p.setDiamond(data.getDiamond());
                            p.setCurrency(data.getCurrency());
                            p.setProductId(data.getProductId());
                            p.setPromotion(data.getPromotion());
                            p.setCurrentPrice(data.getCurrentPrice());

                            // Only the first product with a matching id supplies the store price.
                            // With no match, the local price stays unset, and
                            // ProductRechargeDialog then builds the price text from the currency
                            // symbol and the current price.
                            List<HodaProductInfo> products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
                            for (HodaProductInfo info : products) {
                                if (TextUtils.equals(p.getProductId(), info.getProductId())) {
                                    p.setLocalPrice(info.getLocalPrice());
                                    break;
                                }
                            }
                            showProductDialog(activity, p, action);
                        } else {
                            // No first-recharge offer: remember it and fall back to the recommended product
                            HodaPrefs.putIntPref(activity, "hd_first_diamond_recharge", 1);
                            RecommendRechargeDialog.show(activity, new RecommendRechargeDialog.OnProductSelectListener() {
                                @Override
                                public void onProductSelected(HodaProductInfo p) {
                                    PaymentDialog.getInstance().showDialog(activity, p, false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    // An error that remains after the single retry is dropped, and no dialog
                    // appears.
                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    public static void showProductDialog(final Activity activity, final HodaProductInfo product,
                                         MessageDialog.Action action) {
        showRechargeDialog(activity, product, action);
    }

    public static void tryShowFirstRecharge(final Activity activity, MessageDialog.Action action) {
        // Returning early here means neither the request nor any dialog is started for an activity
        // that is closing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The value 1 is written only in fetchFirstRecharge, when the server returns no offer.
        int firstRecharge = HodaPrefs.getIntPref(activity, "hd_first_diamond_recharge");
        if (firstRecharge == 1) {
            RecommendRechargeDialog.show(activity, new RecommendRechargeDialog.OnProductSelectListener() {
                @Override
                public void onProductSelected(HodaProductInfo product) {
                    PaymentDialog.getInstance().showDialog(activity, product, false);
                }
            });
            return;
        }
        fetchFirstRecharge(activity, action);
    }

    public static void showRechargeDialog(final Activity activity, HodaProductInfo product,
                                          MessageDialog.Action action) {
        ProductRechargeDialog.show(activity, product, new ProductRechargeDialog.OnProductSelectListener() {
            @Override
            public void onProductSelected(HodaProductInfo p) {
                // The offer's bonus is passed through to the channel rows, while
                // PaymentDialog.showDialog passes 0 instead.
                PaymentDialog.getInstance().showDialogAt(activity, p, false, p.getBonus());
            }
        });
    }
}
