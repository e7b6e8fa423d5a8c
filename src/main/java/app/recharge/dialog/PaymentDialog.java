/*
 * Builds and runs a bottom-sheet payment dialog for one product. showDialogAt inflates the sheet,
 * and loadChannels fetches the payment channels for a country. The sheet is shown only once a
 * non-empty channel list has arrived. The country picker popup reloads the channels for the chosen
 * country, and tapping a channel starts PaymentFlow with the country code of the last successful
 * load. getInstance returns a new object on every call, so each sheet's state lives in instance
 * fields, while the static lastShowTime debounces opens across instances. Dismissing the sheet
 * clears the fields and cancels pending requests.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.country.HodaCountryBean;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannel;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannelVo;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.CommonApi;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.CountryManager;
import app.garnotia.util.PaymentFlow;
import app.garnotia.util.screen.ScreenUtil;
import app.ui.adapter.profile.PaymentChannelAdapter;
import app.ui.country.CountryListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PaymentDialog {

    public Activity activity;

    public Dialog dialog;
    public ImageView countryFlag;
    public TextView titleText;
    public TextView countryNameText;

    public RecyclerView channelList;
    public boolean vipMode;
    public HodaProductInfo product;
    public String countryCode;
    public Items channelData;
    public MultiTypeAdapter channelAdapter;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Index into CountryManager's country list that the picker marks as chosen. It starts at 0 on
     * each new instance and changes only when a country is picked.
     */
    public int selectedIndex = 0;

    /**
     * No shared instance is kept. Each call returns a fresh object, so sheets share no field
     * except the static lastShowTime.
     */
    public static synchronized PaymentDialog getInstance() {
        return new PaymentDialog();
    }

    private void onCountryClick(View view) {
        showCountryPicker();
    }

    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    /**
     * pay must run before dismiss, because dismissing triggers resetState, which nulls the
     * countryCode that pay reads.
     */
    private void onChannelPay(Activity a, HodaProductInfo p, String channel, String method) {
        pay(a, p, channel, method);
        dialog.dismiss();
    }

    /**
     * Dismiss listener for the sheet. Resetting lastShowTime to 0 lets a new sheet open right
     * after this one closes, instead of waiting out the two-second window. Clearing disposables
     * cancels any channel request still running.
     */
    private void resetState(DialogInterface d) {
        dialog = null;
        countryFlag = null;
        titleText = null;
        countryNameText = null;
        channelList = null;
        product = null;
        countryCode = null;
        channelData = null;
        channelAdapter = null;
        activity = null;
        lastShowTime = 0;

        if (disposables != null) {
            disposables.clear();
        }
    }

    private void onCountrySelected(PopupWindow popupWindow, int position, HodaCountryBean country) {
        selectedIndex = position;
        // The country is looked up again by name, so loadChannels receives CountryManager's own
        // object rather than the list item.
        HodaCountryBean newBean = CountryManager.getInstance().getCountry(country.getName());
        loadChannels(newBean);
        popupWindow.dismiss();
    }

    public final void loadChannels(HodaCountryBean country) {
        // The loading indicator is hidden in onComplete or onError, but only while the activity is
        // still alive.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        subscribe(HodaRetrofitUtil.getInstance()
                .create(CommonApi.class)
                .loadPaymentChannel(country.getName(), product.getProductId(), vipMode ? 1 : 0),
                new DisposableObserver<HodaBaseBean<HodaPaymentChannelVo>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaPaymentChannelVo> result) {
                        // An unsuccessful response closes and drops the sheet; onComplete still
                        // hides the loading indicator afterwards.
                        if (!result.isSuccess()) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            return;
                        }
                        HodaPaymentChannelVo data = result.getData();
                        // A null sheet means it was already dismissed or dropped. When data or
                        // channels are missing, the sheet is simply left unshown.
                        if (dialog == null || data == null || AppUtils.isEmpty(data.getChannels())) {
                            return;
                        }
                        // countryCode changes only here. A failed load for a newly picked country
                        // therefore leaves the previous code in place for pay.
                        countryCode = country.getName();
                        ensureCountryNameView().setText(country.getLocalName());

                        HodaProductInfoVo products = AccountManager.getInstance().getProductInfoVo();
                        String price = null;

                        // The price is looked up in the VIP list in vipMode and in the diamonds
                        // list otherwise. With no matching id, price stays null and is still
                        // written onto the google channel.
                        List<HodaProductInfo> diamonds = vipMode ? products.getVipMembers() :
                                products.getDiamonds();
                        for (HodaProductInfo p : diamonds) {
                            if (TextUtils.equals(p.getProductId(), product.getProductId())) {
                                price = p.getLocalPrice();
                                break;
                            }
                        }
                        // Google Play shows the store's localized price
                        for (HodaPaymentChannel channel : data.getChannels()) {
                            if (TextUtils.equals(channel.getChannelId(), "google")) {
                                channel.setLocalPrice(price);
                            }
                        }

                        // Refilling the same Items object keeps the adapter bound to the list it
                        // was created with.
                        channelData.clear();
                        channelData.addAll(data.getChannels());
                        channelAdapter.notifyDataSetChanged();

                        // The first successful load shows the sheet. Later loads after a country
                        // change find it already showing and only refresh the list.
                        if (!dialog.isShowing() &&
                                !activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            AppUtils.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            AppUtils.dismissDialog(loadingDialog);
                        }

                        // Once the retries are used up, the sheet is dismissed and dropped, so it
                        // never stays open without channels.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
    }

    /**
     * Each call builds a new popup and adapter from CountryManager's countries. The list must not
     * be empty, because the entry at selectedIndex is read to mark the current choice.
     */
    public final void showCountryPicker() {
        if (dialog == null) {
            return;
        }

        int yOffsetDp = 10;
        // 10 dp is converted to pixels. The popup is then shifted right by that amount and raised
        // by the same amount from the anchor's bottom edge.
        int yOffset = ScreenUtil.dpToPx(activity, yOffsetDp);

        View v = LayoutInflater.from(activity).inflate(R.layout.fl, null);
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets the focusable popup close on a touch outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        View anchor = ensureCountryNameView();
        popupWindow.showAsDropDown(anchor, yOffset, -yOffset);

        Items items = new Items();
        List<HodaCountryBean> countries = CountryManager.getInstance().getCountries();
        items.addAll(countries);

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);

        CountryListAdapter countryAdapter = new CountryListAdapter();

        countryAdapter.setListener((index, bean) -> onCountrySelected(popupWindow, index, bean),
                countries.get(selectedIndex).getName());
        adapter.register(HodaCountryBean.class, countryAdapter);

        RecyclerView recyclerView = v.findViewById(R.id.x6);
        recyclerView.setAdapter(adapter);

        FlexboxLayoutManager layoutManager = createLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.stopScroll();
    }

    /**
     * In Flexbox terms these values mean row direction, wrapping onto new lines and items packed
     * at the start, so the country entries flow across several lines.
     */
    public final FlexboxLayoutManager createLayoutManager(Context a) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(a);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        manager.setJustifyContent(0);
        return manager;
    }

    /**
     * The observer is cast to Disposable and added to disposables, which resetState passes to clear() on
     * dismiss. An observer of any other type throws ClassCastException.
     */
    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> ob) {
        // The observable is subscribed on an IO thread and delivers on the main thread. retry(2)
        // resubscribes up to twice before onError is called.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(ob);
        disposables.add((Disposable) ob);
    }

    /**
     * The view is looked up again after resetState has nulled it. This only works while the sheet
     * itself is non-null.
     */
    public final TextView ensureCountryNameView() {
        if (countryNameText == null) {
            countryNameText = dialog.findViewById(R.id.a5h);
        }
        return countryNameText;
    }

    /**
     * Time in milliseconds of the last accepted open, shared by all instances. resetState puts it
     * back to 0.
     */
    public static long lastShowTime = 0;

    public void showDialog(Activity a, HodaProductInfo p, boolean vip) {
        showDialogAt(a, p, vip, 0);
    }

    public void showDialogAt(Activity a, HodaProductInfo p, boolean vip, int channelBonus) {
        if (a == null || a.isDestroyed() || a.isFinishing()) {
            return;
        }
        long now = System.currentTimeMillis();

        // Ignore repeated requests within two seconds
        long diff = now - lastShowTime;
        // With lastShowTime at 10000, a call at 11500 gives a diff of 1500 and is ignored, while a
        // call at 12000 proceeds. A value of 0 lets the call through.
        if (diff < 2000) {
            return;
        }
        lastShowTime = now;

        activity = a;
        vipMode = vip;
        product = p;

        // The sheet is built here but not shown; loadChannels shows it once channels arrive.
        dialog = new Dialog(activity, R.style.gt);
        View root = LayoutInflater.from(activity).inflate(R.layout.fe, null);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        countryFlag = dialog.findViewById(R.id.p_);
        countryNameText = dialog.findViewById(R.id.a5h);
        titleText = dialog.findViewById(R.id.a39);
        channelList = dialog.findViewById(R.id.x6);

        // The current country seeds both the country label and the first channel request.
        HodaCountryBean defaultCountry = CountryManager.getInstance().getCurrentCountry();
        countryNameText.setText(defaultCountry.getLocalName());
        countryFlag.setImageResource(vip ? R.mipmap.eu : R.mipmap.et);
        titleText.setText(p.getTitle());

        dialog.findViewById(R.id.sr).setOnClickListener(this::onCountryClick);
        dialog.findViewById(R.id.p5).setOnClickListener(this::onCloseClick);

        channelData = new Items();
        channelAdapter = new MultiTypeAdapter(channelData);

        // Every channel row receives the same channelBonus, which showDialog sets to 0.
        PaymentChannelAdapter psAdapter = new PaymentChannelAdapter(channelBonus);
        psAdapter.setListener((channel, method) -> {
            onChannelPay(a, p, channel, method);
        });
        channelAdapter.register(HodaPaymentChannel.class, psAdapter);

        channelList.setHasFixedSize(true);
        channelList.setAdapter(channelAdapter);
        channelList.setLayoutManager(new LinearLayoutManager(activity));

        // Dismissing by any route, whether the close view, a payment or a failed load, runs
        // resetState.
        dialog.setOnDismissListener(this::resetState);

        loadChannels(defaultCountry);
    }

    /**
     * A new PaymentFlow is created for each payment and given the country code of the last
     * successful channel load.
     */
    public void pay(Activity a, HodaProductInfo p, String channel, String method) {
        PaymentFlow paymentFlow = PaymentFlow.create();
        paymentFlow.startPayment(a, p, channel, method, countryCode);
    }
}
