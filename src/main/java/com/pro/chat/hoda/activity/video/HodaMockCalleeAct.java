/*
 * Shows an incoming video call from a message passed in as JSON, rings for up to 30 seconds, and
 * then either opens HodaMockViewAct when the user answers or ends the call. onCreate parses the
 * message, starts the timeout, wires the views, fetches the caller's profile and asks for camera
 * and microphone access. Every ending path goes through finishCall: it reports a code to the
 * server, may post a canned reply, sends a call-status message to the caller and closes the screen
 * after half a second. finish releases the call engine and stops the ringtone, unless the call
 * view was opened.
 */
package com.pro.chat.hoda.activity.video;

import app.garnotia.chat.core.util.track.ActivityTracker;
import android.Manifest;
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

import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage.Status;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageViewBig;

import app.garnotia.api.CallApi;
import app.garnotia.api.CommonApi;
import app.garnotia.common.core.call.CallEngine;
import app.garnotia.util.AppUtils;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.SoundPlayer;
import app.store.HodaDatabase;
import app.chat.message2.MessageReceiver;
import app.chat.message2.MessageSender;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class HodaMockCalleeAct extends HodaBaseActivity {

    public ImageView hangUpButton;
    public ImageView answerButton;
    public HodaMockVideoMessage videoMessage;
    public CommonApi retrofitService;
    public PermissionBuilder permissionRequest;
    public HodaUserInfo callerInfo;
    public boolean answerClicked   = false;
    /**
     * Set only when the user answers; finish then leaves the call engine and the sound running.
     */
    public boolean openedCallView    = false;
    /**
     * One-shot guard for sendAnswerResponse, so a timeout and a failed profile load that both end
     * the call post at most one reply.
     */
    public volatile boolean statusReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cz);
        // Keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The ringtone is paused again by onStop, by a hang-up and by finish.
        SoundPlayer.getInstance().playSound(this);

        videoMessage = JsonUtil.getInstance().fromJson(
                getIntent().getStringExtra("videoMessage"),
                HodaMockVideoMessage.class);

        // The observer is tied to this activity's lifecycle. A real incoming call closes this
        // screen at once, without reporting any status.
        LiveEventBus.get("hd_real_video_call_coming")
                .observe(this, this::onComingCallEvent);
        startRingTimeout();
        // Must run before loadCallerInfo, which uses retrofitService, and before the permission
        // callback, which touches both buttons.
        initViews();
        loadCallerInfo();
        requestCallPermissions();
        playEntranceAnimation();
    }

    /**
     * Left empty so the back key cannot dismiss the call; the user has to answer, hang up or wait
     * for the timeout.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.track(this);
    }

    /**
     * Emits once after 30 seconds, on the main thread. The subscription joins the inherited
     * disposables collection.
     */
    public final void startRingTimeout() {
        // Counts the call as not picked up after 30 seconds
        Disposable timeout = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRingTimeout);
        disposables.add(timeout);
    }

    private void onRingTimeout(Long tick) throws Exception {
        handleNotPickUp();
    }

    /**
     * Reached from the timeout and from every failure of the profile request. The toast here is
     * followed by the one finishCall shows.
     */
    public final synchronized void handleNotPickUp() {
        AppUtils.showToast(getString(R.string.fj));
        // Server codes as used here: 200 answered, 201 hung up by this user, 202 not picked up.
        finishCall(Status.NOT_PICK_UP, 202);
    }

    private void onComingCallEvent(Object event) {
        finish();
    }

    public final void initViews() {
        retrofitService = HodaRetrofitUtil.getInstance().create(CommonApi.class);

        hangUpButton = findViewById(R.id.q9);
        // Stays disabled until the permission result arrives.
        hangUpButton.setEnabled(false);
        hangUpButton.setOnClickListener(this::onHangUpClick);

        answerButton = findViewById(R.id.of);
        answerButton.setOnClickListener(this::onAnswerClick);

        ImageView cover = findViewById(R.id.qp);
        HodaImageLoadUtil.loadResource(this, cover, R.mipmap.z);
    }

    private void onHangUpClick(View view) {
        if (!AppUtils.canClick()) return;
        // Disabling first stops a second tap from sending another hang-up status.
        hangUpButton.setEnabled(false);
        finishCall(Status.MY_HANG_UP, 201);
        SoundPlayer.getInstance().pause();
        finishAfterDelay(500);
    }

    private void onAnswerClick(View view) {
        if (!AppUtils.canClick()) return;
        // Blocks repeat taps. It is re-enabled only when the profile has not arrived yet.
        answerButton.setClickable(false);
        // With no message or no video URL the screen just closes, and nothing is reported.
        if (answerClicked || videoMessage == null
                || TextUtils.isEmpty(videoMessage.getResUrl())) {
            finishAfterDelay(500);
            return;
        }
        if (callerInfo == null) {
            // The caller's details are still on their way: the answer can be tapped again
            answerButton.setClickable(true);
            return;
        }
        // Answering reports 200 but skips finishCall, so no status message or canned reply is sent
        // from here.
        reportCallStatus(200);
        // Must be set before finishAfterDelay runs finish, or finish would release the engine the
        // call view needs.
        openedCallView = true;
        String callerJson = JsonUtil.getInstance().toJson(callerInfo);
        HodaMockViewAct.startActivity(videoMessage, callerJson);
        finishAfterDelay(500);
    }

    public final void loadCallerInfo() {
        // An unsuccessful response, a null payload or a network error each end the call as not
        // picked up.
        subscribeWithRetry(
                retrofitService.searchAnchor(Long.valueOf(videoMessage.getUid())),
                new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaUserInfo> response) {
                        if (!response.isSuccess()) {
                            AppUtils.showToast(response.getMsg());
                            handleNotPickUp();
                            return;
                        }
                        HodaUserInfo info = response.getData();
                        if (info == null) { handleNotPickUp(); return; }
                        // The uid from the message overrides the returned one, so the JSON handed
                        // to the call view carries the caller's id.
                        info.setUid(Long.valueOf(videoMessage.getUid()));
                        showCallerInfo(info);
                    }
                    @Override public void onError(Throwable t) {
                        handleNotPickUp();
                    }
                    @Override public void onComplete() {}
                });
    }

    public final void reportCallStatus(int status) {
        // Nothing is reported when the message has no positive session id. The result and any
        // error are ignored.
        if (videoMessage.getSid() <= 0L) return;
        CallApi api = HodaRetrofitUtil.getInstance().create(CallApi.class);
        subscribeWithRetry(
                api.reportMockCall(videoMessage.getSid(), status),
                new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override public void onNext(HodaBaseBean<Boolean> r) {}
                    @Override public void onError(Throwable t) {}
                    @Override public void onComplete() {}
                });
    }

    public final void requestCallPermissions() {
        PermissionBuilder request = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        request.onForwardToSettings((scope, permissions) -> showPermissionDenied(scope, permissions));
        // Kept so that finish can hand it to CallEngine.releasePermissionRequest.
        this.permissionRequest = request;
        request.request(this::onPermissionResult);
    }

    private void showPermissionRationale(ExplainScope request, List<String> permissions) {
        request.showRequestReasonDialog(permissions,
                getString(R.string.lj),
                getString(R.string.f9),
                getString(R.string.f7));
    }

    private void showPermissionDenied(ForwardScope deny, List<String> permissions) {
        deny.showForwardToSettingsDialog(permissions, getString(R.string.lj), getString(R.string.f9));
    }

    private void onPermissionResult(boolean granted, List<String> grantedList,
                                    List<String> deniedList) {
        if (granted) {
            // When access is granted, both buttons become usable and the local camera preview is
            // placed in the small frame.
            hangUpButton.setEnabled(true);
            answerButton.setEnabled(true);
            FrameLayout tinyWindow = findViewById(R.id.j3);
            CallEngine.getInstance().setupLocalView(this, tinyWindow);
        } else {
            // The refusal is told once and the hang-up button lets the user leave
            hangUpButton.setEnabled(true);
            MessageDialog.showMessage(this, R.string.lj);
        }
    }

    public final void finishCall(Status callStatus, int serverStatus) {
        // Steps in order: server code, then the optional reply, then a status message to the
        // caller uid with an empty duration and flag 0, then a toast (fj for MY_HANG_UP, fc
        // otherwise), then the close.
        reportCallStatus(serverStatus);
        sendAnswerResponse(callStatus);
        MessageSender.sendVideoCallStatus(
                String.valueOf(videoMessage.getUid()),
                callStatus.getStatus(),
                "0",
                0);
        AppUtils.showToast(getString(callStatus == Status.MY_HANG_UP ? R.string.fj : R.string.fc));
        finishAfterDelay(500);
    }

    public final void sendAnswerResponse(Status callStatus) {
        if (statusReported) return;
        // The flag is set before the extra is checked, so later calls do nothing even when there
        // was nothing to send.
        statusReported = true;
        String extra = videoMessage.getExtra();
        if (TextUtils.isEmpty(extra)) return;
        HodaMessageExtra extraData =
                JsonUtil.getInstance().fromJson(extra, HodaMessageExtra.class);
        // Only a hang-up by this user produces a reply, and it uses the second answer and reply
        // pair. A timeout sets the flag but sends nothing.
        if (extraData.getAnswerNeeded() == 0) return;
        if (callStatus == Status.MY_HANG_UP) {
            HodaMessageExtraResponse response = new HodaMessageExtraResponse(
                    extraData.getAnswerItem2(),
                    extraData.getReplyItem2(),
                    String.valueOf(videoMessage.getUid()),
                    "",
                    0L);
            LiveEventBus.get("hoda_insert_a_response_message").post(response);
            String sendId = extraData.getMsgId();
            if (!TextUtils.isEmpty(sendId) && extraData.getSid() != null) {
                // The message is sent only when both the message id and the session id are
                // present.
                MessageReceiver.sendResponseMessage(sendId, extraData.getSid(), null);
            }
        }
    }

    public final void showCallerInfo(HodaUserInfo info) {
        // Storing callerInfo is what makes the answer button work. The caller is also cached as a
        // remote user in the local database.
        callerInfo = info;
        String uid = String.valueOf(info.getUid());
        HodaDatabase.createRemoteUser(
                uid, callerInfo.getNickName(),
                callerInfo.getAvatar(), callerInfo.getAvatarFrameId());

        HodaHeadImageViewBig avatar = findViewById(R.id.oi);
        avatar.setAvatar(info.getAvatar(), info.getAvatarFrameId());

        TextView nickname = findViewById(R.id.a4d);
        nickname.setText(info.getNickName());

        ImageView genderIcon = findViewById(R.id.a6a);
        TextView ageText = findViewById(R.id.a6_);
        LinearLayout ageLayout = findViewById(R.id.r8);

        ageText.setText(String.valueOf(info.getAge()));
        // The gender icon and the age badge background are fixed resources, whatever the profile
        // holds.
        genderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.bj));
        ageLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.j8));
    }

    public final void playEntranceAnimation() {
        View coverLayout = findViewById(R.id.u7);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.al);
        coverLayout.setAnimation(anim);
        coverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // super.finish runs first, then the cleanup. A real incoming call or a delayed close both
        // pass through here.
        super.finish();
        CallEngine.releasePermissionRequest(permissionRequest);
        if (!openedCallView) {
            CallEngine.getInstance().release();
            SoundPlayer.getInstance().pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Silences the ringtone whenever the screen leaves the foreground.
        SoundPlayer.getInstance().pause();
    }

    public static void start(HodaMockVideoMessage message) {
        AppUtils.prepareIncomingCall();
        Intent intent = new Intent(HodaApp.appContext, HodaMockCalleeAct.class);
        intent.putExtra("videoMessage", JsonUtil.getInstance().toJson(message));
        // The launch uses the application context, which is not an activity, so the new-task flag
        // is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }
}
