/*
 * Holds extra profile data for a user, a birthday as a long (0 when never set), an intro text and
 * a list of topics, through plain getters and setters.
 */
package com.pro.chat.hoda.bean.user;

import java.util.List;

public class HodaUserExtraBean {

    private long birthday;

    private String intro;

    private List<String> topics;

    public long getBirthday() {
        return this.birthday;
    }

    public String getIntro() {
        return this.intro;
    }

    public List<String> getTopics() {
        return this.topics;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
