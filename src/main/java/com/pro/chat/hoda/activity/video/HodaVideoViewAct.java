/*
 * Runs one video call screen. It reads the call details from its launch Intent, joins the channel
 * through CallEngine, and handles engine callbacks, posting UI work to the main thread. Once
 * ringing starts, it renews the call token at once and then every 60 seconds. A renewal that
 * reports 120 seconds or less left opens a countdown on screen; it opens only once until an
 * official message of type 0 cancels it and re-arms it. Gift, follow, block and camera actions go
 * through the click handler and Retrofit APIs, and call cost is estimated from the chronometer in
 * whole minutes. Ending a call stops the engine and heartbeat and reports completion to the
 * server; on success it opens the finish screen and closes this one.
 */
package com.pro.chat.hoda.activity.video;

import app.garnotia.chat.core.util.track.ActivityTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.garnotia.api.CallApi;
import app.garnotia.api.GiftApi;
import app.garnotia.api.UserShowApi;
import app.garnotia.common.core.call.CallEngine;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.recharge.dialog.ImageActionDialog;
import app.recharge.dialog.ViolationCallDialog;
import app.ui.product.ProductListFragment;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.CountdownDialog;
import app.chat.main.core.util.GiftEffectHelper;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.SoundPlayer;
import app.chat.message2.MessageSender;
import app.chat.message2.RongChatManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallDetailBean;
import com.pro.chat.hoda.bean.call.HodaCallTokenBean;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.common.HodaVideoWarringMessage;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.enums.common.HodaFollowEnum;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.gift.HodaGiftSendBean;
import com.pro.chat.hoda.bean.params.HodaGiftParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaChronometerText;
import com.pro.chat.hoda.view.HodaGiftSelectorLayout;
import com.pro.chat.hoda.view.HodaHeadImageView;
import com.pro.chat.hoda.view.HodaSendGiftContinueView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

/**
 * Implements ContinueListener so the gift combo view can ask to resend the last gift through
 * onContinueSend and report the end of its display through onFinished.
 */
public class HodaVideoViewAct extends HodaBaseActivity implements View.OnClickListener, HodaSendGiftContinueView.ContinueListener {

    public View tipView;
    public ConstraintLayout layoutControls;
    public FrameLayout remoteViewContainer;
    public FrameLayout localViewContainer;
    /**
     * Read from the launch Intent and passed unchanged to the finish screen.
     */
    public boolean isCaller = false;
    /**
     * Set in the countdown observer's onSubscribe. It is disposed once the countdown passes zero,
     * when an official message of type 0 arrives, and in finish.
     */
    public Disposable countdownDisposable;
    public String avatar, nickName, avatarFrameId;
    public CallApi callApi;
    /**
     * Both are read with getLongExtra and a default of 0, so missing extras give 0 rather than
     * null. viewedId is the peer id used for the follow, block and gift requests.
     */
    public Long channelId, viewedId;
    public boolean callCompleted = false;
    public HodaChronometerText chronoTimer;
    public TextView tvCountdown;
    public HodaGiftSelectorLayout giftSelector;
    /**
     * Holds the last value computed by the countdown. It goes to -1 on the tick that stops the
     * countdown.
     */
    public int remainingSeconds;
    public LinearLayout layoutFollow;
    public ImageView ivHangUp;
    public Disposable heartbeatDisposable;
    /**
     * The lookup key that lets onViewSelected add the product list fragment at most once.
     */
    public String fragmentTag = "rechagerTag";
    /**
     * Starts true. fetchCallToken clears it when the countdown starts, and an official message of
     * type 0 sets it back.
     */
    public boolean showExpireTip = true;
    /**
     * Set in onCreate. onHeartbeat compares the current time with it to decide whether to open the
     * purchase dialog.
     */
    public long startTime;
    public HodaSendGiftContinueView sendGiftView;
    public UserShowApi relationApi;
    public ImageView ivFollow;
    public ImageView ivBlock;
    public ImageView ivGift;
    /**
     * Read once when the activity object is constructed. It is the uid used to join the channel
     * and the spectatorId sent when this side ends or fails the call.
     */
    public final Long selfUid = AccountManager.getInstance().getUserInfo().getUid();
    public GiftApi giftApi;

