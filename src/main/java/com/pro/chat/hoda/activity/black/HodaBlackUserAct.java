package com.pro.chat.hoda.activity.black;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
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
     * Holds only the fetched entries. The list the adapter shows is rebuilt from this one in
     * updateItems.
     */
    public final List<HodaBlackListInfo> blackList = new ArrayList<>();
    public final HodaEmptyViewBean emptyView = new HodaEmptyViewBean();
    public final HodaPlaceholderBean placeholder = new HodaPlaceholderBean(5);
    public final HodaFooterTipsBean footerTips = new HodaFooterTipsBean();
    public MultiTypeAdapter adapter;
    public BlackListViewModel viewModel;
    public final Items items = new Items();
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks up a view by id and caches it.
    public View findCachedView(int param) {
        // Only non-null views are cached, so an id with no view is looked up again on every call.
        Map<Integer, View> map = this.viewCache;
        View v = map.get(Integer.valueOf(param));
        if (v == null) {
            View findViewById = findViewById(param);
            if (findViewById != null) {
                map.put(Integer.valueOf(param), findViewById);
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

        public final void launch() {
            HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaBlackUserAct.class).addFlags(268435456));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cs);

        ViewModel vModel = getViewModel(BlackListViewModel.class);
        this.viewModel = (BlackListViewModel) vModel;
        setupTitleBar();
        initView();
    }

    @Override
    public void onRefresh() {
        // This list is cleared before reloading because onListLoaded appends to it. Without the
        // clear, a refresh would show every entry twice.
        this.blackList.clear();

        BlackListViewModel blackListViewModel = this.viewModel;
        blackListViewModel.loadBlackList();
    }

    /**
     * Only type 2 is acted on. Every other title bar event is ignored.
     */
    private static void onTitleBarAction(HodaBlackUserAct this$0, View view, int type, String str) {
        if (type == 2) {
            this$0.onBackPressed();
        }
    }

    private static void onEmptyRetry(HodaBlackUserAct this$0) {
        this$0.onRefresh();
    }

    private static void onListLoaded(HodaBlackUserAct this$0, HodaBlackListResult hodaBlackListResult) {
        List<HodaBlackListInfo> blackLists = hodaBlackListResult.getBlacklists();
        // An empty result still reaches updateItems, so the empty view replaces a list that is no
        // longer current.
        if (!blackLists.isEmpty()) {
            this$0.blackList.addAll(blackLists);
        }
        this$0.updateItems();
    }

    private static void onLoadingChanged(HodaBlackUserAct this$0, Boolean bool) {
        if (Boolean.TRUE.equals(bool)) {
            this$0.hideRefresh();
        }
    }

    private static void onUserUnblocked(HodaBlackUserAct this$0, Long l1) {
        // On a match the entry is removed, the list is redrawn and the loop is left at once. The
        // break keeps the for-each iterator from advancing after the remove. Only the first entry
        // with that uid is removed.
        for (HodaBlackListInfo dBlackFlow : this$0.blackList) {
            if (dBlackFlow.getBlackUid().equals(l1)) {
                AppUtils.showToast(R.string.j8);
                HodaDatabase.removeViolationUser(l1);
                this$0.blackList.remove(dBlackFlow);
                this$0.updateItems();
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
        final HodaBlackUserAct act = this;
        ((HodaTitleBar) findCachedView(ViewIds.footerId)).setListener((view, type, title) -> onTitleBarAction(act, view, type, title));
        ((HodaTitleBar) findCachedView(ViewIds.footerId)).getTitle_bar_center_text().setText(R.string.f0);
    }

    /**
     * An empty list gives a single item, the empty view. Otherwise the items are the placeholder,
     * then the entries, then the footer, so 3 entries give 5 items.
     */
    public final void updateItems() {
        Items items2 = new Items();
        Object obj;

        if (this.blackList.isEmpty()) {
            obj = this.emptyView;
        } else {
            items2.add(this.placeholder);
            items2.addAll(this.blackList);
            obj = this.footerTips;
        }

        items2.add(obj);

        Items items3 = this.items;
        MultiTypeAdapter adapterVar = this.adapter;
        // The diff must see the previous contents, so items is refilled only afterwards. It is
        // refilled in place, which keeps the same instance that initView passed to the adapter.
        DiffUtils.notifyChanges(items3, items2, adapterVar);
        this.items.clear();
        this.items.addAll(items2);
    }

    public final void hideRefresh() {
        // Posted so setRefreshing runs from the view's message queue rather than inside the
        // current call.
        SwipeRefreshLayout listTitleId = (SwipeRefreshLayout) findCachedView(ViewIds.pageTitleId);
        listTitleId.post(() -> stopRefreshing(listTitleId));
    }

    public final void showRefresh() {
        SwipeRefreshLayout listTitleId = (SwipeRefreshLayout) findCachedView(ViewIds.pageTitleId);
        listTitleId.post(() -> startRefreshing(listTitleId));
    }

    public final void initView() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.pageTitleId);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        // Every item class that updateItems puts into items needs a registration here before data
        // arrives.
        MultiTypeAdapter adapter = new MultiTypeAdapter(this.items);
        this.adapter = adapter;
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        BlackListAdapter dAdapter = new BlackListAdapter();
        dAdapter.setListener(new BlackListAdapter.OnUnblockListener() {
            @Override
            public void onUnblock(long longValue) {
                BlackListViewModel blackListViewModel = HodaBlackUserAct.this.viewModel;
                blackListViewModel.unblock(longValue);
            }
        });
        adapter.register(HodaBlackListInfo.class, dAdapter);
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        final HodaBlackUserAct bl = this;
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(() -> onEmptyRetry(bl)));

        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.listItemId);
        recyclerView.setLayoutManager(createLayoutManager());
        MultiTypeAdapter adapter2 = this.adapter;
        recyclerView.setAdapter(adapter2);
        // The spinner is shown before the first load. onRefresh is not called here, so blackList
        // starts empty without a clear.
        showRefresh();

        final BlackListViewModel viewModel = this.viewModel;

        viewModel.getBlackList().observe(this, hodaBlackListResult -> {
            onListLoaded(bl, hodaBlackListResult);
        });
        viewModel.getLoading().observe(this, aBoolean -> {
            onLoadingChanged(bl, aBoolean);
        });
        viewModel.getUnblockResult().observe(this, aLong -> {
            onUserUnblocked(bl, aLong);
        });
        // All observers are registered before the first load is requested.
        viewModel.loadBlackList();
    }
}
