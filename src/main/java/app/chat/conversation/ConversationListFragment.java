/*
 * Shows the signed-in user's chat conversations as a list, rebuilt from the RongIMClient
 * conversation list whenever a reload is requested. Each message-related LiveEventBus event posts
 * to the RefreshViewModel signal, and its observer calls loadConversations. That method turns each
 * Rong conversation into a row bean, drops some of them, and pins an official conversation first.
 * applyItems then puts a placeholder row and an assistant row on top and diffs the result into the
 * adapter's itemList. Besides the first load in loadData, the signal is the only reload trigger.
 * The conversations list is state shared by both methods, and every successful load clears and
 * refills it.
 */
package app.chat.conversation;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.common.HodaPlaceholderBean;
import com.pro.chat.hoda.bean.msg.HodaMessageAssBean;
import com.pro.chat.hoda.bean.msg.HodaMessageConversationBean;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo;

import app.chat.adapter.common.PlaceholderAdapter;
import app.chat.message.ConversationProvider;
import app.chat.message.NetworkHintProvider;
import app.chat.message2.MessageDigest;
import app.chat.message2.RongChatManager;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.DiffUtils;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.ProductInfoUtil;
import app.recharge.dialog.MessageDialog;
import app.store.HodaDatabase;
import app.ui.block.BlockUserDialog;
import app.ui.fragment.BaseListFragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class ConversationListFragment extends BaseListFragment {

    /**
     * The same placeholder and assistant instances are put at the top of every list that
     * applyItems builds.
     */
    public final HodaPlaceholderBean placeholderBean = new HodaPlaceholderBean(5);
    public final HodaMessageAssBean assistantBean = new HodaMessageAssBean();
    public final List<HodaMessageConversationBean> conversations = new ArrayList<>();
    /**
     * Read once when the fragment is constructed, then passed to MessageDigest to build each
     * conversation's latest-message text.
     */
    public final String selfUid = String.valueOf(AccountManager.getInstance().getUserInfo().getUid());
    public RefreshViewModel viewModel;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public void refresh() {}

    @Override
    public void loadMore() {}

    @Override
    public void initView(View view) {
        super.initView(view);
        viewModel = getViewModel(RefreshViewModel.class);
        adapter.register(HodaPlaceholderBean.class, new PlaceholderAdapter());
        adapter.register(HodaMessageConversationBean.class, new ConversationProvider(this));
        adapter.register(HodaMessageAssBean.class,new NetworkHintProvider());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is switched off and refresh and loadMore are empty, so new data comes
        // only from loadData and the refresh signal.
        refreshLayout.setEnabled(false);
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadData() {
        // The first load runs before the observers are registered; each event that arrives
        // afterwards requests a new load through the refresh signal.
        loadConversations();
        //监听消息插入成功
        LiveEventBus.get("hd_message_insert_receive_success").observe(this,this::onInsertReceiveSuccess);
        //监听融云登录成功
        LiveEventBus.get("hd_rongyun_login_success").observe(this,this::onRongyunLoginSuccess);
        //监听新消息事件
        LiveEventBus.get("hd_message_receive").observe(this,this::onMessageReceived);
         //发送消息成功
        LiveEventBus.get("hd_message_send_success").observe(this,this::onMessageSendSuccess);
        // Clearing status works like the other message events: it posts to the refresh signal
        // rather than reloading directly.
        LiveEventBus.get("hd_message_clear_status_success").observe(this,this::onClearStatusSuccess);
        //加入黑名单
        LiveEventBus.get("ds_black_list_success").observe(this,o -> onAddBlackListSuccess(o));

        /* 刷新信号：重新加载会话列表 */
        viewModel.getRefreshSignal().observe(this, this::onRefreshSignal);
    }

    /**
     * The blacklist event value is turned into a Rong target id with buildTargetId, and that
     * conversation is removed; this handler does not post the refresh signal itself.
     */
    private void onAddBlackListSuccess(Object o) {
        String targetId = RongChatManager.buildTargetId(o.toString());
        //拉黑之后需要删除会话
        RongChatManager.removeConversation(targetId);
    }

    private void onMessageSendSuccess(Object o){
        // postValue hands the value to the main thread, and several posts made before that thread
        // runs arrive as one value, so a burst of events causes a single reload.
        viewModel.getRefreshSignal().postValue(true);
    }
    private void onClearStatusSuccess(Object o){
        viewModel.getRefreshSignal().postValue(true);
    }
    private void onInsertReceiveSuccess(Object o){
        viewModel.getRefreshSignal().postValue(true);
    }
    private void onRongyunLoginSuccess(Object o){
        viewModel.getRefreshSignal().postValue(true);
    }
    private void onMessageReceived(Object o){
        viewModel.getRefreshSignal().postValue(true);
    }

    /**
     * The Boolean is not read; any emission means reload.
     */
    private void onRefreshSignal(Boolean ignored) {
        loadConversations();
    }

    /**
     * Fetches the conversations asynchronously and rebuilds the list in the callback; the result
     * replaces the previous contents instead of merging with them.
     */
    public final void loadConversations() {
        RongChatManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> rongConversations) {
                //页面未添加到 Activity 时不执行任何操作
                if(!isAdded()) return;
                boolean containOfficial = false;
                // Cleared before the loop, so a null or empty result still ends with just the
                // official row added further down.
                conversations.clear();
                if(null!= rongConversations){
                    for (int i = 0; i < rongConversations.size(); i++) {
                        Conversation conversation = rongConversations.get(i);
                        //非会话跳过
                        String targetId = conversation.getTargetId();
                        // Only conversations whose target id contains this marker become rows; all
                        // others are skipped with no further action.
                        if(targetId.contains("global-yame")) {
                            HodaMessageConversationBean bean = new HodaMessageConversationBean();
                            String uid = RongChatManager.restoreUserId(targetId);
                            bean.setUid(uid);
                            bean.setUnreadMessageCount(conversation.getUnreadMessageCount());
                            bean.setSendTime(conversation.getSentTime());
                            bean.setTargetId(targetId);
                            bean.setMessage(MessageDigest.getMessageDigestText(conversation.getLatestMessage(),selfUid));
                            bean.setLatestMessageId(conversation.getLatestMessageId());
                            // Uid "100001" is handled as the official conversation: it gets a
                            // fixed nickname, its message is decoded from JSON, and it is placed
                            // first.
                            if("100001".equals(uid)){
                                //官方消息
                                containOfficial = true;
                                bean.setNickname(getString(R.string.j6));
                                //官方消息需要解析成提示文本，解析失败时显示默认文本
                                try {
                                    // The digest text set above is parsed as JSON and replaced
                                    // with the tip text from ProductInfoUtil; an exception from
                                    // either call falls through to the catch.
                                    HodaOfficialMessage officialMessage = JsonUtil.getInstance().fromJson(bean.getMessage(), HodaOfficialMessage.class);
                                    bean.setMessage(ProductInfoUtil.getPaySuccessfulTips(officialMessage,getContext()));

                                } catch (Exception e) {
                                    // On failure the row shows the default text with send time and
                                    // unread count set to zero, the same values as the synthetic
                                    // official row built below.
                                    bean.setMessage(getString(R.string.im));
                                    bean.setSendTime(0);
                                    bean.setUnreadMessageCount(0);
                                }
                                //官方消息必须置于顶部
                                conversations.add(0,bean);
                            }else {
                                // A non-official row needs a locally stored profile, and the uid
                                // must parse as a long for the blocked check.
                                HodaRemoteUserInfo userInfo = HodaDatabase.findRemoteUserByUid(uid);
                                //没有用户信息、没有头像或者用户已经被拉黑的会话不显示
                                if(null == userInfo || TextUtils.isEmpty(userInfo.getAvatar()) || BlockUserDialog.isBlocked(Long.parseLong(uid))){
                                    // A conversation with no profile, no avatar or a blocked user
                                    // is left out; its uid is passed to clearUnreadStatusFlag with
                                    // false.
                                    RongChatManager.clearUnreadStatusFlag(uid, false);
                                }else{
                                    bean.setNickname(userInfo.getNickName());
                                    bean.setPortrait(userInfo.getAvatar());
                                    bean.setAvatarFrameId(userInfo.getAvatarFrameId());
                                    // Appended, so non-official rows keep the order that
                                    // getConversationList returned.
                                    conversations.add(bean);
                                }
                            }
                        }
                    }
                }
                // This keeps the official row first in every successful load: if none came back, a
                // synthetic one is inserted at index 0. Example: Rong returns user A with an
                // avatar plus a target without the marker, and conversations becomes [synthetic
                // official, A].
                if(!containOfficial){
                    HodaMessageConversationBean officialConversation = new HodaMessageConversationBean();
                    officialConversation.setUid("100001");
                    officialConversation.setMessage(getString(R.string.im));
                    officialConversation.setSendTime(0);
                    officialConversation.setUnreadMessageCount(0);
                    officialConversation.setNickname(getString(R.string.j6));
                    conversations.add(0,officialConversation);
                }
                ConversationListFragment.this.applyItems();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error only a toast is shown; conversations and the displayed rows stay as
                // they were.
                AppUtils.showToast(R.string.il);
            }
        });
    }


    /**
     * Builds the full row list: placeholder, then assistant, then conversations. With
     * conversations [official, A], the new list has four rows.
     */
    public final void applyItems(){
        Items items = new Items();
        items.add(placeholderBean);
        items.add(assistantBean);
        items.addAll(conversations);
        // Runs while itemList still holds the previous rows; they are cleared only on the next
        // line, so the old contents are available to the diff only here.
        DiffUtils.notifyChanges(itemList,items,adapter);
        itemList.clear();
        itemList.addAll(items);
        // Stops any fling in progress while the rows change.
        recyclerView.stopScroll();
    }

    //删除会话的确认对话框，官方会话不可删除
    public void showBlockDialog(String targetId,String uid,String nickname){
        // The official conversation cannot be removed, so no dialog is built for it.
        if(uid.equals("100001")) {
            return;
        }
        String message = getString(R.string.ik);
        String confirm = getString(R.string.f9);
        String cancel = getString(R.string.f7);
        // The content is the R.string.ik format filled with the nickname. The confirm string goes
        // on the negative button, whose listener removes the conversation by target id, and the
        // cancel string goes on the positive button.
        MessageDialog dialog = MessageDialog.create(getActivity());
        dialog.setContentText(String.format(message,nickname));
        dialog.setPositiveText(cancel);
        dialog.setNegativeText(confirm);
        dialog.setNegativeListener(() -> RongChatManager.removeConversation(targetId));
    }

}