    /**
     * Called with the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required to launch. avatarFrameId is turned into "" when empty or null, so the screen never
     * reads a null frame id.
     */
    public static void startVideoActivity(Long channelId, String token, Long viewedId, String avatar, String nickName, boolean isCaller, String avatarFrameId) {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaVideoViewAct.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    private void hideTipView() {
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Drops the warning when the screen is closing, the message or its channel id is null, or the
     * id belongs to another channel. The check compares strings, so channelId 42 matches only the
     * text "42". The dialog's callback hides the tip again.
     */
    private void showWarningTip(HodaVideoWarringMessage warringMessage) {
        if (isDestroyed() || isFinishing()) return;
        if (warringMessage == null) return;
        if (warringMessage.getChannelId() == null) return;
        if (!warringMessage.getChannelId().equals(String.valueOf(channelId))) return;
        tipView.setVisibility(View.VISIBLE);
        ViolationCallDialog.show(HodaVideoViewAct.this, () -> hideTipView());
    }

    /**
     * Receives the single tick from startKeepAliveTimer; the tick value is ignored.
     */
    private void onHeartbeatTick(Long tick) throws Exception {
        fetchCallToken();
    }

    /**
     * Asks the server to renew the token for channelId. On success it hands the new token to
     * CallEngine and refreshes the gift selector balance. Failed responses and errors change
     * nothing. Example: expireTs 90 while showExpireTip is true starts a 90-second countdown and
     * clears the flag, so the next renewals skip it.
     */
    public final void fetchCallToken() {
        subscribeWithRetry(callApi.renewToken(channelId), new DisposableObserver<HodaBaseBean<HodaCallTokenBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCallTokenBean> bean) {
                if (bean.isSuccess()) {
                    HodaCallTokenBean data = bean.getData();
                    if (data == null) return;
                    // Show the countdown only once when the token is about to expire
                    if (data.getExpireTs() <= 120 && showExpireTip) {
                        startCountdown(data.getExpireTs());
                        showExpireTip = false;
                    }
                    // The token is renewed whether or not the countdown was started.
                    CallEngine.getInstance().renewToken(data.getToken());
                    giftSelector.updateBalance();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A one-shot timer: 25 seconds after each onHeartbeat callback it renews the token once. The
     * subscription is added to the inherited disposables collection.
     */
    public final void startKeepAliveTimer() {
        Disposable disposable = Observable.timer(25, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onHeartbeatTick(tick));
        disposables.add(disposable);
    }

    /**
     * Returns at once for a null gift or an empty receiver id. recvId must hold a number, because
     * Long.parseLong throws otherwise; both callers pass String.valueOf(viewedId).
     */
    public final void sendGift(final HodaGiftResource resource, String recvId) {
        if (resource == null || TextUtils.isEmpty(recvId)) return;
        final HodaGiftParams params = new HodaGiftParams();
        params.setGiftId(resource.getGiftId());
        params.setRecvId(Long.parseLong(recvId));
        params.setChannelId(channelId);
        // The signature covers the receiver id, a fixed marker and the gift id, joined in that
        // order.
        params.setSign(AppUtils.sign(recvId + "*SIGN_SALT*" + resource.getGiftId()));
        subscribeWithRetry(giftApi.sendGift(params), new DisposableObserver<HodaBaseBean<HodaGiftSendBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaGiftSendBean> bean) {
                if (bean.isSuccess()) {
                    HodaGiftSendBean data = bean.getData();
                    // The local account is updated with the gift's diamond cost before the
                    // selector balance is refreshed.
                    AccountManager.getInstance().updateDiamond(resource.getDiamond());
                    giftSelector.updateBalance();
                    GiftEffectHelper.getInstance().show(HodaVideoViewAct.this, resource.getName());
                    MessageSender.sendGift(String.valueOf(viewedId), data.getGiftId(), resource.getIconUrl(), data.getAnchorIncome(), resource.getName());
                    giftSelector.hide();
                    // Hides the gift button while the combo view shows this gift; onFinished makes
                    // it visible again.
                    findViewById(R.id.gv).setVisibility(View.INVISIBLE);
                    sendGiftView.showGift(resource);
                } else {
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * State 0 shows the first drawable and keeps the follow layout tappable. Any other value, such
     * as the 1 set after followUser succeeds, shows the second drawable and disables the layout.
     */
    public final void updateFollowState(Integer state) {
        ivFollow.setBackground(ContextCompat.getDrawable(HodaVideoViewAct.this, state == 0 ? R.mipmap.bc : R.mipmap.bd));
        layoutFollow.setEnabled(state == 0);
    }

    /**
     * Reveals the controls first if they are hidden. interval emits 0, 1, 2 and so on, one second
     * apart, starting after the first second. With seconds = 3 the text reads 3, 3, 2, 1, 0 across
     * ticks 0 to 3. Tick 4 gives -1 and disposes the subscription, leaving "0" on screen.
     */
    public final void startCountdown(int seconds) {
        if (!layoutControls.isShown()) {
            toggleControls();
        }
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText(String.valueOf(seconds));
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is stored so the observer can stop itself and so finish and the
                // official-message handler can stop it.
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long tick) {
                remainingSeconds = seconds - tick.intValue();
                if (remainingSeconds >= 0) {
                    tvCountdown.setText(String.valueOf(remainingSeconds));
                } else {
                    if (countdownDisposable != null) {
                        countdownDisposable.dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The first tick comes after 60 seconds and then every 60 seconds; each tick renews the token.
     * endCall and finish dispose it through heartbeatDisposable.
     */
    public final void startHeartbeatTimer() {
        Observable.interval(60L, 60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                heartbeatDisposable = d;
            }

            @Override
            public void onNext(Long tick) {
                fetchCallToken();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Releases the gift selector and CallEngine, then clears the engine callback so it no longer
     * calls into this activity. Finally it disposes the heartbeat and countdown subscriptions.
     */
    @Override
    public void finish() {
        super.finish();
        giftSelector.release();
        CallEngine.getInstance().release();
        CallEngine.getInstance().setCallback(null);
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Reports true once the activity is destroyed or finishing.
     */
    @Override
    public boolean isBlocked() {
        return isDestroyed() || isFinishing();
    }

    /**
     * Always closes the gift selector first. The same Animation instance is applied to the control
     * layer, the follow layout and the block button. Hiding them requests
     * SYSTEM_UI_FLAG_FULLSCREEN; showing them switches to SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
     */
    public final void toggleControls() {
        giftSelector.hide();
        if (layoutControls.isShown()) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.an);
            layoutControls.setAnimation(hideAnim);
            layoutFollow.setAnimation(hideAnim);
            ivBlock.setAnimation(hideAnim);
            layoutControls.setVisibility(View.INVISIBLE);
            layoutFollow.setVisibility(View.INVISIBLE);
            ivBlock.setVisibility(View.INVISIBLE);
            remoteViewContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.aj);
            layoutControls.setAnimation(showAnim);
            layoutFollow.setAnimation(showAnim);
            ivBlock.setAnimation(showAnim);
            layoutControls.setVisibility(View.VISIBLE);
            layoutFollow.setVisibility(View.VISIBLE);
            ivBlock.setVisibility(View.VISIBLE);
            remoteViewContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * spectatorId names who ended the call: selfUid for a local hang-up, a decline or a failure,
     * and viewedId when the remote side hangs up. The engine and heartbeat are stopped before the
     * server request, so they stop even if completeCall fails.
     */
    public final void endCall(String tip, Long spectatorId) {
        chronoTimer.stopTimer();
        AppUtils.showToast(tip);
        CallEngine.getInstance().stopCall();
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
            // Nulling the field marks the heartbeat as already stopped.
            heartbeatDisposable = null;
        }
        subscribeWithRetry(callApi.completeCall(channelId, spectatorId), new DisposableObserver<HodaBaseBean<HodaCallDetailBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCallDetailBean> bean) {
                // Within this class callCompleted turns true only here, after a successful
                // completeCall, so a second response cannot open the finish screen twice.
                // onHangUpClick also reads it and then skips the confirmation.
                if (callCompleted) return;
                if (bean.isSuccess()) {
                    callCompleted = true;
                    HodaCallDetailBean data = bean.getData();
                    // callCompleted is already true here. The screen stays open, and a later
                    // hang-up tap skips the dialog and goes to finishAfterDelay.
                    if (data == null) {
                        AppUtils.showToast(getString(R.string.j0));
                        return;
                    }
                    // The call detail is serialized to JSON and passed with the peer's details to
                    // the finish screen.
                    HodaVideFinishAct.startActivity(JsonUtil.getInstance().toJson(data), viewedId, avatar, nickName, isCaller, avatarFrameId);
                    finish();
                } else {
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The hang-up button was disabled in onHangUpClick; it is re-enabled whether
                // completeCall ends or fails.
                ivHangUp.setEnabled(true);
            }

            @Override
            public void onComplete() {
                ivHangUp.setEnabled(true);
            }
        });
    }

    /**
     * Left empty, so the back key does nothing and the call cannot be left that way; leaving goes
     * through hang-up or endCall.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sends a follow request for viewedId. On success it moves the UI to state 1, which disables
     * further follow taps. Success and failure both show a toast.
     */
    public final void followUser() {
        subscribeWithRetry(relationApi.updateFollow(viewedId, HodaFollowEnum.FOLLOW.getValue()), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                String msg;
                if (bean.isSuccess()) {
                    updateFollowState(1);
                    msg = getString(R.string.hi);
                } else {
                    msg = bean.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Subtracts the minute-rounded call cost from the stored balance and clamps the result at 0.
     * Example: balance 500 with a time count of 130 gives billed 180 and returns 320; balance 100
     * returns 0.
     */
    public final long getRemainingBalance() {
        long remainingBalance = AccountManager.getInstance().getUserInfo().getBalance() - computeBilledSeconds();
        return remainingBalance < 0 ? 0 : remainingBalance;
    }

    // Rounds the elapsed count up to the next multiple of 60
    public final int computeBilledSeconds() {
        // Even an exact multiple moves up a full minute: a count of 120 yields 180, and 0 yields
        // 60.
        return (int) ((chronoTimer.getTimeCount() / 60 + 1) * 60);
    }

    /**
     * The pattern alternates wait and vibrate periods of 200 ms each, and the repeat index -1
     * plays it once.
     */
    public final void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * The ids are those of the views wired in bindClickListeners, so a tap on the remote video
     * container toggles the controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gv:
                giftSelector.show(this);
                break;
            case R.id.pm:
                onHangUpClick();
                break;
            case R.id.j2:
                toggleControls();
                break;
            case R.id.ne:
                followUser();
                break;
            case R.id.ha:
                BlockUserDialog.showBlockDialog(this, viewedId, false, null);
                break;
            case R.id.qk:
                CallEngine.getInstance().toggleCamera();
                break;
            case R.id.q7:
                DiamondPurchaseDialog.show(this, R.string.e9);
                break;
        }
    }

    /**
     * The order of steps matters. The extras are read before bindViews, which needs avatar and
     * avatarFrameId. The APIs and the engine callback are set before joinChannel, because
     * callbacks call fetchCallToken and endCall, which use callApi and the bound views.
     * FLAG_SECURE keeps the window out of screenshots and screen recordings, and
     * FLAG_KEEP_SCREEN_ON keeps the display awake during the call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh);
        startTime = System.currentTimeMillis();
        SoundPlayer.getInstance().pause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        channelId = getIntent().getLongExtra("channelId", 0);
        viewedId = getIntent().getLongExtra("viewedId", 0);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        callApi = HodaRetrofitUtil.getInstance().create(CallApi.class);
        relationApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        giftApi = HodaRetrofitUtil.getInstance().create(GiftApi.class);
        initCallListeners();
        bindViews();
        bindClickListeners();
        // The token comes straight from the Intent and is used only for the initial join; later
        // tokens come from fetchCallToken.
        String token = getIntent().getStringExtra("token");
        CallEngine.getInstance().setupLocalView(this, localViewContainer);
        CallEngine.getInstance().joinChannel(token, channelId, selfUid);
        loadFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.track(this);
    }

    /**
     * Must run after bindViews, because every view it wires is bound there. The warning observer
     * uses this activity as its lifecycle owner, so it stops with the activity.
     */
    public final void bindClickListeners() {
        remoteViewContainer.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        layoutFollow.setOnClickListener(this);
        ivBlock.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        findViewById(R.id.q7).setOnClickListener(this);
        findViewById(R.id.qk).setOnClickListener(this);
        giftSelector.setGridListener(new HodaGiftSelectorLayout.GiftGridListener() {
            @Override
            public void onViewSelected(int id) {
                // If a fragment with fragmentTag already exists, the transaction is abandoned, so
                // repeated selections never stack product lists.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment recharge = fragmentManager.findFragmentByTag(fragmentTag);
                if (recharge != null) {
                    return;
                }
                transaction.add(id, ProductListFragment.newInstance(), fragmentTag);
                transaction.commit();
            }

            @Override
            public void onGiftSend(HodaGiftResource giftResource) {
                if (giftResource != null) {
                    sendGift(giftResource, String.valueOf(viewedId));
                }
            }

            @Override
            public int getPendingDiamonds() {
                // The selector receives the minute-rounded billed seconds as its pending diamond
                // figure.
                return computeBilledSeconds();
            }
        });
        LiveEventBus.get("hd_video_warring_tips", HodaVideoWarringMessage.class)
                .observe(this, hodaVideoWarringMessage -> showWarningTip(hodaVideoWarringMessage));
    }

    /**
     * Engine callbacks may arrive off the main thread, so UI work is posted with runOnUiThread.
     * onRemoteLeft is ignored; only onRemoteHangup ends the call from the remote side.
     */
    public final void initCallListeners() {
        CallEngine.getInstance().setCallback(new CallEngine.Callback() {

            @Override
            public void onRingingStarted() {
                runOnUiThread(() -> showCountdownDialog());
            }

            @Override
            public void onHeartbeat() {
                // Every heartbeat schedules another one-shot renewal 25 seconds later.
                startKeepAliveTimer();
                // More than 26 s have passed since the screen was opened
                if (System.currentTimeMillis() - startTime > 26000) {
                    // Opens the diamond purchase dialog.
                    runOnUiThread(() -> showNoBalanceToast());
                }
            }

            @Override
            public void onRemoteJoined(int uid) {
                runOnUiThread(() -> attachRemoteView(uid));
            }

            @Override
            public void onRemoteDeclined() {
                runOnUiThread(() -> endCallWithDeclinedTip());
            }

            @Override
            public void onRemoteLeft() {
            }

            @Override
            public void onRemoteHangup() {
                runOnUiThread(() -> endCallWithHangupTip());
            }

            private void endCallWithDeclinedTip() {
                endCall(getString(R.string.fj), selfUid);
            }

            private void endCallWithHangupTip() {
                vibrateDevice();
                endCall(getString(R.string.fk), viewedId);
            }

            @Override
            public void onCallFailed() {
                runOnUiThread(() -> endCallWithFailedTip());
            }

            // Shows a CountdownDialog with the value 3. It then starts token renewal, the
            // 60-second heartbeat and the chronometer, so billing time counts from here.
            private void showCountdownDialog() {
                new CountdownDialog(HodaVideoViewAct.this, R.layout.gf, 3).show();
                vibrateDevice();
                fetchCallToken();
                startHeartbeatTimer();
                chronoTimer.startTimer();
            }

            private void endCallWithFailedTip() {
                endCall(getString(R.string.fi), selfUid);
            }

            private void attachRemoteView(int uid) {
                // Synchronizing on the activity and checking the child count means only the first
                // remote join attaches a view; later uids are ignored.
                synchronized (HodaVideoViewAct.this) {
                    if (remoteViewContainer.getChildCount() > 0) {
                        return;
                    }
                    CallEngine.getInstance().setupRemoteView(HodaVideoViewAct.this, remoteViewContainer, (long) uid);
                }
            }

            private void showNoBalanceToast() {
                DiamondPurchaseDialog.show(HodaVideoViewAct.this, R.string.e9);
            }
        });
        // Only messages whose restored target id equals the fixed id are parsed. Their content is
        // cast to TextMessage and read as JSON. Type 0 cancels the running countdown, clears its
        // text and sets showExpireTip again, so the next near-expiry renewal shows a fresh
        // countdown.
        LiveEventBus.get("hd_message_receive", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message message) {
                if (message != null && message.getTargetId() != null) {
                    String targetId = RongChatManager.restoreUserId(message.getTargetId());
                    // Messages from the official system account
                    if (targetId.equals("100001")) {
                        String json = ((TextMessage) message.getContent()).getContent();
                        HodaOfficialMessage officialMessage = JsonUtil.getInstance().fromJson(json, HodaOfficialMessage.class);
                        if (officialMessage.getType() == 0) {
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }
                            showExpireTip = true;
                            tvCountdown.setVisibility(View.INVISIBLE);
                            tvCountdown.setText("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers this activity as the combo view's listener and sets the avatar from the extras
     * already read in onCreate.
     */
    public final void bindViews() {
        ivGift = findViewById(R.id.gv);
        chronoTimer = findViewById(R.id.a2d);
        localViewContainer = findViewById(R.id.j4);
        remoteViewContainer = findViewById(R.id.j2);
        layoutControls = findViewById(R.id.r3);
        ivHangUp = findViewById(R.id.pm);
        ivFollow = findViewById(R.id.gu);
        layoutFollow = findViewById(R.id.ne);
        tvCountdown = findViewById(R.id.a5c);
        giftSelector = findViewById(R.id.mu);
        sendGiftView = findViewById(R.id.a6q);
        sendGiftView.setListener(this);
        HodaImageLoadUtil.loadResource(this, ivGift, R.mipmap.bq);
        ivBlock = findViewById(R.id.ha);
        HodaHeadImageView ivAvatar = findViewById(R.id.oi);
        ivAvatar.setAvatar(avatar, avatarFrameId);
        tipView = findViewById(R.id.g3);
    }

    /**
     * Passes the server's follow state straight to updateFollowState; a failure only shows the
     * server's message.
     */
    public final void loadFollowState() {
        subscribeWithRetry(relationApi.checkFollow(viewedId), new DisposableObserver<HodaBaseBean<Integer>>() {
            @Override
            public void onNext(HodaBaseBean<Integer> bean) {
                if (bean.isSuccess()) {
                    updateFollowState(bean.getData());
                } else {
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disables the button first to block repeated taps. Before completion, a dialog asks to
     * confirm. The primary choice calls endCall, whose observer re-enables the button, and the
     * secondary choice re-enables it directly. After completion the screen finishes 500 ms later.
     */
    public final void onHangUpClick() {
        ivHangUp.setEnabled(false);
        if (!callCompleted) {
            ImageActionDialog.show(this, new ImageActionDialog.ImageActionListener() {
                @Override
                public void onPrimary() {
                    endCall(getString(R.string.fj), selfUid);
                }

                @Override
                public void onSecondary() {
                    ivHangUp.setEnabled(true);
                }
            });
            return;
        }
        finishAfterDelay(500);
    }

    /**
     * Checks the cost against getRemainingBalance, which already deducts the minute-rounded call
     * cost. Example: balance 200 and a count of 70 give billed 120 and 80 left, so a gift costing
     * 100 only shows the balance toast.
     */
    @Override
    public void onContinueSend(HodaGiftResource giftResource) {
        long balance = getRemainingBalance();
        if (giftResource.getDiamond() > balance) {
            AppUtils.showToast(HodaErrorCodeEnum.BALANCE_NOT_ENOUGH.getDesc());
        } else {
            sendGift(giftResource, String.valueOf(viewedId));
        }
    }

    /**
     * Restores the gift button hidden in sendGift when the combo display ends.
     */
    @Override
    public void onFinished() {
        ivGift.setVisibility(View.VISIBLE);
    }
}
