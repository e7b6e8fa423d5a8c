/*
 * Activity listing one user's feed posts, with the user id taken from the starting intent. Pages
 * of up to 20 posts are fetched by passing the id of the last loaded post as a cursor. Swipe
 * refresh and the empty view restart from cursor 0, while reaching the list end fetches the next
 * page. Each response is merged into feeds, and refreshItems rebuilds the adapter list from it
 * with a placeholder on top and either a loading row or an end footer at the bottom. Liking a post
 * and blocking the user are also handled here.
 */
package com.pro.chat.hoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.discover.HodaDiscoverBean;
import com.pro.chat.hoda.bean.discover.HodaDiscoverResult;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.chat.adapter.discover.DiscoverAdapter;
import app.recharge.dialog.MessageDialog;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.garnotia.api.DiscoverApi;
import app.ui.scroll.ScrollLoadListener;
import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.adapter.misc.ProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

/**
 * 指定用户的动态列表
 */
public class HodaDiscoverListAct extends HodaBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, DiscoverAdapter.DiscoverActionListener {

    /**
     * This is the same list object handed to the adapter in initView. It is only changed in place,
     * so the adapter keeps seeing the current rows.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    public HodaPlaceholderBean placeholderBean = new HodaPlaceholderBean(5);
    public HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();
    public HodaLoadingBean loadingBean = new HodaLoadingBean();
    public HodaFooterTipsBean footerBean = new HodaFooterTipsBean();

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DiscoverApi discoverApi;

    /**
     * Holds all posts loaded since the last refresh, in page order. The last entry's id is the
     * cursor for the next page.
     */
    public final List<HodaDiscoverBean> feeds = new ArrayList<>();

    public long lastFeedId = 0L;
    public long userId;

    /**
     * True while another page may exist. onNext sets it from the page size, and failures set it
     * back to true.
     */
    public boolean hasMore = true;

    /*--------------------------------- 启动入口 ---------------------------------*/

    public static void start(long userId, String userName) {
        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start the
        // activity.
        Intent intent = new Intent(HodaApp.appContext,
                HodaDiscoverListAct.class)
                .putExtra("intent_data_uid", userId)
                .putExtra("intent_data_name", userName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct);

        // readIntentExtras must set userId and initView must create discoverApi before onRefresh
        // sends the first request.
        readIntentExtras();
        initView();
        startRefreshing();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the one right after onCreate. The callback closes the
        // screen through closeDelayed.
        BlockUserDialog.showUnblockConfirm(this, userId, () -> {
            closeDelayed();
        });
    }

    /*--------------------------------- 初始化 ---------------------------------*/

    public final void readIntentExtras() {
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the user id in every
        // request.
        userId = getIntent().getLongExtra(
                "intent_data_uid", 0);
        getIntent().getStringExtra("intent_data_name");
    }

    public final void initView() {
        refreshLayout = findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaLoadingBean.class, new ProgressAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(() -> refreshFromEmpty()));
        adapter.register(HodaDiscoverBean.class, new DiscoverAdapter(this));

