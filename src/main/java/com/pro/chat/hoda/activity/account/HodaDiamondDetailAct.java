/*
 * Shows a paged history of diamond flow records, with pull-to-refresh and loading of further
 * pages. onCreate builds the list adapter over the shared items list, starts the refresh spinner
 * and requests the first page. Each successful response appends to flows, and refreshList rebuilds
 * items from flows plus an empty, header, loading or footer row. Further pages come through
 * loadMore, which is handed to LoadingAdapter and uses the last loaded record's page id as the
 * cursor. Pull-to-refresh and the empty view both call onRefresh, which clears flows and starts
 * again from page id 0.
 */
package com.pro.chat.hoda.activity.account;

import android.content.Context;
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
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.self.HodaDiamondFlow;
import com.pro.chat.hoda.bean.self.HodaDiamondFlowResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.adapter.misc.LoadingAdapter;
import app.ui.adapter.profile.DiamondFlowAdapter;
import app.garnotia.api.UserInfoApi;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaDiamondDetailAct extends HodaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public UserInfoApi api;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * These marker rows are created once and reused on every rebuild of items, so the same objects
     * appear in each list.
     */
    public HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();
    public HodaLoadingBean loadingBean = new HodaLoadingBean();
    public HodaPlaceholderBean placeholderBean = new HodaPlaceholderBean(5);
    public HodaFooterTipsBean footerBean = new HodaFooterTipsBean();
    /**
     * Backing list of the adapter; refreshList replaces its contents in place, so the adapter
     * keeps the same list reference.
     */
    public Items items = new Items();
    /**
     * Every flow record loaded so far, in arrival order; only onRefresh clears it.
     */
    public final List<HodaDiamondFlow> flows = new ArrayList<>();
    /**
     * Cursor sent with the next request; 0 asks for the first page.
     */
    public long pageId = 0;
    /**
     * Chooses between the loading row and the end footer at the bottom of the list.
     */
    public boolean hasMore = true;

    /**
     * One span with every item at span 1 gives a single column of full-width rows.
     */
    public final GridLayoutManager createGridLayoutManager() {
        GridLayoutManager ret = new GridLayoutManager(this, 1);
        ret.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ret;
    }

    private void onTitleBarAction(View view, int action, String text) {
        if (action == 2) {
            onBackPressed();
        }
    }

    /**
     * Splits each string of the array at '#' into a key and value and stores the map statically on
     * HodaDiamondFlow. This happens once per process, because the method returns early once the
     * map is set. Every entry must contain '#' or reading parts[1] throws; a duplicate key keeps
     * the later value.
     */
    public final void loadCategoryMap() {
        if (HodaDiamondFlow.cateMap != null) return;
        Map<String, String> map = new HashMap<>();
        String[] array = getResources().getStringArray(R.array.a);
        for (String entry : array) {
            String[] parts = entry.split("#");
            map.put(parts[0], parts[1]);
        }
        HodaDiamondFlow.cateMap = map;
    }

    private void loadMore() {
        // Example: if the last loaded record has page id 57, the next request asks for page 57;
        // with nothing loaded it asks for 0.
        pageId = AppUtils.isEmpty(flows) ? 0 : flows.get(flows.size() - 1).getPageId();
        loadPage(pageId);
    }

    public final void loadPage(long page) {
        // Requests 20 records per page; the same 20 is used below to judge whether a page was
        // full.
        subscribeWithRetry(api.loadDiamondFlow(page, 20), new DisposableObserver<HodaBaseBean<HodaDiamondFlowResult>>() {
            @Override
            public void onError(Throwable e) {
                // On failure only the spinner stops; flows, hasMore and the rows stay as they
                // were.
                stopRefreshingPost();
            }

            @Override
            public void onNext(HodaBaseBean<HodaDiamondFlowResult> data) {
                if (data.isSuccess()) {
                    HodaDiamondFlowResult result = data.getData();
                    List<HodaDiamondFlow> page = result.getFlows();
                    // An empty page ends paging. Otherwise a full page means more may follow: 20
                    // records keep hasMore true, while 13 set it false.
                    if (AppUtils.isEmpty(page)) {
                        hasMore = false;
                    } else {
                        hasMore = page.size() >= 20;
                        flows.addAll(page);
                    }
                    // The list is rebuilt only on success; a failed response leaves the rows
                    // unchanged.
                    refreshList();
                } else {
                    int code = data.getCode();
                    // An invalid token opens the re-login dialog; other failures show the server
                    // message as a toast.
                    if (code == HodaErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showRelogin(HodaDiamondDetailAct.this);
                    } else AppUtils.showToast(data.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // The spinner also stops when a request completes normally, so it never stays on
                // after a response.
                stopRefreshingPost();
            }
        });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * View.post queues the change on the UI thread to run after pending work, whichever thread the
     * callback arrives on.
     */
    public final void stopRefreshingPost() {
        refreshLayout.post(() -> {
            stopRefreshing();
        });
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public final void startRefreshingPost() {
        refreshLayout.post(() -> {
            startRefreshing();
        });
    }

    /**
     * Builds the whole row list from scratch. With nothing loaded it holds only the empty view;
     * otherwise it holds the placeholder header, every record, and then a loading row or the end
     * footer depending on hasMore.
     */
    public final void refreshList() {
        Items newItems = new Items();
        if (AppUtils.isEmpty(flows)) {
            newItems.add(emptyBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(flows);
            newItems.add(hasMore ? loadingBean : footerBean);
        }
        // The diff has to run before items is overwritten, because it compares the old contents
        // with the new ones.
        DiffUtils.notifyChanges(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs);
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.getTitle_bar_center_text().setText(R.string.jb);
        titleBar.setListener((view, action, text) -> onTitleBarAction(view, action, text));
        // category map
        loadCategoryMap();
        // refresh layout
        refreshLayout = findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);
        // adapter
        adapter = new MultiTypeAdapter(items);
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaDiamondFlow.class, new DiamondFlowAdapter());
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        adapter.register(HodaLoadingBean.class, new LoadingAdapter(this::loadMore));
        // recycle view
        RecyclerView rv = findViewById(R.id.xv);
        rv.setLayoutManager(createGridLayoutManager());
        rv.setAdapter(adapter);
        // load
        api = HodaRetrofitUtil.getInstance().create(UserInfoApi.class);
        // The spinner goes on for the first load through the same posted path used to stop it.
        startRefreshingPost();
        // pageId is still 0 here, so this loads the first page.
        loadPage(pageId);
    }

    public static void start() {
        Context ctx = HodaApp.appContext;
        Intent it = new Intent(ctx, HodaDiamondDetailAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    @Override
    public void onRefresh() {
        // Resets the cursor and drops the loaded records; the old rows stay on screen until the
        // response calls refreshList.
        pageId = 0;
        flows.clear();
        loadPage(pageId);
    }
}
