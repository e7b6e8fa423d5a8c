/*
 * Shows the user's album as a grid headed by an add cell. mediaList, the photos in the order the
 * server sent them, is the grid's source: every change to it is followed by refreshItems, which
 * rebuilds items. Pages load one after another, each keyed by the last id received. Adding runs
 * the picker, uploads the files on an io thread, sends one add request per URL, then reloads the
 * album. A delete removes the photo locally only after the server agrees.
 */
package com.pro.chat.hoda.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaAddPictureBean;
import com.pro.chat.hoda.bean.params.HodaUploadAlbumParams;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserAlbumBean;
import com.pro.chat.hoda.bean.user.HodaUserMedia;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.chat.adapter.discover.AddPictureAdapter;
import app.chat.adapter.discover.AddPictureListener;
import app.garnotia.api.UserShowApi;
import app.garnotia.common.core.upload.UploadManager;
import app.garnotia.common.core.util.image.AlbumImageEngine;
import app.garnotia.util.AppUtils;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.store.HodaPrefs;
import app.ui.adapter.profile.MediaAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The own photo album. The first cell adds photos: picked with EasyPhotos, uploaded through
 * UploadManager and added with uploadAlbumImage. The other cells are the photos: a tap opens the
 * viewer, the cross deletes one.
 */
public class HodaPhotoAlbumAct extends HodaBaseActivity implements AddPictureListener {

    /**
     * A page shorter than this ends the paging in loadAlbum.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The adapter's rows. The adapter holds this same list, and refreshItems rebuilds it from
     * addBean and mediaList.
     */
    public final Items items = new Items();
    public final List<HodaUserMedia> mediaList = new ArrayList<>();
    /**
     * One shared add cell, placed first in items on every rebuild.
     */
    public final HodaAddPictureBean addBean = new HodaAddPictureBean();
    public MultiTypeAdapter adapter;
    public UserShowApi service;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the app context starts this screen.
     */
    public static void start() {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaPhotoAlbumAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        // Created once and used for every album request on this screen.
        service = HodaRetrofitUtil.getInstance().create(UserShowApi.class);

        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.getTitle_bar_center_text().setText(getString(R.string.lq));
        // Only action 2 leaves the screen; every other title bar action is ignored.
        titleBar.setListener((v, action, tag) -> {
            if (action == 2) {
                onBackPressed();
            }
        });

        // Every cell is a square of one column's width; the add cell and the photos share it.
        int size = HodaApp.screenWidth / HodaUserMedia.GRID_NUM;
        ViewGroup.LayoutParams cellParams = new ViewGroup.LayoutParams(size, size);
        adapter = new MultiTypeAdapter(items);
        adapter.register(HodaAddPictureBean.class, new AddPictureAdapter(this, cellParams));
        adapter.register(HodaUserMedia.class, new MediaAdapter(this, cellParams));

        RecyclerView recyclerView = findViewById(R.id.y3);
        // The column count equals the divisor of the cell width, so the cells fill a row. Integer
        // division may leave a few pixels over: a width of 1000 split into 3 gives 333-pixel cells
        // and leaves 1 pixel.
        recyclerView.setLayoutManager(new GridLayoutManager(this, HodaUserMedia.GRID_NUM));
        recyclerView.setAdapter(adapter);

        // Shows the add cell at once, before any page arrives.
        refreshItems();
        // Id 0 asks for the first page.
        loadAlbum(0L);
    }

