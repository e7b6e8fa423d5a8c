package com.aliyun.player.source;

/**
 * Stand-in for the Aliyun player's UrlSource (com.aliyun.player is a native video player not
 * served by a registry): the address of the video to play.
 */
public class UrlSource {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
