/*
 * Describes the HodaViolationUserInfo entity to ObjectBox: store name, entity ID 40, its two
 * properties (a uid string and the long id), and the ID getter and cursor factory.
 * HodaViolationUserInfoCursor reads uid's property ID from here when it writes.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaViolationUserInfo_ implements EntityInfo<HodaViolationUserInfo> {

    public final static String __DB_NAME = "HodaViolationUserInfo";

    public final static int __ENTITY_ID = 40;

    public final static String __ENTITY_NAME = "HodaViolationUserInfo";

    public final static Class<HodaViolationUserInfo> __ENTITY_CLASS = HodaViolationUserInfo.class;

    public final static CursorFactory<HodaViolationUserInfo> __CURSOR_FACTORY = new HodaViolationUserInfoCursor.Factory();

    public final static HodaViolationUserInfoIdGetter __ID_GETTER = new HodaViolationUserInfoIdGetter();

    /**
     * Created before the Property fields, which receive it in their constructors; static fields
     * initialize in textual order.
     */
    public final static HodaViolationUserInfo_ __INSTANCE = new HodaViolationUserInfo_();

    /**
     * uid comes first (ordinal 0, ID 1) and id second (ordinal 1, ID 2); id is still the key
     * through its isId argument and __ID_PROPERTY.
     */
    public final static Property<HodaViolationUserInfo> uid = new Property<>(__INSTANCE, 0, 1, String.class, "uid");

    public final static Property<HodaViolationUserInfo> id = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "id", true, "id");

    @SuppressWarnings("unchecked")
    public final static Property<HodaViolationUserInfo>[] __ALL_PROPERTIES = new Property[]{
            uid,
            id
    };

    public final static Property<HodaViolationUserInfo> __ID_PROPERTY = id;

    @Override
    public Property<HodaViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaViolationUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaViolationUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaViolationUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public id field, which the cursor overwrites with the stored ID after each put.
     */
    public static final class HodaViolationUserInfoIdGetter implements IdGetter<HodaViolationUserInfo> {
        @Override
        public long getId(HodaViolationUserInfo object) {
            return object.id;
        }
    }
}
