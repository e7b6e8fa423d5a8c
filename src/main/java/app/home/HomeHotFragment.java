/*
 * Shows a paged grid of user cards under a banner, a recommended-users strip and a header that
 * leads to matching. initView wires the views, initRecycler builds the MultiTypeAdapter over the
 * shared items list, and onRefresh starts both the page-1 request and the recommendation request.
 * Each page response passes through onShowsLoaded into userShows, and refreshList rebuilds items
 * from userShows plus placeholder, loading, footer or empty beans. The page field marks the newest
 * request so late responses are dropped, and hasMore gates the scroll listener so a next page is
 * asked for once per end-of-list. Header clicks ask for camera and microphone before opening
 * matching or a VIP dialog.
 */
package app.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaHotListAct;
import com.pro.chat.hoda.activity.HodaUserSelfAct;
import com.pro.chat.hoda.activity.HodaWebAct;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.activity.match.HodaMatchAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaCommonTitleBean;
import com.pro.chat.hoda.bean.common.HodaEmptyViewBean;
import com.pro.chat.hoda.bean.common.HodaFooterTipsBean;
import com.pro.chat.hoda.bean.common.HodaLoadingBean;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.enums.common.HodaOnlineEnum;
import com.pro.chat.hoda.bean.homepager.HodaBannerBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHomeHotView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.CommonTitleAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.misc.ProgressAdapter;
import app.user.list.UserRowBinder;
import app.garnotia.api.UserShowApi;
import app.ui.block.BlockUserDialog;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.BaseListFragment;
import app.recharge.dialog.FirstRechargeHelper;
import app.recharge.dialog.MessageDialog;
import app.recharge.dialog.PaymentDialog;
import app.recharge.dialog.VipBannerDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.store.HodaPrefs;
import app.ui.scroll.ScrollLoadListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

/**
 * @desc 热门fragment
 */
