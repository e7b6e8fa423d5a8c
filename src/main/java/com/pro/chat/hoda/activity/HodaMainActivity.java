package com.pro.chat.hoda.activity;

import app.garnotia.util.screen.ScreenUtil;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.activity.video.HodaMockCalleeAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaChangeDisturb;
import com.pro.chat.hoda.bean.call.HodaVideoNotifyInfo;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.msg.HodaFeedBackInfoData;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessage;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.service.HodaHeartService;
import com.pro.chat.hoda.utils.HodaLangChangeReceiver;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaVideoNotifyView;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.PurchasesUpdatedListener;
import app.garnotia.api.PaymentApi;
import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.OfficialMessageDialog;
import app.recharge.dialog.PrivacyPolicyDialog;
import app.recharge.dialog.FirstRechargeHelper;
import app.recharge.dialog.BonusRewardDialog;
import app.recharge.dialog.MessageDialog;
import app.home.HomeHotFragment;
import app.home.HomeTabsFragment;
import app.home.UserProfileFragment;
import app.home.MainTabsFragment;
import app.ui.block.BlockUserDialog;
import app.chat.message2.RongChatManager;
import app.chat.notify.NotificationHelper;
import app.chat.lib.core.util.notify.NotificationPermission;
import app.garnotia.util.AppUtils;
import app.garnotia.util.AccountManager;
import app.garnotia.util.Logger;
import app.garnotia.util.AlertSoundPlayer;
import app.garnotia.util.SoundPlayer;
import app.chat.lib.core.util.SessionManager;
import app.store.HodaDatabase;
import app.store.HodaPrefs;
import app.viewmodel.ViewModelHolder;
import app.chat.lib.core.util.billing.BillingManager;
import app.chat.lib.core.tracker.AnalyticsManager;
import app.chat.lib.core.tracker.EventReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Main screen with four bottom tabs. Each tab fragment is created on first show and kept in a
 * field. This activity also receives the purchase callback onPurchasesUpdated(). If onCreate
 * finds no user info it returns early, and the views, observers and receiver stay unset.
 */
public class HodaMainActivity extends HodaBaseActivity implements PurchasesUpdatedListener {
    public BottomNavigationView bottomNavigation;
    public BadgeDrawable messageBadge;
    // 四个Tab的Fragment作为成员变量，避免重复创建
    public MainTabsFragment discoverFragment;
    public HomeHotFragment homeFragment;
    public HomeTabsFragment chatListFragment;
    public UserProfileFragment profileFragment;
    /**
     * Two back presses within 2000 ms of each other leave the screen. See onBackPressed.
     */
    public long lastBackPressTime = 0L;
    /**
     * Tab index 0..3, set only by showFragment. onResume reads it to pick the status bar style:
     * dark for 3, light otherwise.
     */
    public int currentTab;
    /**
     * Updated only by a click outside the 500 ms window. Clicks at 0, 300 and 450 ms make the last
     * two count as repeats. A click at 600 ms starts a new window.
     */
    public long lastTabClickTime = 0L;
    public PaymentApi apiService;
    public HodaVideoNotifyView videoNotifyView;
    public Disposable timerDisposable;
    public HodaLangChangeReceiver langChangeReceiver;
    /**
     * Set from each new intent in onNewIntent, and consumed once in onResume.
     */
    public boolean selectHomeOnResume = false;
    public boolean showRechargeDialog = false;

    private void requestPermissions() {
        NotificationPermission.request(this);
    }

    /**
     * 处理反馈点击事件，切换页面并按需打开付费页面
     * @param info 反馈信息数据
     */
    private void onFeedbackClick(HodaFeedBackInfoData info) {
        showFragment(info.getStartIndex());
        // Types 1 and 0 select the b9 item (tab 3) before opening the VIP or diamond page. Type -1
        // selects b7 (tab 0). Selecting an item runs onTabSelected, which replaces the tab shown
        // from getStartIndex. Any other type keeps that tab.
        switch (info.getOpenBuyType()){
            case 1:
                bottomNavigation.setSelectedItemId(R.id.b9);
                HodaVipCenterAct.start();
                break;
            case 0:
                bottomNavigation.setSelectedItemId(R.id.b9);
                HodaDiamondCenterAct.start();
                break;
            case -1:
                bottomNavigation.setSelectedItemId(R.id.b7);
                break;
        }

    }

