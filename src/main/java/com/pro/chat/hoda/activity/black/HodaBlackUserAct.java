/*
 * Shows the user's block list in a pull-to-refresh RecyclerView and lets each entry be unblocked.
 * initView wires a MultiTypeAdapter over the shared items list, observes three BlackListViewModel
 * streams and triggers the first load. Loaded entries are appended to blackList, and updateItems
 * rebuilds items from blackList whenever it changes. An unblock tap goes from BlackListAdapter to
 * viewModel.unblock, and the uid that the view model reports back is then removed from blackList
 * and from the local store.
 */
package com.pro.chat.hoda.activity.black;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.user.HodaBlackListInfo;
import com.pro.chat.hoda.bean.user.HodaBlackListResult;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.res.ViewIds;
import adapter.BlackListAdapter;
import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.blacklist.BlackListViewModel;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.store.HodaDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 黑名单用户列表
 */
public final class HodaBlackUserAct extends HodaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Source for the list rows; items is changed only by updateItems, which rebuilds it from this
     * list.
     */
    public final List<HodaBlackListInfo> blackList = new ArrayList<>();
    public final HodaEmptyViewBean emptyView = new HodaEmptyViewBean();
    public final HodaPlaceholderBean placeholder = new HodaPlaceholderBean(5);
    public final HodaFooterTipsBean footerTips = new HodaFooterTipsBean();
    public MultiTypeAdapter adapter;
    public BlackListViewModel viewModel;
    /**
     * Backing list handed to the adapter in initView. updateItems changes its contents in place,
     * so the adapter keeps reading the same instance.
     */
    public final Items items = new Items();
    /**
     * Only views that were found are stored, so an id with no view is looked up again on every
     * call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks up a view by id and caches it.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View v = map.get(Integer.valueOf(id));
        if (v == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(Integer.valueOf(id), findViewById);
                v = findViewById;
            } else {
                v = null;
            }
        }
        return v;
    }

    public static final void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public static final void startRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {

        public Launcher() {
        }

        /**
         * Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
         */
        public final void launch() {
            HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaBlackUserAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cs);

        this.viewModel = getViewModel(BlackListViewModel.class);
        setupTitleBar();
        initView();
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the reload replace the entries instead of adding to them, because
        // onListLoaded only appends. The rows on screen stay as they are until the result arrives
        // and updateItems runs.
        this.blackList.clear();

        this.viewModel.loadBlackList();
    }

    private static void onTitleBarAction(HodaBlackUserAct activity, View view, int type, String str) {
        // Only title-bar action type 2 is handled; every other type is ignored.
        if (type == 2) {
            activity.onBackPressed();
        }
    }

    private static void onEmptyRetry(HodaBlackUserAct activity) {
        activity.onRefresh();
    }

    private static void onListLoaded(HodaBlackUserAct activity, HodaBlackListResult hodaBlackListResult) {
        // The result is appended to blackList, and the rows are rebuilt even when it is empty, so
        // an empty reply still switches the screen to the empty view.
        List<HodaBlackListInfo> blackLists = hodaBlackListResult.getBlacklists();
        if (!blackLists.isEmpty()) {
            activity.blackList.addAll(blackLists);
        }
        activity.updateItems();
    }

    private static void onLoadingChanged(HodaBlackUserAct activity, Boolean loaded) {
        // The refresh spinner stops only when the view model reports true; false or null leave it
        // running.
        if (Boolean.TRUE.equals(loaded)) {
            activity.hideRefresh();
        }
    }

    private static void onUserUnblocked(HodaBlackUserAct activity, Long uid) {
        // Entries are matched by value through Long.equals. The loop stops at the first match,
        // because removing from blackList while the for-each is still iterating would throw
        // ConcurrentModificationException. A uid that is not in the list changes nothing and shows
        // no toast.
        for (HodaBlackListInfo info : activity.blackList) {
            if (info.getBlackUid().equals(uid)) {
                AppUtils.showToast(R.string.j8);
                HodaDatabase.removeViolationUser(uid);
                activity.blackList.remove(info);
                activity.updateItems();
                break;
            }
        }
    }

    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    public final void setupTitleBar() {
        ((HodaTitleBar) findCachedView(ViewIds.titleBarId)).setListener((view, type, title) -> onTitleBarAction(this, view, type, title));
        ((HodaTitleBar) findCachedView(ViewIds.titleBarId)).getTitle_bar_center_text().setText(R.string.f0);
    }

    /**
     * Builds the row list from scratch. An empty blackList gives just the empty view; otherwise
     * the rows are the placeholder, each entry and the footer tips, so two entries give four rows.
     * The diff is taken against the old contents, so items is overwritten only after
     * notifyChanges.
     */
    public final void updateItems() {
        Items newItems = new Items();
        Object lastItem;

        if (this.blackList.isEmpty()) {
            lastItem = this.emptyView;
        } else {
            newItems.add(this.placeholder);
            newItems.addAll(this.blackList);
            lastItem = this.footerTips;
        }

        newItems.add(lastItem);

        DiffUtils.notifyChanges(this.items, newItems, this.adapter);
        this.items.clear();
        this.items.addAll(newItems);
    }

    public final void hideRefresh() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayoutId);
        // Posting defers the change to the layout's message queue instead of making it during the
        // current call.
        refreshLayout.post(() -> stopRefreshing(refreshLayout));
    }

    public final void showRefresh() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayoutId);
        refreshLayout.post(() -> startRefreshing(refreshLayout));
    }

    public final void initView() {
        // Order matters here. The adapter and its four row types are set up before the
        // RecyclerView uses it, and the observers are attached before loadBlackList so the first
        // result reaches onListLoaded. The spinner is shown up front and is hidden by the loading
        // observer.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.refreshLayoutId);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        MultiTypeAdapter adapter = new MultiTypeAdapter(this.items);
        this.adapter = adapter;
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        BlackListAdapter blackListAdapter = new BlackListAdapter();
        blackListAdapter.setListener(new BlackListAdapter.OnUnblockListener() {
            @Override
            public void onUnblock(long uid) {
                HodaBlackUserAct.this.viewModel.unblock(uid);
            }
        });
        adapter.register(HodaBlackListInfo.class, blackListAdapter);
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(() -> onEmptyRetry(this)));

        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.listId);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(this.adapter);
        showRefresh();

        final BlackListViewModel viewModel = this.viewModel;

        viewModel.getBlackList().observe(this, hodaBlackListResult -> {
            onListLoaded(this, hodaBlackListResult);
        });
        viewModel.getLoading().observe(this, aBoolean -> {
            onLoadingChanged(this, aBoolean);
        });
        viewModel.getUnblockResult().observe(this, aLong -> {
            onUserUnblocked(this, aLong);
        });
        viewModel.loadBlackList();
    }
}
