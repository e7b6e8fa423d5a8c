/*
 * Holds a user's profile as an ObjectBox entity: uid, age, gender, nickname, intro, region, fan
 * count, avatar frame, followed and online values, country code and icon, plus lists of image
 * URLs, album URLs, topics and HodaDiscoverBean feeds. HodaUserDetailBeanCursor writes it; its put
 * passes the string and number fields to the store but not the four list fields. The accessors set
 * and return values as given, with no checks.
 */
package com.pro.chat.hoda.bean.user;

import com.pro.chat.hoda.bean.discover.HodaDiscoverBean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

@Entity
public class HodaUserDetailBean {
    /**
     * Public so the cursor can read and assign it; 0 means not yet stored, and put writes the
     * store's id back here.
     */
    @Id
    public long id;
    /**
     * Boxed numbers stay null when unset; the cursor then sends property id 0, so the store leaves
     * that value out.
     */
    private Long uid;
    private Integer age;
    private Integer gender;
    private String nickName;
    private String intro;
    private String region;
    private Long fansNumber;
    /**
     * 头像框id
     */
    private String avatarFrameId;
    private Integer followed;
    private Integer online;
    /**
     * The four List fields are kept by reference, so a caller who changes a returned list changes
     * this object.
     */
    private List<String> imgUrls;
    /**
     * 相册
     */
    private List<String> albumResUrls;
    private List<String> topics;
    private List<HodaDiscoverBean> feeds;
    /**
     * 国家的编号
     */
    private String countryCode;

    private String countryIcon;


    public Integer getAge() { return age;
    }

    public List<String> getAlbumResUrls() { return albumResUrls;
    }

    public String getAvatarFrameId() { return avatarFrameId;
    }

    public String getCountryCode() { return countryCode;
    }

    public String getCountryIcon() { return countryIcon;
    }

    public Long getFansNumber() { return fansNumber;
    }

    public List<HodaDiscoverBean> getFeeds() { return feeds;
    }

    public Integer getFollowed() { return followed;
    }

    public Integer getGender() { return gender;
    }

    public List<String> getImgUrls() { return imgUrls;
    }

    public String getIntro() { return intro;
    }

    public String getNickName() { return nickName;
    }

    public Integer getOnline() { return online;
    }

    public String getRegion() { return region;
    }

    public List<String> getTopics() { return topics;
    }

    public Long getUid() { return uid;
    }

    public void setAge(Integer age) { this.age = age;
    }

    public void setAlbumResUrls(List<String> albumResUrls) { this.albumResUrls = albumResUrls;
    }

    public void setAvatarFrameId(String avatarFrameId) { this.avatarFrameId = avatarFrameId;
    }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) { this.countryIcon = countryIcon;
    }

    public void setFansNumber(Long fansNumber) { this.fansNumber = fansNumber;
    }

    public void setFeeds(List<HodaDiscoverBean> feeds) { this.feeds = feeds;
    }

    public void setFollowed(Integer followed) { this.followed = followed;
    }

    public void setGender(Integer gender) { this.gender = gender;
    }

    public void setImgUrls(List<String> imgUrls) { this.imgUrls = imgUrls;
    }

    public void setIntro(String intro) { this.intro = intro;
    }

    public void setNickName(String nickName) { this.nickName = nickName;
    }

    public void setOnline(Integer online) { this.online = online;
    }

    public void setRegion(String region) { this.region = region;
    }

    public void setTopics(List<String> topics) { this.topics = topics;
    }

    public void setUid(Long uid) { this.uid = uid;
    }
}