    /**
     * Purchases are handed on only when billingResult.getResponseCode() is 0 and the list is non-empty. Any
     * other result is dropped here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        //表示支付ok了
        if (billingResult.getResponseCode() == 0 && !AppUtils.isEmpty(list)) {
            for (Purchase p : list) {
                BillingManager.getInstance().handlePurchase(p);
            }
        }
    }
    /**
     * 处理用户账户信息更新事件
     * 1. 从服务器刷新用户信息
     * 2. 如果类型为0，发布官方消息
     * @param info 用户账户操作信息
     */
    private void onUserAccountUpdated(Object info) {
        // The refresh starts before the payload is checked, so it runs even if the cast below
        // fails.
        syncUserInfo();
        // The payload must be a HodaOfficialMessage. Any other type throws here, and null fails on
        // getType.
        HodaOfficialMessage msg = (HodaOfficialMessage) info;
        if (msg.getType() == 0) {
            // Posting here shows the dialog through the showOfficialMessage observer registered in
            // observeEvents.
            ViewModelHolder.getNotifyViewModel().getOfficialMessage().postValue(msg);
        }
    }

    /**
     * 显示官方消息对话框
     * @param msg 官方消息内容
     */
    private void showOfficialMessage(HodaOfficialMessage msg) {
        OfficialMessageDialog.show(this, msg);
    }

    private void onResponseMessage(Object response) {

        // Payloads of any other type, and null, are ignored.
        if (!(response instanceof HodaMessageExtraResponse)) {
            return;
        }

        sendDelayedReply((HodaMessageExtraResponse) response);


    }

    private void onGooglePlayReconnect(Object info) {
        // Passing this as the listener routes new purchases back into onPurchasesUpdated().
        BillingManager.getInstance().startConnection(this, this);
    }


    private void onBillingConsumed(Object info) {
        // reportPendingPayments posts this event 2000 ms after it runs, so receipts are
        // re-reported after each payment report.
        reportPendingReceipts();
    }

