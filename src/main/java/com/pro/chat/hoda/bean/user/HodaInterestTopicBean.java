package com.pro.chat.hoda.bean.user;

/**
 * One interest tag of a profile. index is its position in the list, which picks its style.
 */
public class HodaInterestTopicBean {

    private int index;

    private String content;

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