    /**
     * A full page asks for the next one, after the last id received.
     */
    public final void loadAlbum(long pageId) {
        subscribeWithRetry(service.loadAlbumPage(pageId, PAGE_SIZE), new DisposableObserver<HodaBaseBean<HodaUserAlbumBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserAlbumBean> bean) {
                // A failed page stops the paging; photos that were already loaded stay.
                if (!bean.isSuccess() || bean.getData() == null) {
                    AppUtils.showToast(bean.getMsg());
                    return;
                }
                List<HodaUserMedia> page = bean.getData().getMedia();
                if (AppUtils.isEmpty(page)) {
                    return;
                }
                mediaList.addAll(page);
                refreshItems();
                // With 45 photos the pages hold 20, 20 and 5: the first two are full and ask for
                // more, and the third stops. With exactly 40, a third request comes back empty and
                // returns at the empty check.
                if (page.size() == PAGE_SIZE) {
                    // The next page starts after the id of this page's last photo.
                    loadAlbum(page.get(page.size() - 1).getId());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(R.string.h8);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void reloadAlbum() {
        // Cleared first, so that the pages loaded again do not repeat photos already shown.
        mediaList.clear();
        refreshItems();
        loadAlbum(0L);
    }

    // The add cell first, so the adapters' position - 1 is the index in mediaList.
    public final void refreshItems() {
        items.clear();
        items.add(addBean);
        items.addAll(mediaList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        // The viewer gets every photo's URL, so it can page through the whole album starting from
        // the tapped one.
        ArrayList<String> urls = new ArrayList<>();
        for (HodaUserMedia media : mediaList) {
            urls.add(media.getResUrl());
        }
        // Own photos: uid 0 hides the viewer's report button.
        HodaPhotoViewAct.start(urls, position, 0L);
    }

    @Override
    public void onItemRemoved(int position) {
        // The photo is read before the request, so remove below takes out this object even if the
        // list changed while the request was in flight.
        HodaUserMedia media = mediaList.get(position);
        subscribeWithRetry(service.deleteAlbumImage(media.getId()), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onNext(HodaBaseBean<Boolean> bean) {
                if (bean.isSuccess()) {
                    // The photo is removed only once the server confirms the delete.
                    mediaList.remove(media);
                    refreshItems();
                } else {
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(R.string.h8);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Request code 9999 must match the case in onActivityResult.
     */
    @Override
    public void onAddClick() {
        EasyPhotos.createAlbum(this, false, false, AlbumImageEngine.getInstance()).start(9999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a missing intent all end here.
        if (requestCode != 9999 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
        if (AppUtils.isEmpty(photos)) {
            return;
        }
        // Only the files' paths are passed on to the upload.
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.path);
        }
        uploadPhotos(paths);
    }

    /**
     * The files are uploaded off the main thread, then each URL is added to the album; the album
     * is loaded again at the end.
     */
    public final void uploadPhotos(List<String> paths) {
        HodaAuthToken token = HodaPrefs.getAuthToken();
        if (token == null) {
            MessageDialog.showMessage(this, R.string.i2);
            return;
        }
        // the upload uses the access token without its last five characters, as the avatar's does
        String tokenValue = token.getAccessToken().substring(0, token.getAccessToken().length() - 5);

        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        dialog.setMessage(String.format(getString(R.string.l1), ""));
        // fromCallable runs uploadFiles once on the io thread. flatMapIterable then sends its URLs
        // one by one, and concatMap adds each URL only after the previous request ends, which
        // keeps the picked order.
        Observable<HodaBaseBean<Boolean>> uploads = Observable.fromCallable(() -> uploadFiles(paths, tokenValue))
                .flatMapIterable(urls -> urls)
                .concatMap(url -> service.uploadAlbumImage(createParams(url)));
        disposables.add(uploads.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> bean) {
                        // A refused add shows the server's message, and the chain goes on with the
                        // next URL.
                        if (!bean.isSuccess()) {
                            AppUtils.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error ends the chain, so URLs after it are not added. The album is
                        // still reloaded to show what was added.
                        AppUtils.dismissDialog(dialog);
                        AppUtils.showToast(R.string.h8);
                        reloadAlbum();
                    }

                    @Override
                    public void onComplete() {
                        // Reloaded from the server rather than patched locally, so the grid shows
                        // the album as stored.
                        AppUtils.dismissDialog(dialog);
                        reloadAlbum();
                    }
                }));
    }

    // Runs on the calling thread; a file that fails is told with a toast and left out.
    private List<String> uploadFiles(List<String> paths, String token) {
        // Filled by onSuccess. A file that fails adds nothing, so the list can be shorter than
        // paths. When it is empty no add request is sent, and the chain goes straight to
        // onComplete and a reload.
        List<String> urls = new ArrayList<>();
        UploadManager.getInstance().uploadImages(this, paths, "user_album", token, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onProgress(int index, long offset, long total) {
            }

            @Override
            public void onFailure(String error) {
                // uploadFiles is called on an io thread, so the toast is posted to the UI thread
                // whichever thread calls back.
                runOnUiThread(() -> AppUtils.showToast(R.string.h8));
            }
        });
        return urls;
    }

    /**
     * Called by concatMap once for each uploaded URL, building a fresh params object each time.
     */
    public static HodaUploadAlbumParams createParams(String url) {
        // type 0 is a photo, the only type the albums show
        HodaUploadAlbumParams params = new HodaUploadAlbumParams();
        params.setResUrl(url);
        params.setType(0);
        params.setLocked(0);
        params.setDiamond(0);
        return params;
    }
}
