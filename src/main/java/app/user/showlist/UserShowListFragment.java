/*
 * Shows a ranking from UserShowApi.loadRanking(1, 30) with pull-to-refresh. initView wires up the
 * views and the adapter and starts the first load. onRefresh shows the spinner and calls
 * loadUserShows; a successful result refills userShows and calls buildItems, and onComplete or
 * onError hides the spinner. buildItems turns userShows into rows: one header item for the first
 * three users, then one row per remaining user, or a single empty view when there are fewer than
 * three.
 */
package app.user.showlist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.chat.adapter.common.EmptyViewAdapter;
import app.home.rank.RankItemAdapter;
import app.home.rank.TopThreeAdapter;
import app.garnotia.api.UserShowApi;
import app.garnotia.net.ApiObserver;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//排行榜列表
public class UserShowListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public UserShowApi userApi;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * The adapter is created with this instance, so buildItems refills it in place instead of
     * assigning a new list.
     */
    public Items items = new Items();
    //排行榜用户列表
    public final List<HodaUserShowBean> userShows = new ArrayList<>();
    //空布局
    public final HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();

    public static UserShowListFragment newInstance() {
        return new UserShowListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dw;
    }

    /**
     * Loading starts from initView instead, so this stays empty.
     */
    @Override
    public void loadData() {}

    @Override
    public void initView(View view) {
        userApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        //初始化刷新视图
        refreshLayout = view.findViewById(R.id.x7);
        //初始化列表视图
        recyclerView = view.findViewById(R.id.x6);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //当前应用主题的颜色
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        //下拉监听
        refreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter(items);
        // Three row types: a HodaUserShowResult header, the empty view, whose adapter gets
        // onRefresh so it can reload, and one row per user after the top three.
        adapter.register(HodaUserShowResult.class,new TopThreeAdapter());
        //空白页
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        adapter.register(HodaUserShowBean.class,new RankItemAdapter());
        recyclerView.setAdapter(adapter);
        //设置刷新样式
        this.startRefreshing();
        //加载排行榜
        this.onRefresh();

    }


    @Override
    public void onRefresh() {
        startRefreshing();
        loadUserShows();
    }


    //加载排行榜的数据
    public final void loadUserShows(){
        subscribe(userApi.loadRanking(1,30), new ApiObserver<HodaBaseBean<HodaUserShowResult>>() {
            @Override
            public void onResult(HodaBaseBean<HodaUserShowResult> result) {
                // Missing data or an empty list keeps the previous userShows, but buildItems still
                // runs, so a first load that returns nothing shows the empty view.
                if(null != result.getData() && !AppUtils.isEmpty(result.getData().getUserShows())){
                    List<HodaUserShowBean> ranking = result.getData().getUserShows();
                    //更新用户
                    userShows.clear();
                    userShows.addAll(ranking);
                }
                buildItems();
            }

            @Override
            public void onComplete() {
                // The spinner is hidden whichever of onComplete or onError the observer calls.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
        });
    }

    public final void buildItems(){
        //构建列表数据项
        Items items = new Items();
        // Fewer than three users cannot fill the header, so the list becomes the single empty row.
        // Example: 10 users give one header with ranks 1 to 3 plus 7 rows, 8 items in all; 2 users
        // give 1 item.
        if(AppUtils.isEmpty(userShows) || userShows.size() < 3){
            //空布局
            items.add(emptyBean);
        }else{
            //头3名
            HodaUserShowResult result = new HodaUserShowResult();
            // subList returns a view backed by userShows, not a copy.
            result.setUserShows(userShows.subList(0,3));
            items.add(result);
            //剩下的用户
            items.addAll(userShows.subList(3, userShows.size()));
        }

        //比较新旧数据，局部刷新列表
        DiffUtils.notifyChanges(this.items,items,adapter);
        // Once old and new have been diffed, the adapter's list is refilled with the new rows.
        this.items.clear();
        this.items.addAll(items);
        recyclerView.stopScroll();
    }

    public void stopRefreshing(){
        //控件未初始化时忽略
        if (refreshLayout == null) return;
        // Posted to the view's message queue so the change runs on the UI thread; the null check
        // covers calls made before initView has found the view.
        refreshLayout.post(this::hideRefreshing);
    }


    public void startRefreshing(){
        //避免空指针
        if (refreshLayout == null) return;
        refreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing(){
        refreshLayout.setRefreshing(false);
    }

}
