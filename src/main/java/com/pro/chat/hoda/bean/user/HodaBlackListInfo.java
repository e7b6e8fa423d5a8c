/*
 * Holds one blacklist entry: the blocked user's id, avatar, nickname and a timestamp. The id is a
 * boxed Long and may be null, while the timestamp is a primitive long that defaults to 0.
 */
package com.pro.chat.hoda.bean.user;

public class HodaBlackListInfo {

    private String avatar;
    private Long blackUid;
    private String nickName;
    private long timestamp;


    public String getAvatar() { return avatar;
    }

    public Long getBlackUid() { return blackUid;
    }

    public String getNickName() { return nickName;
    }

    public long getTimestamp() { return timestamp;
    }

    public void setAvatar(String avatar) { this.avatar = avatar;
    }

    public void setBlackUid(Long blackUid) { this.blackUid = blackUid;
    }

    public void setNickName(String nickName) { this.nickName = nickName;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp;
    }
}
