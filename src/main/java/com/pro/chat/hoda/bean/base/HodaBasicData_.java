/*
 * Describes HodaBasicData to ObjectBox: the entity name and id, one Property per field, the id
 * property, the cursor factory and the id getter, all exposed through the EntityInfo methods. Each
 * Property gives an ordinal that matches its position in __ALL_PROPERTIES and a separate store id,
 * which HodaBasicDataCursor uses when writing.
 */
package com.pro.chat.hoda.bean.base;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaBasicData_ implements EntityInfo<HodaBasicData> {
    public static final String __DB_NAME = "HodaBasicData";

    /**
     * Returned by getEntityId as this entity's id in the store model.
     */
    public static final int __ENTITY_ID = 35;
    public static final String __ENTITY_NAME = "HodaBasicData";

    public static final Class<HodaBasicData> __ENTITY_CLASS = HodaBasicData.class;

    public static final CursorFactory<HodaBasicData> __CURSOR_FACTORY = new HodaBasicDataCursor.Factory();
    public static final HodaBasicDataIdGetter __ID_GETTER = new HodaBasicDataIdGetter();

    /**
     * Single shared instance that each Property below is bound to. It must be created before them,
     * and Java's textual order of static initialization ensures this; moving it below them would
     * hand each Property a null.
     */
    public final static HodaBasicData_ __INSTANCE = new HodaBasicData_();

    public final static Property<HodaBasicData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Store ids don't follow the field order: appReviewMode has ordinal 1 but id 21, and
     * agoraRtmToken has ordinal 8 but id 6. Keep each id paired with its own field when editing.
     */
    public final static Property<HodaBasicData> appReviewMode = new Property<>(__INSTANCE, 1, 21, boolean.class, "appReviewMode");

    public final static Property<HodaBasicData> serverTime = new Property<>(__INSTANCE, 2, 2, Long.class, "serverTime");

    public final static Property<HodaBasicData> versionName = new Property<>(__INSTANCE, 3, 3, String.class, "versionName");

    public final static Property<HodaBasicData> ossEndpoint = new Property<>(__INSTANCE, 4, 4, String.class, "ossEndpoint");

    public final static Property<HodaBasicData> ossBucketName = new Property<>(__INSTANCE, 5, 5, String.class, "ossBucketName");

    public final static Property<HodaBasicData> imageDomain = new Property<>(__INSTANCE, 6, 9, String.class, "imageDomain");

    public final static Property<HodaBasicData> agoraAppId = new Property<>(__INSTANCE, 7, 10, String.class, "agoraAppId");

    public final static Property<HodaBasicData> agoraRtmToken = new Property<>(__INSTANCE, 8, 6, String.class, "agoraRtmToken");

    public final static Property<HodaBasicData> rongCloudToken = new Property<>(__INSTANCE, 9, 7, String.class, "rongCloudToken");

    public final static Property<HodaBasicData> rongAppKey = new Property<>(__INSTANCE, 10, 12, String.class, "rongAppKey");

    public final static Property<HodaBasicData> adjustAppId = new Property<>(__INSTANCE, 11, 18, String.class, "adjustAppId");

    public final static Property<HodaBasicData> dontDisturbMode = new Property<>(__INSTANCE, 12, 8, String.class, "dontDisturbMode");

    public final static Property<HodaBasicData> aiHelpInfo = new Property<>(__INSTANCE, 13, 23, String.class, "aiHelpInfo");

    /**
     * Listed in ordinal order, from id at 0 through aiHelpInfo at 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaBasicData>[] __ALL_PROPERTIES = new Property[]{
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

    public final static Property<HodaBasicData> __ID_PROPERTY = id;

    @Override
    public Property<HodaBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaBasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaBasicData> getIdGetter() {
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

    /**
     * Reads the public id field directly, so it returns 0 for an object that was never put.
     */
    public static final class HodaBasicDataIdGetter implements IdGetter<HodaBasicData> {
        @Override
        public long getId(HodaBasicData object) {
            return object.id;
        }
    }

}
