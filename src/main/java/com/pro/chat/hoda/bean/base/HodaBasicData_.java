package com.pro.chat.hoda.bean.base;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Describes HodaBasicData to ObjectBox. The entity id, names and property numbers must match the
 * stored model, or existing rows no longer map onto fields.
 */
public final class HodaBasicData_ implements c<HodaBasicData> {
    /**
     * This is the same text as __ENTITY_NAME, so keep both in step when renaming.
     */
    public static final String __DB_NAME = "HodaBasicData";

    public static final int __ENTITY_ID = 35;
    public static final String __ENTITY_NAME = "HodaBasicData";

    public static final Class<HodaBasicData> __ENTITY_CLASS = HodaBasicData.class;

    public static final a<HodaBasicData> __CURSOR_FACTORY = new HodaBasicDataCursor.Factory();
    public static final HodaBasicDataIdGetter __ID_GETTER = new HodaBasicDataIdGetter();

    /**
     * Keep this declared above the property fields. Statics run in text order, and each property
     * is built with __INSTANCE, which would still be null if it were moved below them.
     */
    public final static HodaBasicData_ __INSTANCE = new HodaBasicData_();

    public final static h_2<HodaBasicData> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<HodaBasicData> appReviewMode = new h_2<>(__INSTANCE, 1, 21, boolean.class, "appReviewMode");

    public final static h_2<HodaBasicData> serverTime = new h_2<>(__INSTANCE, 2, 2, Long.class, "serverTime");

    public final static h_2<HodaBasicData> versionName = new h_2<>(__INSTANCE, 3, 3, String.class, "versionName");

    public final static h_2<HodaBasicData> ossEndpoint = new h_2<>(__INSTANCE, 4, 4, String.class, "ossEndpoint");

    public final static h_2<HodaBasicData> ossBucketName = new h_2<>(__INSTANCE, 5, 5, String.class, "ossBucketName");

    public final static h_2<HodaBasicData> imageDomain = new h_2<>(__INSTANCE, 6, 9, String.class, "imageDomain");

    public final static h_2<HodaBasicData> agoraAppId = new h_2<>(__INSTANCE, 7, 10, String.class, "agoraAppId");

    public final static h_2<HodaBasicData> agoraRtmToken = new h_2<>(__INSTANCE, 8, 6, String.class, "agoraRtmToken");

    public final static h_2<HodaBasicData> rongCloudToken = new h_2<>(__INSTANCE, 9, 7, String.class, "rongCloudToken");

    public final static h_2<HodaBasicData> rongAppKey = new h_2<>(__INSTANCE, 10, 12, String.class, "rongAppKey");

    public final static h_2<HodaBasicData> adjustAppId = new h_2<>(__INSTANCE, 11, 18, String.class, "adjustAppId");

    public final static h_2<HodaBasicData> dontDisturbMode = new h_2<>(__INSTANCE, 12, 8, String.class, "dontDisturbMode");

    public final static h_2<HodaBasicData> aiHelpInfo = new h_2<>(__INSTANCE, 13, 23, String.class, "aiHelpInfo");

    /**
     * Lists every property once, with id first. A new field needs an entry here, its own constant
     * above, and a slot in the cursor's put.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaBasicData>[] __ALL_PROPERTIES = new h_2[]{
            id,
            appReviewMode,
            serverTime,
            versionName,
            ossEndpoint,
            ossBucketName,
            imageDomain,
            agoraAppId,
            agoraRtmToken,
            rongCloudToken,
            rongAppKey,
            adjustAppId,
            dontDisturbMode,
            aiHelpInfo
    };

    public final static h_2<HodaBasicData> __ID_PROPERTY = id;

    @Override
    public h_2<HodaBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaBasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaBasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<HodaBasicData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    public static final class HodaBasicDataIdGetter implements b<HodaBasicData> {
        @Override
        public long getId(HodaBasicData object) {
            // Reads the public field directly, so an object that was never stored reports 0.
            return object.id;
        }
    }

}
