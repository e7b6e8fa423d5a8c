/*
 * Shows a pop-up with a caller's short video, nickname and age, and runs a timed polling loop that
 * fetches such pop-ups. scheduleLoad starts an Rx timer; when it fires, pending work is cleared
 * and loadNotifyInfo asks CallApi.mockVideoCall for data and posts usable results to the notify
 * view model. showNotify, called from outside, fills the view and animates it in, and dismiss
 * hides it and schedules the next poll with a growing delay. Rejected or failed steps schedule a
 * new poll in 60 seconds. The static showing flag is shared by all instances and blocks a second
 * pop-up while one is up.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.hoda.videoplayer.widget.JZMediaExo;
import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaVideoNotifyInfo;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.garnotia.api.CallApi;
import app.ui.block.BlockUserDialog;
import app.recharge.dialog.ProductRechargeDialog;
import app.recharge.dialog.RecommendRechargeDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AlertSoundPlayer;
import app.viewmodel.ViewModelHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HodaVideoNotifyView extends ConstraintLayout {

    /**
     * Static so the static canShowNotify can read it; set in showNotify and cleared in dismiss.
     */
    public static boolean showing;
    public TextView tipText;
    public TextView nicknameText;
    public TextView ageText;
    public ImageView avatarImage;
    public JzStdAssert videoPlayer;
    public ImageView callButton;
    public HodaVideoNotifyInfo notifyInfo;
    /**
     * Counts dismissals; it serves both as the next poll step and to alternate the tip text.
     */
    public int notifyCount = 0;

    /**
     * Holds pending timers and requests; emptied whenever a timer fires.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CallApi api;

    public HodaVideoNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaVideoNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.gg, this, true);
        initSound();
        initViews();
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    private void onReportClick(View view) {
        dismiss();
        if (null != notifyInfo) {
            // The pop-up is dismissed first, whether or not notifyInfo is set; the uid then goes
            // out on this event bus channel.
            LiveEventBus.get("hd_notify_video_report").post(notifyInfo.getUid());
        }
    }

    private void onCallClick(View view) {
        if (null == notifyInfo) {
            return;
        }
        // Opens the call screen for the shown user and passes the online status value.
        HodaVideoCallerAct.startCall(getContext(), HodaOnlineEnum.ONLINE.getValue(), notifyInfo.getUid(),
                notifyInfo.getAvatar(), notifyInfo.getNickName(),
                notifyInfo.getAge(), notifyInfo.getGender(),
                notifyInfo.getAvatarFrameId());
    }

    private void onAvatarClick(View view) {
        if (null == notifyInfo) {
            return;
        }
        HodaUserSelfAct.start(notifyInfo.getUid(), HodaOnlineEnum.ONLINE.getValue(),
                notifyInfo.getAvatar(), notifyInfo.getNickName(),
                notifyInfo.getAvatarFrameId());
    }

    private void startVideo() {
        videoPlayer.startVideo();
    }

    private void onDelayElapsed(Long step) throws Exception {
        // clear disposes every other pending timer and request too, so overlapping schedules end
        // in a single load.
        disposables.clear();
        loadNotifyInfo();
    }

    /**
     * Every condition must hold: no pop-up showing, neither recharge dialog showing, at least one
     * started activity, and do-not-disturb not "opened".
     */
    public static boolean canShowNotify() {
        return !showing && !ProductRechargeDialog.sShowing && !RecommendRechargeDialog.sShowing
                && HodaApp.startedActivityCount.get() > 0
                && !TextUtils.equals(AccountManager.getInstance().getBasicData().getDontDisturbMode(), "opened");
    }

    public final void initViews() {
        api = HodaRetrofitUtil.getInstance().create(CallApi.class);
        videoPlayer = findViewById(R.id.qu);
        tipText = findViewById(R.id.a60);
        callButton = findViewById(R.id.go);
        nicknameText = findViewById(R.id.a4d);
        ageText = findViewById(R.id.a6_);
        avatarImage = findViewById(R.id.fc);
        HodaImageLoadUtil.loadResource(getContext(), avatarImage, R.mipmap.bv);
        HodaImageLoadUtil.loadResource(getContext(), callButton, R.mipmap.c0);
        findViewById(R.id.gp).setOnClickListener(this::onDismissClick);
        findViewById(R.id.ha).setOnClickListener(this::onReportClick);
        callButton.setOnClickListener(this::onCallClick);
        findViewById(R.id.a71).setOnClickListener(this::onAvatarClick);
    }

    public final void initSound() {
        // The shared player's pool is set up only while it reports not loaded; the sound is loaded
        // again for every new view.
        if (!AlertSoundPlayer.getInstance().isLoaded()) {
            AlertSoundPlayer.getInstance().initSoundPool();
        }
        AlertSoundPlayer.getInstance().loadSound(getContext());
    }

    //网络异常，没余额，不显示
    public final void loadNotifyInfo() {
        // A balance below 60 sends no request and polls again in 60 s.
        if (AccountManager.getInstance().getUserInfo().getBalance() < 60) {
            scheduleLoad(-1);
            return;
        }
        // retry(1) resubscribes once after an error before onError runs.
        Disposable disposable = api.mockVideoCall().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L).subscribeWith(new DisposableObserver<HodaBaseBean<HodaVideoNotifyInfo>>() {

            @Override
            public void onNext(HodaBaseBean<HodaVideoNotifyInfo> info) {
                HodaVideoNotifyInfo notifyInfo = info.getData();
                // A failed response, missing data, missing view model or blocked caller each
                // reschedule instead of posting.
                if (!info.isSuccess() || null == notifyInfo || null == ViewModelHolder.getNotifyViewModel()
                        || BlockUserDialog.isBlocked(notifyInfo.getUid())) {
                    scheduleLoad(-1);
                    return;
                }
                //如果需要提醒
                if (notifyInfo.getShowType() == 0) {
                    ViewModelHolder.getNotifyViewModel().getVideoNotifyInfo().postValue(notifyInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                scheduleLoad(-1);
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.add(disposable);
    }

    //提供外部显示通知
    public void showNotify(HodaVideoNotifyInfo notifyInfo) {
        // Each rejection schedules a poll in 60 s.
        if (null == notifyInfo || getContext() == null || !canShowNotify()) {
            scheduleLoad(-1);
            return;
        }
        // Being visible already means a pop-up is on screen, so a second one is refused.
        if (null == videoPlayer || null == nicknameText || null == callButton || getVisibility() == View.VISIBLE) {
            scheduleLoad(-1);
            return;
        }
        // Set first so that canShowNotify refuses further pop-ups while this one is up.
        showing = true;
        AlertSoundPlayer.getInstance().playSound(getContext());
        this.notifyInfo = notifyInfo;
        avatarImage.setVisibility(View.VISIBLE);
        nicknameText.setText(notifyInfo.getNickName());
        // Odd dismissal counts show m4 and even ones show fs: after 3 dismissals the tip is m4.
        tipText.setText(notifyCount % 2 == 1 ? R.string.m4 : R.string.fs);
        ageText.setText(String.valueOf(notifyInfo.getAge()));
        videoPlayer.setStateCallBack(new JzStdAssert.StateCallBack() {

            @Override
            public void onPlayStart() {
                // The avatar placeholder hides once frames start playing.
                avatarImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayError() {
                // A playback error closes the pop-up after 2 s; a finished video closes it after
                // 3.5 s.
                videoPlayer.postDelayed(() -> dismissAfterDelay(), 2000);
            }

            @Override
            public void onPlayComplete() {
                videoPlayer.postDelayed(() -> dismissAfterEnd(), 3500);
            }

            private void dismissAfterDelay() {
                dismiss();
            }

            private void dismissAfterEnd() {
                dismiss();
            }
        });
        JZDataSource dataSource = new JZDataSource(this.notifyInfo.getVideoUrl(), "");
        videoPlayer.setUp(dataSource, 0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        // Plays once, so completion is what drives the dismissal.
        videoPlayer.jzDataSource.looping = false;
        // Disabled so the player does not react to taps.
        videoPlayer.setEnabled(false);
        // Playback starts 1.5 s after setup.
        videoPlayer.postDelayed(() -> startVideo(), 1500);

        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.au));
        setVisibility(View.VISIBLE);
    }


    //重新设置刚开始进入时候出现延迟间隔
    public void scheduleFirstLoad() {
        scheduleLoad(0);
    }

    public void scheduleLoad(int step) {
        // Delay by step: 0 gives 15 s, 1 gives 30 s, 2 gives 45 s, and any other value, including
        // -1, gives 60 s.
        int delaySeconds = step == 0 ? 15 : step == 1 ? 30 : step == 2 ? 45 : 60;
        // Steps of 15 or more schedule nothing, so the sixteenth dismissal, which passes 15, ends
        // the dismiss-driven loop; retries with -1 still schedule.
        if (step >= 15) {
            return;
        }
        Disposable disposable = Observable.timer(delaySeconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> onDelayElapsed(l));
        disposables.add(disposable);
    }

    public final void dismiss() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.at));
        setVisibility(View.INVISIBLE);
        // Stops the pop-up's video before the next poll is scheduled.
        Jzvd.releaseAllVideos();
        // Passes the count before it is incremented: the first dismissal waits 15 s, the second 30
        // s.
        scheduleLoad(notifyCount++);
        showing = false;
    }
}
