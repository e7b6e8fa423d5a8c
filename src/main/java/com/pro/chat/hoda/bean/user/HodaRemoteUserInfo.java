/*
 * Stores a remote user's uid, nickname, avatar and avatar frame id as an ObjectBox entity, which
 * HodaRemoteUserInfoCursor writes and HodaRemoteUserInfo_ describes.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HodaRemoteUserInfo {
    /**
     * Public so the cursor and id getter can read and write it directly; 0 marks an object not yet
     * stored, and put replaces it with the assigned id.
     */
    @Id
    public long id;

    private String uid;
    private String nickName;
    /**
     * 头像
     */
    private String avatar;

    /**
     * 头像框id
     */
    private String avatarFrameId;

    public String getAvatar() { return avatar;
    }

    public String getAvatarFrameId() { return avatarFrameId;
    }
    public String getNickName() { return nickName;
    }

    public String getUid() { return uid;
    }

    public void setAvatar(String avatar) { this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) { this.avatarFrameId = avatarFrameId;
    }

    public void setNickName(String nickName) { this.nickName = nickName;
    }
    public void setUid(String uid) { this.uid = uid;
    }
}
