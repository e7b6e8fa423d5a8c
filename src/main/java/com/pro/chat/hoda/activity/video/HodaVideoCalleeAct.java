/*
 * Shows an incoming video call to the callee. It rings, shows the caller's avatar, name, age and
 * gender, and waits for the user to accept or refuse. Both buttons stay disabled until camera and
 * microphone permission is granted; the grant also sets up the local camera preview. Accepting
 * first goes through RtcEngine, and only its onAccepted callback tells the server through
 * acceptCall and, on success, opens HodaVideoViewAct. The accepted flag is set only on that server
 * success, and finish uses it to decide whether the call engine is released.
 */
package com.pro.chat.hoda.activity.video;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallChannelBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageViewBig;

import app.garnotia.api.CallApi;
import app.garnotia.common.core.call.CallEngine;
import app.module.common.core.rtc.RtcEngine;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;
import app.garnotia.util.SoundPlayer;
import app.garnotia.util.screen.ScreenUtil;
import app.garnotia.util.AccountManager;
import app.store.HodaDatabase;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class HodaVideoCalleeAct extends HodaBaseActivity {

    public CallApi apiService;
    /**
     * Filled from the launch intent in onCreate; a missing extra becomes 0.
     */
    public Long channelId;
    public Long callerId;
    public String calleeToken;
    public String callerAvatar;
    public String callerNickName;
    public int callerGender;
    public int callerAge;
    /**
     * launchCallee turns a null or empty frame id into "", so a screen started through it never
     * holds null here.
     */
    public String avatarFrameId;

    // 是否接听了视频通话
    public boolean accepted = false;

    // 动态权限申请请求
    public PermissionBuilder permissionRequest;
    public ImageView refuseButton;
    public ImageView acceptButton;

    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added. Every value travels as an intent extra and is read back in onCreate under the same
     * key.
     */
    public static void launchCallee(Long channelId,
                                    Long callerId,
                                    String callerAvatar,
                                    String callerNickName,
                                    String calleeToken,
                                    int callerAge,
                                    int callerGender,
                                    String avatarFrameId) {
        AppUtils.canClick();
        Intent intent = new Intent(HodaApp.appContext, HodaVideoCalleeAct.class)
                .putExtra("channelId", channelId)
                .putExtra("callerId", callerId)
                .putExtra("callerAvatar", callerAvatar)
                .putExtra("callerNickName", callerNickName)
                .putExtra("calleeToken", calleeToken)
                .putExtra("callerAge", callerAge)
                .putExtra("callerGender", callerGender)
                .putExtra("avatarFrameId",TextUtils.isEmpty(avatarFrameId)?"":avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de);
        // Keeps the call screen out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        channelId = getIntent().getLongExtra("channelId", 0L);
        callerId = getIntent().getLongExtra("callerId", 0L);
        callerAvatar = getIntent().getStringExtra("callerAvatar");
        callerNickName = getIntent().getStringExtra("callerNickName");
        // A missing gender falls back to female and a missing age to AppUtils' default, so
        // initViews always has something to show.
        callerGender = getIntent().getIntExtra("callerGender", HodaGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("callerAge", AppUtils.getDefaultAge());
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        calleeToken = getIntent().getStringExtra("calleeToken");

        apiService = HodaRetrofitUtil.getInstance().create(CallApi.class);

        // 开始来电铃声
        SoundPlayer.getInstance().playSound(this);

        // 保存对方昵称 头像等信息
        HodaDatabase.createRemoteUser(String.valueOf(callerId), callerNickName, callerAvatar, avatarFrameId);

        // 点击切换全屏显示
        View decorView = findViewById(R.id.a76);
        // Alternates two flags on each tap. Starting from SYSTEM_UI_FLAG_VISIBLE (0), the first
        // tap sets FULLSCREEN. The next tap finds a value that is neither of the two checked ones
        // and sets LAYOUT_FULLSCREEN. The tap after that sets FULLSCREEN again.
        decorView.setOnClickListener(v -> {
            if (decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    && decorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });

        // initViews must run before requestPermissions, because onPermissionsResult uses
        // refuseButton and acceptButton, which initViews assigns.
        registerCallListener();
        initViews();
        requestPermissions();
        showCallAnimation();
    }

    // 申请权限前的说明弹窗
    private void showRationale(ExplainScope rationale, List<String> permissions) {
        rationale.showRequestReasonDialog(permissions,
                getString(R.string.lj),
                getString(R.string.f9),
                getString(R.string.f7));
    }

    /**
     * PermissionX calls this for permissions the user has permanently denied; the dialog offers to
     * send the user to system settings.
     */
    private void showDenied(ForwardScope denied, List<String> permissions) {
        denied.showForwardToSettingsDialog(permissions,
                getString(R.string.lj),
                getString(R.string.f9));
    }

    // 允许摄像权限后展示自己的摄像画面
    private void onPermissionsResult(boolean allGranted,
                                     List<String> grantedPermissions,
                                     List<String> deniedPermissions) {
        // Both buttons are enabled only here, after both CAMERA and RECORD_AUDIO are granted.
        if (allGranted) {
            refuseButton.setEnabled(true);
            acceptButton.setEnabled(true);
            FrameLayout flSelfCamera = findViewById(R.id.j3);
            // 摄像机初始化
            CallEngine.getInstance().setupLocalView(this, flSelfCamera);
        } else {
            // Without both permissions the call can't be taken: the refusal is told once and the
            // refuse button lets the user leave.
            refuseButton.setEnabled(true);
            MessageDialog.showMessage(this, R.string.lj);
        }
    }

    // 接听视频通话
    public final void acceptCall(final Long callerId) {
        // 通知服务器接受了视频通话
        subscribeWithRetry(apiService.acceptCall(channelId),
                new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> response) {
                        if (response.isSuccess()) {
                            // A success with no data still falls through to finishAfterDelay, so
                            // the screen closes without opening the video view.
                            if (response.getData() == null) {
                                AppUtils.showToast("Accept failed");
                            } else {
                                accepted = true;
                                // 接受方打开视频通话界面
                                HodaVideoViewAct.startVideoActivity(
                                        channelId,
                                        calleeToken,
                                        callerId,
                                        callerAvatar,
                                        callerNickName,
                                        false,
                                        avatarFrameId
                                );
                            }
                        } else {
                            // An invalid token returns before finishAfterDelay, so the screen
                            // stays open behind the relogin dialog.
                            if (response.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                MessageDialog.showRelogin(HodaVideoCalleeAct.this);
                                return;
                            }
                            AppUtils.showToast(response.getMsg());
                        }
                        // Every other outcome closes this screen after 500 ms, whether the video
                        // view was opened or not.
                        finishAfterDelay(500L);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also closes the screen; the call is not retried from
                        // here.
                        AppUtils.showToast(R.string.h8);
                        finishAfterDelay(500L);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    // 注册监听拨打者侧面状态的返回监听器：接受、取消
    public final void registerCallListener() {
        // Replaces any listener held by RtcEngine; finish clears it again.
        RtcEngine.getInstance().setCallListener(new RtcEngine.CallListener() {
            @Override
            public void onAccepted() {
                // 通话接受后 通知服务器并进入视频界面
                runOnUiThread(() -> acceptCall(callerId));
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> {
                    AppUtils.showToast(getString(R.string.fk));
                    finishAfterDelay(500L);
                });
            }
        });
    }

    // 初始化界面
    public final void initViews() {
        // 头像
        HodaHeadImageViewBig headIv = findViewById(R.id.oi);
        headIv.setAvatar(callerAvatar, avatarFrameId);

        // 昵称
        TextView nameTv = findViewById(R.id.a4d);
        nameTv.setText(callerNickName);

        // 个人信息组件
        LinearLayout infoLay = findViewById(R.id.r8);
        // 性别
        ImageView genderIv = findViewById(R.id.a6a);
        // 年龄
        TextView ageTv = findViewById(R.id.a6_);
        ageTv.setText(String.valueOf(callerAge));
        // Any gender value that does not map to FEMALE gets the other icon and background.
        if (HodaGenderEnum.valueOf(callerGender) == HodaGenderEnum.FEMALE) {
            genderIv.setImageDrawable(getDrawable(R.mipmap.bj));
            infoLay.setBackground(getDrawable(R.drawable.j8));
        } else {
            genderIv.setImageDrawable(getDrawable(R.mipmap.bk));
            infoLay.setBackground(getDrawable(R.drawable.j9));
        }

        // 拒接按钮
        refuseButton = findViewById(R.id.q9);
        // Disabled until onPermissionsResult enables it.
        refuseButton.setEnabled(false);
        refuseButton.setOnClickListener(this::onRefuseClick);

        // 接听按钮
        acceptButton = findViewById(R.id.of);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(this::onAcceptClick);

        // 背景
        ImageView bgImg = findViewById(R.id.qp);
        HodaImageLoadUtil.loadResource(this, bgImg, R.mipmap.z);
    }

    private void onRefuseClick(View view) {
        if (!AppUtils.canClick()) return;
        // Disabled at once so a second tap can't send another reject while the request is pending.
        // rejectCall enables it again if the reject fails.
        refuseButton.setEnabled(false);
        rejectCall();
    }

    private void onAcceptClick(View view) {
        if (!AppUtils.canClick()) return;
        // 接听前条件判断，不足进行充值操作
        if (AccountManager.getInstance().getUserInfo().getBalance() < 60) {
            DiamondPurchaseDialog.show(this, R.string.e9);
            return;
        }
        // 接听
        acceptButton.setEnabled(false);
        // Only RtcEngine is told here; the server learns of the accept in acceptCall once
        // onAccepted arrives.
        RtcEngine.getInstance().acceptCall(callerId, channelId);
    }

    // 拒接视频通话
    public final void rejectCall() {
        // 通知服务器拒绝了视频通话
        subscribeWithRetry(apiService.rejectCall(channelId),
                new DisposableObserver<HodaBaseBean<HodaCallChannelBean>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaCallChannelBean> response) {
                        // Only a confirmed reject ends the RTC call and closes the screen.
                        if (response.isSuccess()) {
                            // 拒接成功后结束掉界面
                            RtcEngine.getInstance().endCall();
                            AppUtils.showToast(getString(R.string.fj));
                            finishAfterDelay(500L);
                        } else {
                            // As in acceptCall, an invalid token leaves the screen open under the
                            // relogin dialog.
                            if (response.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                MessageDialog.showRelogin(HodaVideoCalleeAct.this);
                                return;
                            }
                            // On a failed reject the refuse button becomes usable again so the
                            // user can retry.
                            refuseButton.setEnabled(true);
                            AppUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refuseButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        refuseButton.setEnabled(true);
                    }
                }
        );
    }

    /**
     * The builder is also kept in the field so finish can pass it to
     * CallEngine.releasePermissionRequest. The local variable shadows that field.
     */
    public final void requestPermissions() {
        // 请求权限
        PermissionBuilder permissionRequest = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest.onExplainRequestReason(this::showRationale);
        permissionRequest.onForwardToSettings(this::showDenied);
        this.permissionRequest = permissionRequest;
        permissionRequest.request(this::onPermissionsResult);
    }

    @Override
    public void finish() {
        // Every way this screen closes comes through here: accept, reject, caller cancel and
        // failed requests.
        super.finish();
        CallEngine.releasePermissionRequest(permissionRequest);
        // When the call was accepted, the engine is left running, since the video screen has just
        // been started for it.
        if (!accepted) {
            CallEngine.getInstance().release();
        }
        SoundPlayer.getInstance().pause();

        // 清除掉监听器
        RtcEngine.getInstance().setCallListener(null);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽后退事件
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is applied again on every resume, for example after the permission dialogs
        // or the settings screen return.
        ScreenUtil.setFullScreen(this);
    }

    public final void showCallAnimation() {
        View ringinIv = findViewById(R.id.u7);
        // The ring animation is attached before the view is made visible, so it plays as the view
        // appears.
        ringinIv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.al));
        ringinIv.setVisibility(View.VISIBLE);
    }
}
