/*
 * Screen that shows a formatted account string and links to the terms and privacy pages, feedback
 * and a sign-out dialog, plus a hidden tap sequence on the logo. The tap handler counts taps
 * inside a three-second window measured from the first tap of a run. The fifth tap posts an event
 * that reveals user search, and the tenth shows the device id in a toast.
 */
package com.pro.chat.hoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.device.DeviceUtil;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppConfig;

public class HodaAboutUsAct extends HodaBaseActivity {

    /** 连续点击的起始时间与次数 */
    public long lastClickTime = 0;
    public int clickCount = 0;

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required.
     */
    public static void start() {
        Intent intent = new Intent(HodaApp.appContext, HodaAboutUsAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d3);

        String account = AccountManager.getInstance().getAccount();
        TextView versionText = findViewById(R.id.a6c);
        // The string resource is formatted with the current account as its only argument.
        versionText.setText(getString(R.string.en, account));
        findViewById(R.id.a4u).setOnClickListener(this::openUserAgreement);
        findViewById(R.id.a5v).setOnClickListener(this::openPrivacyPolicy);
        findViewById(R.id.a69).setOnClickListener(this::openFeedback);
        findViewById(R.id.a2q).setOnClickListener(this::showLogoutDialog);
        // 返回
        HodaTitleBar hodaTitleBar = findViewById(R.id.a1a);
        hodaTitleBar.setListener((View view, int type, String str) -> {
            onTitleBarAction(view, type, str);
        });

        /** 连续点击彩蛋 */
        findViewById(R.id.pq).setOnClickListener(view -> onLogoClick());

    }

    private void openUserAgreement(View view) {
        HodaWebAct.start(getString(R.string.ek), AppConfig.TERMS_URL);
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // Only action type 2 from the title bar is handled; other types are ignored.
        if (action == 2) {
            onBackPressed();
        }
    }

    private void openPrivacyPolicy(View view) {
        HodaWebAct.start(getString(R.string.el), AppConfig.PRIVACY_POLICY_URL);
    }

    private void openFeedback(View view) {
        AppUtils.openFeedback(this, true);
    }

    private void showLogoutDialog(View view) {
        MessageDialog dlg = MessageDialog.create(this);
        dlg.setTitleRes(R.string.ei);
        dlg.setContent(R.string.ej);
        dlg.setPositive(R.string.f7);
        dlg.setNegative(R.string.f9);

        dlg.setNegativeListener(() -> {
            relogin();
        });
    }

    private void relogin() {
        // Re-login is requested by posting to the hd_re_login_event bus key rather than by a
        // direct call, and the toast is shown right after posting.
        LiveEventBus.get("hd_re_login_event").post("relogin");
        AppUtils.showToast(getString(R.string.j8));
    }

    /**
     * 隐藏彩蛋
     * 3 秒内连续点击 5 次发出显示用户搜索的事件，点击 10 次显示设备标识
     */
    public final void onLogoClick() {
        long now = System.currentTimeMillis();
        // lastClickTime marks the start of the current run and later taps do not move it, so every
        // counted tap must fall within 3000 ms of the first. Example: taps at 0, 600, 1200, 1800
        // and 2400 ms give a count of 5, while a tap at 3100 ms starts a new run with a count of
        // 1.
        if (now - lastClickTime < 3000) {
            clickCount++;
        } else {
            lastClickTime = now;
            clickCount = 1;
        }

        // Events fire only when the count equals exactly 5 or 10, so taps beyond 10 in the same
        // run do nothing more.
        if (clickCount == 5) {
            LiveEventBus.get("hoda_show_search_user").post("ok");
            AppUtils.showToast(R.string.j8);
        }

        if (clickCount == 10) {
            String devId = DeviceUtil.getDeviceId(this);
            String shownId = devId + "=";
            // 1. 去掉换行符
            shownId = shownId.replaceAll("\n", "");
            // 2. URL 安全的 Base64 字符换回标准字符：'-' 换为 '+', '_' 换为 '/'
            shownId = shownId.replaceAll("-", "+").replaceAll("_", "/");

            AppUtils.showToast(shownId);
        }

    }

}
