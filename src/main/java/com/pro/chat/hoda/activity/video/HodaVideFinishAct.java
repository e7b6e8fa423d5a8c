/*
 * Shows the after-call summary for a user: avatar, ID and name, plus call cost, gifts, duration
 * and balance when a call detail JSON is passed. onCreate reads the extras and writes the call's
 * balance into the stored account when detail is present. bindViews, loadRecommendAnchors and
 * loadFollowState then each fill part of the screen. With detail present, bindViews sends a
 * pick-up message if the viewer was the caller and may open a rating dialog 1.5 seconds later.
 * Recommended anchors arrive asynchronously into a two-column grid whose row listener closes this
 * screen.
 */
package com.pro.chat.hoda.activity.video;

import app.garnotia.chat.core.util.track.ActivityTracker;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallDetailBean;
import com.pro.chat.hoda.bean.enums.common.HodaFollowEnum;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.bean.user.HodaRecomdAnchorVo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageViewBig;

import app.user.list.UserRowBinder;
import app.garnotia.api.UserShowApi;
import app.recharge.dialog.RatingDialog;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DateUtil;
import app.garnotia.util.JsonUtil;
import app.chat.message2.MessageSender;
import app.store.HodaPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 结束通话
 */
public class HodaVideFinishAct extends HodaBaseActivity implements View.OnClickListener {

    public TextView recommendTitle;
    public RecyclerView recommendList;
    public TextView emptyText;
    public ImageView followButton;
    public LinearLayout recommendLayout;
    /**
     * Read with a default of 0 when the extra is missing; used for follow, block and the shown ID.
     */
    public Long viewedId;
    public String nickName;
    public String avatarFrameId;
    public UserShowApi userApi;
    public String avatarUrl;
    public List<HodaUserShowBean> anchors;
    /**
     * Null when the detail extra is empty; bindViews switches between the summary and the empty
     * layout on it.
     */
    public HodaCallDetailBean callDetail;
    /**
     * Only when this is true does bindViews send the call-status message.
     */
    public boolean isCaller = false;


