/*
 * Plays a prerecorded clip full-screen as a video call with the user passed in the extras, while
 * the call engine's local view is placed in a container behind the controls. onCreate parses two
 * JSON extras, binds views, requests follow state and starts the player. When playback starts, the
 * placeholder avatar is hidden, a random tip fades in and the chronometer starts. When playback
 * completes or fails, the timer stops and finish is scheduled. Gifts go through sendGift from both
 * the selector grid and the continue view, and finishScheduled lets only one of close-click or
 * playback-end end the screen.
 */
package com.pro.chat.hoda.activity.video;

import android.content.Intent;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.hoda.videoplayer.widget.JZMediaExo;
import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaChangeDisturb;
import com.pro.chat.hoda.bean.enums.common.HodaFollowEnum;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.gift.HodaGiftSendBean;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessage;
import com.pro.chat.hoda.bean.params.HodaGiftParams;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaChronometerText;
import com.pro.chat.hoda.view.HodaGiftSelectorLayout;
import com.pro.chat.hoda.view.HodaHeadImageView;
import com.pro.chat.hoda.view.HodaSendGiftContinueView;

import app.garnotia.api.GiftApi;
import app.garnotia.api.UserShowApi;
import app.garnotia.common.core.call.CallEngine;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.ui.product.ProductListFragment;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.chat.main.core.util.GiftEffectHelper;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.SoundPlayer;
import app.chat.message2.MessageSender;
import app.media.video.stream.url.resolve.VideoUrlResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HodaMockViewAct extends HodaBaseActivity implements View.OnClickListener, HodaSendGiftContinueView.ContinueListener {

    public ConstraintLayout controlLayout;
    public UserShowApi userApi;
    public LinearLayout followLayout;
    public GiftApi giftApi;
    public HodaUserInfo userInfo;
    public ImageView followButton;
    public ImageView closeButton;
    public FrameLayout videoContainer;
    public HodaMockVideoMessage videoMessage;
    public HodaChronometerText chronometer;
    public ImageView avatarImage;
    public ImageView blockButton;
    public HodaGiftSelectorLayout giftSelectorLayout;
    public ImageView giftButton;
    public HodaSendGiftContinueView giftContinueView;
    /**
     * Fragment tag used to find an existing recharge product list, so onViewSelected adds at most
     * one.
     */
    public String rechargeTag = "rechagerTag";
    /**
     * Set once by scheduleHideAnim; volatile plus the synchronized method stops repeated
     * play-start callbacks from queuing the reveal twice.
     */
    public volatile boolean hideAnimScheduled = false;
    /**
     * Set once by scheduleFinish, so a close click and a playback end can't both show the toast
     * and finish.
     */
    public volatile boolean finishScheduled = false;

    /**
     * Returns false regardless of any state in this screen.
     */
    @Override
    public boolean isBlocked() {
        return false;
    }

    /**
     * The mock message JSON is stored under "userDetailBean" and the user JSON under "videoMsg".
     * onCreate reads them back with those same keys, so a rename must change both places. NEW_TASK
     * is needed because the start uses the application context, not an activity.
     */
    public static void startActivity(HodaMockVideoMessage mockVideoMessage, String userJson) {
        Intent intent = new Intent(HodaApp.appContext, HodaMockViewAct.class)
                .putExtra("userDetailBean", JsonUtil.getInstance().toJson(mockVideoMessage))
                .putExtra("videoMsg", userJson)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    /**
     * Posts a disturb-mode change with second value 1 each time the screen leaves the foreground,
     * and onResume posts 0, so the two follow the lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        enableDisturbMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        disableDisturbMode();
    }

    public final void enableDisturbMode() {
        LiveEventBus.get("hd_change_disturb_mode").post(new HodaChangeDisturb(0, 1));
    }

    public final void disableDisturbMode() {
        LiveEventBus.get("hd_change_disturb_mode").post(new HodaChangeDisturb(0, 0));
    }

    /**
     * Adapter for the 5-second timer in scheduleHideView: the tick is ignored, and the throws
     * clause matches the RxJava consumer lambda that calls it.
     */
    private void hideTipAfterDelay(Long tick) throws Exception {
        hideTipView();
    }


    /**
     * Back is swallowed, so the call ends only through the close button or the end of playback.
     */
    @Override
    public void onBackPressed() {
        //no op
    }

    /**
     * Opens the summary screen with the user JSON, the message extra and the chronometer's elapsed
     * count before finishing; if userInfo is null, only finish runs.
     */
    private void finishWithResult() {
        if (userInfo != null) {
            HodaMockFinishAct.start(JsonUtil.getInstance().toJson(userInfo), videoMessage.getExtra(), chronometer.getTimeCount());
        }
        // 结束视频通话
        finish();
    }

    /**
     * Runs 500 ms after the first play start: the placeholder avatar loaded in onCreate is hidden,
     * the tip appears and call time begins counting.
     */
    private void onHideAnimEnd() {
        showRandomTip();
        chronometer.startTimer();
        avatarImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Continue-view callback; sendGift hides the gift button on success, and this shows it again
     * once the continue view is done.
     */
    @Override
    public void onFinished() {
        // 展示送礼按钮
        giftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Disabling the button and stopping the timer first means a second tap does nothing and the
     * time stays frozen during the 500 ms delay.
     */
    private void onCloseClick(View view) {
        closeButton.setEnabled(false);
        chronometer.stopTimer();
        // 结束视频通话
        scheduleFinish(500);
    }

    private void onBlockClick(View view) {
        BlockUserDialog.showBlockDialog(HodaMockViewAct.this, userInfo.getUid(), false, null);
    }

    /**
     * Tapping the root toggles the overlay. Visible controls fade out and the window goes full
     * screen, while hidden ones fade back in with only the layout-fullscreen flag. The gift
     * selector closes in both cases, and one Animation instance is shared by the three views so
     * they move together.
     */
    public final void toggleControls() {
        giftSelectorLayout.hide();
        if (controlLayout.isShown()) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.an);
            controlLayout.setAnimation(hideAnim);
            followLayout.setAnimation(hideAnim);
            blockButton.setAnimation(hideAnim);
            controlLayout.setVisibility(View.INVISIBLE);
            followLayout.setVisibility(View.INVISIBLE);
            blockButton.setVisibility(View.INVISIBLE);
            videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            return;
        }
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.aj);
        controlLayout.setAnimation(showAnim);
        followLayout.setAnimation(showAnim);
        blockButton.setAnimation(showAnim);
        controlLayout.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.VISIBLE);
        blockButton.setVisibility(View.VISIBLE);
        videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Hides the tip 5 seconds after its show animation ends; the tick is observed on the main
     * thread because hideTipView touches views.
     */
    public final void scheduleHideView() {
        Disposable disposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    hideTipAfterDelay(tick);
                });
        disposables.add(disposable);
    }

    /**
     * On success, marks the user as followed, which also disables the follow layout through
     * updateFollowState(1); network errors are dropped without a message.
     */
    public final void followAnchor() {
        DisposableObserver<HodaBaseBean<Boolean>> disposableWrap = new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(HodaBaseBean<Boolean> hodaBaseBean) {
                String msg;
                if (hodaBaseBean.isSuccess()) {
                    //follow success
                    updateFollowState(1);
                    msg = getString(R.string.hi);
                } else {
                    msg = hodaBaseBean.getMsg();
                }
                AppUtils.showToast(msg);
            }
        };
        subscribeWithRetry(userApi.updateFollow(userInfo.getUid(), HodaFollowEnum.FOLLOW.getValue()), disposableWrap);
    }

    /**
     * Synchronized check-then-set: the first caller wins with its own delay, and later calls
     * return. For example, a close tap schedules finish after 500 ms, and if playback then
     * completes, its 1500 ms request is ignored.
     */
    public final synchronized void scheduleFinish(long delayMs) {
        if (finishScheduled) {
            return;
        }
        finishScheduled = true;
        AppUtils.showToast(getString(R.string.fj));
        // postDelayed on a view runs finishWithResult on the main thread.
        blockButton.postDelayed(this::finishWithResult, delayMs);

    }

    /**
     * Shared by playback completion and playback error.
     */
    public final void onTimerEnd() {
        chronometer.stopTimer();
        scheduleFinish(1500);
    }

    public final synchronized void scheduleHideAnim() {
        if (hideAnimScheduled) {
            return;
        }
        hideAnimScheduled = true;
        // onHideAnimEnd runs once, 500 ms after the first play-start callback.
        avatarImage.postDelayed(this::onHideAnimEnd, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; KEEP_SCREEN_ON
        // stops the screen from sleeping during playback.
        setContentView(R.layout.d1);
        // 设置flag
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pauses the shared SoundPlayer before the clip starts.
        SoundPlayer.getInstance().pause();
        String videoMessageString = getIntent().getStringExtra("userDetailBean");
        // userInfo and videoMessage are used below without null checks, so startActivity must
        // supply both keys.
        videoMessage = JsonUtil.getInstance().fromJson(videoMessageString, HodaMockVideoMessage.class);
        userInfo = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("videoMsg"), HodaUserInfo.class);
        userApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        giftApi = HodaRetrofitUtil.getInstance().create(GiftApi.class);
        HodaHeadImageView avatarView = findViewById(R.id.oi);
        avatarView.setAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        videoContainer = findViewById(R.id.j2);
        controlLayout = findViewById(R.id.r3);
        followLayout = findViewById(R.id.ne);
        chronometer = findViewById(R.id.a2d);
        followButton = findViewById(R.id.gu);
        closeButton = findViewById(R.id.pm);
        blockButton = findViewById(R.id.ha);
        giftButton = findViewById(R.id.gv);
        this.giftSelectorLayout = findViewById(R.id.mu);
        this.giftContinueView = findViewById(R.id.a6q);
        giftContinueView.setListener(this);
        avatarImage = findViewById(R.id.fc);
        HodaImageLoadUtil.loadResource(this, avatarImage, R.mipmap.bv);
        findViewById(R.id.fp).setOnClickListener(this);
        findViewById(R.id.q7).setOnClickListener(this);
        findViewById(R.id.qk).setOnClickListener(this);
        // Selected gifts go to the uid in videoMessage, not the one in userInfo.
        giftSelectorLayout.setGridListener(new HodaGiftSelectorLayout.GiftGridListener() {
            @Override
            public void onGiftSend(HodaGiftResource hodaGiftResource) {
                if (hodaGiftResource != null) {
                    sendGift(hodaGiftResource, String.valueOf(videoMessage.getUid()));
                }
            }

            // Reports no pending diamonds.
            @Override
            public int getPendingDiamonds() {
                return 0;
            }

            // Adds the recharge product list into the given container once; when a fragment with
            // rechargeTag already exists, the begun transaction is left uncommitted.
            @Override
            public void onViewSelected(int layoutId) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(rechargeTag);
                if (fragment != null) {
                    return;
                }
                fragment = ProductListFragment.newInstance();
                fragmentTransaction.add(layoutId, fragment, rechargeTag);
                fragmentTransaction.commit();
            }
        });
        HodaImageLoadUtil.loadResource(this, giftButton, R.mipmap.bq);
        giftButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        blockButton.setOnClickListener(view -> onBlockClick(view));
        // Follow state and the player start last, after every view their callbacks touch is bound.
        loadFollowState();
        setupVideoPlayer();
    }

    /**
     * The sign input joins the recipient id, a fixed literal and the gift id; for example, to "42"
     * with gift id 7 gives "42" + literal + "7", which AppUtils.sign turns into the request's
     * sign. to must be numeric for Long.parseLong, and both callers pass String.valueOf of the
     * uid.
     */
    public final void sendGift(HodaGiftResource hodaGiftResource, String to) {
        if (hodaGiftResource == null || TextUtils.isEmpty(to)) {
            return;
        }
        HodaGiftParams params = new HodaGiftParams();
        params.setGiftId(hodaGiftResource.getGiftId());
        params.setRecvId(Long.parseLong(to));
        String sign = to + "*SIGN_SALT*" + hodaGiftResource.getGiftId();
        params.setSign(AppUtils.sign(sign));
        DisposableObserver<HodaBaseBean<HodaGiftSendBean>> disposableWrap = new DisposableObserver<HodaBaseBean<HodaGiftSendBean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(HodaBaseBean<HodaGiftSendBean> hodaBaseBean) {
                String msg;
                // On success, the account diamonds are updated by the gift's diamond value, the
                // selector balance is refreshed, the effect plays and a gift chat message is sent.
                // The selector and gift button are then hidden, and the continue view takes over
                // until onFinished. Failures toast the server message, and network errors are
                // ignored.
                if (hodaBaseBean.isSuccess()) {
                    HodaGiftSendBean hodaGiftSendBean = hodaBaseBean.getData();
                    AccountManager.getInstance().updateDiamond(hodaGiftResource.getDiamond().intValue());
                    giftSelectorLayout.updateBalance();
                    GiftEffectHelper.getInstance().show(HodaMockViewAct.this, hodaGiftResource.getName());
                    MessageSender.sendGift(videoMessage.getUid(), hodaGiftSendBean.getGiftId(), hodaGiftResource.getIconUrl(), hodaGiftSendBean.getAnchorIncome(), hodaGiftResource.getName());
                    // 提交后隐藏送礼按钮
                    giftSelectorLayout.hide();
                    // R.id.gv is the same view as giftButton.
                    findViewById(R.id.gv).setVisibility(View.INVISIBLE);
                    // 展示连续赠礼按钮
                    giftContinueView.showGift(hodaGiftResource);
                } else {
                    msg = hodaBaseBean.getMsg();
                    AppUtils.showToast(msg);
                }

            }
        };
        subscribeWithRetry(giftApi.sendGift(params), disposableWrap);
    }

    /**
     * Repeats the given gift to the same uid through sendGift, so each continue press is a
     * separate request that updates diamonds again.
     */
    @Override
    public void onContinueSend(HodaGiftResource hodaGiftResource) {
        sendGift(hodaGiftResource, String.valueOf(videoMessage.getUid()));
    }

    public final void loadFollowState() {
        DisposableObserver<HodaBaseBean<Integer>> disposableWrap = new DisposableObserver<HodaBaseBean<Integer>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(HodaBaseBean<Integer> hodaBaseBean) {
                if (hodaBaseBean.isSuccess()) {
                    updateFollowState(hodaBaseBean.getData());
                } else {
                    AppUtils.showToast(hodaBaseBean.getMsg());
                }
            }
        };
        subscribeWithRetry(userApi.checkFollow(userInfo.getUid()), disposableWrap);
    }

    /**
     * A value of 0 means not followed: the unfollowed image is shown and the layout stays
     * clickable. Any other value shows the followed image and disables the layout.
     */
    public final void updateFollowState(Integer followState) {
        followButton.setBackground(ContextCompat.getDrawable(this, followState == 0 ? R.mipmap.bc : R.mipmap.bd));
        followLayout.setEnabled(followState == 0);
    }

    /**
     * Guarded because it runs from a delayed post that may land after the activity is closing.
     */
    public final void showRandomTip() {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        Random random = new Random();
        // playVoice 0, the muted case in setupVideoPlayer, picks one tip array and any other value
        // picks the other. nextInt(length) gives an index from 0 to length-1, for example 0 to 4
        // for five tips.
        String[] tipArray = getResources().getStringArray(videoMessage.getPlayVoice() == 0 ? R.array.g : R.array.f);
        ((TextView) findViewById(R.id.a18)).setText(tipArray[random.nextInt(tipArray.length)]);
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.aj);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The hide timer starts only after the show animation finishes, so the tip stays up 5
            // seconds plus the animation length.
            @Override
            public void onAnimationEnd(Animation animation) {
                //hide after animation end
                scheduleHideView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View tip = findViewById(R.id.a18);
        tip.setAnimation(showAnim);
        tip.setVisibility(View.VISIBLE);
    }

    /**
     * Same guard as showRandomTip, since the 5-second timer can fire after finish.
     */
    public final void hideTipView() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        View tip = findViewById(R.id.a18);
        Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.an);
        tip.setAnimation(hideAnim);
        tip.setVisibility(View.INVISIBLE);
    }

    /**
     * The player is disabled and not looping, so it plays the clip once, and completion or error
     * both go to onTimerEnd. startVideo is posted so it runs after the view has been attached and
     * laid out. The call engine's local view is placed in videoContainer.
     */
    public final void setupVideoPlayer() {
        JzStdAssert player = findViewById(R.id.qu);
        String url = VideoUrlResolver.with(this).resolve(videoMessage.getResUrl());
        player.setUp(new JZDataSource(url, ""), 0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        player.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
                scheduleHideAnim();
                // Clips with playVoice 0 play muted.
                if (videoMessage.getPlayVoice() == 0) {
                    player.mute();
                }
            }

            @Override
            public void onPlayComplete() {
                onTimerEnd();
            }

            @Override
            public void onPlayError() {
                onTimerEnd();
            }
        });
        player.post(() -> player.startVideo());
        CallEngine.getInstance().setupLocalView(this, videoContainer);
    }

    /**
     * The close button and playback end both go through finish, so the player and call engine are
     * released on either path.
     */
    @Override
    public void finish() {
        super.finish();
        Jzvd.releaseAllVideos();
        CallEngine.getInstance().release();
    }

    /**
     * Routes clicks for the views registered in onCreate; the close and block buttons use their
     * own lambdas instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ne://关注
                followAnchor();
                break;
            case R.id.q7://充值
                DiamondPurchaseDialog.show(this, R.string.e9);
                break;
            case R.id.qk://切换摄像头
                CallEngine.getInstance().toggleCamera();
                break;
            case R.id.gv://礼物
                giftSelectorLayout.show(this);
                break;
            case R.id.fp:
                toggleControls();
                break;
        }
    }
}
