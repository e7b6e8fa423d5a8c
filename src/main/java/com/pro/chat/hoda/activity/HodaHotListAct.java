/*
 * Activity showing recommended online users under a collapsing header that plays a banner video
 * once and then shows a still cover. loadData fetches the user list and the video URL together.
 * The first response decides whether the video plays, and every response rebuilds the list through
 * setAnchors, which shows the empty view when there are no users. Collapsing the app bar turns the
 * title bar opaque and disables swipe refresh, and blacklist events remove the matching user from
 * the list.
 */
package com.pro.chat.hoda.activity;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.hoda.videoplayer.widget.JZMediaExo;
import com.chat.hoda.videoplayer.widget.JzStdAssert;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.user.HodaRecomdAnchorVo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ui.adapter.profile.UserShowAdapter;
import app.recharge.dialog.DiamondPurchaseDialog;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.garnotia.api.UserShowApi;
import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.media.video.stream.url.resolve.VideoUrlResolver;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaHotListAct extends HodaBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    public Items items = new Items();
    public MultiTypeAdapter adapter;

    public HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();
    public HodaPlaceholderBean placeholderBean = new HodaPlaceholderBean(5);
    public HodaFooterTipsBean footerBean = new HodaFooterTipsBean();

    public UserShowApi apiService;
    public SwipeRefreshLayout refreshLayout;
    public HodaTitleBar titleBar;
    public AppBarLayout appBarLayout;
    public ImageView coverImage;
    public JzStdAssert videoPlayer;

    /**
     * Holds the last list passed to setAnchors. It may be null after a failed load, and removeUser
     * edits it in place.
     */
    public List<HodaUserShowBean> anchors;

    /**
     * Tracks the title bar's current state so the colors change only when the collapse state
     * flips, not on every offset callback.
     */
    public boolean isTitleBarTransparent = true;
    /**
     * Set by the first playBannerVideo call and never cleared, so later loads and refreshes do not
     * start the video again.
     */
    public boolean videoStarted = false;

    public static void start() {
        Intent intent = new Intent(HodaApp.appContext, HodaHotListAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu);
        // FLAG_SECURE keeps the window's content out of screenshots and shows it blank on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
    }

    public final void initViews() {
        apiService = HodaRetrofitUtil.getInstance().create(UserShowApi.class);

        coverImage = findViewById(R.id.qp);
        videoPlayer = findViewById(R.id.qu);
        refreshLayout = findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        appBarLayout = findViewById(R.id.qz);
        titleBar = findViewById(R.id.a1a);
        titleBar.setListener(this::onTitleBarAction);
        appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);

        adapter = new MultiTypeAdapter(items);

        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaUserShowBean.class, new UserShowAdapter(ScreenUtil.dpToPx(this, 120), getString(R.string.gt)));
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));

        RecyclerView recyclerView = findViewById(R.id.x5);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first load starts here; later loads come only from swipe refresh or the empty view's
        // retry.
        startRefreshing();
        loadData();

        findViewById(R.id.p_).setOnClickListener(this::showHelpDialog);

        // Observing with this activity as the owner ties the subscription to its lifecycle, so the
        // bus stops delivering once the activity is destroyed.
        LiveEventBus.get("ds_black_list_success")
                .observe(this, this::onBlacklistChanged);
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // Title bar actions 1 and 2 both go back; other types are ignored.
        if (action == 1 || action == 2) {
            onBackPressed();
        }
    }

    private void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // The header counts as collapsed once the offset reaches the full scroll range. Example:
        // with a range of 300 px, an offset of -120 keeps the bar transparent, while -300 turns it
        // white and shows its background view.
        if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            if (!isTitleBarTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#00000000"));
                titleBar.getTitle_bar_bg().setVisibility(View.INVISIBLE);
                isTitleBarTransparent = true;
            }
        } else {
            if (isTitleBarTransparent) {
                titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
                titleBar.getTitle_bar_bg().setVisibility(View.VISIBLE);
                isTitleBarTransparent = false;
            }
        }

        // 只有当 AppBarLayout 完全展开（偏移为 0）时才允许下拉刷新
        if (verticalOffset >= 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    private void showHelpDialog(View view) {
        DiamondPurchaseDialog.show(this, R.string.e9, null);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void onBlacklistChanged(Object data) {
        // A null event is ignored; any other value is matched against user ids by its string form.
        if (data == null) {
            return;
        }

        removeUser(String.valueOf(data));
    }

    public final void loadData() {
        subscribeWithRetry(apiService.loadRecommendOnline(),
                new DisposableObserver<HodaBaseBean<HodaRecomdAnchorVo>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaRecomdAnchorVo> result) {
                        HodaRecomdAnchorVo recomd = result.getData();

                        // A failed response or missing data is treated like an error: no video and
                        // an empty list.
                        if (result.isSuccess() && recomd != null) {
                            playBannerVideo(recomd.getVideoUrl());
                            setAnchors(BlockUserDialog.filterBlockedUsers(recomd.getAnchors()));
                        } else {
                            playBannerVideo(null);
                            setAnchors(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the spinner is stopped
                        // here too.
                        playBannerVideo(null);
                        setAnchors(null);
                        stopRefreshing();
                    }
                });
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public void startRefreshing() {
        refreshLayout.post(this::showRefreshing);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void stopRefreshing() {
        refreshLayout.post(this::hideRefreshing);
    }

    public final void removeUser(String userId) {
        // There is nothing to remove when no list is loaded or the list is empty.
        if (AppUtils.isEmpty(anchors)) {
            return;
        }

        int pos = -1;
        // Ids are compared in string form to match how onBlacklistChanged passes the event value.
        // Only the first matching entry is removed.
        for (int i = 0, size = anchors.size(); i < size; ++i) {
            HodaUserShowBean bean = anchors.get(i);
            String uid = String.valueOf(bean.getUid());
            if (uid.equals(userId)) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            return;
        }

        // The stored list is changed in place and passed back to setAnchors so the rows are diffed
        // again. Removing the last user shows the empty view.
        anchors.remove(pos);
        setAnchors(anchors);
    }

    public final void setAnchors(List<HodaUserShowBean> anchors) {
        this.anchors = anchors;

        Items temp = new Items();
        if (AppUtils.isEmpty(anchors)) {
            temp.add(emptyBean);
        } else {
            temp.add(placeholderBean);
            temp.addAll(anchors);
            temp.add(footerBean);
        }
        // The diff is taken against the old rows before items is replaced in place, since the
        // adapter holds this same list object.
        DiffUtils.notifyChanges(items, temp, adapter);
        items.clear();
        items.addAll(temp);
    }

    public final void playBannerVideo(String videoUrl) {
        // Only the first call has any effect. The flag is set before the URL is checked, so a
        // first call with no URL leaves the cover in place for good.
        if (videoStarted) {
            return;
        }
        videoStarted = true;

        if (TextUtils.isEmpty(videoUrl)) {
            showCoverOnly();
            return;
        }

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayComplete() {
                // Both completion and a playback error swap the player for the cover, with
                // animations.
                showCoverWithVideo();
            }

            @Override
            public void onPlayError() {
                showCoverWithVideo();
            }
        });

        // The URL goes through VideoUrlResolver before reaching the player, with an empty title
        // and looping turned off so playback ends and triggers onPlayComplete.
        String url = VideoUrlResolver.with(this).resolve(videoUrl);
        JZDataSource dataSource = new JZDataSource(url, "");
        videoPlayer.setUp(dataSource, Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        videoPlayer.jzDataSource.looping = false;
        videoPlayer.setEnabled(false);
        videoPlayer.startVideo();
    }

    public final void showCoverWithVideo() {
        // All players are released so playback stops before the player view is hidden; the cover
        // is then shown with its own animation resource.
        Jzvd.releaseAllVideos();
        videoPlayer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ao));
        videoPlayer.setVisibility(View.GONE);
        coverImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.al));
        coverImage.setVisibility(View.VISIBLE);
        HodaImageLoadUtil.loadResource(this, coverImage, R.mipmap.z);
    }

    public final void showCoverOnly() {
        Jzvd.releaseAllVideos();
        coverImage.setVisibility(View.VISIBLE);
        HodaImageLoadUtil.loadResource(this, coverImage, R.mipmap.z);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is released whenever the screen stops. Because videoStarted stays true, the
        // video does not restart when the user comes back.
        showCoverOnly();
    }

}
