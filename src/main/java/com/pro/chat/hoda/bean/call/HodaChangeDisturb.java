package com.pro.chat.hoda.bean.call;

/**
 * A do-not-disturb change, posted on "hd_change_disturb_mode" and sent as the type and status of
 * changeDontDisturb.
 */
public class HodaChangeDisturb {

    private final int type;

    private final int status;

    public HodaChangeDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
