package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player's AliPlayer (com.aliyun.player is a native video player not
 * served by a registry): a player that plays from an address. Made by AliPlayerFactory.
 */
public interface AliPlayer extends IPlayer {

    void setDataSource(UrlSource urlSource);
}
