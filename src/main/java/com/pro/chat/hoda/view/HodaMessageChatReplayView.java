/*
 * Shows a panel of up to two quick-reply buttons and reports the user's choice to a listener.
 * setSession must be called first, because the show, hide and selection paths call the listener
 * without checking it for null. setReplayData turns a message extra into reply items and passes
 * them to showReplies, which fills the buttons and shows the panel. A click sends the chosen
 * question as an outgoing text, notifies the listener and hides the panel.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.msg.HodaMessageExtra;
import com.pro.chat.hoda.bean.msg.HodaMessageExtraResponse;

import app.chat.message2.MessageSender;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HodaMessageChatReplayView extends RelativeLayout {

    /**
     * Starts empty, so replies built before setSession carry an empty session id.
     */
    public String sessionId = "";
    public TextView firstReply, secondReply;
    public ReplyListener listener;

    public HodaMessageChatReplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaMessageChatReplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setSession(String sessionId, ReplyListener listener) {
        this.sessionId = sessionId;
        this.listener = listener;
    }

    /**
     * 点击第一个回复按钮
     *
     * @param replies 回复列表
     * @param view    第一个回复的按钮
     */
    private void onFirstClick(List<HodaMessageExtraResponse> replies, View view) {
        HodaMessageExtraResponse response = replies.get(0);
        onReplySelected(response);
    }

    /**
     * 点击第二个回复按钮
     *
     * @param replies 回复列表
     * @param view    第二个回复的按钮
     */
    private void onSecondClick(List<HodaMessageExtraResponse> replies, View view) {
        HodaMessageExtraResponse response = replies.get(1);
        onReplySelected(response);
    }

    /**
     * 选择按钮后的处理
     */
    public final void onReplySelected(HodaMessageExtraResponse response) {
        // The order matters here: the text is inserted first, then onReplyClick fires, and then
        // hide may also fire onDismiss.
        MessageSender.insertOutgoingText(sessionId, response.getQuestion());
        listener.onReplyClick(response);
        hide();
    }

    /**
     * Callbacks fire only when visibility actually changes, so repeated hide or show calls do not
     * notify the listener twice.
     */
    public final void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            // 会话 100001 不回调 onDismiss
            if (!"100001".equals(sessionId)) {
                listener.onDismiss();
            }
        }
    }

    public final void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            listener.onShow();
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cq, this, true);

        firstReply = findViewById(R.id.a2t);
        secondReply = findViewById(R.id.a2u);
    }

    /**
     * 展示【选项】面板，设置选项的内容，并绑定响应事件
     */
    public final void showReplies(final List<HodaMessageExtraResponse> replies) {
        if (AppUtils.isEmpty(replies)) {
            hide();
            return;
        }

        firstReply.setText(replies.get(0).getQuestion());
        // The click handlers capture this replies list, so a later showReplies call replaces them
        // with handlers for the new list.
        firstReply.setOnClickListener(v -> onFirstClick(replies, v));

        // A single reply hides the second button with GONE; with two or more replies, the first
        // two are shown and the rest are ignored.
        if (replies.size() > 1) {
            secondReply.setText(replies.get(1).getQuestion());
            secondReply.setOnClickListener(v -> onSecondClick(replies, v));
            secondReply.setVisibility(VISIBLE);
        } else {
            secondReply.setVisibility(GONE);
        }
        show();
    }


    /**
     * 设置回复内容的数据源
     */
    public void setReplayData(HodaMessageExtra hodaMessageAnswerBean) {
        if (null == hodaMessageAnswerBean) {
            hide();
            return;
        }

        try {
            // 需要回复
            if (null != hodaMessageAnswerBean && hodaMessageAnswerBean.getAnswerNeeded() == 1) {

                List<HodaMessageExtraResponse> responseList = new ArrayList<>();
                HodaMessageExtraResponse firstResponse = new HodaMessageExtraResponse(hodaMessageAnswerBean.getAnswerItem1(),
                        hodaMessageAnswerBean.getReplyItem1(), sessionId,
                        hodaMessageAnswerBean.getMsgId(), hodaMessageAnswerBean.getSid());
                HodaMessageExtraResponse secondResponse = new HodaMessageExtraResponse(hodaMessageAnswerBean.getAnswerItem2(),
                        hodaMessageAnswerBean.getReplyItem2(), sessionId,
                        hodaMessageAnswerBean.getMsgId(), hodaMessageAnswerBean.getSid());

                responseList.add(firstResponse);
                responseList.add(secondResponse);

                showReplies(responseList);
            } else {
                hide();
            }
        } catch (Exception e) {
            hide();
        }
    }

    /**
     * Receives the chosen reply and is told when the panel is shown or dismissed.
     */
    public interface ReplyListener {

        void onReplyClick(HodaMessageExtraResponse response);

        void onShow();

        void onDismiss();
    }
}
