/*
 * Runs the outgoing side of a video call, from asking for camera and microphone access to handing
 * off to the in-call or finish screen. After permission is granted it shows the local preview,
 * plays a ring and asks the server to create a call. On success it joins the RTC channel with a
 * JSON invitation carrying the caller's profile. A listener on RtcEngine then either opens the
 * video screen on connect or closes on hang-up or cancel. The shared channelId, null until the
 * server creates the call, decides whether cancelling goes through RtcEngine or just closes the
 * screen, and reportStatus sends at most one call-status message per screen.
 */
package com.pro.chat.hoda.activity.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallChannelBean;
import com.pro.chat.hoda.bean.call.HodaCallTypeEnum;
import com.pro.chat.hoda.bean.common.HodaCallInvitationBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.enums.user.HodaUserRoleEnum;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.bean.params.HodaCallParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaHeadImageViewBig;

import app.garnotia.api.CallApi;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.module.common.core.rtc.RtcEngine;
import app.garnotia.common.core.call.CallEngine;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.SoundPlayer;
import app.store.HodaDatabase;
import app.chat.message2.MessageSender;
import app.garnotia.chat.core.util.track.ActivityTracker;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 视频拨打界面
 */
public class HodaVideoCallerAct extends HodaBaseActivity {

    /**
     * Set true only just before the video screen opens; finish() reads it so the CallEngine
     * preview is left running for that screen instead of being released.
     */
    public boolean hasConnected = false;            // 已经连接上过
    /**
     * Guard read and set inside the synchronized reportStatus, so the first status reported wins
     * and later ones are dropped.
     */
    public boolean statusReported = false;
    public FrameLayout rootLayout;
    public Long calleeId;
    public String calleeAvatar;
    public String calleeNickName;
    public String avatarFrameId;
    public int calleeAge;
    public int calleeGender;