    private void reportAdjustEvent(Long orderId) {
        // The outcome is not used; a failed report is not retried here.
        subscribeWithRetry(apiService.reportTrade(orderId), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> booleanHodaBaseBean) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    private void onGoogleOrderReported(Object info) {
        reportPendingPayments();
    }

    private void onAgoraLoginFailure(Boolean arg) {
        // The only action of this dialog closes the main screen.
        MessageDialog.showWithPositive(HodaMainActivity.this, R.string.ez, this::finish);
    }

    private void onVideoReport(Long uid) {
        BlockUserDialog.showBlockDialog(this, uid, false, null);
    }

    private void onVideoNotify(HodaVideoNotifyInfo info) {
        videoNotifyView.showNotify(info);
    }

    private void onTipsEvent(String arg) {
        BonusRewardDialog.show(this);
    }

    private void onReLogin(Object info) {
        // The session and stored token are cleared before the splash screen starts. This activity
        // finishes last.
        SessionManager.getInstance().stop();
        HodaPrefs.clearAuthToken();
        HodaSplashActivity.start();
        RongChatManager.logout();
        finish();
    }

    /**
     * 融云登录成功回调
     */
    private void onRongLoginSuccess(Object info) {
        refreshUnreadCount();
    }

    /**
     * 消息插入成功事件
     */
    private void onMessageInserted(Object info) {
        refreshUnreadCount();
    }

    /**
     * 消息状态清理成功事件
     */
    private void onMessageStatusCleared(Object info) {
        refreshUnreadCount();
    }

    /**
     * 消息接收事件处理
     */
    private void onMessageReceived(Message msg) {
        // 更新未读消息数量
        refreshUnreadCount();
        // 显示消息通知
        NotificationHelper.showMessageNotification(HodaApp.appContext, msg);
    }

    /**
     * 免打扰模式变更事件
     */
    private void onDisturbModeChanged(HodaChangeDisturb info) {
        subscribeWithRetry(apiService.changeDontDisturb(info.getType(), info.getStatus()), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> booleanHodaBaseBean) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 处理底部导航栏的标签选择事件
     *
     * @param item 选中的菜单项
     * @return 是否处理了该事件
     */
    private boolean onTabSelected(MenuItem item) {
        int position;
        // Item ids do not follow tab order: b_ is tab 2 and b9 is tab 3.
        switch (item.getItemId()) {
            case R.id.b7:
                position = 0;
                break;
            case R.id.b8:
                position = 1;
                break;
            case R.id.b_:
                position = 2;
                break;
            case R.id.b9:
                position = 3;
                break;
            default:
                // An unknown id still returns true but leaves the current tab shown.
                return true;
        }

        // 显示对应Fragment并处理重复点击
        showFragment(position);
        switchTab(position);
        return true;
    }

    /**
     * 铃声加载完成后播放并停止计时
     */
    private void playRingtone(Long aLong) throws Exception {
        // Runs on every tick until the sound player reports loaded. It then loads the ringtone and
        // ends the subscription stored in timerDisposable.
        if (SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.a);
            timerDisposable.dispose();
        } else {
            SoundPlayer.getInstance().initSoundPool();
        }
    }

    public final void checkUserBalance() {
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).loadBasicInfo(), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> info) {
                if (info.isSuccess()) {
                    HodaUserInfo userInfo = info.getData();
                    if (userInfo == null) {
                        return;
                    }
                    AccountManager.getInstance().setUserInfo(userInfo);
                    // Matches the immediate check in onCreate. Only a user with zero total cost
                    // and a balance of exactly 60 gets the notice. Any posted value shows
                    // BonusRewardDialog, since onTipsEvent ignores its argument.
                    if (AccountManager.getInstance().getUserInfo().getTotalCost() == 0 && AccountManager.getInstance().getUserInfo().getBalance() == 60) {
                        ViewModelHolder.getNotifyViewModel().getNotice().postValue("notify");
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void switchTab(int tabIndex){
        // 500毫秒内再次点击标签时通知对应Fragment
        long currentTime = System.currentTimeMillis();
        // A repeat click notifies the shown fragment and does not move lastTabClickTime.
        if (currentTime - lastTabClickTime < 500) {
            switch (tabIndex) {
                case 0:
                    // onTabSelected calls showFragment first, so the fragment for tabIndex exists
                    // here.
                    homeFragment.onDataEmpty();
                    break;
                case 1:
                    chatListFragment.initData();
                    break;
                case 2:
                    discoverFragment.onDataRefresh();
                    break;
                case 3:
                    profileFragment.onDataRefresh();
                    break;
            }
            return;
        }
        lastTabClickTime = currentTime;
    }

    /**
     * 上报本地保存的支付凭证
     */
    public final void reportPendingReceipts() {
        // Receipts stay stored until the server accepts them. A rejected or failed submit leaves
        // them for the next call, from onCreate or a consume-success event.
        List<HodaReceiptParams> receiptParams = HodaDatabase.loadReceiptParams();
        if (AppUtils.isEmpty(receiptParams)) {
            return;
        }

        PaymentApi api = HodaRetrofitUtil.getInstance().create(PaymentApi.class);
        for (HodaReceiptParams params : receiptParams) {
            subscribeWithRetry(api.submitGoogleReceipt(params), new DisposableObserver<HodaBaseBean<Boolean>>() {
                @Override
                public void onNext(HodaBaseBean<Boolean> baseBean) {
                    // Only a successful response removes the stored receipt.
                    if (baseBean.isSuccess()) {
                        HodaDatabase.removeReceiptParams(params);
                    } else {
                        // An invalid token asks for a new login. Other rejections only show the
                        // server message.
                        if (baseBean.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            MessageDialog.showRelogin(HodaMainActivity.this);
                        } else {
                            AppUtils.showToast(baseBean.getMsg());
                        }
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });

        }
    }

    public final void reportPendingPayments() {
        List<GooglePaymentOrder> paymentOrders = HodaDatabase.loadPaymentOrders();
        if (AppUtils.isEmpty(paymentOrders)) {
            return;
        }

        // Both events are posted whenever any order is stored, even if every order was already
        // reported. The second event triggers reportPendingReceipts through onBillingConsumed.
        LiveEventBus.get("hd_update_user_vip_member").postDelay("hd report " +
                "payment successful", 1500);
        LiveEventBus.get("hoda_google_billing_consume_success").postDelay("hd report consume " +
                "success", 2000);

        for (GooglePaymentOrder order : paymentOrders) {
            // Reported orders are never sent again. They are kept until 10 minutes after creation
            // and removed on the first call after that.
            if (order.getReported() > 0) {
                // 10 * 60 * 1000 = 600000 ms. An order created at T is dropped on the first call
                // after T + 600000.
                if (System.currentTimeMillis() - order.getCreatedTime() > 10 * 60 * 1000) {
                    //已上报且超过10分钟的订单直接移除
                    HodaDatabase.removePaymentOrder(order);
                }
                continue;
            }

            // Each unreported order is sent in its own request.
            subscribeWithRetry(apiService.reportGoogleOrder(order), new DisposableObserver<HodaBaseBean<Boolean>>() {
                @Override
                public void onNext(HodaBaseBean<Boolean> booleanHodaBaseBean) {
                    // Any response marks the order reported, whatever its success flag. If e is
                    // never called, the order stays unreported and is sent again on the next call.
                    order.setReported(1);
                    HodaDatabase.savePaymentOrder(order);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });

        }

    }

    /**
     * 获取融云未读消息数并更新小红点
     */
    public final void refreshUnreadCount() {
        RongChatManager.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.warn("获取未读消息错误" + errorCode.getMessage());
                // An error hides the badge, the same as a zero count.
                messageBadge.setVisible(false);
            }

            @Override
            public void onSuccess(Integer unReadMsgCount) {
                if (unReadMsgCount > 0) {
                    // 当融云会话中的未读消息数量大于0的时候，消息提醒小红点变为可见
                    messageBadge.setVisible(true);
                    messageBadge.setNumber(unReadMsgCount);
                } else {
                    // 当融云会话中的未读消息数量等于0的时候，消息提醒小红点变为不可见
                    messageBadge.setVisible(false);
                }
            }
        });
    }

    /**
     * 隐藏所有Fragment而不是移除它们
     */
    public final void hideFragments(FragmentTransaction ft) {
        // Fragments not yet created are skipped, since they were never added.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (chatListFragment != null) {
            ft.hide(chatListFragment);
        }
        if (discoverFragment != null) {
            ft.hide(discoverFragment);
        }
        if (profileFragment != null) {
            ft.hide(profileFragment);
        }
    }

    /**
     * Fragment切换方法，根据index切换相应Fragment
     */
    public final void showFragment(int index) {
        // Shows one tab in a single transaction. The other created tabs are passed to
        // hideFragments first, so only the chosen one remains visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragments(transaction);
        currentTab = index;
        // For an index outside 0..3, currentTab is still set and no fragment is shown.
        switch (index) {
            case 0:
                ScreenUtil.setLightStatusBar(this);
                // These fields start null after recreation. Because onSaveInstanceState saves
                // nothing, no restored fragment clashes with the one added here under the same
                // tag.
                if (homeFragment == null) {
                    homeFragment = HomeHotFragment.newInstance();
                    transaction.add(R.id.j1, homeFragment, HomeHotFragment.class.getName());
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                ScreenUtil.setLightStatusBar(this);
                if (chatListFragment == null) {
                    chatListFragment = HomeTabsFragment.newInstance();
                    transaction.add(R.id.j1, chatListFragment,
                    HomeTabsFragment.class.getName());
                } else {
                    transaction.show(chatListFragment);
                }
                // Runs on every show of tab 1, including the first, before the transaction is
                // committed.
                chatListFragment.resetToFirstTab();
                break;
            case 2:
                ScreenUtil.setLightStatusBar(this);
                if (discoverFragment == null) {
                    discoverFragment = MainTabsFragment.newInstance();
                    transaction.add(R.id.j1, discoverFragment,
                    MainTabsFragment.class.getName());
                } else {
                    transaction.show(discoverFragment);
                }
                break;
            case 3:
                // Only the profile tab uses the dark status bar. onResume applies the same rule.
                ScreenUtil.setDarkStatusBar(this);
                if (profileFragment == null) {
                    profileFragment = UserProfileFragment.newInstance();
                    transaction.add(R.id.j1, profileFragment, UserProfileFragment.class.getName());
                } else {
                    transaction.show(profileFragment);
                }
                break;
        }

        transaction.commit();
    }

    public final void observeEvents() {
        // All observers are tied to this activity's lifecycle, so none outlive it.
        LiveEventBus.get("hd_re_login_event")
                .observe(this, this::onReLogin);

        LiveEventBus.get("hd_rongyun_login_success")
                .observe(this, this::onRongLoginSuccess);
        LiveEventBus.get("hd_message_insert_receive_success")
                .observe(this, this::onMessageInserted);
        LiveEventBus.get("hd_message_clear_status_success")
                .observe(this, this::onMessageStatusCleared);
        LiveEventBus.get("hd_message_receive", Message.class)
                .observe(this, this::onMessageReceived);
        LiveEventBus.get("hd_change_disturb_mode", HodaChangeDisturb.class)
                .observe(this, this::onDisturbModeChanged);
        LiveEventBus.get("hd_message_download_virtual_video_success", HodaMockVideoMessage.class)
                .observe(this, message -> {
                    if(message == null  || message.getResUrl() == null){
                        return;
                    }
                // getUid must hold a decimal number; parseLong throws otherwise.
                if (BlockUserDialog.isBlocked(Long.parseLong(message.getUid()))) {
                    return;
                }

                // Calls from blocked users, or when calls cannot be received, are dropped
                // silently.
                if (!AppUtils.canReceiveCall()) {
                    return;
                }
                HodaMockCalleeAct.start(message);
            });
        LiveEventBus.get("hd_message_qa_click", HodaFeedBackInfoData.class)
                .observe(this, this::onFeedbackClick);
        LiveEventBus.get("hd_update_user_account_info")
                .observe(this, this::onUserAccountUpdated);
        ViewModelHolder.getNotifyViewModel().getOfficialMessage().observe(this, this::showOfficialMessage);
        //回复某个消息
        LiveEventBus.get("hoda_insert_a_response_message")
                .observe(this, this::onResponseMessage);
        LiveEventBus.get("hoda_google_play_reconnect_msg")
                .observe(this, this::onGooglePlayReconnect);

        LiveEventBus.get("hoda_google_billing_consume_success")
                .observe(this, this::onBillingConsumed);

        LiveEventBus.get("hoda_af_fb_event_reported", Long.class)
                .observe(this, this::reportAdjustEvent);

        LiveEventBus.get("hoda_google_order_reported").
                observe(this, this::onGoogleOrderReported);

        LiveEventBus.get("hoda_agora_rtm_login_failure", Boolean.class).
                observe(this, this::onAgoraLoginFailure);

        LiveEventBus.get("hd_notification_state_change", Boolean.class).observe(this, NotificationHelper::onAppStatusChanged);
        LiveEventBus.get("hd_notify_video_report", Long.class).observe(this, this::onVideoReport);

        ViewModelHolder.getNotifyViewModel().getVideoNotifyInfo().observe(this, this::onVideoNotify);

        ViewModelHolder.getNotifyViewModel().getNotice().observe(this, this::onTipsEvent);

        // Needs videoNotifyView, so this must run after initViews.
        videoNotifyView.scheduleFirstLoad();

        // Stopped again in onReLogin.
        SessionManager.getInstance().start();
    }

    public final void syncUserInfo() {

        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).loadBasicInfo(), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> info) {
                if (info.isSuccess()) {
                    HodaUserInfo userInfo = info.getData();
                    if (userInfo == null) {
                        return;
                    }
                    // Account state is refreshed before the new user info is stored.
                    AppUtils.refreshAccountState(HodaMainActivity.this, null);
                    AccountManager.getInstance().setUserInfo(userInfo);
                    // Posted after setUserInfo, so observers read the fresh user info from
                    // AccountManager.
                    LiveEventBus.get("hoda_after_update_user_account_info").post("");
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    public final void initViews() {
        ViewModelHolder.initNotifyViewModel(this);
        bottomNavigation = findViewById(R.id.g8);
        // 去掉item图标的着色
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onTabSelected);
        // Changes the default locale for the whole process, not only this screen.
        Locale.setDefault(Locale.US);
        // 获取消息图标的Badge
        messageBadge = bottomNavigation.getOrCreateBadge(R.id.b8);
        messageBadge.setBadgeTextColor(getResources().getColor(R.color.er));
        messageBadge.setBackgroundColor(getResources().getColor(R.color.e_));
        messageBadge.setMaxCharacterCount(3);
        messageBadge.setVisible(false);

        videoNotifyView = findViewById(R.id.a7z);
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoNotifyView.getLayoutParams();
        layoutParams.topMargin = HodaApp.topBarHeight;
        videoNotifyView.setLayoutParams(layoutParams);
    }

    public final void startTimer() {

        // If the sound is already loaded it plays now. Otherwise playRingtone polls on each tick
        // until it is.
        if (SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.a);
        } else {
            // Kept so that playRingtone and onDestroy can end the polling.
            timerDisposable = Observable
                    .interval(1, 1, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::playRingtone);
        }

    }

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // A press at 0 ms shows the toast and one at 1500 ms exits. A press at 2500 ms shows the
        // toast again and restarts the window.
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            AppUtils.showToast(R.string.h6);
            lastBackPressTime = currentTime;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw);
        // 屏幕截图，录屏禁用
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Created before the user check, so it is set even when onCreate returns early.
        apiService = HodaRetrofitUtil.getInstance().create(PaymentApi.class);

        // Without user info the token is cleared and the dialog closes the screen. Nothing below
        // runs, so onDestroy must cope with null fields.
        if (AccountManager.getInstance().getUserInfo() == null){
            HodaPrefs.clearAuthToken();
            MessageDialog.showWithPositive(HodaMainActivity.this, R.string.ez, this::finish);
            return;
        }
        initViews();

        // Selecting b7 also runs onTabSelected, which shows tab 0 again and records a tab click in
        // switchTab.
        showFragment(0);
        bottomNavigation.setSelectedItemId(R.id.b7);
        RongChatManager.connect();

        AnalyticsManager.getInstance().init();
        BillingManager.getInstance().startConnection(this, this);
        observeEvents();
        //播放铃声
        startTimer();
        //上报可能没有上报完成的支付凭证
        reportPendingReceipts();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        langChangeReceiver = new HodaLangChangeReceiver();
        // Unregistered in onDestroy.
        registerReceiver(langChangeReceiver, filter);
        //未消费且余额为60的用户立即发送tips，其他未消费用户11秒后重新检查余额
        if (AccountManager.getInstance().getUserInfo().getTotalCost() == 0 && AccountManager.getInstance().getUserInfo().getBalance() == 60) {
            ViewModelHolder.getNotifyViewModel().getNotice().postValue("tips");
        } else if (AccountManager.getInstance().getUserInfo().getTotalCost() == 0) {
            bottomNavigation.postDelayed(this::checkUserBalance, 11000);
        }
        PrivacyPolicyDialog.showIfNeeded(this);
        AppUtils.setLaunchState(this, false);

        // The prompt is skipped in review mode. Its callback asks for the notification permission.
        if (!AccountManager.getInstance().getBasicData().isAppReviewMode() && !NotificationHelper.isNotificationEnabled(this)) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(R.string.j4);
            dialog.setPositive(R.string.f7);
            dialog.setNegative(R.string.l4);
            dialog.setNegativeListener(this::requestPermissions);
        }
    }

    // 不保存实例状态
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationHelper.cancelAll();
        RongChatManager.logout();
        EventReporter.getInstance().flush();
        AnalyticsManager.getInstance().release();
        SoundPlayer.getInstance().release();
        AlertSoundPlayer.getInstance().release();
        BillingManager.getInstance().release();
        stopService(new Intent(this, HodaHeartService.class));
        // Both checks cover the early return in onCreate, where neither field is set.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The overlay's reload timers would otherwise outlive the screen and the session.
        if (videoNotifyView != null) {
            videoNotifyView.disposables.clear();
        }
        
        // 解注册语言变更广播接收器
        if (langChangeReceiver != null) {
            // A failed unregister is only logged, so the rest of the teardown is unaffected.
            try {
                unregisterReceiver(langChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新intent
        setIntent(intent);
        // 标记需要在onResume中选中首页
        selectHomeOnResume = getIntent().getBooleanExtra("isNeedSelectedHomeFragment", false);
        // Both flags are overwritten by each new intent. A missing extra reads as false and
        // cancels a flag not yet consumed.
        showRechargeDialog = getIntent().getBooleanExtra("isNeedShowRechargeDialog", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenUtil.applyStatusBarStyle(this);
        BillingManager.getInstance().onResume();
        // The style is reset and then reapplied from currentTab, matching what showFragment chose.
        if (currentTab != 3) {
            ScreenUtil.setLightStatusBar(HodaMainActivity.this);
        } else {
            ScreenUtil.setDarkStatusBar(HodaMainActivity.this);
        }
        if (AppUtils.isHeartServiceNeeded(this)) {
            // Checked on each resume; the service is stopped in onDestroy.
            startService(new Intent(this, HodaHeartService.class));
        }
        // 如果需要选中首页，则在这里处理
        if (selectHomeOnResume) {
            selectHomeOnResume = false; // 重置标志
            showFragment(0);
            bottomNavigation.setSelectedItemId(R.id.b7);
        }
        if(showRechargeDialog){
            // Each flag is cleared before acting, so one intent triggers its action only once.
            showRechargeDialog = false;
            FirstRechargeHelper.tryShowFirstRecharge(this, null);
        }
    }
}
