/*
 * Describes the HodaUserDetailBean entity to ObjectBox: its store name, its entity ID, the
 * thirteen stored properties with their Java types, and how to read an object's ID and create its
 * cursors. The static Property fields serve as the schema that getAllProperties hands to the store
 * and also as handles for queries on single fields. Every getter returns a static constant, so the
 * one shared __INSTANCE is all callers need.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaUserDetailBean_ implements EntityInfo<HodaUserDetailBean> {

    public final static String __DB_NAME = "HodaUserDetailBean";

    public final static int __ENTITY_ID = 29;

    public final static String __ENTITY_NAME = "HodaUserDetailBean";

    public final static Class<HodaUserDetailBean> __ENTITY_CLASS = HodaUserDetailBean.class;

    /**
     * Returned by getCursorFactory so the store can build a cursor for this entity inside a
     * transaction.
     */
    public final static CursorFactory<HodaUserDetailBean> __CURSOR_FACTORY = new HodaUserDetailBeanCursor.Factory();

    /** Reads the entity ID directly from the object. */
    public static final class HodaUserDetailBeanIdGetter implements IdGetter<HodaUserDetailBean> {
        @Override
        public long getId(HodaUserDetailBean object) {
            return object.id;
        }
    }

    public final static HodaUserDetailBeanIdGetter __ID_GETTER = new HodaUserDetailBeanIdGetter();

    /**
     * Created before the Property fields below because each of them receives __INSTANCE in its
     * constructor; static fields initialize in textual order, so moving this line below them would
     * give each Property a null entity.
     */
    public final static HodaUserDetailBean_ __INSTANCE = new HodaUserDetailBean_();

    /** "id", which is an automatically assigned ID. */
    public final static Property<HodaUserDetailBean> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * Each Property takes the entity, its ordinal (its position in __ALL_PROPERTIES), its property
     * ID, its Java type and its name; boxed types such as Long allow a null value.
     */
    public final static Property<HodaUserDetailBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static Property<HodaUserDetailBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static Property<HodaUserDetailBean> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");

    public final static Property<HodaUserDetailBean> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static Property<HodaUserDetailBean> intro = new Property<>(__INSTANCE, 5, 6, String.class, "intro");

    /**
     * Ordinal and property ID need not match: region is at ordinal 6 with ID 13, and avatarFrameId
     * is at ordinal 7 with ID 12, so the ID, not the position, names the property in the store.
     */
    public final static Property<HodaUserDetailBean> region = new Property<>(__INSTANCE, 6, 13, String.class, "region");

    public final static Property<HodaUserDetailBean> avatarFrameId = new Property<>(__INSTANCE, 7, 12, String.class, "avatarFrameId");

    public final static Property<HodaUserDetailBean> followed = new Property<>(__INSTANCE, 8, 7, Integer.class, "followed");

    public final static Property<HodaUserDetailBean> fansNumber = new Property<>(__INSTANCE, 9, 8, Long.class, "fansNumber");

    public final static Property<HodaUserDetailBean> online = new Property<>(__INSTANCE, 10, 9, Integer.class, "online");

    public final static Property<HodaUserDetailBean> countryCode = new Property<>(__INSTANCE, 11, 10, String.class, "countryCode");

    public final static Property<HodaUserDetailBean> countryIcon = new Property<>(__INSTANCE, 12, 11, String.class, "countryIcon");

    /**
     * Listed in ordinal order, 0 to 12, and getAllProperties returns this same array each time.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaUserDetailBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            age,
            gender,
            intro,
            region,
            avatarFrameId,
            followed,
            fansNumber,
            online,
            countryCode,
            countryIcon
    };

    public final static Property<HodaUserDetailBean> __ID_PROPERTY = id;

    @Override
    public Property<HodaUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaUserDetailBean> getEntityClass() {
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
}
