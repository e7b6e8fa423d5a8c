/*
 * Runs a one-to-one chat screen with a single remote user, whose id, name, portrait and avatar
 * frame come from the launch intent or from saved state. onCreate wires the views, the emoji,
 * keyboard and voice input panels, the gift selector and five LiveEventBus subscriptions, then
 * asks for the first history page and builds the adapter. Every path that changes the conversation
 * (history pages, sent, received, inserted or failed messages) rebuilds the shared messages list
 * and hands it to the same MultiTypeAdapter, which picks a row provider from each message's
 * direction and content type. Outgoing text, voice and gifts go through MessageSender, and images
 * go through ImageUploadCallback and its upload task. Incoming events are dropped unless their
 * target id maps back to remoteUid.
 */
package com.pro.chat.hoda.activity.msg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.hoda.audio.widget.RecordAudioButton;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.activity.HodaPhotoViewAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.activity.video.HodaVideoCallerAct;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.gift.HodaGiftSendBean;
import com.pro.chat.hoda.bean.msg.HodaCallVideoMessage;
import com.pro.chat.hoda.bean.msg.HodaGiftMessage;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;
import com.pro.chat.hoda.bean.msg.HodaSystemVoiceMessage;
import com.pro.chat.hoda.bean.msg.HodaVideoCallStatusMessage;
import com.pro.chat.hoda.bean.params.HodaGiftParams;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaGiftSelectorLayout;
import com.pro.chat.hoda.view.HodaMessageChatReplayView;
import com.pro.chat.hoda.view.HodaSendGiftContinueView;
import com.pro.chat.hoda.view.HodaTitleBar;

import androidx.fragment.app.FragmentTransaction;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.audio.kit.input.EmojiFragment;
import app.audio.kit.input.InputPanelHelper;
import app.audio.kit.record.AudioPlayManager;
import app.audio.kit.record.AudioRecordListener;
import app.audio.kit.record.AudioRecordManager;
import app.audio.kit.record.widget.RecordTipPopup;
import app.chat.message.GiftReceivedProvider;
import app.chat.message.GiftSentProvider;
import app.chat.message.ImageMessageProvider;
import app.chat.message.ImageReceivedProvider;
import app.chat.message.TextMessageProvider;
import app.chat.message.TextReceivedProvider;
import app.chat.message.VideoCallSentProvider;
import app.chat.message.VideoCallStatusProvider;
import app.chat.message.VoiceMessageProvider;
import app.chat.message.VoiceReceivedProvider;
import app.garnotia.api.CommonApi;
import app.garnotia.api.GiftApi;
import app.ui.block.BlockUserDialog;
import app.recharge.dialog.DialogHelper;
import app.recharge.dialog.MessageDialog;
import app.recharge.dialog.PaymentDialog;
import app.recharge.dialog.VipBannerDialog;
import app.module.common.core.rtc.RtcEngine;
import app.ui.product.ProductListFragment;
import app.garnotia.util.AccountManager;
import app.garnotia.util.ConnectionManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.chat.main.core.util.GiftEffectHelper;
import app.garnotia.util.Logger;
import app.chat.message2.MessageCallback;
import app.chat.message2.MessageReceiver;
import app.chat.message2.MessageSender;
import app.chat.message2.RongChatManager;
import app.garnotia.common.core.util.image.AlbumImageEngine;
import app.store.HodaPrefs;
import app.text.emoji.util.EmojiTextUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as the emoji panel's selection listener and as the gift continue view's listener, so both
 * widgets call straight back into this activity.
 */
public class HodaMessageChatAct extends HodaBaseActivity implements EmojiFragment.OnEmojiSelectListener, HodaSendGiftContinueView.ContinueListener {

    /**
     * Tag for the ProductListFragment that the gift panel adds. The lookup by this tag in
     * onViewSelected keeps the fragment from being added twice.
     */
    public String fragmentTag = "hdRechargeTag";

    /**
     * Backing list of the adapter, handed to it in initMessageList. Updates clear and refill this
     * same instance rather than assigning a new one, so the adapter keeps reading the current
     * rows. Items are checked with instanceof Message before use, so other item types are
     * tolerated.
     */
    public Items messages = new Items();

    /**
     * Created in initMessageList; appendMessage, appendHistory and replaceMessage all notify it
     * after changing messages.
     */
    public MultiTypeAdapter messageAdapter;

    /**
     * 记录上一次列表的布局高度
     */
    public int listHeight = 0;

    /**
     * 表情输入区域的父容器
     */
    public FrameLayout emojiContainer;

    /**
     * 赠礼按钮
     */
    public ImageView giftButton;

    /**
     * 图片按钮
     */
    public ImageView photoButton;

    /**
     * 视频通话按钮
     */
    public ImageView callButton;

    /**
     * Gift picker panel; it is hidden whenever the keyboard or another input panel changes, and
     * released in onDestroy.
     */
    public HodaGiftSelectorLayout giftSelector;

    /**
     * Shows the gift just sent and reports a repeat send through onContinueSend and the end of its
     * display through onFinished.
     */
    public HodaSendGiftContinueView giftContinueView;

    /**
     * The other user's id, set by readArguments. Incoming messages, typing events and send results
     * are kept only when RongChatManager.restoreUserId of their target equals it. It is parsed as
     * a long in several places, so it must hold a number. When it is "100001", the gift button,
     * the block dialog and the bottom input bar are suppressed.
     */
    public String remoteUid;

    /**
     * 头像地址
     */
    public String portrait;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像框id
     */
    public String avatarFrameId;

    /**
     * 当前用户的头像框ID（从AccountManager获取）
     */
    public String myAvatarFrameId = AccountManager.getInstance().getUserInfo().getAvatarFrameId();

    /**
     * Text input; its length drives the send button's alpha, the 100-character toast and the
     * typing status sent to the peer.
     */
    public EditText inputEdit;
    public ImageView sendButton;
    public EmojiFragment emojiFragment;

    /**
     * 列表
     */
    public RecyclerView messageList;

    /**
     * Anchor for history paging: -1 asks for the newest page. After that it holds the messageId of
     * the top row when the last older page was requested, so repeated scrolls against the same top
     * row do not fire the same request again.
     */
    public int lastMessageId = -1;

    public TextView titleText;

