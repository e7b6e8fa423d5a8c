package com.pro.chat.hoda.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.garnotia.util.AccountManager;
import app.recharge.dialog.PaymentDialog;
import app.ui.adapter.profile.VipProductAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Lists the VIP products. A product is bought through the payment sheet; while purchases are
 * restricted, VipProductAdapter opens the diamond center dialog instead of calling buyProduct.
 */
public class HodaVipCenterAct extends HodaBaseActivity {

    public MultiTypeAdapter adapter;

    /**
     * Title bar action 2 is its back image. Any other action code is ignored.
     */
    private void onTitleBarAction(View view, int action, String text) {
        if (action == 2) {
            onBackPressed();
        }
    }

    /**
     * Starts from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to succeed.
     */
    public static void start() {
        Context ctx = HodaApp.appContext;
        Intent it = new Intent(ctx, HodaVipCenterAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    public void buyProduct(HodaProductInfo product) {
        PaymentDialog.getInstance().showDialog(this, product, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        HodaTitleBar titleBar = findViewById(R.id.vip_title);
        titleBar.setListener((view, action, text) -> onTitleBarAction(view, action, text));
        // The VIP products come with the basic data loaded at start.
        adapter = new MultiTypeAdapter(AccountManager.getInstance().getProductInfoVo().getVipMembers());
        adapter.register(HodaProductInfo.class, new VipProductAdapter(this));
        RecyclerView list = findViewById(R.id.vip_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