    /**
     * A null or empty avatarFrameId becomes an empty string. NEW_TASK is needed because the
     * application context starts the activity.
     */
    public static void startActivity(String callDetail, Long viewedId,
                                     String avatar, String nickName, boolean isCaller, String avatarFrameId) {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaVideFinishAct.class)
                .putExtra("callDetailBean", callDetail)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg);

        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId", 0);
        userApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        // Parsed before bindViews, which reads callDetail. The stored account balance is replaced
        // with the call's balance; for example, 120 in the detail makes the cached user info show
        // 120.
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"), HodaCallDetailBean.class);
            //更新余额
            HodaUserInfo userInfo = AccountManager.getInstance().getUserInfo();
            userInfo.setBalance(callDetail.getBalance());
            AccountManager.getInstance().setUserInfo(userInfo);
        }
        bindViews();
        loadRecommendAnchors();
        loadFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.track(this);
    }

    /**
     * Timer consumer: the tick is ignored and the duration is passed on to
     * RatingDialog.showIfNeeded.
     */
    private void openRatingDialog(long duration, Long tick) throws Exception {
        RatingDialog.showIfNeeded(this, duration);
    }

    /**
     * Unlike loadFollowState, a network error here shows a toast. Success sets state 1, which
     * disables the follow button.
     */
    public final void followAnchor() {
        DisposableObserver<HodaBaseBean<Boolean>> hodaDisposableWrap = new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(R.string.h8);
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
        subscribeWithRetry(userApi.updateFollow(viewedId, HodaFollowEnum.FOLLOW.getValue()), hodaDisposableWrap);
    }

    /**
     * The section stays hidden until a result with non-null data arrives, and only the presence of
     * data is checked. Uses its own UserShowApi instance rather than the field.
     */
    public final void loadRecommendAnchors() {
        recommendLayout.setVisibility(View.GONE);
        UserShowApi userApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        DisposableObserver<HodaBaseBean<HodaRecomdAnchorVo>> disposableWrap = new DisposableObserver<HodaBaseBean<HodaRecomdAnchorVo>>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(HodaBaseBean<HodaRecomdAnchorVo> hodaBaseBean) {
                HodaRecomdAnchorVo recommendAnchors = hodaBaseBean.getData();
                if (recommendAnchors != null) {
                    anchors = recommendAnchors.getAnchors();
                    renderRecommendList();
                }
            }
        };
        subscribeWithRetry(userApi.loadRecommendAnchors(), disposableWrap);
    }

    /**
     * Must run after callDetail is set. The ID label shows the raw viewedId, for example "ID：0"
     * when the extra was absent.
     */
    public final void bindViews() {
        recommendTitle = findViewById(R.id.a43);
        recommendList = findViewById(R.id.a74);
        emptyText = findViewById(R.id.a60);
        followButton = findViewById(R.id.ph);
        recommendLayout = findViewById(R.id.sn);
        findViewById(R.id.ha).setOnClickListener(this);
        findViewById(R.id.h6).setOnClickListener(this);
        followButton.setOnClickListener(this);
        // 设置默认头像
        HodaHeadImageViewBig imageView = findViewById(R.id.oi);
        imageView.setAvatar(avatarUrl, avatarFrameId);
        // 设置展示的头像
        ImageView avatar = findViewById(R.id.ps);
        HodaImageLoadUtil.loadImage(HodaVideFinishAct.this, avatarUrl, avatar);
        TextView anchorUid = findViewById(R.id.a3u);
        anchorUid.setText("ID：" + viewedId);

        TextView anchorName = findViewById(R.id.a4d);
        anchorName.setText(nickName);
        ConstraintLayout anchorTip = findViewById(R.id.jl);
        // Without call detail, the cost block and follow button are hidden and the empty text is
        // shown.
        if (callDetail == null) {
            anchorTip.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            TextView anchorTime = findViewById(R.id.a5z);
            TextView giftDiamond = findViewById(R.id.a2x);
            TextView callDiamond = findViewById(R.id.a2y);
            TextView anchorBalance = findViewById(R.id.a27);
            emptyText.setVisibility(View.GONE);
            anchorTip.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);

            giftDiamond.setText(String.valueOf(callDetail.getGiftDiamond()));
            callDiamond.setText(String.valueOf(callDetail.getCallDiamond()));
            anchorTime.setText(AppUtils.formatDuration(callDetail.getDuration()));
            anchorBalance.setText(String.valueOf(callDetail.getBalance()));
            // Only the caller side sends the pick-up status message, with the duration in the same
            // format as the label.
            if (isCaller) {
                MessageSender.sendVideoCall(String.valueOf(viewedId), AppUtils.formatDuration(callDetail.getDuration()), HodaVideoCallStatusMessage.Status.PICK_UP.getStatus());
            }
            showRatingDialog(callDetail.getDuration());
        }
    }

    public final void loadFollowState() {
        DisposableObserver<HodaBaseBean<Integer>> hodaDisposableWrap = new DisposableObserver<HodaBaseBean<Integer>>() {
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
        subscribeWithRetry(userApi.checkFollow(viewedId), hodaDisposableWrap);

    }

    /**
     * A value of 0 means not followed and keeps the button clickable; any other value shows the
     * followed image and disables the button.
     */
    public final void updateFollowState(Integer followState) {
        followButton.setBackground(ContextCompat.getDrawable(this, followState == 0 ? R.mipmap.bc : R.mipmap.bd));
        followButton.setEnabled(followState == 0);
    }

    /**
     * Skips when rating_dialog_count is above 0 or when the last popup timestamp falls today.
     * Otherwise, it opens the dialog after 1.5 seconds on the main thread. This method only reads
     * those preferences and writes neither.
     */
    public final void showRatingDialog(final long duration) {
        // 计算要不要弹窗
        boolean alreadyRated = HodaPrefs.getIntPref(HodaVideFinishAct.this, "rating_dialog_count") > 0;
        if (alreadyRated) {
            return;
        }
        long lastPopupDate = HodaPrefs.getLongPref(this, "hoda_rating_dialog_pop_today");
        if (DateUtil.isToday(lastPopupDate)) {
            return;
        }
        Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    openRatingDialog(duration, tick);
                });
        disposables.add(disposable);

    }

    /**
     * A null or empty list hides the section and swaps the empty text, while emptyText visibility
     * stays as bindViews set it. Each anchor row is bound by UserRowBinder with 15 and the
     * viewer's region, and its listener is finish, so acting on a row closes this summary.
     */
    public final void renderRecommendList() {
        if (AppUtils.isEmpty(anchors)) {
            recommendLayout.setVisibility(View.GONE);
            emptyText.setText(R.string.fo);
            return;
        }
        recommendLayout.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.h1);
        recommendTitle.setText(R.string.iw);
        MultiTypeAdapter adapter = new MultiTypeAdapter(anchors);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        UserRowBinder user = new UserRowBinder(this, 15, AccountManager.getInstance().getUserInfo().getRegion());
        user.setListener(this::finish);
        adapter.register(HodaUserShowBean.class, user);
        recommendList.setAdapter(adapter);
        recommendList.setLayoutManager(manager);
    }

    /**
     * R.id.h6 closes the screen, and R.id.ha opens the block dialog for viewedId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h6:
                finish();
                break;
            case R.id.ph://关注
                followAnchor();
                break;
            case R.id.ha:
                BlockUserDialog.showBlockDialog(this, viewedId, false, null);
                break;
        }
    }
}
