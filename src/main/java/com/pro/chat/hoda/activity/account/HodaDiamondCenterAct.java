/*
 * Shows the user's diamond balance and the diamond products for a chosen country, and lets the
 * user switch country from a dropdown popup. onCreate fills the product list and the balance from
 * cached account data, and selects products for the current country. onStart then refreshes the
 * balance from the server each time the screen becomes visible. Picking a country in the popup
 * re-selects products through the shared ProductInfoAdapter and redraws the shared list adapter.
 * The diamond product list from AccountManager must hold at least one entry, because onCreate and
 * country selection both read its first product id.
 */
package com.pro.chat.hoda.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.country.HodaCountryBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ui.country.CountryListAdapter;
import app.ui.adapter.profile.ProductInfoAdapter;
import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.CountryManager;

import app.garnotia.util.screen.ScreenUtil;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaDiamondCenterAct extends HodaBaseActivity {

    /**
     * Retrofit service created in onCreate; loadBalance needs it, and the lifecycle runs onCreate
     * before onStart, so it is set in time.
     */
    public UserInfoApi api;
    public TextView countryText;
    public MultiTypeAdapter adapter;
    /**
     * Country whose products are selected; it starts as CountryManager's current country and is
     * replaced on each popup selection.
     */
    public HodaCountryBean country;
    public List<HodaProductInfo> products;
    public ProductInfoAdapter productAdapter;

    /**
     * Title bar callback: action 2 goes back and action 3 opens the diamond detail screen; any
     * other action is ignored.
     */
    private void onTitleBarAction(View view, int action, String text) {
        if (action == 2) {
            onBackPressed();
        } else if (action == 3) {
            HodaDiamondDetailAct.start();
        }
    }

    /**
     * Starts the screen from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
     */
    public static void start() {
        Context ctx = HodaApp.appContext;
        Intent it = new Intent(ctx, HodaDiamondCenterAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    private void onCountryClick(View view) {
        showCountryPopup(countryText);
    }

    /**
     * Looks the country up again in CountryManager by the clicked bean's name, so the stored
     * country is the manager's object rather than the popup row item.
     */
    private void onCountrySelected(PopupWindow wnd, int position, HodaCountryBean bean) {
        // set country
        country = CountryManager.getInstance().getCountry(bean.getName());
        countryText.setText(country.getLocalName());
        // change products
        productAdapter.select(country.getName(), products.get(0).getProductId());
        adapter.notifyDataSetChanged();
        // dismiss window
        wnd.dismiss();
    }

    /**
     * Lays items out left to right, wraps them onto new lines and aligns them to the start, so
     * country entries flow as a wrapping grid instead of a single column.
     */
    public final FlexboxLayoutManager createLayoutManager(Context ctx) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(ctx);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    public final void showCountryPopup(View anchor) {
        View v = LayoutInflater.from(this).inflate(R.layout.fl, null);
        // With a 10dp offset the popup opens 10dp to the right of the anchor's bottom-left corner
        // and 10dp higher.
        int offset = ScreenUtil.dpToPx(this, 10);
        PopupWindow wnd = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back while it is open.
        wnd.setFocusable(true);
        wnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wnd.showAsDropDown(anchor, offset, -offset);
        Items items = new Items();
        List<HodaCountryBean> countries = CountryManager.getInstance().getCountries();
        items.addAll(countries);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        CountryListAdapter countryAdapter = new CountryListAdapter();
        // The listener passes the popup window to onCountrySelected so the selection can close it;
        // the country list must not be empty, because its first entry is read for the second
        // argument.
        countryAdapter.setListener((position, bean) -> {
            onCountrySelected(wnd, position, bean);
        }, countries.get(0).getLocalName());
        adapter.register(HodaCountryBean.class, countryAdapter);
        RecyclerView rv = v.findViewById(R.id.x6);
        rv.setAdapter(adapter);
        rv.setLayoutManager(createLayoutManager(this));
        rv.stopScroll();
    }

    /**
     * Fetches basic user info through the base class's retry wrapper; errors are ignored, so the
     * cached balance shown by onCreate stays on screen.
     */
    public final void loadBalance() {
        subscribeWithRetry(api.loadBasicInfo(), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> data) {
                if (data.isSuccess()) {
                    HodaUserInfo info = data.getData();
                    // A successful response with null data is ignored and leaves the displayed
                    // balance unchanged.
                    if (info == null) {
                        return;
                    }
                    // Caches the fresh info in AccountManager before showing it, so later reads of
                    // getUserInfo see the new balance.
                    AccountManager.getInstance().setUserInfo(info);
                    TextView textView = findViewById(R.id.a36);
                    textView.setText(String.valueOf(info.getBalance()));
                } else {
                    int code = data.getCode();
                    // An invalid token opens the re-login dialog; any other failure shows the
                    // server's message as a toast.
                    if (code == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(HodaDiamondCenterAct.this);
                    } else AppUtils.showToast(data.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d7);
        api = HodaRetrofitUtil.getInstance().create(UserInfoApi.class);
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener((view, action, text) -> onTitleBarAction(view, action, text));
        // Default Country
        country = CountryManager.getInstance().getCurrentCountry();
        // diamond products
        products = AccountManager.getInstance().getProductInfoVo().getDiamonds();
        // The list adapter wraps the same products list that ProductInfoAdapter renders, so a
        // later selection change only needs a notify.
        adapter = new MultiTypeAdapter(products);
        productAdapter = new ProductInfoAdapter();
        productAdapter.select(country.getName(), products.get(0).getProductId());
        adapter.register(HodaProductInfo.class, productAdapter);
        // recycle view
        RecyclerView rv = findViewById(R.id.xt);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // country name
        countryText = findViewById(R.id.a5h);
        countryText.setText(country.getLocalName());

        findViewById(R.id.s4).setOnClickListener(v -> onCountryClick(v));

        // Shows the cached balance at once; loadBalance in onStart replaces it with the server
        // value.
        HodaUserInfo userInfo = AccountManager.getInstance().getUserInfo();
        TextView textView = findViewById(R.id.a36);
        textView.setText(String.valueOf(userInfo.getBalance()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the balance is fetched again after the user comes
        // back from another screen.
        loadBalance();
    }

}
