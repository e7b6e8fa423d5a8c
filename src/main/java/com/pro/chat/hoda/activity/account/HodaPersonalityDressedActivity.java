/*
 * Shows the user's decoration summary followed by seven avatar frame levels, with progress toward
 * each level worked out from the user's total spending, and lets the user equip a frame. onCreate
 * registers the row adapters, and loadDecoration fetches the data. showDecoration fills the shared
 * items list with the summary row and one HodaAvatarFrame per level, built from the costs
 * thresholds. Choosing a frame in AvatarFrameAdapter calls setAvatarFrame, which sends the update.
 * On success it updates the cached account, broadcasts the new id and marks the frame as selected.
 */
package com.pro.chat.hoda.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.decoration.UserDecorationVo;
import com.pro.chat.hoda.bean.self.HodaAvatarFrame;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaTitleBar;

import app.ui.adapter.profile.AvatarFrameAdapter;
import app.ui.adapter.profile.DecorationAdapter;
import app.garnotia.api.DecorationApi;
import app.recharge.dialog.LoadingDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class HodaPersonalityDressedActivity extends HodaBaseActivity {

    public MultiTypeAdapter adapter;
    public final Items items = new Items();
    /**
     * Spending thresholds: level n spans costs[n-1] to costs[n], so the eight entries cover levels
     * 1 to 7, and level 7 has equal bounds of 588.
     */
    public final long[] costs = {0, 10, 58, 138, 208, 388, 588, 588};
    public DecorationApi api;
    /**
     * Kept as a field so the selected frame id can change after the first load and after each
     * successful update.
     */
    public AvatarFrameAdapter frameAdapter;

    private void onTitleBarAction(View view, int action, String text) {
        if (action == 2) {
            onBackPressed();
        }
    }

    public static void start() {
        Context ctx = HodaApp.appContext;
        Intent it = new Intent(ctx, HodaPersonalityDressedActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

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

    public final void setAvatarFrame(String avatarFrameId) {
        // An empty id is rejected with a toast before any dialog or request.
        if (TextUtils.isEmpty(avatarFrameId)) {
            AppUtils.showToast(R.string.h8);
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // The loading dialog is dismissed on both the error path and the completion path.
        subscribeWithRetry(api.updateUserDecoration(avatarFrameId), new DisposableObserver<HodaBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(dialog);
            }

            @Override
            public void onNext(HodaBaseBean<Boolean> data) {
                // Local state changes only when the call succeeds and the server returns true; any
                // other outcome only closes the dialog.
                if (data.isSuccess() && data.getData()) {
                    AppUtils.showToast(R.string.ky);
                    AccountManager.getInstance().updateAvatarFrame(avatarFrameId);
                    // Screens listening on this LiveEventBus key receive the new frame id.
                    LiveEventBus.get("hoda_setting_avatar_frame_success").post(avatarFrameId);
                    frameAdapter.setSelectedFrameId(avatarFrameId);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Example: level 3 gives label LV3, id avatar_frame_03 and bounds 10 to 58; a totalCost of 34
     * marks it arrived with percent 50. level must be 1 to 7, or the costs lookup goes out of
     * bounds.
     */
    public final HodaAvatarFrame buildAvatarFrame(String avatar, int level, Long totalCost) {
        HodaAvatarFrame ret = new HodaAvatarFrame();
        ret.setLV("LV" + level);
        ret.setAvatar(avatar);
        ret.setAvatarFrameId("avatar_frame_0" + level);
        ret.setCostMin(costs[level - 1]);
        ret.setCostMax(costs[level]);
        ret.setArrive(totalCost >= ret.getCostMin());
        ret.setPercent(calcPercent(ret.getCostMin(), ret.getCostMax(), totalCost));
        return ret;
    }

    /**
     * Returns 100 at or above max, -1 below min, and otherwise the truncated share of the span.
     * The max check comes first, so level 7, whose bounds are both 588, never divides by zero: 588
     * or more gives 100 and anything less gives -1.
     */
    public final int calcPercent(double min, double max, double cost) {
        if (cost >= max) {
            return 100;
        }
        if (cost < min) {
            return -1;
        }
        return (int) ((cost - min) * 100.0 / (max - min));
    }

    public final void loadDecoration() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        subscribeWithRetry(api.loadUserDecoration(), new DisposableObserver<HodaBaseBean<UserDecorationVo>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(dialog);
            }

            @Override
            public void onNext(HodaBaseBean<UserDecorationVo> data) {
                if (data.isSuccess()) {
                    UserDecorationVo bean = data.getData();
                    showDecoration(bean);
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(dialog);
            }
        });
    }

    public final void showDecoration(UserDecorationVo bean) {
        // Row 0 is the summary bean and rows 1 to 7 are levels 1 to 7.
        items.clear();
        items.add(bean);
        // The selected frame id is set before notifyDataSetChanged, so the frame rows bind with
        // it.
        frameAdapter.setSelectedFrameId(bean.getAvatarFrameSelected());
        for (int i = 1; i < 8; i++) {
            items.add(buildAvatarFrame(bean.getAvatarUrl(), i, bean.getTotalCost()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d4);
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        titleBar.setListener((view, action, text) -> onTitleBarAction(view, action, text));
        // adapter
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserDecorationVo.class, new DecorationAdapter());
        frameAdapter = new AvatarFrameAdapter(this::setAvatarFrame);
        adapter.register(HodaAvatarFrame.class, frameAdapter);
        // recycle view
        RecyclerView rv = findViewById(R.id.x4);
        rv.setLayoutManager(createGridLayoutManager());
        rv.setAdapter(adapter);
        // load
        api = HodaRetrofitUtil.getInstance().create(DecorationApi.class);
        // Loaded once per creation; a failed request leaves the list empty.
        loadDecoration();
    }
}