public class HomeHotFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public TabLayout tabLayout;
    /**
     * One title per tab, read by index when each tab's custom view is built.
     */
    public List<String> tabTitles;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Banner banner;
    public UserShowApi api;

    public MultiTypeAdapter adapter;
    /**
     * The list the adapter renders; refreshList replaces its contents, and the span lookup reads
     * it by position.
     */
    public final Items items = new Items();
    /**
     * Every card loaded since the last reset, across pages in arrival order, with blocked users
     * filtered out; resetPaging clears it.
     */
    public final List<HodaUserShowBean> userShows = new ArrayList<>();
    public final HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();
    public final HodaLoadingBean loadingBean = new HodaLoadingBean();
    /**
     * Put first in any non-empty list, ahead of the cards.
     */
    public final HodaPlaceholderBean placeholderBean = new HodaPlaceholderBean(5);
    public final HodaFooterTipsBean footerBean = new HodaFooterTipsBean();

    public HodaHomeHotView hotView;
    public View headerView;

    /**
     * Number of the most recently requested page; a response for any other page is ignored.
     */
    public int page = 1;
    /**
     * Read once when the fragment is built and sent with every page request; the current account
     * region is compared with it before page 1 is cached.
     */
    public String region;
    /**
     * True only after a full page left the loading row at the bottom; cleared when the next page
     * is requested or a request fails.
     */
    public boolean hasMore;

    /**
     * Because the region is fixed here, a later change in the account's region does not change
     * page requests for this instance.
     */
    public HomeHotFragment() {
        region = AccountManager.getInstance().getUserInfo().getRegion();
    }

    public static HomeHotFragment newInstance() {
        return new HomeHotFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dr;
    }

    @Override
    public void initView(View rootView) {
        api = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        headerView = rootView.findViewById(R.id.t7);
        headerView.setOnClickListener(this::onHeaderClick);
        tabLayout = rootView.findViewById(R.id.n9);
        View viewTopBar = rootView.findViewById(R.id.nb);
        // The top bar keeps full width and takes its height from the app-wide value.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HodaApp.topBarHeight);

        viewTopBar.setLayoutParams(params);
        ImageView logoView = rootView.findViewById(R.id.a6u);
        HodaImageLoadUtil.loadResource(getActivity(), logoView, R.mipmap.bu);
        logoView.setOnClickListener(this::onLogoClick);
        initTabs();
        banner = rootView.findViewById(R.id.ft);
        hotView = rootView.findViewById(R.id.nn);
        hotView.setOnClickListener(v -> HodaHotListAct.start());
        refreshLayout = rootView.findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.fg);
        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        initBanner();
        // Each event on this key carries a user id; tying the observer to the view lifecycle stops
        // delivery once the view is destroyed.
        LiveEventBus.get("ds_black_list_success").observe(getViewLifecycleOwner(), data -> onBlackListSuccess(data));
        initRecycler(rootView);
        // The first load starts right away instead of waiting for a pull.
        onRefresh();
    }

    // Pull-to-refresh only while the app bar is fully expanded
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    /**
     * The payload is turned into a string id and removed from both the recommendation strip and
     * the paged list; a null payload is ignored.
     */
    private void onBlackListSuccess(Object data) {
        if (data == null) return;
        if (hotView != null) {
            hotView.removeUser(String.valueOf(data));
        }
        removeBlackUser(String.valueOf(data));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Builds the new row list, then diffs it against items while items still holds the old rows,
     * and only after that overwrites items. With no cards the list is just the empty view; with
     * three cards and isLoading true it is placeholder, three cards, loading row, five rows in
     * all. hasMore takes isLoading, so the loading row and permission to fetch another page always
     * go together, and stopScroll halts any fling over rows that moved.
     */
    public final void refreshList(boolean isLoading) {
        Items itemList = new Items();
        if (AppUtils.isEmpty(userShows)) {
            itemList.add(emptyBean);
        } else {
            itemList.add(placeholderBean);
            itemList.addAll(userShows);
            itemList.add(isLoading ? loadingBean : footerBean);
        }
        DiffUtils.notifyChanges(items, itemList, adapter);
        items.clear();
        items.addAll(itemList);
        hasMore = isLoading;
        recyclerView.stopScroll();
    }

    public void onDataEmpty() {

    }

    /**
     * Ids are compared as strings, so a numeric uid matches the string payload from the event.
     * Only the first match is removed, and refreshList gets the current hasMore so the bottom row
     * stays as it was.
     */
    public void removeBlackUser(String uid) {

        if (AppUtils.isEmpty(userShows)) return;
        int removeIndex = -1;
        int size = userShows.size();
        for (int i = 0; i < size; i++) {
            HodaUserShowBean each = userShows.get(i);
            if (String.valueOf(each.getUid()).equals(uid)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex == -1) return;
        userShows.remove(removeIndex);
        refreshList(hasMore);
    }

    @Override
    public void onRefresh() {
        // The paged list and the recommendation strip load on separate requests; neither waits for
        // the other.
        reloadAll();
        loadRegionRecommend();
    }

    public void hideLoading() {
        // View.post queues the change on the layout's main-thread queue whatever thread calls
        // this.
        refreshLayout.post(() -> stopRefreshing());
    }

    public void showLoading() {
        refreshLayout.post(() -> startRefreshing());
    }

    public void showError() {
        // Clearing hasMore stops scroll-triggered loads until the next refresh rebuilds the list.
        hasMore = false;
        AppUtils.showToast(R.string.j0);
    }

    /**
     * Wraps a result handler in an observer. A successful body passes its data to the handler; an
     * unsuccessful one only shows the server message, leaving hasMore untouched. A transport error
     * hides the spinner and calls showError; normal completion hides the spinner.
     */
    public DisposableObserver<HodaBaseBean<HodaUserShowResult>> createCallback(BaseListFragment.UserShowCallback callback) {
        return new DisposableObserver<HodaBaseBean<HodaUserShowResult>>() {

            @Override
            public void onNext(HodaBaseBean<HodaUserShowResult> baseBean) {
                if (baseBean.isSuccess()) {
                    callback.onResult(baseBean.getData());
                } else {
                    AppUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
                showError();
                t.printStackTrace();
            }
        };
    }

    /**
     * Paging is reset before the request goes out, so page is 1 and old cards are gone, and any
     * later page still in flight is treated as stale.
     */
    public final void reloadAll() {
        showLoading();
        resetPaging();
        loadPage(page);
    }

    public final void loadNextPage() {
        // Pre-increment stores the new number in page before the request, so the response check
        // matches: page 2 becomes a request for page 3 with page set to 3.
        loadPage(++page);
    }

    public final void loadPage(int requestedPage) {
        BaseListFragment.UserShowCallback callback = userShowList -> {
            onShowsLoaded(requestedPage, userShowList);
        };
        // Pages hold 20 users, the same size onShowsLoaded treats as full.
        subscribe(api.loadUserAnchors(region, requestedPage, 20), createCallback(callback));
    }

    /**
     * If a refresh happened while page 3 was pending, page is back to 1 and the page-3 response
     * fails the check. An empty page ends paging with the footer, or the empty view when nothing
     * is loaded. Page 1 is cached only when the region still matches the account. The full-page
     * test counts users before blocked ones are filtered: 20 returned with 2 blocked adds 18 and
     * still allows another page.
     */
    private void onShowsLoaded(int requestedPage, HodaUserShowResult userShowList) {
        // A page asked for before a refresh reset the paging is dropped
        if (requestedPage != page) {
            return;
        }
        if (AppUtils.isEmpty(userShowList.getUserShows())) {
            refreshList(false);
            return;
        }
        if (requestedPage == 1 && TextUtils.equals(region, AccountManager.getInstance().getUserInfo().getRegion())) {
            AccountManager.getInstance().cacheUserShows(userShowList);
        }
        List<HodaUserShowBean> userShowBeans = userShowList.getUserShows();
        userShows.addAll(BlockUserDialog.filterBlockedUsers(userShowBeans));
        // A full page means more pages may follow
        refreshList(userShowList.getUserShows().size() >= 20);
    }

    public final void resetPaging() {
        page = 1;
        userShows.clear();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    // 0 shows the header, 1 hides it
    public final void animateHeader(int dy) {
        if ((dy == 0) && headerView.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.al);
            headerView.setAnimation(animation);
            headerView.setVisibility(View.VISIBLE);

        } else if (dy == 1 && headerView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.an);
            headerView.setAnimation(animation);
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Built in the selected look: icon shown, fake-bold text at 20sp. Inflating with a null parent
     * leaves layout params to the tab.
     */
    public View createTabView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ef, null);
        ImageView imageView = view.findViewById(R.id.n_);
        TextView textView = view.findViewById(R.id.na);
        imageView.setVisibility(View.VISIBLE);
        textView.setText(tabTitles.get(index));
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        return view;
    }

    /**
     * Adds a single tab titled from a string resource. The listener switches between the selected
     * look (bold, icon visible, 20sp) and the unselected look (regular weight, 17sp, icon
     * INVISIBLE so it still takes space).
     */
    public final void initTabs() {
        String names = HodaApp.appContext.getResources().getString(R.string.l5);
        tabTitles = new ArrayList<>();
        tabLayout.addTab(tabLayout.newTab());
        tabTitles.add(names);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getCustomView() == null) return;
                TextView t = tab.getCustomView().findViewById(R.id.na);
                if (t == null) {
                    return;
                }
                if (tab.getCustomView() == null) {
                    return;
                }
                TextPaint tp = t.getPaint();
                tp.setFakeBoldText(true);
                ImageView iv = tab.getCustomView().findViewById(R.id.n_);
                iv.setVisibility(View.VISIBLE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getCustomView() == null) return;
                TextView t = tab.getCustomView().findViewById(R.id.na);
                if (t == null) {
                    return;
                }
                TextPaint tp = t.getPaint();
                tp.setFakeBoldText(false);
                ImageView iv = tab.getCustomView().findViewById(R.id.n_);
                iv.setVisibility(View.INVISIBLE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        });
    }

    /**
     * Banners come from the account's stored list; with none the banner is hidden and no adapter
     * is set. A click does nothing without a page URL or scheme. A scheme starting with "http", so
     * https too, opens the web page with the banner title. A scheme starting with "nt" dispatches
     * on its target query value; an unknown target, or any other scheme, shows a toast.
     */
    public final void initBanner() {
        List<HodaBannerBean> bannerList = AccountManager.getInstance().getBanners();
        if (AppUtils.isEmpty(bannerList)) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setAdapter(new BannerImageAdapter<HodaBannerBean>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, HodaBannerBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HodaImageLoadUtil.loadImage(holder.imageView.getContext(), data.getResUrl(), holder.imageView);
                holder.imageView.setOnClickListener(v -> {
                    if (data.getPageUrl() == null) {
                        return;
                    }
                    final Uri uri = Uri.parse(data.getPageUrl());
                    String scheme = uri.getScheme();
                    if (scheme == null) return;
                    if (scheme.startsWith("http")) {
                        HodaWebAct.start(data.getTitle(), data.getPageUrl());
                        return;
                    }
                    if (scheme.startsWith("nt")) {
                        String target = uri.getQueryParameter("target");
                        if (target == null) return;
                        switch (target) {
                            case "recharge-center":  // 充值界面
                                HodaDiamondCenterAct.start();
                                return;
                            case "vip-center":
                                HodaVipCenterAct.start();
                                return;
                            // Needs a non-empty viewedId; a value that Long.parseLong rejects is
                            // caught and printed, and the user page is not opened.
                            case "user-detail":
                                try {
                                    String viewedId = uri.getQueryParameter("viewedId");
                                    if (TextUtils.isEmpty(viewedId)) return;
                                    String avatar = uri.getQueryParameter("avatar");
                                    String nickName = uri.getQueryParameter("nickName");
                                    String avatarFrameId = uri.getQueryParameter("avatarFrameId");
                                    // The profile always opens with the online status value,
                                    // whatever the user's real state.
                                    HodaUserSelfAct.start(Long.parseLong(viewedId), HodaOnlineEnum.ONLINE.getValue(), avatar, nickName, avatarFrameId);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return;
                        }
                    }
                    AppUtils.showToast(R.string.es);

                });
            }
        });
        // Starts the banner's playback once its adapter is set.
        banner.start();
    }

    /**
     * Given to the empty view as its retry action.
     */
    private void reload() {
        reloadAll();
    }

    /**
     * Uses the account's current region, not the region field. isAdded guards against a response
     * after the fragment is detached; errors are ignored, so the strip keeps what it last showed.
     */
    public final void loadRegionRecommend() {
        subscribe(api.loadRecommendActives(AccountManager.getInstance().getUserInfo().getRegion()), new DisposableObserver<HodaBaseBean<HodaUserShowResult>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserShowResult> baseBean) {
                if (!isAdded()) return;
                hotView.setShuffledResult(baseBean.getData());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    public final void initRecycler(View rootView) {
        api = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        adapter = new MultiTypeAdapter(items);
        recyclerView = rootView.findViewById(R.id.x6);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // onReachEnd clears hasMore before loading, so repeated end-of-list events send one
        // request until refreshList sets it again.
        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachEnd() {
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }

            @Override
            public void onScrollActivity(int dy) {
                animateHeader(dy);
            }
        });
        // Each bean class is bound to the binder that draws it; refreshList only ever adds beans
        // of the placeholder, empty, card, loading and footer classes.
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(this::reload));
        adapter.register(HodaCommonTitleBean.class, new CommonTitleAdapter());
        adapter.register(HodaUserShowBean.class, new UserRowBinder(getContext(), 15, region));
        adapter.register(HodaLoadingBean.class, new ProgressAdapter());
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        recyclerView.setLayoutManager(createLayoutManager(items, rootView));
    }

    /**
     * The grid has GRID_NUM columns and a card spans spanCount / GRID_NUM, one column, so GRID_NUM
     * cards share a row while every other row spans the full width. itemList is the shared items
     * list, so lookups always see the current rows.
     */
    public final GridLayoutManager createLayoutManager(Items itemList, View rootView) {
        final int spanCount = HodaUserShowBean.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(rootView.getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = itemList.get(position);
                if (item instanceof HodaUserShowBean) {
                    return spanCount / HodaUserShowBean.GRID_NUM;
                }
                return spanCount;
            }
        });
        return manager;
    }

    /**
     * Handed to the VIP dialog as the action for a chosen product.
     */
    private void payProduct(HodaProductInfo productInfo) {
        PaymentDialog.getInstance().showDialog(getActivity(), productInfo, true);
    }

    /**
     * The day's match count from preferences is checked against the daily allowance; with none
     * left a VIP dialog is shown instead of the match screen.
     */
    public final void openMatch() {
        if (!AppUtils.hasDailyQuota(HodaPrefs.getDailyCount(getContext()))) {
            VipBannerDialog.show(getActivity(), this::payProduct, 2);
        } else {
            HodaMatchAct.launch();
        }
    }

    private void onHeaderClick(View view) {
        requestPermissionsAndCall();
    }

    /**
     * Nothing happens unless the user is logged in.
     */
    private void onLogoClick(View view) {
        if (AccountManager.getInstance().isLogin()) {
            FirstRechargeHelper.tryShowFirstRecharge(getActivity(), null);
        }
    }

    /**
     * PermissionX shows a reason dialog for denials it may ask again, a settings dialog for
     * permanent denials, and ends in onPermissionResult.
     */
    public final void requestPermissionsAndCall() {
        PermissionBuilder request = PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.onExplainRequestReason((scope, deniedList) -> showPermissionRationale(scope, deniedList));
        request.onForwardToSettings((scope, deniedList) -> showPermissionDenied(scope, deniedList));
        request.request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void showPermissionRationale(ExplainScope scope, List<String> deniedList) {
        // Confirming asks again for exactly the denied permissions; texts come from string
        // resources.
        scope.showRequestReasonDialog(deniedList, getString(R.string.lj), getString(R.string.f9), getString(R.string.f7));
    }

    private void showPermissionDenied(ForwardScope scope, List<String> deniedList) {
        // Confirming sends the user to the app's system settings page to grant the denied
        // permissions.
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.lj), getString(R.string.f9));
    }

    // Matching opens once camera and microphone are both granted; a refusal is told once
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            openMatch();
        } else {
            MessageDialog.showMessage(getActivity(), R.string.lj);
        }
    }
}
