/*
 * Shows the user's call records as a paged RecyclerView list, fetching 20 at a time from CallApi
 * and drawing them through a multitype adapter. loadData creates the API and calls refresh, which
 * clears the records and requests from cursor 0. Reaching the end of the scroll calls loadMore,
 * which uses the last loaded record's page id as the cursor. requestPage appends each page, sets
 * hasMore from the page size and calls updateList, which rebuilds the rows and diffs them against
 * itemList. hasMore is shared by the scroll listener and the response handlers, and callRecordApi
 * must be set by loadData before any request.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallRecord;
import com.pro.chat.hoda.bean.call.HodaCallRecordListBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.adapter.misc.ProgressAdapter;
import app.garnotia.api.CallApi;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.recharge.dialog.MessageDialog;
import app.ui.adapter.profile.CallRecordAdapter;
import app.ui.fragment.BaseListFragment;
import app.ui.scroll.ScrollLoadListener;

import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class CallRecordFragment extends BaseListFragment {

    /**
     * Holds every record loaded since the last refresh, in server order; the last element's page
     * id is the cursor for the next page.
     */
    public final List<HodaCallRecord> callRecords = new ArrayList<>();
    public CallApi callRecordApi;
    public HodaPlaceholderBean placeholder = new HodaPlaceholderBean(5);
    public HodaEmptyViewBean emptyView = new HodaEmptyViewBean();
    public HodaLoadingBean loadingView = new HodaLoadingBean();
    public HodaFooterTipsBean footerTips = new HodaFooterTipsBean();

    /**
     * Cursor of the latest request: 0 for the first page, otherwise the page id of the last loaded
     * record.
     */
    public long pageId = 0;
    /**
     * True while another page may exist and no load is in flight; the scroll listener reads it and
     * requestPage writes it.
     */
    public boolean hasMore = true;

    public static CallRecordFragment newInstance() {
        return new CallRecordFragment();
    }

    @Override
    public void loadData() {
        // The API is only created here, so refresh and requestPage must not run before loadData.
        callRecordApi = HodaRetrofitUtil.getInstance().create(CallApi.class);
        // The indicator started here is stopped by requestPage's onComplete or onError.
        startRefreshing();
        refresh();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Each row class updateList can emit needs a binder registered here; the empty view's
        // action is wired to onRefresh.
        adapter.register(HodaCallRecord.class, new CallRecordAdapter());
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaLoadingBean.class, new ProgressAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachEnd() {
                // hasMore is cleared before the request so repeated end-of-scroll callbacks start
                // only one load. requestPage sets it again from the response, or on a failure.
                if (hasMore) {
                    hasMore = false;
                    loadMore();
                }
            }
        });
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadMore() {
        // With no records loaded the cursor stays 0, so the first page is asked for again, for
        // example after a failed first load.
        long id = 0;
        if (!AppUtils.isEmpty(callRecords)){
            HodaCallRecord call = callRecords.get(callRecords.size() - 1);
            id = call.getPageId();
        }
        pageId = id;
        requestPage(pageId);
    }

    @Override
    public void refresh() {
        pageId = 0;
        // Cleared before the request so the response appends to an empty list; old rows stay on
        // screen until updateList runs.
        callRecords.clear();
        requestPage(pageId);
    }

    public final void requestPage(long id) {
        // The page size 20 must match the size check in onNext, or hasMore is derived wrongly.
        subscribe(callRecordApi.getCallRecords(id, 20), new DisposableObserver<HodaBaseBean<HodaCallRecordListBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCallRecordListBean> data) {
                if (data.isSuccess()) {
                    List<HodaCallRecord> records = data.getData().getCallRecords();
                    if (AppUtils.isEmpty(records)){
                        hasMore = false;
                    } else {
                        // A full page suggests another may follow: 20 rows keep loading on, while
                        // 13 rows set hasMore false and the footer tips row is shown.
                        hasMore = records.size() >= 20;
                        callRecords.addAll(records);
                    }
                    updateList();
                } else {
                    int code = data.getCode();
                    // isAdded is checked so the relogin dialog is only shown while the fragment
                    // has an activity; other failures show the server message.
                    if (code == HodaErrorCodeEnum.TOKEN_INVALID.getCode() && isAdded()) {
                        MessageDialog.showRelogin(getActivity());
                    } else {
                        AppUtils.showToast(data.getMsg());
                    }
                    // A failed page can be asked for again by scrolling on
                    hasMore = true;
                }
            }

            @Override
            public void onComplete() {
                // The list was already rebuilt in onNext, so only the refresh indicator is left to
                // stop.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                // hasMore is set back so a later scroll retries; the list is not rebuilt, so the
                // shown rows stay unchanged.
                hasMore = true;
                stopRefreshing();
            }
        });
    }

    public final void updateList() {
        Items items = new Items();
        // No records give one empty-view row; otherwise the placeholder, the records, then a
        // loading row if hasMore or the footer tips.
        if (AppUtils.isEmpty(callRecords)) {
            items.add(emptyView);
        } else {
            items.add(placeholder);
            items.addAll(callRecords);
            if (!AppUtils.isEmpty(callRecords)) {
                if (hasMore) {
                    items.add(loadingView);
                } else {
                    items.add(footerTips);
                }
            }
        }
        // The diff needs the old rows, so itemList is replaced only after notifyChanges.
        DiffUtils.notifyChanges(itemList, items,adapter);
        itemList.clear();
        itemList.addAll(items);
    }
}
