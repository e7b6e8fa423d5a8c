/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, introduction and
 * interest topics. onCreate fills the views from the cached account, then loadUserExtra fetches
 * birthday, intro and topics and sets loaded, which gates the birthday, intro and interest
 * editors. An avatar change runs through storage permissions, a bottom-sheet picker, the photo
 * album (request code 9999), an AvatarUploadTask and finally an editUserInfo call. A birthday
 * change goes from a date picker straight to editUserInfo. Nickname, intro and interest are edited
 * in other screens, and the results come back through LiveEventBus events observed here.
 */
package com.pro.chat.hoda.activity.userinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.params.HodaUserInfoParams;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserExtraBean;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaHeadImageView;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DateUtil;
import app.garnotia.util.Logger;
import app.garnotia.common.core.util.image.AlbumImageEngine;
import app.store.HodaPrefs;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import io.reactivex.observers.DisposableObserver;

public class HodaUserInfoAct extends HodaBaseActivity {

    /**
     * Taken from AccountManager in onCreate; the nickname and avatar shown here are read from it.
     */
    public HodaUserInfo userInfo;

    public HodaHeadImageView avatarView;

    public UserInfoApi api;

    public TextView nicknameView;

    public TextView birthdayView;

    public TextView introView;

    public TextView topicView;
    public TextView topicMoreView;

    /**
     * Birthday in epoch milliseconds. It stays 0 until the extra info loads, and
     * showBirthdayPicker starts at today while it is not positive.
     */
    public long birthday;

    /**
     * Topics passed to the interest editor. It is null before the first setTopics call, and
     * afterwards an empty list rather than null when there are none.
     */
    public List<String> topics;

    /**
     * Set only after loadExtraInfo succeeds. The birthday, intro and interest handlers show a
     * toast instead of opening an editor until then, because their data comes from that call.
     */
    public boolean loaded = false;

    /**
     * Called by PermissionX before asking again for storage permissions that need an explanation.
     */
    private void showPermissionRationale(ExplainScope scope, List<String> permissionList) {
        scope.showRequestReasonDialog(permissionList, getString(R.string.lk),
                getString(R.string.f9), getString(R.string.f7));
    }

    /**
     * Called when the permissions can no longer be requested in the app; the dialog sends the user
     * to system settings.
     */
    private void showPermissionDenied(ForwardScope scope, List<String> permissionList) {
        scope.showForwardToSettingsDialog(permissionList, getString(R.string.lk),
                getString(R.string.f9));
    }

    /**
     * The picker opens only when the request reports success; otherwise a message is shown and the
     * avatar stays as it is.
     */
    private void onPermissionResult(boolean success, List<String> grantedList,
                                                   List<String> deniedPermissionList) {
        if (success) {
            showAvatarPickerDialog();
        } else {
            MessageDialog.showMessage(this, R.string.lk);
        }
    }

    private void onAvatarClick(View view) {
        requestAvatarPick();
    }

    private void onNicknameClick(View view) {
        // Not gated by loaded, because the nickname comes from the cached account rather than the
        // extra-info call.
        HodaNicknameAct.start(userInfo.getNickName());
    }

    private void onBirthdayClick(View view) {
        // Birthday, intro and topics come from loadUserExtra, so these editors wait for loaded.
        if (!loaded) {
            AppUtils.showToast(R.string.j0);
        } else {
            showBirthdayPicker();
        }
    }

    private void onIntroClick(View view) {
        if (!loaded) {
            AppUtils.showToast(R.string.j0);
        } else {
            // Passes the text currently displayed, so the editor starts from what the screen
            // shows.
            HodaIntroductionAct.start(introView.getText().toString());
        }
    }

    private void onInterestClick(View view) {
        if (!loaded) {
            AppUtils.showToast(R.string.j0);
        } else {
            HodaInterestAct.start(topics);
        }
    }

    private void onTitleBarAction(View view, int actionType, String content) {
        // action 2 is the title bar's back button
        if (actionType == 2) {
            onBackPressed();
        }
    }

    private void onNicknameChanged(String s) {
        // Shows the nickname from userInfo rather than the event payload s.
        nicknameView.setText(userInfo.getNickName());
    }

    private void onIntroChanged(String s) {
        introView.setText(s);
    }

    private void onInterestChanged(String s) {
        // Topics arrive as one string joined by '#'; e.g. "music#travel" becomes [music, travel].
        // An empty string gives a one-element list holding "". The copy into ArrayList makes the
        // fixed-size Arrays.asList result mutable.
        setTopics(new ArrayList<>(Arrays.asList(s.split("#"))));
    }

