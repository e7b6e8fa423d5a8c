/*
 * Shows a summary after a call, for a peer whose profile JSON, reply-extra JSON and call duration
 * arrive as intent extras through start. onCreate closes the screen if the profile cannot be
 * parsed or has no avatar. Otherwise it fills the header, builds a three-item diamond picker,
 * loads the follow state and reports the pick-up. The follow button's look comes from
 * updateFollowButton, which both the follow-state lookup and a successful follow call. Picking a
 * product records its position in ProductAdapter, and the buy view then opens PaymentDialog for
 * that product.
 */
package com.pro.chat.hoda.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVo;
import com.pro.chat.hoda.bean.enums.common.HodaFollowEnum;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHeadImageViewBig;

import app.chat.adapter.misc.ProductAdapter;
import app.garnotia.api.UserShowApi;
import app.ui.block.BlockUserDialog;
import app.recharge.dialog.PaymentDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.JsonUtil;
import app.chat.message2.MessageReceiver;
import app.chat.message2.MessageSender;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

import me.drakeet.multitype.MultiTypeAdapter;

public class HodaMockFinishAct extends HodaBaseActivity {

    public HodaUserInfo peerInfo;
    public UserShowApi userService;
    public ImageView followButton;
    public TextView timeText;
    public String extraJson;
    public MultiTypeAdapter productAdapter;
    /**
     * One-shot guard so the reply for this call is posted at most once.
     */
    public volatile boolean sendAnswerDone = false;
    public ProductAdapter productSelector;
    /**
     * Backs the product adapter and is filled once in initProducts.
     */
    public final List<HodaProductInfo> productList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d0);

        extraJson = getIntent().getStringExtra("extra");
        // Defaults to 0 when absent. Its formatted text becomes both the visible timer and the
        // duration sent by reportPickUp.
        long duration = getIntent().getLongExtra("timeCount", 0L);

        // A profile that fails to parse or lacks an avatar closes the screen and skips all setup
        // below.
        try {
            String userJson = getIntent().getStringExtra("userDetailBean");
            peerInfo = JsonUtil.getInstance().fromJson(userJson, HodaUserInfo.class);
            if (peerInfo == null || TextUtils.isEmpty(peerInfo.getAvatar())) {
                finishAfterDelay(502);
                return;
            }
        } catch (Exception e) {
            finishAfterDelay(502);
            return;
        }

        userService = HodaRetrofitUtil.getInstance().create(UserShowApi.class);

        HodaHeadImageViewBig avatar = findViewById(R.id.oi);
        avatar.setAvatar(peerInfo.getAvatar(), peerInfo.getAvatarFrameId());

        ImageView coverImage = findViewById(R.id.ps);
        HodaImageLoadUtil.loadImage(this, peerInfo.getAvatar(), coverImage);

        TextView nickname = findViewById(R.id.a4d);
        nickname.setText(peerInfo.getNickName());

        TextView uidText = findViewById(R.id.a3u);
        uidText.setText("ID: " + peerInfo.getUid());

        ImageView profileBtn = findViewById(R.id.ha);
        profileBtn.setOnClickListener(this::openPeerProfile);

        followButton = findViewById(R.id.ph);
        followButton.setOnClickListener(this::onFollowClick);

        timeText = findViewById(R.id.a5z);
        timeText.setText(AppUtils.formatDuration(duration));

        // reportPickUp must come after timeText is set, because it sends the displayed duration
        // text.
        initProducts();
        loadFollowState();
        reportPickUp();

        findViewById(R.id.h6).setOnClickListener(this::onProductItemClick);
        findViewById(R.id.gp).setOnClickListener(this::onBackClick);
    }

    private void openPeerProfile(View view) {
        // The profile button opens the block-user dialog for the peer.
        BlockUserDialog.showBlockDialog(this, peerInfo.getUid(), false, null);
    }

    private void onFollowClick(View view) {
        followPeer();
    }

    public final void followPeer() {
        subscribeWithRetry(
                userService.updateFollow(peerInfo.getUid(), HodaFollowEnum.FOLLOW.getValue()),
                new DisposableObserver<HodaBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HodaBaseBean<Boolean> response) {
                        String hint;
                        if (response.isSuccess()) {
                            // On success the button switches to the followed state and is
                            // disabled. A failed response shows the server message, and a network
                            // error shows h8.
                            updateFollowButton(1);
                            hint = getString(R.string.hi);
                        } else {
                            hint = response.getMsg();
                        }
                        AppUtils.showToast(hint);
                    }
                    @Override public void onError(Throwable t) {
                        AppUtils.showToast(R.string.h8);
                    }
                    @Override public void onComplete() {}
                });
    }

    public final void reportPickUp() {
        // Unlike the callee screen, this sends the formatted duration and flag 1.
        MessageSender.sendVideoCallStatus(
                String.valueOf(peerInfo.getUid()),
                HodaVideoCallStatusMessage.Status.PICK_UP.getStatus(),
                timeText.getText().toString(),
                1);
        sendAnswerResponse();
    }

    /**
     * Uses the first answer and reply pair. A missing, unparseable or not-needed extra ends
     * quietly, but the guard is already set.
     */
    public final void sendAnswerResponse() {
        if (sendAnswerDone) return;
        sendAnswerDone = true;
        if (TextUtils.isEmpty(extraJson)) return;
        HodaMessageExtra extra;
        try {
            extra = JsonUtil.getInstance().fromJson(extraJson, HodaMessageExtra.class);
            if (extra == null || extra.getAnswerNeeded() == 0) return;
        } catch (Exception e) {
            return;
        }
        HodaMessageExtraResponse extraResponse = new HodaMessageExtraResponse(
                extra.getAnswerItem1(),
                extra.getReplyItem1(),
                String.valueOf(peerInfo.getUid()),
                "",
                0L);
        LiveEventBus.get("hoda_insert_a_response_message").post(extraResponse);
        String sendId = extra.getMsgId();
        if (!TextUtils.isEmpty(sendId) && extra.getSid() != null) {
            MessageReceiver.sendResponseMessage(sendId, extra.getSid(), null);
        }
    }

    public final void updateFollowButton(Integer status) {
        // Status 0 means not followed: the bc background is shown and the button stays enabled.
        // Any other value, for example 1 after a follow, shows bd and disables it.
        int btnBg = status == 0 ? R.mipmap.bc : R.mipmap.bd;
        followButton.setBackground(ContextCompat.getDrawable(this, btnBg));
        followButton.setEnabled(status == 0);
    }

    public final void loadFollowState() {
        subscribeWithRetry(
                userService.checkFollow(peerInfo.getUid()),
                new DisposableObserver<HodaBaseBean<Integer>>() {
                    @Override
                    public void onNext(HodaBaseBean<Integer> response) {
                        if (response.isSuccess()) {
                            updateFollowButton(response.getData());
                        } else {
                            AppUtils.showToast(response.getMsg());
                        }
                    }
                    @Override public void onError(Throwable t) {}
                    @Override public void onComplete() {}
                });
    }

    public final void initProducts() {
        HodaCountryInfoVo countryInfo = AccountManager.getInstance().getCountryInfo();
        List<HodaProductInfo> products =
                AccountManager.getInstance().getProductInfoVo().getDiamonds();
        // Region "ar" takes diamonds 1, 5 and 6, and every other region takes 0, 1 and 4. The list
        // must therefore hold at least 7 or 5 entries.
        if (TextUtils.equals(countryInfo.getRegion(), "ar")) {
            productList.add(products.get(1));
            productList.add(products.get(5));
            productList.add(products.get(6));
        } else {
            productList.add(products.get(0));
            productList.add(products.get(1));
            productList.add(products.get(4));
        }
        productAdapter = new MultiTypeAdapter(productList);
        // Three columns, so the three chosen products fill a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        productSelector = new ProductAdapter(this::onProductSelected, 1);
        productAdapter.register(HodaProductInfo.class, productSelector);
        RecyclerView productRecycler = findViewById(R.id.a74);
        productRecycler.setAdapter(productAdapter);
        productRecycler.setLayoutManager(gridLayoutManager);
    }

    private void onProductSelected(int position) {
        productSelector.setSelectedPosition(position);
        // A full refresh redraws both the old and the new selection highlight.
        productAdapter.notifyDataSetChanged();
    }

    private void onProductItemClick(View view) {
        // Does nothing until a product is picked (a position below 0) or when the position is past
        // the end of the list.
        if (productSelector == null || productSelector.getSelectedPosition() < 0) return;
        if (productSelector.getSelectedPosition() > productList.size() - 1) return;
        PaymentDialog.getInstance().showDialog(
                this,
                productList.get(productSelector.getSelectedPosition()),
                false);
    }

    private void onBackClick(View view) {
        // Back goes through onBackPressed, the same path as the system key.
        onBackPressed();
    }

    public static void start(String userDetailBean, String extra, long duration) {
        // The launch uses the application context, so it needs the new-task flag. The duration
        // travels under the key "timeCount".
        Intent intent = new Intent(HodaApp.appContext, HodaMockFinishAct.class);
        intent.putExtra("userDetailBean", userDetailBean);
        intent.putExtra("extra", extra);
        intent.putExtra("timeCount", duration);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }
}
