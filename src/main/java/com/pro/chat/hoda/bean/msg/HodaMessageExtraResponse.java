package com.pro.chat.hoda.bean.msg;

/**
 * A picked answer item: the question the user sends, the scripted answer that uid sends back, and
 * the msgId and sid of the message it answers.
 */
public class HodaMessageExtraResponse {

    private final String question;

    private final String answer;

    private final String uid;

    private final String msgId;

    private final Long sid;

    public HodaMessageExtraResponse(String question, String answer, String uid, String msgId, Long sid) {
        this.question = question;
        this.answer = answer;
        this.uid = uid;
        this.msgId = msgId;
        this.sid = sid;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getQuestion() {
        return question;
    }

    public Long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }
}