    /**
     * Reuses the picker's Calendar, so the time of day is kept from when the picker opened (now or
     * the saved birthday). The month is zero-based, as DatePicker delivers it.
     */
    private void onDateSet(Calendar c, DatePicker datePicker, int year,
                                             int month, int day) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        updateBirthday(c.getTime().getTime());
    }

    private void onAlbumOptionClick(BottomSheetDialog dialog, View view) {
        AlbumBuilder builder = EasyPhotos.createAlbum(this, false, false,
                AlbumImageEngine.getInstance());
        builder.setPuzzleMenu(false);
        builder.setCleanMenu(false);
        // The result returns to onActivityResult under 9999, which must match the case there.
        builder.start(9999);
        dialog.dismiss();
    }

    /**
     * Both storage permissions are requested together; the three lambdas only forward to the
     * private handlers above.
     */
    public final void requestAvatarPick() {
        PermissionBuilder launcher = PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
        launcher.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        launcher.onForwardToSettings((scope, permissions) -> showPermissionDenied(scope, permissions));

        launcher.request((success, grantedList, deniedPermissionList) -> onPermissionResult(success, grantedList, deniedPermissionList));
    }

    /**
     * Fallback birthday shown when the server has none: midnight on 2000-01-01 in the device time
     * zone. If parsing throws, the current time is used instead.
     */
    public final long getDefaultBirthday() {
        Date d;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            d = sdf.parse("2000-01-01");
        } catch (ParseException ex) {
            d = new Date();
            ex.printStackTrace();
        }
        return d.getTime();
    }

    public final void bindClickListeners() {
        findViewById(R.id.a42).setOnClickListener(view -> onAvatarClick(view));

        findViewById(R.id.a41).setOnClickListener(view -> onNicknameClick(view));

        findViewById(R.id.a3x).setOnClickListener(view -> onBirthdayClick(view));

        findViewById(R.id.a40).setOnClickListener(view -> onIntroClick(view));

        findViewById(R.id.a3z).setOnClickListener(view -> onInterestClick(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results return silently; only an OK result without an Intent shows
        // an error toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            AppUtils.showToast(R.string.h8);
            return;
        }

        switch (requestCode) {
            case 9999:
                // Only the first picked photo is uploaded. It is wrapped as a one-element path
                // list, so the latch in uploadAvatarFiles counts a single file.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (AppUtils.isEmpty(resultPhotos)) {
                    break;
                }

                uploadAvatarFiles(Collections.singletonList(resultPhotos.get(0).path));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.d8);

        // Created before loadUserExtra, which uses it at the end of onCreate.
        api = HodaRetrofitUtil.getInstance().create(UserInfoApi.class);

        userInfo = AccountManager.getInstance().getUserInfo();

        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener((view, actionType, content) -> onTitleBarAction(view, actionType, content));

        avatarView = findViewById(R.id.oi);
        avatarView.setAvatarFrame(userInfo.getAvatarFrameId());
        userInfo.setAvatar(userInfo.getAvatar());
        avatarView.loadAvatar(userInfo.getAvatar());

        nicknameView = findViewById(R.id.a4d);
        nicknameView.setText(userInfo.getNickName());

        TextView genderView = findViewById(R.id.a3p);
        // Gender is not read from userInfo; the row always shows this one string.
        genderView.setText(R.string.kl);

        introView = findViewById(R.id.a3v);
        birthdayView = findViewById(R.id.a29);
        topicView = findViewById(R.id.a3w);
        topicMoreView = findViewById(R.id.a3t);

        // The view fields must be assigned before this point, because the handlers and
        // loadUserExtra's callback write to them.
        bindClickListeners();

        loadUserExtra();

        // The events are observed with this activity as lifecycle owner, so edits made in the
        // editor screens are applied here without reloading.
        LiveEventBus
                .get("hd_setting_nick_name_success", String.class)
                .observe(this, (s) -> onNicknameChanged(s));
        LiveEventBus
                .get("hd_setting_introduction_success", String.class)
                .observe(this, (s) -> onIntroChanged(s));

        LiveEventBus
                .get("hd_setting_interest_success", String.class)
                .observe(this, (s) -> onInterestChanged(s));
    }

    public final void loadUserExtra() {
        // A failed response shows the server message and leaves loaded false. Errors reaching
        // onError are dropped, which has the same effect, so the three editors stay blocked.
        subscribeWithRetry(api.loadExtraInfo(), new DisposableObserver<HodaBaseBean<HodaUserExtraBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserExtraBean> result) {
                if (result.isSuccess()) {
                    // The data is applied before loaded is set, so any editor opened afterwards
                    // sees filled fields.
                    applyExtraInfo(result.getData());
                    loaded = true;
                } else {
                    AppUtils.showToast(result.getMsg());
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
     * Saves an uploaded URL as the profile avatar. On success it updates the local object, the
     * view, the account held by AccountManager, and listeners of hd_setting_avatar_success. An
     * invalid-token code opens the relogin dialog instead.
     */
    public final void uploadAvatar(String avatar) {
        HodaUserInfoParams params = new HodaUserInfoParams();
        params.setAvatar(avatar);

        subscribeWithRetry(api.editUserInfo(params), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> result) {
                if (result.isSuccess()) {
                    AppUtils.showToast(R.string.l0);

                    userInfo.setAvatar(avatar);

                    avatarView.loadAvatar(avatar);

                    AccountManager.getInstance().getUserInfo().setAvatar(avatar);
                    LiveEventBus.get("hd_setting_avatar_success").post(avatar);
                } else if (result.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(HodaUserInfoAct.this);
                } else {
                    AppUtils.showToast(result.getMsg());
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

    public final void showBirthdayPicker() {
        final Calendar c = Calendar.getInstance();
        if (birthday > 0) {
            c.setTimeInMillis(birthday);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.a3h,
                (datePicker, y, m, day1) -> onDateSet(c, datePicker, y, m, day1), year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Shows a loading dialog, which onError or onComplete closes. The local birthday and its label
     * change only after the server accepts the new value.
     */
    public final void updateBirthday(Long time) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        HodaUserInfoParams params = new HodaUserInfoParams();
        params.setBirthday(time);
        subscribeWithRetry(api.editUserInfo(params), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> result) {
                if (result.isSuccess()) {
                    AppUtils.showToast(R.string.l0);
                    // The field is updated only on success, so the next picker opens on the
                    // accepted date.
                    birthday = time;
                    birthdayView.setText(DateUtil.formatDate(time, DateUtil.DATE_PATTERN));
                } else if (result.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(HodaUserInfoAct.this);
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.warn("fail to set bir date：" + e.getMessage());
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Shows the first topic, with the more marker visible only for two or more topics; e.g.
     * [music] shows "music" with the marker INVISIBLE. INVISIBLE keeps the marker's space, while
     * an empty or null list hides the topic text with GONE and stores an empty list.
     */
    public final void setTopics(List<String> topicList) {
        if (!AppUtils.isEmpty(topicList)) {
            String topicText = topicList.get(0);
            if (topicList.size() > 1) {
                topicMoreView.setVisibility(View.VISIBLE);
            } else {
                topicMoreView.setVisibility(View.INVISIBLE);
            }
            topicView.setText(topicText);
            topicView.setVisibility(View.VISIBLE);
            topics = topicList;
        } else {
            topics = Collections.emptyList();
            topicView.setVisibility(View.GONE);
            topicMoreView.setVisibility(View.INVISIBLE);
        }
    }

    public final void applyExtraInfo(HodaUserExtraBean bean) {
        setTopics(bean.getTopics());
        // A non-positive server birthday is replaced by the 2000-01-01 default, both for display
        // and as the picker's start date. The default is not sent to the server.
        birthday = bean.getBirthday() > 0 ? bean.getBirthday() : getDefaultBirthday();
        birthdayView.setText(DateUtil.formatDate(birthday, DateUtil.DATE_PATTERN));
        // A null intro leaves the view's existing text unchanged.
        if (bean.getIntro() != null) {
            introView.setText(bean.getIntro());
        }
    }

    public final void showAvatarPickerDialog() {
        // The permission result can arrive while the activity is closing, and showing a dialog on
        // a finished activity can throw.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View layout = getLayoutInflater().inflate(R.layout.ff, null);
        dialog.setContentView(layout);
        try {
            ((ViewGroup) layout.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The album option opens the photo picker, and the other option only closes the sheet.
        dialog.findViewById(R.id.a4w).setOnClickListener((v) -> onAlbumOptionClick(dialog, v));
        dialog.findViewById(R.id.a4x).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Without a stored auth token no upload starts, and a message is shown instead. The loading
     * dialog starts at 0%, and AvatarUploadTask updates and dismisses it. The latch gets one count
     * per path because the callback counts down once for each file.
     */
    @SuppressLint("StaticFieldLeak")
    public final void uploadAvatarFiles(List<String> paths) {
        HodaAuthToken token = HodaPrefs.getAuthToken();

        if (token == null) {
            MessageDialog.showMessage(this, R.string.i2);
            return;
        }

        // the upload uses the access token without its last five characters
        String tokenValue = token.getAccessToken().substring(0, token.getAccessToken().length() - 5);

        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        dialog.setMessage(String.format(getString(R.string.l1), "0%"));
        CountDownLatch latch = new CountDownLatch(paths.size());
        AvatarUploadTask task = new AvatarUploadTask(this, paths, tokenValue, latch, dialog);
        task.execute();
    }

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required.
     */
    public static void startActivityFromApp() {
        HodaApp.appContext.startActivity(
                new Intent(HodaApp.appContext,
                        HodaUserInfoAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
