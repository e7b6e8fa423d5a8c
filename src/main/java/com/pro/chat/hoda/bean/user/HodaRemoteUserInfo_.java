/*
 * Describes the HodaRemoteUserInfo entity to ObjectBox: its database and entity names, its entity
 * id, its five properties with their ordinals and ids, and the cursor factory and id getter the
 * store uses to write and identify objects. The static fields are built as the class loads, and
 * the interface methods return these values.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaRemoteUserInfo_ implements EntityInfo<HodaRemoteUserInfo> {

    public static final String __DB_NAME = "HodaRemoteUserInfo";
    public static final int __ENTITY_ID = 28;
    public static final String __ENTITY_NAME = "HodaRemoteUserInfo";
    public static final Class<HodaRemoteUserInfo> __ENTITY_CLASS = HodaRemoteUserInfo.class;
    public static final CursorFactory<HodaRemoteUserInfo> __CURSOR_FACTORY = new HodaRemoteUserInfoCursor.Factory();
    public static final HodaRemoteUserInfoIdGetter __ID_GETTER = new HodaRemoteUserInfoIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, because each Property
     * constructor receives it; declaring it after them would pass null.
     */
    public static final HodaRemoteUserInfo_ __INSTANCE = new HodaRemoteUserInfo_();

    public static final Property<HodaRemoteUserInfo>[] __ALL_PROPERTIES;
    /**
     * The arguments are the entity info, the ordinal, the property id, the Java type and the name,
     * and id is flagged as the primary key; for example, uid has ordinal 1 and id 2, and the
     * cursor reads that id.
     */
    public static final Property<HodaRemoteUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<HodaRemoteUserInfo> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");
    public static final Property<HodaRemoteUserInfo> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final Property<HodaRemoteUserInfo> avatar = new Property<>(__INSTANCE, 3, 4, String.class, "avatar");
    public static final Property<HodaRemoteUserInfo> avatarFrameId = new Property<>(__INSTANCE, 4, 5, String.class, "avatarFrameId");

    public static final Property<HodaRemoteUserInfo> __ID_PROPERTY = id;

    static {
        // The order follows ordinals 0 to 4, so index i of this array holds the property with
        // ordinal i.
        __ALL_PROPERTIES = new Property[]{id, uid, nickName, avatar, avatarFrameId};
    }


    @Override
    public Property<HodaRemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HodaRemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HodaRemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HodaRemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Returns the same literal as __DB_NAME, so the two must change together.
        return "HodaRemoteUserInfo";
    }

    @Override
    public Class<HodaRemoteUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 28;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public static final class HodaRemoteUserInfoIdGetter implements IdGetter<HodaRemoteUserInfo> {
        @Override
        public long getId(HodaRemoteUserInfo object) {
            return object.id;
        }
    }


}
