/*
 * Shows one user's album as a grid. The user id comes from the launching intent, a single request
 * fetches their media, and only items of type 0 are kept. Kept media accumulate in mediaList, and
 * their urls go into the shared static HodaUserMedia.globalResUrls. refreshItems then rebuilds the
 * adapter's rows as either the empty view or the media followed by a footer. initViews must run
 * before loadAlbum, because the load uses the service and refresh layout that initViews creates.
 * On every resume an unblock prompt is shown for the viewed user, with a callback that closes the
 * screen after 500 ms.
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
import com.pro.chat.hoda.bean.user.HodaUserAlbumBean;
import com.pro.chat.hoda.bean.user.HodaUserMedia;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.chat.adapter.common.EmptyViewAdapter;
import app.chat.adapter.common.FooterTipsAdapter;
import app.chat.adapter.misc.MediaGridAdapter;
import app.garnotia.api.UserShowApi;
import app.ui.block.BlockUserDialog;
import app.garnotia.util.AppConfig;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaPhotoAlbumAct extends HodaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "viewedId" extra in initViews, and 0 when the extra is absent. It is used for
     * the album request, the media adapter and the unblock prompt.
     */
    public long viewedId;
    public SwipeRefreshLayout refreshLayout;

    public MultiTypeAdapter adapter;
    /**
     * Backing list held by the MultiTypeAdapter. refreshItems refills it in place rather than
     * replacing it, so the adapter keeps seeing the same object.
     */
    public final Items items = new Items();
    /**
     * Filtered media from every successful response, appended in response order. refreshItems
     * builds the visible rows from it.
     */
    public final List<HodaUserMedia> mediaList = new ArrayList<>();
    /**
     * Single instances reused on every rebuild, so the diff sees the same empty or footer object
     * from one refresh to the next.
     */
    public final HodaEmptyViewBean emptyBean = new HodaEmptyViewBean();
    public final HodaFooterTipsBean footerBean = new HodaFooterTipsBean();

    public UserShowApi service;

    /**
     * Only action 2 from the title bar is handled, and it acts as a back press; other actions do
     * nothing.
     */
    private void onTitleAction(View v, int action, String tag) {
        if (action == 2) {
            onBackPressed();
        }
    }

    private void reloadAlbum() {
        loadAlbum(viewedId);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void closeDelayed() {
        finishAfterDelay(500L);
    }

    /**
     * Starts from the application context, which has no task of its own, hence
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(long viewedId, String nickName) {
        Intent intent = new Intent(HodaApp.appContext, HodaPhotoAlbumAct.class)
                .putExtra("viewedId", viewedId)
                .putExtra("nickName", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    /**
     * Media rows take spanCount / GRID_NUM columns, which is 1, so each fills one cell. The empty
     * view and the footer take all spanCount columns and sit on a row of their own.
     */
    public final GridLayoutManager createLayoutManager(Items items) {
        final int spanCount = HodaUserMedia.GRID_NUM;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof HodaUserMedia) {
                    return spanCount / HodaUserMedia.GRID_NUM;
                }
                return spanCount;
            }
        });
        return layoutManager;
    }

    public final void initViews() {
        viewedId = getIntent().getLongExtra("viewedId", 0L);

        service = HodaRetrofitUtil.getInstance().create(UserShowApi.class);

        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.getTitle_bar_center_text().setText(getString(R.string.lq));
        titleBar.setListener((v, action, tag) -> onTitleAction(v, action, tag));

        refreshLayout = findViewById(R.id.x7);
        refreshLayout.setColorSchemeColors(AppConfig.getAccentColor());
        refreshLayout.setOnRefreshListener(this);

        // Each row class is bound to its view adapter, and the empty view gets reloadAlbum as its
        // retry action.
        adapter = new MultiTypeAdapter(items);
        adapter.register(HodaUserMedia.class, new MediaGridAdapter(viewedId));
        adapter.register(HodaFooterTipsBean.class, new FooterTipsAdapter());
        adapter.register(HodaEmptyViewBean.class, new EmptyViewAdapter(() -> reloadAlbum()));

        RecyclerView recyclerView = findViewById(R.id.y3);
        recyclerView.setLayoutManager(createLayoutManager(items));
        recyclerView.setAdapter(adapter);
    }

    public final void loadAlbum(long uid) {
        // Cleared before the request is made. After a refused response or an error the shared url
        // list stays empty, while mediaList keeps what earlier loads added.
        HodaUserMedia.globalResUrls.clear();

        // Requests the user's album with the fixed arguments 0 and 20; no further page is
        // requested in this class.
        subscribeWithRetry(service.loadUserAlbum(uid, 0L, 20), new DisposableObserver<HodaBaseBean<HodaUserAlbumBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserAlbumBean> bean) {
                if (bean.isSuccess()) {
                    List<HodaUserMedia> albumMedia = bean.getData().getMedia();
                    Iterator<HodaUserMedia> iterator = albumMedia.iterator();
                    // Keep only media of type 0 and collect their urls
                    while (iterator.hasNext()) {
                        HodaUserMedia media = iterator.next();
                        // Filtering in place through the iterator keeps globalResUrls in the same
                        // order as the kept media. For types [0, 1, 0] the first and third items
                        // are kept and their two urls added.
                        if (media.getType().intValue() != 0) {
                            iterator.remove();
                        } else {
                            HodaUserMedia.globalResUrls.add(media.getResUrl());
                        }
                    }
                    mediaList.addAll(albumMedia);
                } else {
                    // A refused response still falls through to refreshItems, so with no earlier
                    // media the empty view appears.
                    AppUtils.showToast(bean.getMsg());
                }
                refreshItems();
            }

            @Override
            public void onComplete() {
                // Posted to the refresh layout so the spinner change runs on the main thread.
                refreshLayout.post(() -> stopRefreshing());
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.post(() -> stopRefreshingAfterError());
            }

            private void stopRefreshing() {
                refreshLayout.setRefreshing(false);
            }

            private void stopRefreshingAfterError() {
                refreshLayout.setRefreshing(false);
                // The empty view offers the retry
                refreshItems();
            }
        });
    }

    public final void refreshItems() {
        // With mediaList empty the new list holds only the empty view. Otherwise it is every media
        // item followed by the footer, so 4 media give 5 rows.
        Items newItems = new Items();
        if (AppUtils.isEmpty(mediaList)) {
            newItems.add(emptyBean);
        } else {
            newItems.addAll(mediaList);
            newItems.add(footerBean);
        }

        // The diff compares the old rows, still in items at this point, with the new ones, so this
        // call must come before items is cleared.
        DiffUtils.notifyChanges(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d5);
        initViews();

        // The spinner is set through post rather than directly, and loadAlbum then uses the id
        // that initViews read.
        refreshLayout.post(() -> showRefreshing());
        loadAlbum(viewedId);
    }

    /**
     * Pulling to refresh only stops the spinner; loadAlbum is not called from here.
     */
    @Override
    public void onRefresh() {
        refreshLayout.post(() -> hideRefreshing());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback given here is closeDelayed, which finishes this screen 500 ms after it
        // fires.
        BlockUserDialog.showUnblockConfirm(this, viewedId, () -> closeDelayed());
    }
}
