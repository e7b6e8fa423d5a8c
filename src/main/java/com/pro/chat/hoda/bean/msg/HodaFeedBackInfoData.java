package com.pro.chat.hoda.bean.msg;

/**
 * A feedback choice, posted on "hd_message_qa_click": the main tab to show and which purchase page
 * to open (1 VIP, 0 diamonds, -1 none).
 */
public class HodaFeedBackInfoData {

    private final int startIndex;

    private final int openBuyType;

    public HodaFeedBackInfoData(int startIndex, int openBuyType) {
        this.startIndex = startIndex;
        this.openBuyType = openBuyType;
    }

    public int getOpenBuyType() {
        return openBuyType;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