        recyclerView = findViewById(R.id.y2);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachEnd() {
                if (hasMore) {
                    // The flag is cleared before loading so further end-of-list events cannot
                    // start a second request while this one is pending.
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        discoverApi = HodaRetrofitUtil.getInstance().create(DiscoverApi.class);

        HodaTitleBar hodaTitleBar = findViewById(R.id.a1a);
        hodaTitleBar.getTitle_bar_center_text().setText(getString(R.string.ha));
        hodaTitleBar.setListener((View view, int type, String str) -> {
            onTitleBarAction(view, type, str);
        });
    }

    public final GridLayoutManager createLayoutManager() {
        // One span, with every item spanning 1, gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    /*--------------------------------- 数据加载 ---------------------------------*/

    /**
     * 刷新空布局
     */
    private void refreshFromEmpty() {
        onRefresh();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor and clearing feeds first makes the first page replace the list
        // rather than extend it. The rows already on screen stay until the response rebuilds them.
        lastFeedId = 0L;
        feeds.clear();

        loadFeeds(lastFeedId);
    }

    /**
     * 加载动态数据
     */
    public final void loadFeeds(long lastId) {
        // The page size of 20 is also the threshold used below: a full page of 20 means more may
        // follow.
        subscribeWithRetry(discoverApi.getPersonalFeed(userId, lastId, 20),
                new DisposableObserver<HodaBaseBean<HodaDiscoverResult>>() {
                    @Override
                    public void onNext(HodaBaseBean<HodaDiscoverResult> result) {
                        if (result.isSuccess()) {
                            List<HodaDiscoverBean> temp = result.getData().getFeeds();
                            if (AppUtils.isEmpty(temp)) {
                                hasMore = false;
                            } else {
                                // Example: with 45 posts, pages of 20, 20 and 5 arrive. The first
                                // two keep hasMore true and the third sets it false, so the footer
                                // replaces the loading row. With exactly 40 posts, a third request
                                // returns empty before the footer shows.
                                hasMore = temp.size() >= 20;
                                feeds.addAll(temp);
                            }

                            refreshItems();
                        } else {
                            // An invalid token shows the re-login dialog and returns without
                            // rebuilding the list or showing the server message.
                            if (result.getCode() == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                MessageDialog.showRelogin(HodaDiscoverListAct.this);
                                return;
                            }
                            // A failed page can be asked for again by scrolling on
                            hasMore = true;
                            AppUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls either onComplete or onError, so the spinner is stopped in
                        // both.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list is not rebuilt after a network error. Restoring hasMore lets
                        // the next scroll to the end retry.
                        hasMore = true;
                        stopRefreshing();
                    }
                });
    }

    /*--------------------------------- 刷新列表 ---------------------------------*/

    /**
     * 刷新列表
     */
    public final void refreshItems() {
        Items temp = new Items();
        // An empty feed list shows only the empty view, whose adapter calls refreshFromEmpty to
        // retry.
        if (AppUtils.isEmpty(feeds)) {
            temp.add(emptyBean);
        } else {
            temp.add(placeholderBean);
            temp.addAll(feeds);
            if (hasMore) {
                temp.add(loadingBean);
            } else {
                temp.add(footerBean);
            }
        }
        // The diff must be computed while items still holds the old rows. The list is replaced in
        // place afterwards because the adapter holds this same object.
        DiffUtils.notifyChanges(items, temp, adapter);
        items.clear();
        items.addAll(temp);
        recyclerView.stopScroll();
    }

    public final void stopRefreshing() {
        // Posted to the view's queue so the change runs on the UI thread after pending work,
        // including the first layout when called from onCreate.
        refreshLayout.post(this::clearRefreshing);
    }

    private void clearRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public final void startRefreshing() {
        refreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /*--------------------------------- 加载更多 ---------------------------------*/

    public final void loadNextPage() {
        if (AppUtils.isEmpty(feeds)) {
            // With no posts loaded, the cursor falls back to 0, the same request a refresh makes,
            // but feeds is not cleared first.
            lastFeedId = 0;
        } else {
            lastFeedId = feeds.get(feeds.size() - 1).getId();
        }

        loadFeeds(lastFeedId);
    }

    /*--------------------------------- 动态互动 ---------------------------------*/

    public final void updateLikedCount(long feedId) {
        // Every post with a matching id is incremented, and the whole adapter is redrawn rather
        // than a single position.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void closeDelayed() {
        finishAfterDelay(500L);
    }

    /*--------------------------------- 拉黑操作 ---------------------------------*/

    @Override
    public void onFollow(long ownerId) {
        // The dialog targets the user whose feed this screen shows (userId). On confirm, the
        // screen closes after 500 ms unless it is already finishing or destroyed.
        BlockUserDialog.showBlockDialog(this, userId, false,
                new BlockUserDialog.BlockDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (!isDestroyed() && !isFinishing()) {
                            closeDelayed();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /*--------------------------------- 点赞 ---------------------------------*/

    /**
     * 点赞
     */
    @Override
    public void onLike(long feedId) {
        // Example: feed 42 gives the key discover:feedliked:42 in the account's liked map. A key
        // that is already present shows a toast and sends no request.
        String key = "discover:feedliked:" + feedId;

        if (AccountManager.getInstance().getLikedMap().containsKey(key)) {
            AppUtils.showToast(getString(R.string.lt));
            return;
        }

        subscribeWithRetry(discoverApi.likeFeed(feedId),
                new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> result) {
                        if (result.isSuccess()) {
                            // The key is recorded only after a successful response, so a failed
                            // like can be tried again.
                            AccountManager.getInstance().getLikedMap().put(key, feedId);
                            updateLikedCount(feedId);
                        } else {
                            AppUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(R.string.h8);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*--------------------------------- 标题栏操作 ---------------------------------*/

    private void onTitleBarAction(View v, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        }
    }

}
