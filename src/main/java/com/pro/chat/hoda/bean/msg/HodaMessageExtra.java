package com.pro.chat.hoda.bean.msg;

/**
 * The JSON extra of a scripted message. Items come in pairs: answerItem1 (a question the user can
 * pick) goes with replyItem1 (the reply to it), answerItem2 with replyItem2. msgId and sid name the
 * message when it is answered or reported.
 */
public class HodaMessageExtra {

    private String msgId;

    /**
     * Null when absent.
     */
    private Long sid;

    /**
     * 1 when the message offers the answer items.
     */
    private int answerNeeded;

    /**
     * 问题内容 1
     */
    private String answerItem1;

    /**
     * 问题内容 2
     */
    private String answerItem2;

    /**
     * 回答1
     */
    private String replyItem1;

    /**
     * 回答2
     */
    private String replyItem2;

    /**
     * 0 when the sender's profile comes with the message, otherwise it is looked up.
     */
    private int queryNeeded;

    /**
     * 0 for no time limit; otherwise timeRange, "HH:mm:ss#HH:mm:ss", is when it may be received.
     */
    private int timeLimit;

    private String timeRange;

    private int playVoice;

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public int getQueryNeeded() {
        return queryNeeded;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Long getSid() {
        return sid;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTimeRange() {
        return timeRange;
    }
}
