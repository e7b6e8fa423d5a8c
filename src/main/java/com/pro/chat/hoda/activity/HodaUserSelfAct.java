/*
 * Shows another user's profile screen and lets the viewer follow, unfollow, block, chat with or
 * video-call them. The user's identity comes from start()'s intent extras or the restored bundle.
 * initViews then wires the views, loadHeader paints any cached detail from HodaDatabase, and
 * loadUserDetail fetches fresh detail from UserShowApi, rebinds it and caches it again.
 * bindUserDetail fills every detail section and stores userDetail, which requestFollow,
 * updateFansNumber and startVideoCall later read. Follow state lives in followState and in the
 * follow button's listener, and updateFollowButton resets both after each successful follow
 * request.
 */
package com.pro.chat.hoda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.msg.HodaMessageChatAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.discover.HodaDiscoverBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.enums.common.HodaFollowEnum;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.enums.user.HodaGenderEnum;
import com.pro.chat.hoda.bean.user.HodaInterestTopicBean;
import com.pro.chat.hoda.bean.user.HodaUserDetailBean;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaMultiImageView;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ui.adapter.profile.InterestTopicAdapter;
import app.garnotia.api.UserShowApi;
import app.ui.block.BlockUserDialog;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppUtils;
import app.store.HodaDatabase;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class HodaUserSelfAct extends HodaBaseActivity {

    /**
     * Boxed id of the viewed user; it becomes 0 when the launching intent carries no viewedId.
     */
    public Long userId;
    public UserShowApi api;

    public AppBarLayout appBar;
    public HodaTitleBar titleBar;
    public TextView statusText;
    public LinearLayout statusLayout;
    public TextView followButton;

    public HodaUserDetailBean userDetail;
    /**
     * Equal to HodaFollowEnum.FOLLOW's value while the button offers to follow; showBlockDialog
     * reads it to decide whether the user counts as a friend.
     */
    public int followState;
    public ConstraintLayout photoLayout;
    public HodaMultiImageView photoView;
    public ConstraintLayout feedLayout;
    public HodaMultiImageView feedImageView;
    public TextView feedText;
    public ImageView statusIcon;
    public String avatar;
    public String nickName;
    public int onlineState;
    public String avatarFrameId;
    /**
     * Holds the title bar's current look so onAppBarOffsetChanged restyles only when the app bar
     * crosses the fully collapsed point, not on every scroll tick.
     */
    public boolean titleBarTransparent = true;

    // 对方的个人详情页
    public static void start(long viewedId, int onlineState, String avatar,
                             String nickName, String avatarFrameId) {
        // Starts from the application context rather than an Activity, which is why
        // FLAG_ACTIVITY_NEW_TASK has to be added below.
        Intent starter = new Intent(HodaApp.appContext, HodaUserSelfAct.class);
        starter.putExtra("viewedId", viewedId);
        starter.putExtra("online", onlineState);
        starter.putExtra("avatar", avatar);
        starter.putExtra("nickName", nickName);
        starter.putExtra("avatarFrameId", avatarFrameId);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // A fresh launch reads the intent extras, where a missing viewedId yields 0 and a missing
        // online state yields OFFLINE; a recreated activity reads the same keys from the bundle.
        if (null == savedInstanceState) {
            avatar = getIntent().getStringExtra("avatar");
            nickName = getIntent().getStringExtra("nickName");
            avatarFrameId = getIntent().getStringExtra("avatarFrameId");
            userId = getIntent().getLongExtra("viewedId", 0);
            onlineState = getIntent().getIntExtra("online", HodaOnlineEnum.OFFLINE.getValue());
        } else {
            // 当Activity被回收时，此时保存的数据还原
            avatar = savedInstanceState.getString("avatar");
            nickName = savedInstanceState.getString("nickName");
            avatarFrameId = savedInstanceState.getString("avatarFrameId");
            userId = savedInstanceState.getLong("viewedId", 0);
            onlineState = savedInstanceState.getInt("online", HodaOnlineEnum.OFFLINE.getValue());
        }
        // Must come after the fields are restored, because initViews reads userId, nickName,
        // avatar and avatarFrameId straight away.
        initViews();
    }

    /**
     * 设置ID，地区，个人信息
     * 获取头部标签数据
     */
    public final void loadUserDetail() {
        // The observer's onError and onComplete do nothing, so a failed request leaves the cached
        // header from loadHeader on screen.
        subscribeWithRetry(api.loadUserDetail(userId), new DisposableObserver<HodaBaseBean<HodaUserDetailBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserDetailBean> userBean) {
                if (userBean.isSuccess()) {
                    // This local shadows the field; bindUserDetail is what stores it in the field.
                    HodaUserDetailBean userDetail = userBean.getData();
                    // 显示标签
                    showInterestTopics(userDetail.getTopics());
                    bindUserDetail(userDetail);
                    setOnlineStatus(userDetail.getOnline());
                    // 保存数据
                    HodaDatabase.saveUserDetail(userDetail);

                } else if (userBean.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(HodaUserSelfAct.this);
                } else {
                    AppUtils.showToast(userBean.getMsg());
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
     * 绑定视图数据
     */
    public final void bindUserDetail(HodaUserDetailBean userDetail) {
        // Stored first, because updateFansNumber and later follow requests read the field rather
        // than the parameter.
        this.userDetail = userDetail;
        setNickName(userDetail.getNickName());
        setAgeAndGender(userDetail.getAge(), userDetail.getGender());
        setRegion(userDetail.getRegion());
        updateFansNumber();
        // 简介
        setIntro(userDetail.getIntro());
        // 关注状态
        updateFollowButton(userDetail.getFollowed(), userId);
        // 相册照片
        bindPhotos(userId, userDetail.getNickName(), userDetail.getAlbumResUrls());
        // 动态
        bindFeed(userId, userDetail.getNickName(), userDetail);
    }

    /**
     * 设置显示名称
     */
    public final void setNickName(String nickName) {
        this.nickName = nickName;
        TextView name = findViewById(R.id.a4d);
        name.setText(nickName);
    }

    /**
     * 设置年龄和性别
     *
     * @param age
     * @param gender
     */
    public final void setAgeAndGender(int age, int gender) {
        TextView textAge = findViewById(R.id.a6_);
        textAge.setText(String.valueOf(age));
        ImageView imageAgeGender = findViewById(R.id.a6a);
        LinearLayout ageLayout = findViewById(R.id.r8);
        int imageAgeGenderId;
        // Any value other than FEMALE's, including an unknown gender, gets the second background
        // and icon.
        if (gender == HodaGenderEnum.FEMALE.getValue()) {
            ageLayout.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.j8));
            imageAgeGenderId = R.mipmap.bj;
        } else {
            ageLayout.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.j9));
            imageAgeGenderId = R.mipmap.bk;
        }
        imageAgeGender.setImageDrawable(ContextCompat.getDrawable(this, imageAgeGenderId));
    }

    /**
     * 设置地区
     *
     * @param region
     */
    public final void setRegion(String region) {
        TextView regionView = findViewById(R.id.a30);
        regionView.setText(AppUtils.getRegionName(region));
    }

    /**
     * 设置粉丝数量
     */
    public final void updateFansNumber() {
        TextView fansNumber = findViewById(R.id.a3k);
        // Needs the userDetail field set, so it may run only from bindUserDetail or after a detail
        // has been bound.
        fansNumber.setText(String.valueOf(userDetail.getFansNumber()));
    }

    /**
     * 设置个人简介
     *
     * @param intro
     */
    public final void setIntro(String intro) {
        TextView introView = findViewById(R.id.a5j);
        // A null or empty intro is replaced by a placeholder string resource.
        if (TextUtils.isEmpty(intro)) {
            intro = getString(R.string.gt);
        }
        introView.setText(intro);
    }

    /**
     * 更新关注按钮
     *
     * @param followState
     * @param concernedId
     */
    public final void updateFollowButton(final int followState, final long concernedId) {
        this.followState = followState;
        // The lambda captures this call's followState, so each update swaps in a listener that
        // matches the new state.
        followButton.setOnClickListener(view -> onFollowClicked(followState, concernedId, view));
        // A FOLLOW state (not yet followed) gets one label and background, and every other value
        // gets the other pair.
        followButton.setText(followState == HodaFollowEnum.FOLLOW.getValue() ?
                R.string.hh : R.string.hj);
        followButton.setBackground(ContextCompat.getDrawable(this,
                followState == HodaFollowEnum.FOLLOW.getValue() ?
                        R.drawable.ir : R.drawable.k0));
    }

    /**
     * 设置在线状态
     *
     * @param status
     */
    public final void setOnlineStatus(final int status) {
        onlineState = status;
        // Anything not ONLINE or BUSY falls through to the last branch; only the ONLINE icon goes
        // through HodaImageLoadUtil, while the others are set directly.
        HodaOnlineEnum onlineEnum = HodaOnlineEnum.valueOf(status);
        if (onlineEnum == HodaOnlineEnum.ONLINE) {
            statusText.setText(getString(R.string.lx));
            HodaImageLoadUtil.loadResource(this, statusIcon,
                    R.mipmap.fo);
            statusLayout.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.jo));
        } else if (onlineEnum == HodaOnlineEnum.BUSY) {
            statusText.setText(getString(R.string.lr));
            statusIcon.setImageResource(R.mipmap.fn);
            statusLayout.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.jm));
        } else {
            statusText.setText(getString(R.string.lw));
            statusIcon.setImageResource(R.mipmap.fn);
            statusLayout.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.jn));
        }
    }

    /**
     * 显示ID
     */
    public final void showUserId() {
        // For example, userId 42 shows as "ID：42", with a full-width colon.
        String text = "ID：" + userId;
        TextView userIdView = findViewById(R.id.a6b);
        userIdView.setText(text);
    }

    /**
     * 展示感兴趣的标签
     */
    public final void showInterestTopics(List<String> interestTopics) {
        // 标签数据为空时展示默认数据。
        if (AppUtils.isEmpty(interestTopics)) {
            // The fallback topics come from one resource string split on '#', so "a#b#c" gives
            // three topics; the array is copied into an ArrayList.
            String[] topics = getString(R.string.gm).split("#");
            interestTopics = new ArrayList<>(Arrays.asList(topics));
        }
        // 设置Flex布局的自动换行显示
        RecyclerView interestsView = findViewById(R.id.xw);
        // The layout manager and adapter are rebuilt on each call, so a second call replaces the
        // cached topics with the fetched ones.
        FlexboxLayoutManager flexboxLayoutManager = createFlexLayoutManager(this);
        interestsView.setLayoutManager(flexboxLayoutManager);
        // Turning nested scrolling off lets the tag list scroll along with the page instead of on
        // its own.
        interestsView.setNestedScrollingEnabled(false);

        List<HodaInterestTopicBean> beans = new ArrayList<>(interestTopics.size());
        for (int index = 0; index < interestTopics.size(); index++) {
            HodaInterestTopicBean interestTopic = new HodaInterestTopicBean();
            // Each bean keeps its position in the list, so InterestTopicAdapter can tell tags
            // apart by index.
            interestTopic.setIndex(index);
            interestTopic.setContent(interestTopics.get(index));
            beans.add(interestTopic);
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(beans);
        adapter.register(HodaInterestTopicBean.class, new InterestTopicAdapter());
        interestsView.setAdapter(adapter);
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        // Created before loadUserDetail runs below, which needs it.
        api = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        appBar = findViewById(R.id.qz);
        titleBar = findViewById(R.id.a1a);
        // The centered title stays hidden until the app bar fully collapses.
        titleBar.getTitle_bar_center_text().setVisibility(View.INVISIBLE);
        titleBar.getTitle_bar_center_text().setText(nickName);

        titleBar.setListener((view, action, extra) ->
                onTitleBarAction(view, action, extra));
        statusText = findViewById(R.id.a4o);
        statusLayout = findViewById(R.id.sp);
        followButton = findViewById(R.id.a3n);
        photoLayout = findViewById(R.id.i9);
        photoView = findViewById(R.id.v1);
        feedLayout = findViewById(R.id.ia);
        feedImageView = findViewById(R.id.v3);
        feedText = findViewById(R.id.a49);
        statusIcon = findViewById(R.id.ou);
        appBar.addOnOffsetChangedListener((appBarLayout, offset) ->
                onAppBarOffsetChanged(appBarLayout, offset));
        // Cached data is shown first and click handlers are bound next, then the network refresh
        // is started.
        loadHeader();
        bindClickListeners();
        loadUserDetail();
        // 创建远程用户
        HodaDatabase.createRemoteUser(String.valueOf(userId),
                nickName, avatar, avatarFrameId);
    }

    /**
     * 滚动事件监听
     *
     * @param appBarLayout
     * @param offSet
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offSet) {
        // While the app bar is not fully collapsed the title bar is transparent. For example, with
        // a scroll range of 300, an offset of -299 keeps it transparent and -300 makes it opaque
        // white with its title shown.
        if (Math.abs(offSet) < appBar.getTotalScrollRange()) {
            if (!titleBarTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#00000000"));
                titleBar.getTitle_bar_center_text().setVisibility(View.INVISIBLE);
                titleBar.getTitle_bar_bg().setVisibility(View.INVISIBLE);
                titleBarTransparent = true;
            }
        } else {
            if (titleBarTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
                titleBar.getTitle_bar_center_text().setVisibility(View.VISIBLE);
                titleBar.getTitle_bar_bg().setVisibility(View.VISIBLE);
                titleBarTransparent = false;
            }
        }
    }

    /**
     * 导航栏按钮操作监听
     *
     * @param view
     * @param action
     * @param extra
     */
    private void onTitleBarAction(View view, int action, String extra) {
        // Actions 1 and 2 both go back, action 4 opens the block dialog, and every other action is
        // ignored.
        switch (action) {
            case 1:
            case 2:
                onBackPressed();
                break;

            case 4:
                showBlockDialog(userId, nickName);
                break;

            default:
                break;

        }
    }

    /**
     * 显示更多操作对话框
     *
     * @param uid
     * @param nickName
     */
    public final void showBlockDialog(final Long uid, final String nickName) {
        // Skips the dialog when the activity is already going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // True whenever the button is not in its FOLLOW state, that is, when updateFollowButton
        // last marked the user as followed.
        boolean isFriend = followState != HodaFollowEnum.FOLLOW.getValue();
        BlockUserDialog.showBlockDialog(this, uid, isFriend,
                new BlockUserDialog.BlockDialogListener() {
                    @Override
                    public void onCancel() {
                        // 显示取消关注确认对话框
                        showUnfollowConfirm(uid, nickName);
                    }

                    @Override
                    public void onConfirm() {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        HodaUserSelfAct.this.closeDelayed();
                    }
                });
    }

    /**
     * 显示取消关注确认对话框
     *
     * @param uid
     * @param nickName
     */
    public void showUnfollowConfirm(long uid, String nickName) {
        String content = getString(R.string.lz);
        String yes = getString(R.string.f9);
        String no = getString(R.string.f7);
        final MessageDialog messageDialog = MessageDialog.create(this);
        // The content resource is a format string that takes the nickname.
        messageDialog.setContentText(String.format(content, nickName));
        // The "no" text goes on the positive button and the "yes" text on the negative one, so the
        // negative listener is the path that unfollows.
        messageDialog.setPositiveText(no);
        messageDialog.setNegativeText(yes);
        // 取消关注事件
        messageDialog.setNegativeListener(() -> {
            HodaUserSelfAct.this.unfollowUser(uid);
        });
    }

    /**
     * 关注
     */
    private void onFollowClicked(final int followState, final long concernedId, final View view) {
        // Only the FOLLOW state acts, so a click on an already followed user does nothing. The
        // button stays disabled until requestFollow's observer enables it again.
        if (followState == HodaFollowEnum.FOLLOW.getValue()) {
            // 关注
            followButton.setEnabled(false);
            requestFollow(concernedId, HodaFollowEnum.FOLLOW.getValue());
        }
    }

    // 延迟刷新界面
    private void closeDelayed() {
        // Passes 500 to the base activity's finishAfterDelay.
        finishAfterDelay(500);
    }

    /**
     * 取消关注
     */
    private void unfollowUser(long uid) {
        requestFollow(uid, HodaFollowEnum.UNFOLLOW.getValue());
    }

    /**
     * 创建Flex布局管理器
     *
     * @param context
     * @return
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // A row direction with wrapping and start justification flows tags left to right and
        // breaks them onto new lines.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * 关注或者取消关注
     */
    public final void requestFollow(final long concernedId, final int followType) {
        subscribeWithRetry(api.updateFollow(concernedId, followType), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> modelBase) {
                // Re-enabled in onNext, onError and onComplete, so the button comes back whatever
                // the outcome.
                followButton.setEnabled(true);
                if (modelBase.isSuccess()) {
                    // Reads the userDetail field, so a detail must already be bound when a follow
                    // request succeeds.
                    long fansNumber = userDetail.getFansNumber();
                    if (followType == HodaFollowEnum.FOLLOW.getValue()) {
                        // After a follow succeeds, the button moves to the UNFOLLOW state, whose
                        // listener ignores clicks.
                        updateFollowButton(HodaFollowEnum.UNFOLLOW.getValue(), concernedId);
                        fansNumber++;
                        AppUtils.showToast(getString(R.string.hi));
                    } else {
                        updateFollowButton(HodaFollowEnum.FOLLOW.getValue(), concernedId);
                        // For example, 0 fans minus one gives -1, which is stored as 0 below.
                        fansNumber--;
                    }
                    // 防止粉丝减少到负数
                    userDetail.setFansNumber(fansNumber < 0 ? 0 : fansNumber);
                    updateFansNumber();
                } else if (modelBase.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showRelogin(HodaUserSelfAct.this);
                } else {
                    AppUtils.showToast(modelBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                followButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                followButton.setEnabled(true);
            }
        });
    }

    /**
     * 绑定按钮监听事件
     */
    public final void bindClickListeners() {
        // One button starts a video call and the other opens a chat.
        findViewById(R.id.sg).setOnClickListener(view -> startVideoCall(view));

        findViewById(R.id.sf).setOnClickListener(view -> startChat(view));
    }

    /**
     * 开始对话
     *
     * @param view
     */
    private void startChat(View view) {
        // Uses the identity fields, whose nickName may have been refreshed by setNickName from the
        // fetched detail.
        HodaMessageChatAct.launch(String.valueOf(userId),
                nickName, avatar, avatarFrameId);
    }

    /**
     * 开始视频通话
     *
     * @param view
     */
    private void startVideoCall(View view) {
        int age;
        int gender;
        // Before any detail has loaded, age comes from AppUtils.getDefaultAge and gender defaults to
        // FEMALE.
        if (userDetail == null) {
            age = AppUtils.getDefaultAge();
            gender = HodaGenderEnum.FEMALE.getValue();

        } else {
            age = userDetail.getAge();
            gender = userDetail.getGender();
        }
        // 启动视频界面
        HodaVideoCallerAct.startCall(this, onlineState, userId, avatar,
                nickName, age, gender, avatarFrameId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, and the callback passed here calls
        // closeDelayed.
        BlockUserDialog.showUnblockConfirm(this, userId, () -> {
            closeDelayed();

        });
    }

    /**
     * 在这里保存需要保存的数据
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Uses the same keys as start()'s extras, so both branches of onCreate read identical
        // names.
        outState.putLong("viewedId", userId);
        outState.putInt("online", onlineState);
        outState.putString("avatar", avatar);
        outState.putString("nickName", nickName);
        outState.putString("avatarFrameId", avatarFrameId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 绑定照片
     */
    public final void bindPhotos(final long uid, final String nickName,
                                 List<String> photoUrls) {
        // A null or empty photo list hides the album section and skips all listener setup.
        if (AppUtils.isEmpty(photoUrls)) {
            photoLayout.setVisibility(View.GONE);
            return;

        } else {
            photoLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.a4a).setOnClickListener(view ->
                HodaPhotoAlbumAct.start(uid, nickName));
        // Hands the view its own ArrayList copy of the URLs.
        photoView.setList(new ArrayList<>(photoUrls));
        // Tapping a photo opens the viewer at that photo's index.
        photoView.setOnItemClickListener((view, urls, index) -> {
            HodaPhotoViewAct.start(urls, index, uid);
        });
    }

    /**
     * 绑定头部用户数据
     */
    public final void loadHeader() {
        // 头像加载
        ImageView avatarView = findViewById(R.id.ps);
        // The avatar URL is resized to the screen width before it loads.
        HodaImageLoadUtil.loadImage(this, AppUtils.resizeImageUrl(avatar,
                HodaApp.screenWidth), avatarView);
        // 获取本地数据并设置
        HodaUserDetailBean userDetail = HodaDatabase.findUserDetailByUid(userId);
        setNickName(nickName);
        setOnlineStatus(onlineState);
        showUserId();
        if (userDetail != null) {
            // 绑定视图数据
            bindUserDetail(userDetail);
        }
    }

    /**
     * 绑定动态
     */
    public final void bindFeed(final long uid, final String nickName,
                               HodaUserDetailBean userDetailBean) {
        // Only the first feed is shown; a null or empty list hides the whole section.
        List<HodaDiscoverBean> feeds = userDetailBean.getFeeds();
        if (AppUtils.isEmpty(feeds)) {
            feedLayout.setVisibility(View.GONE);
            return;
        } else {
            feedLayout.setVisibility(View.VISIBLE);
        }

        HodaDiscoverBean feed = feeds.get(0);
        // The text and the images are hidden independently, so a feed can show either one alone.
        if (TextUtils.isEmpty(feed.getContent())) {
            feedText.setVisibility(View.GONE);
        } else {
            feedText.setVisibility(View.VISIBLE);
            feedText.setText(feed.getContent());
        }
        if (TextUtils.isEmpty(feed.getResUrl())) {
            feedImageView.setVisibility(View.GONE);
        } else {
            feedImageView.setVisibility(View.VISIBLE);
            // resUrl holds '#'-separated URLs, so "a#b" yields two images.
            String[] imagesUrls = feed.getResUrl().split("#");
            feedImageView.setList(new ArrayList<>(Arrays.asList(imagesUrls)));
            feedImageView.setOnItemClickListener((view, photos, index) -> {
                HodaPhotoViewAct.start(photos, index, uid);
            });
        }

        // Opens the feed list for uid.
        findViewById(R.id.a4b)
                .setOnClickListener(v -> HodaDiscoverListAct.start(uid, nickName));
    }
}
