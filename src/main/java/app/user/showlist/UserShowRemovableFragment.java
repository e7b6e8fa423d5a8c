/*
 * Shows a ranking from UserShowApi.loadRanking(0, 30) with blocked users filtered out, and drops a
 * user from the shown list when a blacklist event arrives. Loading goes onRefresh, then
 * loadUserShows, then buildItems, with the spinner shown first and hidden on completion or error.
 * buildItems needs at least five users: the first three form one header item and the rest follow
 * as single rows; with fewer, the list is one empty view. removeUserShow edits userShows directly
 * and rebuilds, so removing a user needs no network call.
 */
package app.user.showlist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.chat.adapter.common.EmptyViewAdapter;
import app.home.rank.TopThreeCallAdapter;
import app.home.rank.UserCardAdapter;
import app.garnotia.api.UserShowApi;
import app.garnotia.net.ApiObserver;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.ui.block.BlockUserDialog;
import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//可移除的列表，用户被拉黑的时候可以自己移除
public class UserShowRemovableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public UserShowApi userApi;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Handed to the adapter in initView; buildItems refills it in place so the adapter keeps
     * seeing the current rows.
     */
    public Items items = new Items();
    //排行榜用户列表
    public final List<HodaUserShowBean> userShows = new ArrayList<>();
    //空白页
    public final HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();


    public static UserShowRemovableFragment newInstance() {
        return new UserShowRemovableFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dx;
    }

    @Override
    public void loadData() {}

    @Override
    public void initView(View view) {
        userApi = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        recyclerView = view.findViewById(R.id.x6);
        refreshLayout = view.findViewById(R.id.x7);
        //当前应用主题的颜色
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        //下拉监听
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //可移除的排行榜
        adapter = new MultiTypeAdapter(items);
        // The header uses TopThreeCallAdapter and the other rows use UserCardAdapter, unlike the
        // plain ranking list.
        adapter.register(HodaUserShowResult.class, new TopThreeCallAdapter());
        adapter.register(HodaUserShowBean.class,new UserCardAdapter());
        //空白页
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        recyclerView.setAdapter(adapter);
        //设置刷新样式
        this.startRefreshing();
        // The first load starts here, because loadData is empty.
        this.onRefresh();

        //拉黑成功后移除该用户
        LiveEventBus.get("ds_black_list_success").observe(this,this::onBlackListChanged);
    }

    /**
     * The event value is turned into a string and matched against each user's uid; a null value is
     * ignored.
     */
    private void onBlackListChanged(Object value) {
        if(null == value) return;
        String uid = String.valueOf(value);
        removeUserShow(uid);
    }

    @Override
    public void onRefresh() {
        startRefreshing();
        loadUserShows();
    }


    //加载排行榜数据，过滤掉已拉黑的用户
    public final void loadUserShows(){
        subscribe(userApi.loadRanking(0,30), new ApiObserver<HodaBaseBean<HodaUserShowResult>>() {
            @Override
            public void onResult(HodaBaseBean<HodaUserShowResult> result) {
                // Missing data or an empty list leaves userShows as it was, and buildItems
                // rebuilds from it.
                if (null != result.getData() && !AppUtils.isEmpty(result.getData().getUserShows())) {
                    List<HodaUserShowBean> ranking = result.getData().getUserShows();
                    //更新用户
                    userShows.clear();
                    // Blocked users are filtered out before storing, so the five-user threshold
                    // counts only users who are not blocked.
                    userShows.addAll(BlockUserDialog.filterBlockedUsers(ranking));
                }
                buildItems();
            }

            @Override
            public void onComplete() {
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
        // Example: five users give a header with three users plus two rows; after removeUserShow
        // drops one, four remain and the list falls back to the empty view.
        if(AppUtils.isEmpty(userShows) || userShows.size() < 5){
            //空布局
            items.add(emptyBean);
        }else{
            //头3名
            HodaUserShowResult result = new HodaUserShowResult();
            result.setUserShows(userShows.subList(0,3));
            items.add(result);
            //剩下的用户
            items.addAll(userShows.subList(3, userShows.size()));
        }
        // Diffs the old rows, which are still in this.items, against the new ones before replacing
        // them.
        DiffUtils.notifyChanges(this.items,items,adapter);
        this.items.clear();
        this.items.addAll(items);
        recyclerView.stopScroll();
    }

    public void stopRefreshing(){
        // Ignored before initView has found the view; the post runs the change on the UI thread.
        if (refreshLayout == null) return;
        refreshLayout.post(this::hideRefreshing);
    }

    public void startRefreshing(){
        if (refreshLayout == null) return;
        refreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing(){
        refreshLayout.setRefreshing(false);
    }

    /**
     * Linear search comparing each uid as a string. Only the first match is removed, and an empty
     * list or no match changes nothing.
     */
    public void removeUserShow(String uid) {
        if(AppUtils.isEmpty(userShows)) return;
        int index = -1;
        for (int i = 0, size = userShows.size(); i < size; i++) {
            String id = String.valueOf(userShows.get(i).getUid());
            if(id.equals(uid)) {
                index = i;
                break;
            }
        }

        //未找到用户
        if(index == -1) return;

        //先本地数据同步删除
        userShows.remove(index);
        //重新构建列表数据
        this.buildItems();
    }


}