    /**
     * Volatile because the 30-second timer and the RTC callbacks read it alongside the main
     * thread. It stays null until createCall returns error code 0, and each cancel path checks it.
     */
    public volatile Long channelId;
    public String callerToken;
    public CallApi callApi;
    public ImageView callButton;
    public PermissionBuilder permissionRequest;
    /**
     * Created only when the hang-up button is pressed with a channel present; hangUp dismisses it
     * in onComplete or onError.
     */
    public LoadingDialog waitingDialog;

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.df);

        // Missing extras fall back to age 21, female gender and calleeId 0.
        calleeAge = getIntent().getIntExtra("age", 21);
        calleeGender = getIntent().getIntExtra("gender", HodaGenderEnum.FEMALE.getValue());
        calleeId = getIntent().getLongExtra("calleeId", 0);
        calleeAvatar = getIntent().getStringExtra("calleeAvatar");
        calleeNickName = getIntent().getStringExtra("calleeNickName");
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        callApi = HodaRetrofitUtil.getInstance().create(CallApi.class);
        // Stores the callee's nickname, avatar and frame under the id string before any call
        // attempt.
        HodaDatabase.createRemoteUser(String.valueOf(calleeId), calleeNickName, calleeAvatar, avatarFrameId);

        // 点击切换全屏
        rootLayout = findViewById(R.id.j3);
        rootLayout.setOnClickListener(this::toggleSystemUi);
        // The listener is registered before the permission request, so it is already in place when
        // callCallee joins the channel.
        listenCallState();
        startDotsAnimation();
        startTimeouts();
        initViews();
        // Must follow initViews, because the denial path of the permission result enables
        // callButton.
        requestPermissions();
    }

    /**
     * Left empty so the screen can be closed only by hang-up, timeout or the call outcome.
     */
    @Override
    public void onBackPressed() {
        // 不允许点击返回键
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.track(this);
    }

    @Override
    public void finish() {
        // After the activity finishes, the permission request is released, the preview is released
        // unless the call connected, the ring is paused and the RTC listener is cleared so later
        // callbacks no longer reach this screen.
        super.finish();
        CallEngine.releasePermissionRequest(permissionRequest);
        if (!hasConnected) {     // 没有连接上，则停止预览
            CallEngine.getInstance().release();
        }
        SoundPlayer.getInstance().pause();
        RtcEngine.getInstance().setCallStateListener(null);
    }

    /**
     * 打开界面
     */
    public static boolean startCall(Context context, int price, Long calleeId, String calleeAvatar, String calleeNickName, int age,
                                    int gender, String avatarFrameId) {
        // Returns false without launching when either check fails; true only means the launch
        // intent was sent.
        if (!AppUtils.canStartCall()) {
            return false;
        }
        if (!AppUtils.checkCallCondition(context, calleeId, price)) {
            return false;
        }
        // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; the
        // context argument is used only for the call-condition check.
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaVideoCallerAct.class)
                .putExtra("age", age)
                .putExtra("gender", gender)
                .putExtra("calleeId", calleeId)
                .putExtra("calleeAvatar", calleeAvatar)
                .putExtra("calleeNickName", calleeNickName)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /**
     * 切换系统UI全屏状态
     */
    private void toggleSystemUi(View v) {
        // Visibility 0 or LAYOUT_FULLSCREEN switches to FULLSCREEN, anything else switches back.
        // For example, a first tap from 0 hides the status bar and a second tap restores
        // LAYOUT_FULLSCREEN.
        if (rootLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ||
                rootLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 请求权限
     */
    public final void requestPermissions() {
        // Both camera and microphone are needed; the call itself starts only from the granted
        // result.
        PermissionBuilder request = PermissionX.init(this).permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason(this::showRationale);
        request.onForwardToSettings(this::showDenied);
        // Kept so finish() can hand it to CallEngine for release.
        this.permissionRequest = request;
        request.request(this::onPermissionResult);
    }

    /**
     * 请求理由
     */
    private void showRationale(ExplainScope executor, List<String> permissions) {
        executor.showRequestReasonDialog(permissions, getString(R.string.lj), getString(R.string.f9),
                getString(R.string.f7));
    }

    /**
     * 显示拒绝
     */
    private void showDenied(ForwardScope executor, List<String> permissions) {
        executor.showForwardToSettingsDialog(permissions, getString(R.string.lj), getString(R.string.f9));
    }

    /**
     * 权限请求结果
     */
    private void onPermissionResult(boolean isGranted, List<String> grantPermissions, List<String> deniedPermissions) {
        // Grant leads straight to callCallee with the id read from the intent.
        if (isGranted) {
            // 拨打
            callCallee(calleeId);
        } else {
            // The call does not start without camera and microphone: the refusal is told once and
            // the hang-up button lets the user leave.
            callButton.setEnabled(true);
            MessageDialog.showMessage(this, R.string.lj);
        }
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // 头像
        HodaHeadImageViewBig avatarView = findViewById(R.id.oi);
        avatarView.setAvatar(calleeAvatar, avatarFrameId);

        // calleeNickName部分
        TextView nickNameView = findViewById(R.id.a4d);
        nickNameView.setText(calleeNickName);

        // 年龄部分
        LinearLayout ageLayout = findViewById(R.id.r8);
        ImageView ageIconView = findViewById(R.id.a6a);
        // 年龄部分
        TextView ageView = findViewById(R.id.a6_);
        ageView.setText(String.valueOf(calleeAge));
        // Only FEMALE gets the first icon and background pair; any other gender value gets the
        // second.
        if (HodaGenderEnum.valueOf(calleeGender) == HodaGenderEnum.FEMALE) {
            ageIconView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.bj));
            ageLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.j8));
        } else {
            ageIconView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.bk));
            ageLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.j9));
        }

        // call按钮
        callButton = findViewById(R.id.oy);
        // Stays disabled until the call is created, the balance is too low or permission is
        // denied, so a press cannot come before the create request has answered.
        callButton.setEnabled(false);
        callButton.setOnClickListener(this::onCallButtonClick);
    }

    /**
     * 挂断按钮点击事件
     */
    private void onCallButtonClick(View v) {
        // Without a channel there is nothing to cancel on the RTC side, so the screen just closes
        // after 500 ms.
        if (channelId == null) {
            finishAfterDelay(500);
            return;
        }
        // 显示取消中，主动取消呼叫
        waitingDialog = new LoadingDialog(this);
        waitingDialog.show();
        // The cancel result comes back through onCanceled, which calls hangUp because channelId is
        // set.
        RtcEngine.getInstance().cancelCall();
    }

    /**
     * 呼叫小点点的下标
     */
    public int dotIndex = 0;

    /**
     * A tick every 800 ms selects frame dotIndex % 4. Ticks 0 to 3 show ".", "..", "..." and an
     * empty string, then tick 4 wraps back to ".".
     */
    public final void startDotsAnimation() {
        dotIndex = 0;
        String[] dotsFrame = new String[]{".", "..", "...", ""};
        TextView tipsTextView = findViewById(R.id.a2e);
        Disposable disposable = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    tipsTextView.setText(dotsFrame[(dotIndex++) % dotsFrame.length]);
                });
        disposables.add(disposable);
    }


    /**
     * 开始超时倒计时
     */
    public final void startTimeouts() {
        // 20秒后提示
        Disposable disposable = Observable.timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    AppUtils.showToast(getString(R.string.fq));
                });
        disposables.add(disposable);
        // 30秒超时，取消呼叫
        disposable = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (channelId == null) {
                        finishAfterDelay(500);
                        return;
                    }
                    RtcEngine.getInstance().cancelCall();
                });
        disposables.add(disposable);
    }

    /**
     * 视频通话
     */
    public final void callCallee(Long calleeId) {
        // The local preview is attached to the root layout before the server request, so it shows
        // while ringing.
        CallEngine.getInstance().setupLocalView(this, rootLayout);

        HodaCallParams params = new HodaCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(HodaUserRoleEnum.COMMON.getValue());
        params.setCallType(HodaCallTypeEnum.VIDEO_NORMAL.getValue());
        // The ring plays until finish() pauses it.
        SoundPlayer.getInstance().playSound(this);
        subscribeWithRetry(callApi.createCall(params), new DisposableObserver<HodaBaseBean<HodaCallChannelBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCallChannelBean> response) {
                if (response.isSuccess()) {
                    HodaCallChannelBean data = response.getData();
                    // A successful response without data is treated as unanswered: toast, close
                    // after 500 ms and report NOT_PICK_UP.
                    if (data == null) {
                        AppUtils.showToast(getString(R.string.fo));
                        finishAfterDelay(500);
                        reportStatus(HodaVideoCallStatusMessage.Status.NOT_PICK_UP);
                        return;
                    }
                    // Error code 0 inside a successful response means the call was created;
                    // channelId and callerToken are kept for the video screen.
                    if (data.getErrorCode() == 0) {                               // 创建房间成功
                        // 保存数据
                        channelId = data.getChannelId();
                        callerToken = data.getCallerToken();

                        // The invitation carries the caller's own profile plus the callee token
                        // from the server, serialized to JSON for joinChannel.
                        String avatar = AccountManager.getInstance().getUserInfo().getAvatar();
                        String nickName = AccountManager.getInstance().getUserInfo().getNickName();
                        int gender = AccountManager.getInstance().getUserInfo().getGender();
                        int age = AccountManager.getInstance().getUserInfo().getAge();

                        HodaCallInvitationBean bean = new HodaCallInvitationBean();
                        bean.setAvatar(avatar);
                        bean.setNickName(nickName);
                        bean.setCalleeToken(data.getCalleeToken());
                        bean.setGender(gender);
                        bean.setAge(age);
                        bean.setAvatarFrameId(AccountManager.getInstance().getUserInfo().getAvatarFrameId());
                        String msg = JsonUtil.getInstance().toJson(bean);
                        // The callee id is passed as a string, together with the new channel and
                        // the invitation text.
                        RtcEngine.getInstance().joinChannel(String.valueOf(calleeId), channelId, msg);
                        // 允许挂断
                        callButton.setEnabled(true);
                    } else {
                        // Busy, unsupported and repeated-call codes wait 2 seconds, then open the
                        // finish screen without reporting a status.
                        if (data.getErrorCode() == HodaErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()
                                || data.getErrorCode() == HodaErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()
                                || data.getErrorCode() == HodaErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode()) {
                            // 对方忙线或无法呼叫
                            callButton.postDelayed(() -> {
                                navigateToFinish(calleeId);
                            }, 2000);
                            return;
                        }
                        // The button is enabled so the user can still leave while the purchase
                        // dialog is open; the dialog's callback closes the screen after 500 ms.
                        if (data.getErrorCode() == HodaErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                            // 余额不足
                            callButton.setEnabled(true);
                            DiamondPurchaseDialog.show(HodaVideoCallerAct.this, R.string.e9, () -> {
                                finishAfterDialog();
                            });
                            return;
                        }
                        // Any other nonzero code counts as unanswered.
                        reportStatus(HodaVideoCallStatusMessage.Status.NOT_PICK_UP);
                        finishAfterDelay(500);
                    }
                } else {
                    // An expired token shows the re-login dialog and leaves this screen open,
                    // without reporting a status.
                    if (response.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {// Token过期
                        MessageDialog.showRelogin(HodaVideoCallerAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                    reportStatus(HodaVideoCallStatusMessage.Status.NOT_PICK_UP);
                    finishAfterDelay(500);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Transport failure is handled like an unanswered call.
                AppUtils.showToast(R.string.h8);
                reportStatus(HodaVideoCallStatusMessage.Status.NOT_PICK_UP);
                finishAfterDelay(500);
            }

            @Override
            public void onComplete() {
            }

            // Opens the finish screen before closing this one; only the busy-type error branch
            // uses it.
            private void navigateToFinish(Long calleeId) {
                // 跳转finish
                HodaVideFinishAct.startActivity("", calleeId, calleeAvatar, calleeNickName, true, avatarFrameId);
                HodaVideoCallerAct.this.finish();
            }

            private void finishAfterDialog() {
                finishAfterDelay(500);
            }
        });
    }

    /**
     * 上报状态
     */
    public final synchronized void reportStatus(HodaVideoCallStatusMessage.Status status) {
        // With the flag under the method lock, only the first status is sent. For example, hangUp
        // sending MY_HANG_UP blocks a later NOT_PICK_UP.
        if (statusReported) {
            return;
        }
        statusReported = true;
        // The duration is fixed at "00:00" because the call never connected on this screen.
        MessageSender.sendVideoCall(String.valueOf(calleeId), "00:00", status.getStatus());
    }

    /**
     * 视频呼叫状态监听
     */
    public final void listenCallState() {
        RtcEngine.getInstance().setCallStateListener(new RtcEngine.CallStateListener() {
            @Override
            public void onConnected() {
                // Each callback is moved to the UI thread before touching views or starting
                // activities.
                runOnUiThread(() -> {
                    startVideoView();
                });
            }

            private void startVideoView() {
                // Set before finish() so finish() keeps the CallEngine preview alive for the video
                // screen.
                hasConnected = true;
                HodaVideoViewAct.startVideoActivity(channelId, callerToken, calleeId, calleeAvatar,
                        calleeNickName, true, avatarFrameId);
                finish();
            }

            @Override
            public void onOtherHangUp() {
                runOnUiThread(() -> {
                    handleOtherHangUp();
                });
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> {
                    handleCanceled();
                });
            }

            // Toasts, schedules the close, reports OTHER_HANG_UP and opens the finish screen.
            private void handleOtherHangUp() {
                // 对方挂断
                AppUtils.showToast(getString(R.string.fr));
                finishAfterDelay(500);
                reportStatus(HodaVideoCallStatusMessage.Status.OTHER_HANG_UP);
                HodaVideFinishAct.startActivity("", calleeId, calleeAvatar, calleeNickName, true, avatarFrameId);
            }

            // Once a channel exists, the server is also told through hangUp; otherwise the screen
            // only toasts and closes.
            private void handleCanceled() {
                // 自己点取消后回调
                if (channelId != null) {
                    hangUp();
                    return;
                }
                AppUtils.showToast(getString(R.string.fc));
                finishAfterDelay(500);
            }
        });
    }

    /**
     * 主动发起挂断
     */
    public final void hangUp() {
        // The status is sent before the server request, so it goes out even if cancelCall fails.
        reportStatus(HodaVideoCallStatusMessage.Status.MY_HANG_UP);
        subscribeWithRetry(callApi.cancelCall(channelId), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> response) {
                // Both success and plain failure close after 500 ms; only an expired token keeps
                // the screen open, for re-login.
                if (response.isSuccess()) {
                    AppUtils.showToast(getString(R.string.fc));
                    finishAfterDelay(500);
                } else {
                    if (response.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {// Token过期
                        MessageDialog.showRelogin(HodaVideoCallerAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                    finishAfterDelay(500);
                }
            }

            @Override
            public void onComplete() {
                // The loading dialog is dismissed only while the activity is still alive.
                if (!isDestroyed() && !isFinishing()) {
                    AppUtils.dismissDialog(waitingDialog);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Same dismissal on error, without a toast or close, so a failed cancel request
                // leaves the screen open.
                if (!isDestroyed() && !isFinishing()) {
                    AppUtils.dismissDialog(waitingDialog);
                }
            }
        });
    }

}
