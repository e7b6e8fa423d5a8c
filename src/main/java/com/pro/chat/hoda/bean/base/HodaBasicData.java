/*
 * An ObjectBox entity that keeps one persisted record of configuration strings and flags: a
 * review-mode flag, a server timestamp, a version name, an object storage endpoint and bucket,
 * chat and call SDK tokens and app ids, an image domain, a do-not-disturb mode and help info.
 * HodaBasicDataCursor reads every field through these getters when writing. HodaBasicData_
 * describes each field to the store by ordinal and property id. The setters do no checks, so null
 * strings or a null serverTime are accepted and stored as absent.
 */
package com.pro.chat.hoda.bean.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HodaBasicData {

    /**
     * Public rather than behind accessors because HodaBasicDataCursor and the id getter read and
     * write it directly. A value of 0 marks an unsaved object, and put writes the assigned id back
     * here, so saving the same instance again updates it rather than inserting a new one.
     */
    @Id
    public long id;

    /**
     * Primitive, so it reads false until set and is always written on put, unlike the nullable
     * fields.
     */
    private boolean appReviewMode;

    /**
     * Boxed so it can be absent; the cursor checks for null before unboxing it.
     */
    private Long serverTime;

    private String versionName;

    private String ossEndpoint;

    private String ossBucketName;

    private String agoraRtmToken;

    private String rongCloudToken;

    private String dontDisturbMode;

    private String imageDomain;

    private String agoraAppId;

    private String rongAppKey;

    private String adjustAppId;

    private String aiHelpInfo;

    public String getAdjustAppId() {
        return adjustAppId;
    }

    public void setAdjustAppId(String adjustAppId) {
        this.adjustAppId = adjustAppId;
    }

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public String getRongAppKey() {
        return rongAppKey;
    }

    public void setRongAppKey(String rongAppKey) {
        this.rongAppKey = rongAppKey;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }


    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isAppReviewMode() {
        return appReviewMode;
    }

    public void setAppReviewMode(boolean appReviewMode) {
        this.appReviewMode = appReviewMode;
    }

    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public String getAiHelpInfo() {
        return aiHelpInfo;
    }

    public void setAiHelpInfo(String aiHelpInfo) {
        this.aiHelpInfo = aiHelpInfo;
    }
}
