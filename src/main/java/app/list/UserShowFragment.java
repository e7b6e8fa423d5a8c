/*
 * Shows a paged list of user cards from UserShowApi, 20 per request, and drops a user when a block
 * event arrives. refresh resets the cursor and rows, then requestPage passes each result to
 * handleResult. handleResult filters out blocked users, moves pageId to the last row the server
 * sent and calls updateList, which rebuilds the rows and stores canLoadMore. A
 * "ds_black_list_success" event carrying a uid removes the matching row through removeUser, which
 * keeps the current canLoadMore. loadData must run first to create userShowApi.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.adapter.misc.ProgressAdapter;
import app.garnotia.api.UserShowApi;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.ui.block.BlockUserDialog;
import app.ui.fragment.BaseListFragment;
import app.user.list.UserCardBinder;

import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.List;

public class UserShowFragment extends BaseListFragment {
    /**
     * Rows left after blocked users are filtered out, so its size can be smaller than the pages
     * received.
     */
    public List<HodaUserShowBean> userShows = new ArrayList<>();
    public UserShowApi userShowApi;
    public HodaPlaceholderBean placeholder = new HodaPlaceholderBean(5);
    public HodaEmptyViewBean emptyView = new HodaEmptyViewBean();
    public HodaLoadingBean loadingView = new HodaLoadingBean();
    public HodaFooterTipsBean footerTips = new HodaFooterTipsBean();

    /**
     * Page id of the last raw row received, blocked or not; 0 requests the first page.
     */
    public long pageId = 0;


    public static UserShowFragment newInstance() {
        return new UserShowFragment();
    }

    @Override
    public void loadData() {
        userShowApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        startRefreshing();
        refresh();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        adapter.register(HodaUserShowBean.class, new UserCardBinder());
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        // Unlike the call list, the empty view's action calls refresh directly.
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::refresh));
        adapter.register(HodaLoadingBean.class, new ProgressAdapter());
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The observer is bound to this fragment's lifecycle; the value goes through
        // String.valueOf so it compares with row uids converted the same way, e.g. 42 becomes
        // "42".
        LiveEventBus.get("ds_black_list_success").observe(this, value -> {
            if (value == null) {
                return;
            }
            String uid = String.valueOf(value);
            removeUser(uid);
        });
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadMore() {
        // The cursor is the page id of the last row the server returned, blocked rows included;
        // handleResult keeps it and refresh sets it back to 0.
        requestPage(pageId);
    }

    @Override
    public void refresh() {
        pageId = 0;
        // Cleared before the request so handleResult appends to an empty list.
        userShows.clear();

        requestPage(pageId);
    }

    public final void requestPage(long pageId) {
        // The page size 20 must match the size check in handleResult.
        subscribe(userShowApi.loadUserFollow(pageId, 20), createUserShowObserver(userShowResult -> handleResult(userShowResult)));
    }

    private void handleResult(HodaUserShowResult userShowResult) {
        // isEmpty refers to the raw server page, before blocked users are filtered.
        boolean isEmpty = AppUtils.isEmpty(userShowResult.getUserShows());
        // An empty page with nothing loaded shows the empty view and turns further loading off.
        if (isEmpty && AppUtils.isEmpty(userShows)){
            updateList(false);
        } else {
            // If every row is blocked, userShows can stay empty and updateList shows the empty
            // view.
            userShows.addAll(BlockUserDialog.filterBlockedUsers(userShowResult.getUserShows()));
            if (!isEmpty) {
                // The cursor comes from the raw page, so blocked rows still advance it.
                pageId = userShowResult.getUserShows().get(userShowResult.getUserShows().size() - 1).getPageId();
            }
            // Loading continues only when the raw page held exactly 20 rows; an empty page after
            // earlier rows gives false and the footer tips.
            updateList(userShowResult.getUserShows().size() == 20);
        }
    }

    public final void updateList(boolean canLoadMore) {
        Items items = new Items();
        if (AppUtils.isEmpty(userShows)){
            items.add(emptyView);
        } else {
            items.add(placeholder);
            items.addAll(userShows);
            items.add(canLoadMore ? loadingView : footerTips);
        }
        DiffUtils.notifyChanges(itemList, items,adapter);
        itemList.clear();
        itemList.addAll(items);
        // Stored so removeUser can rebuild the list with the same trailing row.
        this.canLoadMore = canLoadMore;
    }

    /**
     * 删除用户
     */
    public void removeUser(String uid) {
        if (AppUtils.isEmpty(userShows)){
            return;
        }
        int index = -1;
        // Linear search that stops at the first match, so only one row with a given uid is
        // removed.
        for (int i = 0, size = userShows.size(); i < size; i++) {
            String rowUid = String.valueOf(userShows.get(i).getUid());
            if (rowUid.equals(uid)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }
        userShows.remove(index);

        // Removing the only row left rebuilds the list as the empty view.
        updateList(canLoadMore);
    }


}
