/*
 * Describes the HodaUserInfo entity to ObjectBox: store name, entity ID 30, the fourteen stored
 * properties, and the ID getter and cursor factory. HodaUserInfoCursor copies the property IDs
 * from the static Property fields here into its own constants, so changing an ID here changes what
 * its put writes. Every getter returns a shared static value.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class HodaUserInfo_ implements EntityInfo<HodaUserInfo> {

    public final static String __DB_NAME = "HodaUserInfo";

    public final static int __ENTITY_ID = 30;

    public final static String __ENTITY_NAME = "HodaUserInfo";

    public final static Class<HodaUserInfo> __ENTITY_CLASS = HodaUserInfo.class;

    public final static CursorFactory<HodaUserInfo> __CURSOR_FACTORY = new HodaUserInfoCursor.Factory();

    public final static HodaUserInfoIdGetter __ID_GETTER = new HodaUserInfoIdGetter();

    /**
     * Must be set before the Property fields below, since each passes __INSTANCE to its
     * constructor and static fields initialize in textual order.
     */
    public final static HodaUserInfo_ __INSTANCE = new HodaUserInfo_();

    /**
     * The last two arguments mark id as the entity's ID property and give its store name; the ID
     * getter at the end of this class reads the same public field.
     */
    public final static Property<HodaUserInfo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public final static Property<HodaUserInfo> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static Property<HodaUserInfo> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static Property<HodaUserInfo> avatar = new Property<>(__INSTANCE, 3, 4, String.class, "avatar");

    public final static Property<HodaUserInfo> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static Property<HodaUserInfo> age = new Property<>(__INSTANCE, 5, 6, Integer.class, "age");

    public final static Property<HodaUserInfo> role = new Property<>(__INSTANCE, 6, 7, Integer.class, "role");

    /**
     * Ordinal 7 but property ID 14: the ordinal is the position in __ALL_PROPERTIES and the ID is
     * what the cursor sends; avatarFrameId (12, 13) and totalCost (13, 15) differ the same way.
     */
    public final static Property<HodaUserInfo> online = new Property<>(__INSTANCE, 7, 14, Integer.class, "online");

    public final static Property<HodaUserInfo> balance = new Property<>(__INSTANCE, 8, 8, Long.class, "balance");

    /**
     * Boolean.TYPE, like Long.TYPE for id and totalCost, marks a primitive field that cannot be
     * null.
     */
    public final static Property<HodaUserInfo> vipMember = new Property<>(__INSTANCE, 9, 9, Boolean.TYPE, "vipMember");

    /**
     * Stored as a millisecond time, since HodaUserInfoCursor.put sends vipExpiredDate.getTime().
     */
    public final static Property<HodaUserInfo> vipExpiredDate = new Property<>(__INSTANCE, 10, 10, Date.class, "vipExpiredDate");

    public final static Property<HodaUserInfo> country = new Property<>(__INSTANCE, 11, 11, String.class, "country");

    public final static Property<HodaUserInfo> avatarFrameId = new Property<>(__INSTANCE, 12, 13, String.class, "avatarFrameId");

    public final static Property<HodaUserInfo> totalCost = new Property<>(__INSTANCE, 13, 15, Long.TYPE, "totalCost");

    /**
     * Entries follow ordinal order, 0 to 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            avatar,
            gender,
            age,
            role,
            online,
            balance,
            vipMember,
            vipExpiredDate,
            country,
            avatarFrameId,
            totalCost
    };

    public final static Property<HodaUserInfo> __ID_PROPERTY = id;

    @Override
    public Property<HodaUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaUserInfo> getEntityClass() {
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

    public static final class HodaUserInfoIdGetter implements IdGetter<HodaUserInfo> {
        @Override
        public long getId(HodaUserInfo object) {
            return object.id;
        }
    }

}
