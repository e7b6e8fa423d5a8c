/*
 * List fragment base built on a RecyclerView with a MultiTypeAdapter inside a SwipeRefreshLayout,
 * with an optional inflated header. Reaching the list end calls loadMore once, gated by
 * canLoadMore. Swipe refresh either reloads or scrolls back to the top. createUserShowObserver
 * gives subclasses an observer that stops the spinner, reports failures and passes successful data
 * to a callback.
 */
package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;

import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.ui.scroll.ScrollLoadListener;

import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public MultiTypeAdapter adapter;
    public Items itemList = new Items();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Starts false, and each end-of-list event clears it before loadMore, so one load runs per
     * arming. Subclasses set it true again when more pages exist, and onLoadFailed sets it false.
     */
    public boolean canLoadMore = false;

    public  abstract int getHeaderLayoutId();

    @Override
    public int getLayoutId() {
        return R.layout.ds;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView(View view) {
        adapter = new MultiTypeAdapter(itemList);
        recyclerView = view.findViewById(R.id.x6);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachEnd() {
                if(canLoadMore == false) return;
                canLoadMore = false;
                loadMore();
            }
        });

        refreshLayout = view.findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        // A header layout id of -1 means no header. Any other id is inflated into the R.id.ne
        // container.
        if(this.getHeaderLayoutId() != -1){
            LinearLayout headerView = view.findViewById(R.id.ne);
            View header = LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), null);
            headerView.addView(header);
        }
    }

    // 下拉刷新，重置，上拉加载
    public void stopRefreshing() {
        // Posting runs the change on the layout's message queue rather than inside the current
        // call.
        refreshLayout.post(() -> hideRefresh());
    }

    public void startRefreshing() {
        refreshLayout.post(() -> showRefresh());
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        if(recyclerView == null) return;
        // The recycler's layout manager must be a LinearLayoutManager or a subclass, or this cast
        // throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 顶部情况处理
        if(firstPosition == 0){
            startRefreshing();
            refresh();
        }else{
            // When the list is scrolled away, it first jumps to position 5 so the smooth scroll to
            // 0 covers at most five items. refresh() is not called in this branch.
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void refresh();

    public abstract void loadMore();

    public void onLoadFailed(){
        canLoadMore = false;
        AppUtils.showToast(R.string.j0);
    }

    public DisposableObserver<HodaBaseBean<HodaUserShowResult>> createUserShowObserver(UserShowCallback callback) {
        return new DisposableObserver<HodaBaseBean<HodaUserShowResult>>() {
            @Override
            public void onError(Throwable e) {
                // onError and onComplete are exclusive in RxJava, so the spinner is stopped once
                // per request. Because of retry(2), onError arrives only after the retries are
                // used up.
                stopRefreshing();
                onLoadFailed();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }

            @Override
            public void onNext(HodaBaseBean<HodaUserShowResult> result) {
                // A response marked unsuccessful shows its message as a toast. The callback is not
                // called, and the spinner is stopped later by onComplete.
                if (result.isSuccess()) {
                    callback.onResult(result.getData());
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }
        };
    }

    public interface UserShowCallback {
        void onResult(HodaUserShowResult result);
    }
}