    /**
     * Recording popup. initTip creates and shows it, destroyTip and onRecordFinished dismiss it
     * and set it back to null, and every other recorder callback skips its work while it is null.
     */
    public RecordTipPopup audioPopup;
    public TextView recordHint;
    public RecordAudioButton voiceButton;

    public FrameLayout panelContainer;

    public LinearLayout bottomLayout;
    /**
     * Voice recording panel; the mic button shows it, and closing the input panel or opening the
     * gift panel hides it.
     */
    public View recordPanel;
    /**
     * Coordinates the soft keyboard with the emoji panel; back presses are offered to it first in
     * onBackPressed.
     */
    public InputPanelHelper inputPanel;
    public ImageView micButton;
    public ImageView deleteButton;
    /**
     * Retrofit service for gift sends, created in initView.
     */
    public GiftApi apiService;
    /**
     * Reply bar. While it is visible, the bottom input bar stays hidden, the gift button does
     * nothing, onPanelClosed returns early and onKeyDown swallows every key.
     */
    public HodaMessageChatReplayView replayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps matters: arguments must be read before any view uses remoteUid or
        // nickName, and views must exist before listeners are attached to them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cy);
        // Runs before initView, which shows nickName in the title and passes remoteUid to the
        // reply view and the "100001" checks.
        readArguments(savedInstanceState);
        initView();
        // Needs inputEdit, emojiContainer, panelContainer and giftSelector, all found in initView.
        initInputPanel();
        registerEventBus();
        initMicButton();
        initListeners();
        initGiftPanel();
        // Passes -1, so the first page is requested; appendHistory then refreshes the reply view
        // and scrolls to the bottom.
        loadMessages(lastMessageId);
        initMessageList();
        // The conversation's unread count is cleared once the screen opens; it is cleared again
        // for each incoming message in onReceiveNewMessage.
        RongChatManager.clearUnreadStatus(remoteUid);
    }

    public final void initView() {
        replayView = findViewById(R.id.x9);
        // Binds the reply bar to this conversation. Its show and dismiss callbacks swap it with
        // the bottom input bar, and a reply click sends the chosen response with its message id
        // and sid.
        replayView.setSession(remoteUid, new HodaMessageChatReplayView.ReplyListener() {
            @Override
            public void onShow() {
                bottomLayout.setVisibility(View.GONE);

            }

            @Override
            public void onDismiss() {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReplyClick(HodaMessageExtraResponse responseBean) {
                MessageReceiver.sendResponseMessage(responseBean.getMsgId(), responseBean.getSid(), responseBean);
            }
        });
        HodaTitleBar titleBar = findViewById(R.id.a1a);
        // Title bar actions arrive as integer codes; onTitleBarAction handles 2 and 4 and ignores
        // the rest.
        titleBar.setListener((view, action, content) -> {
            onTitleBarAction(view, action, content);

        });
        titleText = titleBar.getTitle_bar_center_text();
        titleText.setText(nickName);
        apiService = HodaRetrofitUtil.getInstance().create(GiftApi.class);


        panelContainer = findViewById(R.id.me);
        bottomLayout = findViewById(R.id.s5);

        messageList = findViewById(R.id.hz);

        sendButton = findViewById(R.id.u0);
        // The send button starts dimmed at 0.4 alpha; afterTextChanged raises it to 1.0 as soon as
        // the field holds any text.
        sendButton.setAlpha(0.4f);

        deleteButton = findViewById(R.id.p9);
        emojiContainer = findViewById(R.id.s0);

        inputEdit = findViewById(R.id.l4);
        micButton = findViewById(R.id.u1);

        recordPanel = findViewById(R.id.x2);
        recordHint = findViewById(R.id.a5d);

        voiceButton = findViewById(R.id.ty);
        photoButton = findViewById(R.id.tx);

        giftButton = findViewById(R.id.pi);

        // In the "100001" conversation the gift button is hidden, the title bar's right image is
        // made invisible and the dialog from DialogHelper.createQaDialog is shown. Every other
        // conversation gets the gift icon loaded into the button.
        if ("100001".equals(remoteUid)) {
            giftButton.setVisibility(View.GONE);
            titleBar.getTitle_bar_right_img().setVisibility(View.INVISIBLE);
            DialogHelper.createQaDialog(HodaMessageChatAct.this);
        } else HodaImageLoadUtil.loadResource(this, giftButton, R.mipmap.bq);

        giftSelector = findViewById(R.id.mu);
        giftContinueView = findViewById(R.id.a6q);
        giftContinueView.setListener(this);
    }

    /**
     * Code 2 acts like the back key; code 4 opens the block dialog for remoteUid. Long.parseLong
     * throws NumberFormatException if remoteUid is not numeric.
     */
    private void onTitleBarAction(View titleBar, int action, String content) {
        if (action == 2) {
            onBackPressed();
        } else if (action == 4) {
            showBlockDialog(Long.parseLong(remoteUid));
        }
    }

    public final void initInputPanel() {
        ImageView emojiIcon = findViewById(R.id.qi);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The emoji fragment is added to the emoji container only when the field is still null.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (emojiFragment == null) {
            emojiFragment = EmojiFragment.newInstance(1);
            transaction.add(R.id.s0, emojiFragment, "EmojiFragment");
        }
        transaction.commitAllowingStateLoss();

        inputPanel = new InputPanelHelper(this, inputEdit, emojiContainer, emojiIcon, panelContainer);
        // The panel starts collapsed, and touches on the message list are routed to the helper's
        // touch listener so they can collapse it.
        inputPanel.collapse();
        messageList.setOnTouchListener(inputPanel.getTouchListener());

        // Any keyboard change or panel click hides the gift selector. A panel click on the emoji
        // icon also shows the emoji container.
        inputPanel.setOnPanelChangeListener(new InputPanelHelper.OnPanelChangeListener() {
            @Override
            public void onKeyboardChanged(Boolean keyboardShowing) {
                giftSelector.hide();
            }

            @Override
            public void onPanelClick(View v) {
                if (v.getId() == R.id.qi) emojiContainer.setVisibility(View.VISIBLE);
                giftSelector.hide();
            }

            @Override
            public void onPanelClosed(Boolean showAui) {

                // While the reply bar is visible, closing the panel must not bring the bottom
                // layout back, because the reply bar's onShow hid it on purpose.
                if (replayView.getVisibility() == View.VISIBLE) return;

                if (showAui) emojiContainer.setVisibility(View.GONE);

                giftSelector.hide();
                recordPanel.setVisibility(View.GONE);
                // The bottom bar stays hidden in the "100001" conversation, matching
                // initListeners.
                if (!"100001".equals(remoteUid)) bottomLayout.setVisibility(View.VISIBLE);


            }
        });

        inputEdit.setOnKeyListener((view, keyCode, event) -> {
            return onInputKey(view, keyCode, event);
        });
        // Each edit re-runs the check, so once the text reaches 100 characters the toast repeats
        // on every further change. For example, typing the 100th and then the 101st character
        // shows it twice. The text itself is not cut.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (inputEdit.getText() != null && inputEdit.getText().toString().length() > 0) {
                    sendButton.setAlpha(1.0f);
                    if (inputEdit.getText().toString().length() >= 100) {
                        Toast.makeText(HodaMessageChatAct.this, getString(R.string.hw), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendButton.setAlpha(0.4f);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted, so only insertions send a typing
                // status; deletions send nothing.
                if (count > 0) {
                    RongChatManager.sendTypingStatus(remoteUid);
                }
            }
        });

        // A single global typing listener is set here and cleared in onDestroy, so only this
        // screen receives typing events while it lives.
        RongChatManager.setTypingStatusListener((conversationType, targetId, typingStatusSet) -> {
            onTypingStatusChanged(conversationType, targetId, typingStatusSet);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The callback closes the screen after a short delay, and
        // Long.valueOf throws if remoteUid is not numeric.
        BlockUserDialog.showUnblockConfirm(this, Long.valueOf(remoteUid), this::closeDelayed);
    }

    private void closeDelayed() {
        // Waits 500 ms before finishing.
        finishAfterDelay(500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback stops whenever the screen leaves the foreground.
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        giftSelector.release();
        // Clearing the global typing listener stops later typing events from reaching this
        // destroyed activity.
        RongChatManager.setTypingStatusListener(null);

    }

    @Override
    public void onBackPressed() {
        // The input panel gets the first chance to consume the back press, for example by closing
        // an open panel. inputPanel is null only before initInputPanel has run.
        if (inputPanel == null || !inputPanel.interceptBackPress()) {
            super.onBackPressed();
        }
    }


    /**
     * All five observers use this activity as the lifecycle owner. Send success and send error go
     * through the replace-or-append path, both receive events go through onReceiveNewMessage, and
     * an inserted sent message is appended directly.
     */
    public final void registerEventBus() {
        LiveEventBus.get("hd_message_send_success", Message.class).observe(this, this::onNewMessage);
        LiveEventBus.get("hd_message_receive", Message.class).observe(this, this::onReceiveMessage);
        LiveEventBus.get("hd_message_insert_receive_success", Message.class).observe(this, this::onInsertReceiveSuccess);
        LiveEventBus.get("hd_message_insert_send_success", Message.class).observe(this, this::onInsertSendSuccess);
        LiveEventBus.get("hd_message_send_error", Message.class).observe(this, this::onSendError);
    }


    /**
     * 只有“当前会话”的消息才刷新页面
     *
     * @param message
     */
    public final void onNewMessage(Message message) {
        // The last-row report runs for every message posted here, before the target filter, so
        // messages for other conversations trigger it too. message must not be null because its
        // target id is read without a check.
        markLastReceivedRead();
        if (remoteUid.equals(RongChatManager.restoreUserId(message.getTargetId()))) {
            // An existing row with the same id or sent time is updated in place, so the row added
            // while an image was still sending becomes the sent or failed version instead of a
            // duplicate.
            if (replaceMessage(message)) return;
            appendMessage(message);
        }
    }

    private void onReceiveMessage(Message message) {
        onReceiveNewMessage(message);
    }

    private void onInsertReceiveSuccess(Message message) {

        onReceiveNewMessage(message);
    }


    private void onInsertSendSuccess(Message message) {
        // Events without a message or target id are ignored.
        if (message == null || message.getTargetId() == null) return;
        String targetId = RongChatManager.restoreUserId(message.getTargetId());
        // Appended without trying a replace first.
        if (remoteUid.equals(targetId)) appendMessage(message);
    }

    private void onSendError(Message message) {
        if (message == null || message.getTargetId() == null) return;
        String targetId = RongChatManager.restoreUserId(message.getTargetId());
        // Goes through the same replace-or-append path as a successful send.
        if (remoteUid.equals(targetId)) onNewMessage(message);
    }

    /***
     * 消息列表最下方添加一条消息
     * @param message
     */
    public final void appendMessage(Message message) {
        // The new list is built as a copy, and the old and new contents are passed to
        // DiffUtils.notifyChanges before the field is refilled, so the adapter is notified against
        // the list it still shows. The list then scrolls to the new last row.
        Items list = new Items();
        list.addAll(messages);
        list.add(message);
        DiffUtils.notifyChanges(messages, list, messageAdapter);
        messages.clear();
        messages.addAll(list);
        messageList.smoothScrollToPosition(messages.size() - 1);
    }

    /**
     * 用新消息替换列表中相同的消息
     *
     * @param messageBean
     * @return 是否已替换
     */
    public final Boolean replaceMessage(Message messageBean) {

        // Scans from the top and replaces the first Message whose messageId or sentTime equals the
        // new message's; either match is enough. For example, a row with id 57 is replaced by an
        // incoming message with id 57 even if their sent times differ. The whole adapter is
        // refreshed, and TRUE or FALSE reports whether a row was found.
        int messageId = messageBean.getMessageId();

        for (int i = 0; i < messages.size(); i++) {

            if (messages.get(i) instanceof Message) {
                Message msg = (Message) messages.get(i);
                if (msg.getMessageId() == messageId || msg.getSentTime() == messageBean.getSentTime()) {
                    messages.remove(i);
                    messages.add(i, messageBean);
                    messageAdapter.notifyDataSetChanged();
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }


    /**
     * 判断是否需要阻断消息的消费
     *
     * @return
     */
    @Override
    public boolean isBlocked() {
        // Returns true once the activity is being finished or destroyed.
        return isDestroyed() || isFinishing();
    }


    public final void onReceiveNewMessage(Message message) {
        // Messages without a target, or for another conversation, are dropped before any side
        // effect.
        if (message == null || message.getTargetId() == null) return;
        if (!remoteUid.equals(RongChatManager.restoreUserId(message.getTargetId()))) {
            return;
        }
        // Clears unread, refreshes the reply bar from the message's extra data, and then appends
        // it.
        RongChatManager.clearUnreadStatus(remoteUid);
        updateReplayData(message);
        appendMessage(message);
    }

    public final void initListeners() {
        sendButton.setOnClickListener(this::onSendClick);
        photoButton.setOnClickListener(this::onPhotoClick);
        deleteButton.setOnClickListener(this::onDeleteClick);

        // The call button is looked up here rather than in initView; startVideoCall re-enables it,
        // so this must run before any call can start.
        callButton = findViewById(R.id.ql);
        callButton.setOnClickListener(this::onCallButtonClick);

        // The "100001" conversation has no bottom input bar.
        if ("100001".equals(remoteUid)) bottomLayout.setVisibility(View.GONE);
    }

    public final void initGiftPanel() {
        giftButton.setOnClickListener(this::onGiftButtonClick);
        giftSelector.setGridListener(new HodaGiftSelectorLayout.GiftGridListener() {
            @Override
            public void onViewSelected(int containerId) {
                // The transaction is begun before the tag check. If the fragment already exists,
                // the method returns and that transaction is never committed.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
                    return;
                }
                transaction.add(containerId, ProductListFragment.newInstance(), fragmentTag);
                transaction.commit();
            }

            @Override
            public int getPendingDiamonds() {
                // Reports no pending diamonds to the selector.
                return 0;
            }

            @Override
            public void onGiftSend(HodaGiftResource gift) {
                sendGiftRequest(gift, remoteUid);
            }
        });
    }


    /**
     * Returns without a request for a null gift or an empty receiver id. Long.parseLong throws if
     * recvId is not numeric. The request goes through subscribeWithRetry.
     */
    public final void sendGiftRequest(HodaGiftResource gift, String recvId) {
        if (gift == null || TextUtils.isEmpty(recvId)) return;
        final HodaGiftParams params = new HodaGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(Long.parseLong(recvId));

        // The signed text is recvId, the literal "*SIGN_SALT*" and the gift id, in that order:
        // recvId "42" with gift id 7 signs "42*SIGN_SALT*7".
        params.setSign(AppUtils.sign(recvId + "*SIGN_SALT*" + gift.getGiftId()));

        subscribeWithRetry(apiService.sendGift(params), new DisposableObserver<HodaBaseBean<HodaGiftSendBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaGiftSendBean> bean) {
                // On success, the gift's diamond value is passed to AccountManager.updateDiamond,
                // the selector reloads its balance, the named gift effect plays, a gift message
                // carrying the server's gift id and anchor income is sent to remoteUid, and the
                // continue view takes over the gift button. A failed response shows the server's
                // message.
                if (bean.isSuccess()) {
                    HodaGiftSendBean giftSendBean = bean.getData();
                    AccountManager.getInstance().updateDiamond(gift.getDiamond());
                    giftSelector.updateBalance();
                    GiftEffectHelper.getInstance().show(HodaMessageChatAct.this, gift.getName());
                    MessageSender.sendGift(remoteUid, giftSendBean.getGiftId(), gift.getIconUrl(), giftSendBean.getAnchorIncome(), gift.getName());
                    showGiftEffect(gift);
                } else AppUtils.showToast(bean.getMsg());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    @Override
    public void onContinueSend(HodaGiftResource gift) {
        sendGiftRequest(gift, remoteUid);
    }

    @Override
    public void onFinished() {
        giftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the adapter over messages with one provider per direction and content type. Received
     * rows use the peer's portrait and frame; sent rows use the current account's uid, avatar and
     * frame. The shared callback opens images, starts calls and re-sends message bodies.
     */
    public final void initMessageList() {
        messageAdapter = new MultiTypeAdapter(messages);
        final String myUid = AccountManager.getInstance().getUserInfo().getUid().toString();
        final String myPortrait = AccountManager.getInstance().getUserInfo().getAvatar();
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onUriReceived(Uri uri) {
                // Opens the photo viewer on a one-item list at index 0. The "100001" conversation
                // passes "0" as the user id.
                ArrayList<String> list = new ArrayList<>(1);
                list.add(uri.toString());
                String uid = "100001".equals(remoteUid) ? "0" : remoteUid;
                HodaPhotoViewAct.start(list, 0, Long.parseLong(uid));
            }

            @Override
            public void onDone() {
                startVideoCall();
            }

            @Override
            public void onMessageReceived(Message message) {
                MessageContent content = message.getContent();
                String body;
                if (content instanceof TextMessage) {
                    body = ((TextMessage) content).getContent();
                } else if (content instanceof VoiceMessage) {
                    body = getString(R.string.is);
                } else if (content instanceof ImageMessage) {
                    body = getString(R.string.iq);
                } else if (content instanceof HodaGiftMessage) {
                    body = getString(R.string.ip);
                } else if (content instanceof HodaVideoCallStatusMessage) {
                    body = getString(R.string.ir);
                } else {
                    return;
                }
                RongChatManager.sendMessage(message, body);
            }
        };
        // One Message class maps to ten providers; the class linker below chooses one for each
        // row.
        messageAdapter.register(Message.class)
                .to(new ImageReceivedProvider(remoteUid, portrait, messageCallback, avatarFrameId),
                        new TextReceivedProvider(remoteUid, portrait, avatarFrameId),
                        new GiftReceivedProvider(remoteUid, portrait, avatarFrameId),
                        new VoiceReceivedProvider(remoteUid, portrait, avatarFrameId),
                        new VideoCallStatusProvider(remoteUid, portrait, messageCallback, avatarFrameId),
                        new ImageMessageProvider(myUid, myPortrait, messageCallback, myAvatarFrameId),
                        new TextMessageProvider(myUid, myPortrait, messageCallback, myAvatarFrameId),
                        new GiftSentProvider(myUid, myPortrait, messageCallback, myAvatarFrameId),
                        new VoiceMessageProvider(myUid, myPortrait, messageCallback, myAvatarFrameId),
                        new VideoCallSentProvider(myUid, myPortrait, messageCallback, myAvatarFrameId))
                .withClassLinker((position, message) -> {
                    // Only a RECEIVE direction counts as received; a message with a null direction
                    // falls into the sent branch. On the receive side, system voice and call video
                    // content get the voice and call status providers. On the send side those two
                    // types fall through to TextMessageProvider. For example, a sent
                    // HodaCallVideoMessage is shown by the text provider.
                    if (message != null && message.getMessageDirection() != null &&
                            message.getMessageDirection().getValue() == Message.MessageDirection.RECEIVE.getValue()) {
                        if (message.getContent() instanceof ImageMessage) {
                            return ImageReceivedProvider.class;
                        } else if (message.getContent() instanceof HodaGiftMessage) {
                            return GiftReceivedProvider.class;
                        } else if (message.getContent() instanceof VoiceMessage || message.getContent() instanceof HodaSystemVoiceMessage) {
                            return VoiceReceivedProvider.class;
                        } else if (message.getContent() instanceof HodaVideoCallStatusMessage || message.getContent() instanceof HodaCallVideoMessage) {
                            return VideoCallStatusProvider.class;
                        }
                        return TextReceivedProvider.class;
                    } else {
                        if (message.getContent() instanceof ImageMessage) {
                            return ImageMessageProvider.class;
                        } else if (message.getContent() instanceof HodaGiftMessage) {
                            return GiftSentProvider.class;
                        } else if (message.getContent() instanceof VoiceMessage) {
                            return VoiceMessageProvider.class;
                        } else if (message.getContent() instanceof HodaVideoCallStatusMessage) {
                            return VideoCallSentProvider.class;
                        }
                        return TextMessageProvider.class;
                    }
                });
        messageList.setAdapter(messageAdapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers only on an upward scroll that has reached the top of the list.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {

                    // 必须大于20条 要判断加载 否则没办法加载
                    if (messages.size() < 20) return;

                    // 当且仅当要加载的是消息，而不是空布局
                    Object object = messages.get(0);
                    // The top item must be a Message, because its id is the paging anchor.
                    if (!(object instanceof Message)) return;

                    // 如果当前头部的id和要加载的头部的id不一样的时候才能加载
                    int currentStartId = ((Message) object).getMessageId();

                    // For example, if the top row has id 120, lastMessageId becomes 120 and the
                    // older page before it is requested. If that page is empty, the top stays at
                    // 120 and later scrolls stop here instead of repeating the request.
                    if (lastMessageId == currentStartId) return;
                    lastMessageId = currentStartId;
                    loadMessages(lastMessageId);
                }
            }
        });

        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // listHeight only grows, so it keeps the tallest height seen. For example, after a
                // 1800-pixel layout, a drop to 1100 when the keyboard opens scrolls to the last
                // row, and listHeight stays at 1800.
                int height = messageList.getHeight();

                // 列表变矮时滚动到底部，否则记录新的高度
                if (listHeight > height) {
                    if (messages.size() > 0)
                        messageList.smoothScrollToPosition(messages.size() - 1);
                } else {
                    listHeight = height;
                }
            }
        });
    }

    public final void sendImages(List<String> images) {
        // Sending an image needs a stored auth token; without one a message dialog is shown and
        // nothing is sent.
        HodaAuthToken authToken = HodaPrefs.getAuthToken();
        if (authToken == null) {
            MessageDialog.showMessage(this, R.string.i2);
            return;
        }
        // Passes the access token minus its last five characters to the upload; a token shorter
        // than five characters would make substring throw.
        String tokenPrefix = authToken.getAccessToken().substring(0, authToken.getAccessToken().length() - 5);

        ImageUploadCallback callback = new ImageUploadCallback(this, images, tokenPrefix);

        // Only the first path is handed to MessageSender as the image to send, while the whole
        // list goes to the callback, whose task passes it to UploadManager. The list must not be
        // empty.
        MessageSender.sendImage(remoteUid, images.get(0), callback);
    }

    public final void initMicButton() {

        // Recording is set up only after the mic click is granted its permissions.
        micButton.setOnClickListener(this::onMicClick);
    }

    /**
     * Removes one unit before the cursor, measured by EmojiTextUtil, and puts the cursor at the
     * cut. For example, for "hello" with the cursor at 3, before is "hel" and after is "lo". If
     * the length comes out as 3, the result is "helo" with the cursor at 2.
     */
    public final void deleteEmoji() {
        // 光标位置
        int index = inputEdit.getSelectionStart();
        StringBuilder stringBuilder = new StringBuilder(inputEdit.getText().toString());

        // Does nothing when the cursor is at the start, when there is no selection (index -1), or
        // when the index is past the end.
        if (index <= 0 || index > stringBuilder.length()) return;

        String before = stringBuilder.substring(0, index);
        int length = EmojiTextUtil.INSTANCE.length(before);

        String after = stringBuilder.substring(index);
        // Keeps the first length - 1 units of the text before the cursor, as EmojiTextUtil counts
        // them, then rejoins the rest. The cursor ends where the removed unit began.
        CharSequence kept = EmojiTextUtil.INSTANCE.subSequence(before, 0, length - 1);

        inputEdit.setText(kept.toString() + after);
        inputEdit.setSelection(kept.length());
    }


    private void onCallButtonClick(View view) {
        // The button stays disabled until startVideoCall re-enables it on every outcome, which
        // blocks repeated call requests.
        callButton.setEnabled(false);
        startVideoCall();
    }


    private void onMicClick(View view) {
        // A guest is shown the VIP banner with source 1 instead of the recorder.
        if (!AccountManager.getInstance().isLogin()) {
            requireLogin(1);
            return;
        }
        inputPanel.collapse();
        // The recording panel replaces the bottom bar before the permission prompt;
        // initVoiceRecord runs only once every permission is granted.
        recordPanel.setVisibility(View.VISIBLE);
        recordPanel.setBackgroundColor(getResources().getColor(R.color.er));
        bottomLayout.setVisibility(View.GONE);
        requestRecordPermissions();
    }

    private void onSendClick(View view) {

        // Sends the trimmed text, so whitespace-only input is ignored by sendTextMessage.
        sendTextMessage(inputEdit.getText().toString().trim());

    }

    public final void startVideoCall() {
        // A call needs both a live connection and a ready RTC engine; otherwise a dialog is shown
        // and the button is enabled again at once.
        if (!ConnectionManager.getInstance().isConnected() || !RtcEngine.getInstance().isReady()) {
            MessageDialog.showMessage(this, R.string.fn);
            callButton.setEnabled(true);
            return;
        }
        final CommonApi api = HodaRetrofitUtil.getInstance().create(CommonApi.class);
        // Looks up the remote user first so the call screen gets current online state, age, gender
        // and avatar frame; portrait and nickname come from the intent. A success with no data
        // shows a toast instead. The button is re-enabled in onNext, onComplete and onError.
        subscribeWithRetry(api.searchAnchor(Long.valueOf(remoteUid)), new DisposableObserver<HodaBaseBean<HodaUserInfo>>() {
            @Override
            public void onNext(HodaBaseBean<HodaUserInfo> bean) {
                callButton.setEnabled(true);
                if (bean.isSuccess()) {
                    HodaUserInfo userInfo = bean.getData();
                    if (userInfo == null) {
                        AppUtils.showToast(getString(R.string.h8));
                        return;
                    }
                    HodaVideoCallerAct.startCall(HodaMessageChatAct.this, userInfo.getOnline(), Long.parseLong(remoteUid), portrait, nickName, userInfo.getAge(), userInfo.getGender(), userInfo.getAvatarFrameId());
                } else AppUtils.showToast(bean.getMsg());
            }

            @Override
            public void onComplete() {
                callButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                callButton.setEnabled(true);
            }
        });
    }

    private boolean onInputKey(View view, int keyCode, KeyEvent event) {
        String content = inputEdit.getText().toString().trim();
        // With empty trimmed text the key is not consumed, so Enter and other keys keep their
        // default behaviour.
        if (TextUtils.isEmpty(content)) return false;
        // Only the ACTION_DOWN of Enter sends and is consumed; the matching ACTION_UP falls
        // through and returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            sendTextMessage(content);
            return true;
        }
        return false;
    }

    public final void sendVoiceMessage(File audio, int duration) {
        if (AccountManager.getInstance().isLogin()) {

            MessageSender.sendVoice(remoteUid, audio, duration);
            // Scrolls to the current last row; the list itself is not changed here.
            if (messages.size() > 0) messageList.smoothScrollToPosition(messages.size() - 1);
        } else {
            // A guest gets a three-string dialog whose action opens the VIP center.
            MessageDialog.showWithButtons(this, R.string.in, R.string.hr, R.string.f6, HodaVipCenterAct::start);
        }

    }

    public final void sendTextMessage(String content) {

        // Empty content returns early. A guest keeps the typed text and is shown the VIP banner; a
        // logged-in user has the field cleared before the send, and this method does not touch the
        // list.
        if (TextUtils.isEmpty(content)) return;

        if (!AccountManager.getInstance().isLogin()) {
            requireLogin(1);
        } else {
            inputEdit.setText("");
            MessageSender.sendText(remoteUid, content);
        }
    }


    public final void requireLogin(int from) {
        // from tells the banner where it was opened: 1 from the mic and text sends, 3 from the
        // photo button.
        VipBannerDialog.show(this, this::onProductSelected, from);
    }

    private void onProductSelected(HodaProductInfo info) {
        PaymentDialog.getInstance().showDialog(this, info, true);
    }

    public void showBlockDialog(final Long targetUid) {
        // Never opens for the "100001" conversation.
        if ("100001".equals(remoteUid)) return;
        BlockUserDialog.showBlockDialog(this, targetUid, false, new BlockUserDialog.BlockDialogListener() {
            @Override
            public void onConfirm() {
                // On confirm, the screen closes after 500 ms unless it is already finishing or
                // destroyed. Cancel does nothing.
                if (!isDestroyed() && !isFinishing()) {
                    finishAfterDelay(500L);
                }
            }

            @Override
            public void onCancel() {


            }
        });
    }

    public final void showGiftEffect(final HodaGiftResource gift) {
        giftSelector.hide();
        // INVISIBLE rather than GONE keeps the button's space in the layout while the continue
        // view is shown; onFinished makes it visible again.
        giftButton.setVisibility(View.INVISIBLE);
        giftContinueView.showGift(gift);

    }

    private void onGiftButtonClick(View view) {

        // 回复视图显示时不弹出礼物面板
        if (replayView.getVisibility() == View.VISIBLE) return;

        // Opening the gift panel also brings back the bottom bar, except in the "100001"
        // conversation, and closes the emoji panel, the keyboard panel and the recording panel.
        giftSelector.show(this);
        if (!"100001".equals(remoteUid)) bottomLayout.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        inputPanel.collapse();
        recordPanel.setVisibility(View.GONE);
    }

    private void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statusSet) {
        // Only private conversations whose target maps back to remoteUid are handled.
        if (!RongPushClient.ConversationType.PRIVATE.getName().equals(type.getName()) || !remoteUid.equals(RongChatManager.restoreUserId(targetId))) {
            return;
        }
        final int count = statusSet == null ? 0 : statusSet.size();
        // runOnUiThread keeps the title change on the main thread, whatever thread the listener is
        // called on.
        runOnUiThread(() -> updateTypingStatus(count, statusSet));
    }

    private void updateTypingStatus(int count, Collection<TypingStatus> statusSet) {
        // An empty status set puts the nickname back in the title.
        if (count == 0) {
            titleText.setText(nickName);
            return;
        }
        // 只看第一个输入状态
        Iterator<TypingStatus> iterator = statusSet.iterator();
        if (!iterator.hasNext()) return;
        TypingStatus status = iterator.next();
        String objectName = status.getTypingContentType();
        // The typing string is shown only when the first status's content type equals
        // TextMessage's MessageTag value; any other type leaves the title as it is.
        MessageTag messageTag = TextMessage.class.getAnnotation(MessageTag.class);
        if (messageTag != null && messageTag.value().equals(objectName)) {
            titleText.setText(getString(R.string.ii));
        }
    }


    /**
     * Requests 20 messages older than the given id. The parameter shadows the field of the same
     * name.
     */
    public final void loadMessages(int lastMessageId) {
        //lastMessageId 首次传 -1

        RongChatManager.getHistoryMessages(remoteUid, lastMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // An empty page and any error change nothing.
                if (AppUtils.isEmpty(messages)) return;
                //转为正序
                Collections.reverse(messages);
                appendHistory(messages, lastMessageId);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Prepends the page to a copy of the current rows, notifies the adapter against the old
     * contents, then refills messages. For example, a 20-message page over 35 rows gives 55 rows
     * with the new page first.
     */
    public final void appendHistory(List<Message> messages, int lastMessageId) {
        Items list = new Items();
        list.addAll(this.messages);
        list.addAll(0, messages);
        // The reply view is refreshed from the newest message of the first page only; older pages
        // leave it as the latest message set it.
        if (lastMessageId == -1 && !AppUtils.isEmpty(messages)) updateReplayData(messages.get(messages.size() - 1));
        DiffUtils.notifyChanges(this.messages, list, messageAdapter);
        this.messages.clear();
        this.messages.addAll(list);
        // Only the first page scrolls to the bottom; older pages keep the user's position near the
        // top.
        if (lastMessageId == -1)
            messageList.smoothScrollToPosition(this.messages.size() - 1);
    }

    /**
     * Uses "/hoda" under the external cache when external storage is mounted and that directory
     * exists; otherwise it falls back to the internal cache path.
     */
    public final String getCacheDirPath(Context context) {
        File file = context.getExternalCacheDir();
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist || file == null) return context.getCacheDir().getPath();
        return file.getPath() + "/hoda";
    }

    public final void initVoiceRecord() {
        // Recordings go to a "hoda_audio" folder under that cache path, created when missing, and
        // the recorder's maximum duration is set to 60.
        File file = new File(getCacheDirPath(this), "hoda_audio");
        if (!file.exists()) {
            file.mkdirs();
        }
        AudioRecordManager.getInstance(HodaApp.appContext).setAudioSavePath(file.getAbsolutePath());
        AudioRecordManager.getInstance(HodaApp.appContext).setMaxDuration(60);

        // The voice button's gestures drive the recorder. Starting stops any playback, sends a
        // typing status and switches the hint text and panel colour; stopping switches them back.
        voiceButton.setOnVoiceButtonCallBack(new RecordAudioButton.OnVoiceButtonCallBack() {
            @Override
            public void onStartRecord() {
                AudioPlayManager.getInstance().stopPlay();
                AudioRecordManager.getInstance(HodaApp.appContext).startRecord();
                RongChatManager.sendTypingStatus(remoteUid);
                recordHint.setText(getString(R.string.he));
                recordPanel.setBackgroundColor(getResources().getColor(R.color.ds));
            }

            @Override
            public void onWillCancelRecord() {
                AudioRecordManager.getInstance(HodaApp.appContext).willCancelRecord();
            }

            @Override
            public void onStopRecord() {
                AudioRecordManager.getInstance(HodaApp.appContext).stopRecord();
                recordHint.setText(getString(R.string.hd));
                recordPanel.setBackgroundColor(getResources().getColor(R.color.er));
            }

            @Override
            public void onContinueRecord() {
                AudioRecordManager.getInstance(HodaApp.appContext).continueRecord();
            }
        });

        // Each recorder event updates the popup only while it exists. initTip creates and shows it
        // centred over panelContainer, and destroyTip or a finished recording drops it.
        AudioRecordManager.getInstance(HodaApp.appContext).setAudioRecordListener(new AudioRecordListener() {
            @Override
            public void showRecordingTip() {
                if (audioPopup != null) {
                    HodaImageLoadUtil.loadResource(HodaMessageChatAct.this, audioPopup.getStateImage(), R.mipmap.f0);
                }
            }

            @Override
            public void showTooShortTip() {
                if (audioPopup != null) {
                    audioPopup.showTooShort();
                }
            }

            @Override
            public void showResumeTip() {
                if (audioPopup != null) {
                    audioPopup.resetRecording();
                    HodaImageLoadUtil.loadResource(HodaMessageChatAct.this, audioPopup.getStateImage(), R.mipmap.f0);
                }
            }

            @Override
            public void destroyTip() {
                if (audioPopup != null) {
                    audioPopup.dismiss();
                }
                audioPopup = null;
            }

            @Override
            public void showCountdown(int count) {
                if (audioPopup != null) {
                    StringBuilder sb = new StringBuilder();
                    // Pads single digits: 7 becomes "07", while 12 stays "12".
                    if (count < 10) {
                        sb.append("0");
                    }
                    audioPopup.setCountdownText(sb.append(count).toString());
                }
            }

            @Override
            public void onRecordFinished(Uri path, int duration) {
                if (audioPopup != null) {
                    audioPopup.dismiss();
                }
                audioPopup = null;
                // A null path means nothing was saved, so nothing is sent.
                if (path == null) {
                    return;
                }
                Logger.debug("audioPath.path=" + path + "     time duration = " + duration);
                File file = new File(path.getPath());
                Logger.warn("file == " + file.exists());
                // The voice message is sent only if the recorded file is actually there.
                if (file.exists()) {
                    sendVoiceMessage(file, duration);
                }
            }

            @Override
            public void onTimeCount(int count) {
                Logger.warn("TAG", "time count = " + count);
                if (audioPopup != null) {
                    // Counts above 1 are shown as they are; 1 or less shows the time-up state.
                    if (count > 1) {
                        audioPopup.setTimeCount(count);
                    } else {
                        audioPopup.showTimeUp();
                    }
                }
            }

            @Override
            public void initTip() {
                if (audioPopup == null) {
                    audioPopup = new RecordTipPopup(HodaMessageChatAct.this);
                }
                audioPopup.showAtLocation(panelContainer, Gravity.CENTER, 0, 0);
            }

            @Override
            public void showCancelTip() {
                if (audioPopup != null) {
                    audioPopup.showCancel();
                }
            }

            @Override
            public void onVolumeChanged(int voiceLevel) {
                if (audioPopup != null) {
                    audioPopup.setVolumeLevel(voiceLevel);
                }
            }
        });

    }

    private void onDeleteClick(View view) {

        deleteEmoji();
    }

    private void onPhotoClick(final View view) {
        // A guest is shown the VIP banner with source 3 instead of the photo picker.
        if (AccountManager.getInstance().isLogin()) {
            requestStoragePermissions();
        } else {
            requireLogin(3);
        }
    }

    public final void requestRecordPermissions() {
        // Asks for microphone and both storage permissions together. Rationale and settings
        // dialogs use the recording text, and the result goes to onAudioPermissionResult.
        PermissionBuilder request = PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        request.onExplainRequestReason((rational, permissions) -> showRecordRationale(rational, permissions));
        request.onForwardToSettings((denied, permissions) -> showRecordDenied(denied, permissions));
        request.request((allGranted, granted, denied) -> onAudioPermissionResult(allGranted, granted, denied));
    }

    public final void requestStoragePermissions() {
        // Asks for both storage permissions, with the storage text in the rationale and settings
        // dialogs.
        PermissionBuilder request = PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        request.onExplainRequestReason((rational, permissions) -> showStorageRationale(rational, permissions));
        request.onForwardToSettings((denied, permissions) -> showStorageDenied(denied, permissions));
        request.request((allGranted, granted, denied) -> onStoragePermissionResult(allGranted, granted, denied));
    }

    private void showRecordRationale(ExplainScope rational, List<String> permissions) {
        rational.showRequestReasonDialog(permissions, getString(R.string.li), getString(R.string.f9), getString(R.string.f7));
    }

    private void showStorageRationale(ExplainScope rational, List<String> permissions) {
        rational.showRequestReasonDialog(permissions, getString(R.string.lk), getString(R.string.f9), getString(R.string.f7));
    }

    private void showStorageDenied(ForwardScope denied, List<String> permissions) {
        denied.showForwardToSettingsDialog(permissions, getString(R.string.lk), getString(R.string.f9));
    }

    private void showRecordDenied(ForwardScope denied, List<String> permissions) {
        denied.showForwardToSettingsDialog(permissions, getString(R.string.li), getString(R.string.f9));
    }

    private void onAudioPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        // A partial grant counts as a refusal, so recording is set up only when all three are
        // granted.
        if (allGranted) {
            initVoiceRecord();
        } else {
            MessageDialog.showMessage(this, R.string.li);
        }
    }

    private void onStoragePermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        if (allGranted) {
            // Opens the EasyPhotos album with the puzzle and clean menus off; request code 9999 is
            // matched in onActivityResult.
            AlbumBuilder photoPicker = EasyPhotos.createAlbum(this, false, false, AlbumImageEngine.getInstance());
            photoPicker.setPuzzleMenu(false);
            photoPicker.setCleanMenu(false);
            photoPicker.start(9999); // 9999 为请求码
        } else {
            MessageDialog.showMessage(this, R.string.lk);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored; an OK result without data shows a toast.
        if (RESULT_OK != resultCode) return;
        if (intent == null) {
            AppUtils.showToast(R.string.h8);
            return;
        }
        if (requestCode == 9999) {
            // 返回的图片集
            List<Photo> resultPhotos = intent.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (AppUtils.isEmpty(resultPhotos)) return;
            // Sends only the first picked photo's path, as a one-item list.
            sendImages(Collections.singletonList(resultPhotos.get(0).path));
        }
    }

    @Override
    public void onEmojiSelected(int emojiIndex, String codeAscii) {
        Editable editable = inputEdit.getText();
        // Inserting is refused once the text is longer than 98 characters; 98 characters still
        // accepts an emoji.
        if (editable == null || editable.toString().length() > 98) {
            Toast.makeText(this, getString(R.string.hw), Toast.LENGTH_SHORT).show();
            return;
        }
        // Inserts the emoji text at the cursor and moves the cursor past it. For example, "hi"
        // with the cursor at 1 and a two-character code puts the code at 1 and the cursor at 3.
        int index = inputEdit.getSelectionStart();
        StringBuilder sb = new StringBuilder(editable.toString());
        //在光标处插入表情
        sb.insert(index, codeAscii);
        inputEdit.setText(sb.toString());
        //让光标自增插入表情的位移
        inputEdit.setSelection(index + codeAscii.length());
    }

    /**
     * 用消息的拓展信息刷新回复视图
     *
     * @param message
     */
    public final void updateReplayData(Message message) {
        // Feeds the reply bar the extra data parsed from the message.
        replayView.setReplayData(MessageReceiver.parseExtra(message));
    }

    public final void markLastReceivedRead() {
        if (AppUtils.isEmpty(messages)) {
            return;
        }
        // Walks back from the last row and stops at the first Message found, so only the last
        // message is looked at. If it was not sent by this user and carries extra data, its msgId
        // and sid go to reportVideoStatus; a sent last message reports nothing.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) instanceof Message) {
                Message messageBean = (Message) messages.get(i);
                if (messageBean != null && messageBean.getMessageDirection() != null && messageBean.getMessageDirection().getValue() != Message.MessageDirection.SEND.getValue()) {
                    HodaMessageExtra bean = MessageReceiver.parseExtra(messageBean);
                    if (bean != null) {
                        MessageReceiver.reportVideoStatus(bean.getMsgId(), bean.getSid());
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the reply bar is shown, every key returns false without reaching the default
        // handling.
        if (replayView.getVisibility() == View.VISIBLE) return false;

        // Back with the gift panel open only closes the panel.
        if (keyCode == KeyEvent.KEYCODE_BACK && giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void readArguments(Bundle arguments) {
        // Saved state wins over the intent. The keys, including "hdNikeName", must match
        // onSaveInstanceState and launch exactly.
        if (arguments == null) {

            remoteUid = getIntent().getStringExtra("hdRemoteUid");
            portrait = getIntent().getStringExtra("hdPortrait");
            nickName = getIntent().getStringExtra("hdNikeName");
            avatarFrameId = getIntent().getStringExtra("hdAvatarFrameId");
        } else {
            remoteUid = arguments.getString("hdRemoteUid");
            portrait = arguments.getString("hdPortrait");
            nickName = arguments.getString("hdNikeName");
            avatarFrameId = arguments.getString("hdAvatarFrameId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the four values that readArguments restores.
        outState.putString("hdRemoteUid", remoteUid);
        outState.putString("hdPortrait", portrait);
        outState.putString("hdNikeName", nickName);
        outState.putString("hdAvatarFrameId", avatarFrameId);
        super.onSaveInstanceState(outState);
    }

    public static void launch(String uid, String nickName, String portrait, String avatarFrameId) {
        // Opening a chat with yourself only shows a toast. uid must not be null.
        if (uid.equals(AccountManager.getInstance().getUserInfo().getUid().toString())) {
            AppUtils.showToast(HodaApp.appContext.getString(R.string.ih));
        } else {
            // Starts from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaMessageChatAct.class)
                    .putExtra("hdRemoteUid", uid)
                    .putExtra("hdNikeName", nickName)
                    .putExtra("hdPortrait", portrait)
                    .putExtra("hdAvatarFrameId", avatarFrameId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
