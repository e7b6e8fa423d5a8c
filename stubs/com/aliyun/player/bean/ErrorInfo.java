package com.aliyun.player.bean;

/**
 * Stand-in for the Aliyun player's ErrorInfo (com.aliyun.player is a native video player not
 * served by a registry): why playback failed, as handed to IPlayer.OnErrorListener.
 */
public class ErrorInfo {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
