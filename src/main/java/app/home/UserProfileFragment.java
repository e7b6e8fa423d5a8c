/*
 * Shows the signed-in account's profile page: nickname, ID, age, avatar with frame and
 * do-not-disturb state, VIP status and balance, plus links to other screens. initView sets up the
 * view model and two API services, fills the views from AccountManager's cached user, then
 * registers observers. Bus events for nickname, avatar and frame are posted into view-model
 * LiveData, and the LiveData observers update the views. onStart and becoming visible post a
 * refresh event that is throttled to one request per 3 seconds. That request replaces the cached
 * user and signals the view model, which redraws the VIP state and balance. The do-not-disturb
 * switch updates the cached mode and saves it to the server.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaAboutUsAct;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaPersonalityDressedActivity;
import com.pro.chat.hoda.activity.account.HodaPhotoAlbumAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.activity.black.HodaBlackUserAct;
import com.pro.chat.hoda.activity.userinfo.HodaUserInfoAct;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.base.HodaBasicData;
import com.pro.chat.hoda.bean.enums.common.HodaPreferenceEnum;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.service.HodaHeartService;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaHeadImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.garnotia.api.CommonApi;
import app.garnotia.api.UserInfoApi;
import app.ui.fragment.BaseFragment;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;
import app.garnotia.util.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.observers.DisposableObserver;

public class UserProfileFragment extends BaseFragment {

    public TextView nickNameView;

    public TextView balanceView;

    public HodaHeadImageView avatarView;

    public Switch dndSwitch;

    public MineViewModel viewModel;

    public UserInfoApi userInfoApi;

    public CommonApi commonApi;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.du;
    }

    @Override
    public void loadData() {

    }

    public void onDataRefresh() {

    }

    /**
     * Order matters: observers use viewModel from initServices and the view fields bound in
     * bindUserInfo, so both must run before observeLiveData.
     */
    @Override
    public void initView(View root) {
        initServices();
        bindUserInfo(root);
        observeLiveData(root);

        // Sets the avatar's status from the cached do-not-disturb mode so it matches the switch
        // that bindUserInfo set up.
        HodaBasicData basicData = AccountManager.getInstance().getBasicData();
        avatarView.setStatusByState(basicData.getDontDisturbMode());
    }

    public final void initServices() {
        viewModel = getViewModel(MineViewModel.class);
        userInfoApi = HodaRetrofitUtil.getInstance().create(UserInfoApi.class);
        commonApi = HodaRetrofitUtil.getInstance().create(CommonApi.class);
    }

    /**
     * Registering with this fragment as lifecycle owner means each observer is delivered only
     * while the fragment is active and is removed when it is destroyed.
     */
    public final void observeLiveData(View root) {
        LiveEventBus.get("hd_setting_nick_name_success", String.class)
                .observe(UserProfileFragment.this, (String nickName) -> {
                    postNickName(nickName);
                });
        LiveEventBus.get("hd_setting_avatar_success", String.class)
                .observe(UserProfileFragment.this, (String avatar) -> {
                    postAvatar(avatar);
                });
        LiveEventBus.get("hoda_setting_avatar_frame_success", String.class)
                .observe(UserProfileFragment.this, (String avatarFrame) -> {
                    postAvatarFrame(avatarFrame);
                });
        LiveEventBus.get("hoda_show_search_user", String.class)
                .observe(UserProfileFragment.this, (String searchName) -> {
                    // The search entry is made visible only when this event arrives; its click
                    // handler was already attached in bindUserInfo.
                    root.findViewById(R.id.re).setVisibility(View.VISIBLE);
                });

        LiveEventBus.get("hd_update_user_vip_member")
                .observe(UserProfileFragment.this, event -> {
                    // Every post of this event, including those from onStart and onHiddenChanged,
                    // goes through the throttle in refreshUserInfo.
                    refreshUserInfo(event);
                });
        viewModel.getUserInfoUpdated().observe(UserProfileFragment.this, (Boolean needRefresh) -> {
            // The posted Boolean is not used; refreshVip always re-reads the user that
            // requestUserInfo stored in AccountManager.
            refreshVip(root, needRefresh);
        });
        viewModel.getAvatar().observe(UserProfileFragment.this, (String avatar) -> {
            updateAvatar(avatar);
        });
        viewModel.getAvatarFrame().observe(UserProfileFragment.this, (String frame) -> {
            updateAvatarFrame(frame);
        });
        viewModel.getNickName().observe(UserProfileFragment.this, (String nickName) -> {
            setNickName(nickName);
        });
        viewModel.getErrorMsg().observe(UserProfileFragment.this, (String errors) -> {
            AppUtils.showToast(errors);
        });
        viewModel.getToastRes().observe(UserProfileFragment.this, (Integer msgId) -> {
            AppUtils.showToast(msgId);
        });
    }

    private void postNickName(String nickName) {
        viewModel.getNickName().postValue(nickName);
    }

    private void postAvatar(String avatar) {
        viewModel.getAvatar().postValue(avatar);
    }

    private void postAvatarFrame(String avatarFrame) {
        viewModel.getAvatarFrame().postValue(avatarFrame);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Time of the last refresh that was let through; starting at 0 lets the first event pass.
     */
    public long lastRefreshMillis = 0L;

    //刷新用户信息
    private void refreshUserInfo(Object event) {
        long currentMillis = System.currentTimeMillis();
        // Drops events closer than 3000 ms to the last accepted one: a refresh accepted at 10000
        // ms blocks one at 11500 ms (a 1500 ms gap), but one at 13000 ms passes because 3000 is
        // not less than 3000.
        if (currentMillis - lastRefreshMillis < 3000) {
            return;
        }
        lastRefreshMillis = currentMillis;
        requestUserInfo();
    }

    private void refreshVip(View root, Boolean needRefresh) {
        HodaUserInfo user = AccountManager.getInstance().getUserInfo();
        updateVipStatus(root, user.getVipMember(), user.getVipExpiredDate(), user.getBalance());
    }

    private void updateAvatar(String avatar) {
        avatarView.loadAvatar(avatar);
    }

    private void updateAvatarFrame(String frame) {
        avatarView.setAvatarFrame(frame);
    }

    private void setNickName(String nickName) {
        nickNameView.setText(nickName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The string payload is not read; posting only triggers the refreshUserInfo observer
        // registered in observeLiveData.
        LiveEventBus.get("hd_update_user_vip_member")
                .post("update user info via onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            LiveEventBus.get("hd_update_user_vip_member")
                    .post("update user info via onHiddenChanged");
        }

    }

    /**
     * On success with data, replaces the cached user, broadcasts an account-updated event for
     * other listeners, then posts true so refreshVip redraws VIP and balance. Success with null
     * data changes nothing. Failure sends the server message to the error LiveData, which shows it
     * as a toast.
     */
    public final void requestUserInfo() {
        subscribe(userInfoApi.loadBasicInfo(), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> bean) {
                if (bean.isSuccess()) {
                    HodaUserInfo info = bean.getData();
                    if (info == null) {
                        return;
                    }

                    AccountManager.getInstance().setUserInfo(info);
                    LiveEventBus.get("hoda_after_update_user_account_info").post("");

                    viewModel.getUserInfoUpdated().postValue(true);
                } else {
                    viewModel.getErrorMsg().postValue(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * VIP members see the expiry layout with the date as day/month/four-digit year, using
     * Locale.US digits; other users see the R.id.a6e view instead. SimpleDateFormat.format throws
     * on a null date, so vipExpiredDate must be set whenever vipMember is true.
     */
    public final void updateVipStatus(View root, boolean vipMember, Date vipExpiredDate, long balance) {
        LinearLayout vipStatusLayout = root.findViewById(R.id.s6);
        TextView tvActive = root.findViewById(R.id.a6e);


        if (vipMember) {
            TextView tvVipTime = root.findViewById(R.id.a6d);
            vipStatusLayout.setVisibility(View.VISIBLE);
            tvActive.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String endDate = sdf.format(vipExpiredDate);
            tvVipTime.setText(endDate);
        } else {
            vipStatusLayout.setVisibility(View.GONE);
            tvActive.setVisibility(View.VISIBLE);
        }

        // The balance is updated in both cases.
        balanceView.setText(String.valueOf(balance));
    }

    /**
     * Stores nickNameView, balanceView and avatarView in fields, because observers and
     * updateVipStatus use them later.
     */
    public final void bindUserInfo(View root) {

        HodaUserInfo user = AccountManager.getInstance().getUserInfo();
        ImageView ivSex = root.findViewById(R.id.a6a);
        TextView tvAge = root.findViewById(R.id.a6_);
        LinearLayout llAge = root.findViewById(R.id.r8);


        nickNameView = root.findViewById(R.id.a4d);
        nickNameView.setText(user.getNickName());

        balanceView = root.findViewById(R.id.a35);

        avatarView = root.findViewById(R.id.oi);
        avatarView.setAvatar(user.getAvatar(), user.getAvatarFrameId());


        TextView tvID = root.findViewById(R.id.a6b);
        // Prefixes the uid with a full-width colon, for example uid 123456 becomes "ID：123456".
        String info = "ID：";
        info = info + AccountManager.getInstance().getUserInfo().getUid();
        tvID.setText(info);

        tvAge.setText(String.valueOf(user.getAge()));

        // The same sex icon and age background are used for every user.
        ivSex.setImageResource(R.mipmap.bk);

        llAge.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.j9));

        updateVipStatus(root, user.getVipMember(), user.getVipExpiredDate(), user.getBalance());
        bindDndSwitch(root, AccountManager.getInstance().getBasicData());
        root.findViewById(R.id.rg).setOnClickListener((View v) -> {
            HodaUserInfoAct.startActivityFromApp();
        });
        root.findViewById(R.id.rh).setOnClickListener((View v) -> {
            HodaVipCenterAct.start();
        });
        root.findViewById(R.id.a6s).setOnClickListener((View v) -> {
            HodaDiamondCenterAct.start();
        });

        root.findViewById(R.id.gt).setOnClickListener((View v) -> {
            HodaPersonalityDressedActivity.start();
        });
        root.findViewById(R.id.gm).setOnClickListener((View v) -> onPhotoAlbumClick(v));
        root.findViewById(R.id.qy).setOnClickListener((View v) -> {
            HodaAboutUsAct.start();
        });
        root.findViewById(R.id.r1).setOnClickListener((View v) -> {
            HodaBlackUserAct.launcher.launch();
        });
        root.findViewById(R.id.ra).setOnClickListener((View v) -> onLogoutClick(v));
        root.findViewById(R.id.re).setOnClickListener((View v) -> onSearchClick(v));


    }

    private void onPhotoAlbumClick(View v) {
        // Opens the album only when AppUtils reports the hosting activity as valid; otherwise the
        // click does nothing.
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }
        HodaPhotoAlbumAct.start();
    }


    private void onSearchClick(View v) {
        showSearchUserDialog();
    }


    /**
     * The confirm button validates the input and searches; the cancel button only dismisses.
     * Invalid input leaves the sheet open with an error on the field.
     */
    public final void showSearchUserDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.fk);
        dialog.findViewById(R.id.hb).setOnClickListener((View view) -> {
            onSearchConfirm(dialog, view);
        });
        dialog.findViewById(R.id.p5).setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    private void onSearchConfirm(BottomSheetDialog dialog, View view) {
        EditText edt = dialog.findViewById(R.id.l5);

        String userIdInput = edt.getText().toString().trim();
        // a user id has at least 6 digits
        if (TextUtils.isEmpty(userIdInput) || userIdInput.length() < 6) {
            edt.setError("user id is error");
            return;
        }
        // The length check alone lets through non-digit text or numbers beyond the long range, and
        // parseLong rejects those by throwing NumberFormatException.
        long userId = Long.parseLong(userIdInput);
        openUserDetail(userId, dialog);
    }

    /**
     * The sheet is dismissed only on a successful response, so after a server failure it stays
     * open with the message shown as a toast. A successful response with no user, or a request
     * error, shows the R.string.h8 toast. The typed userId, not an id from the response, is passed
     * to HodaUserSelfAct along with the returned online flag, avatar, nickname and frame.
     */
    public final void openUserDetail(Long userId, BottomSheetDialog dialog) {
        subscribe(commonApi.searchAnchor(userId), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> bean) {
                if (bean.isSuccess()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    HodaUserInfo userInfo = bean.getData();
                    if (userInfo == null) {
                        viewModel.getToastRes().postValue(R.string.h8);
                        return;
                    }
                    HodaUserSelfAct.start(userId, userInfo.getOnline(),
                            userInfo.getAvatar(), userInfo.getNickName(),
                            userInfo.getAvatarFrameId());
                } else {
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                viewModel.getToastRes().postValue(R.string.h8);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void onLogoutClick(View v) {
        showLogoutDialog();
    }

    public final void showLogoutDialog() {
        MessageDialog dialog = MessageDialog.create(getActivity());
        dialog.setTitleRes(R.string.i9);
        dialog.setContent(R.string.i8);
        dialog.setPositive(R.string.f7);
        dialog.setNegative(R.string.l3);
        dialog.setNegativeListener(() -> {
            logout();
        });
    }

    private void logout() {
        // Only posts the re-login event; whatever observes it does the actual session handling.
        LiveEventBus.get("hd_re_login_event").post("relogin");
        AppUtils.showToast(getString(R.string.j8));
    }

    /**
     * A null or empty mode is treated as "closed", and any other value counts as on. The switch is
     * disabled, so it cannot be toggled directly; changes arrive through the R.id.ie row's click
     * handler.
     */
    public final void bindDndSwitch(View root, final HodaBasicData userAccount) {
        String dndMode = userAccount.getDontDisturbMode();
        if (TextUtils.isEmpty(dndMode)) {
            dndMode = "closed";
        }

        dndSwitch = root.findViewById(R.id.gs);
        dndSwitch.setEnabled(false);
        if (dndMode.equals("closed")) {
            dndSwitch.setChecked(false);
            dndSwitch.setText(getString(R.string.jd));
        } else {
            dndSwitch.setChecked(true);
            dndSwitch.setText(getString(R.string.je));
        }
        // The listener is attached after the initial setChecked, so setting up the saved state
        // does not save it back to the server.
        dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String status;
                if (isChecked) {
                    dndSwitch.setText(getString(R.string.je));
                    status = "opened";
                } else {
                    dndSwitch.setText(getString(R.string.jd));
                    status = "closed";
                    // Starts HodaHeartService only while the fragment is attached, because
                    // getActivity() is needed to build the intent.
                    if (isAdded()) {
                        getActivity().startService(new Intent(getActivity(), HodaHeartService.class));
                    }
                }
                // The cached mode is updated before saving, so the avatar status below reads the
                // new value whatever the server later answers.
                AccountManager.getInstance().getBasicData().setDontDisturbMode(status);
                saveDndMode(status);
                avatarView.setStatusByState(AccountManager.getInstance().getBasicData().getDontDisturbMode());
            }
        });

        root.findViewById(R.id.ie).setOnClickListener((View view) -> onDndSwitchClick(view));
    }

    /**
     * Turning the mode off happens straight away through setChecked(false), which fires the change
     * listener and saves it. Turning it on goes through a MessageDialog whose negative action
     * calls turnOnDndSwitch.
     */
    private void onDndSwitchClick(View view) {
        if (dndSwitch.isChecked()) {
            dndSwitch.setChecked(false);
            dndSwitch.setText(getString(R.string.jd));
        } else {
            MessageDialog dialog = MessageDialog.create(getActivity());
            dialog.setTitleRes(R.string.h5);
            dialog.setContent(R.string.h4);
            dialog.setPositive(R.string.f7);
            dialog.setNegative(R.string.l4);
            dialog.setNegativeListener(() -> {
                turnOnDndSwitch();
            });
        }
    }

    private void turnOnDndSwitch() {
        dndSwitch.setChecked(true);
    }


    /**
     * Shows a loading dialog for the duration of the request and dismisses it on either error or
     * completion. A success response shows the R.string.j8 toast, and a failure shows the server
     * message. A failed request does not roll back the mode already stored in AccountManager.
     */
    public final void saveDndMode(String modeStatus) {
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();

        subscribe(commonApi.savePref(HodaPreferenceEnum.DONT_DISTURB.getName(), modeStatus), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                if (bean.isSuccess()) {
                    viewModel.getToastRes().postValue(R.string.j8);
                } else {
                    viewModel.getErrorMsg().postValue(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissDialog(dialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(dialog);
            }
        });
    }


}
