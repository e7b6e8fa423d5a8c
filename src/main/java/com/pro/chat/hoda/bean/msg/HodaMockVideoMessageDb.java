package com.pro.chat.hoda.bean.msg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A mock video message as the local store keeps it. MyObjectBox registers it; the numbers are
 * primitive, so they are stored as 0 when never set.
 */
@Entity
public class HodaMockVideoMessageDb {

    /**
     * 0 until the first put, which writes the assigned id back here.
     */
    @Id
    public long id;

    private long uid;

    private long myUid;

    private String url;

    private long receivedTime;

    private String extra;

    private int fromType;

    private int duration;

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public int getFromType() {
        return fromType;
    }

    public long getMyUid() {
        return myUid;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setMyUid(long myUid) {
        this.myUid = myUid;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
