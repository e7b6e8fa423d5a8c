package com.pro.chat.hoda.bean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A blocked user, stored under the key that HodaDatabase.createUserKey builds: the current user's
 * uid followed by the blocked user's uid.
 */
@Entity
public class HodaViolationUserInfo {

    private String uid;

    /**
     * Public because HodaViolationUserInfoCursor and HodaViolationUserInfo_ read it directly; 0
     * until the first put, which writes the assigned id back here.
     */
    @Id
    public long id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
