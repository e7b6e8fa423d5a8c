package com.pro.chat.hoda.bean.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

import java.util.Date;

/**
 * Static description of HodaUserInfo. HodaUserInfoCursor reads the id of each property field below
 * to tag the values it writes.
 */
public final class HodaUserInfo_ implements c<HodaUserInfo> {

    public final static String __DB_NAME = "HodaUserInfo";

    public final static int __ENTITY_ID = 30;

    public final static String __ENTITY_NAME = "HodaUserInfo";

    public final static Class<HodaUserInfo> __ENTITY_CLASS = HodaUserInfo.class;

    public final static a<HodaUserInfo> __CURSOR_FACTORY = new HodaUserInfoCursor.Factory();

    public final static HodaUserInfoIdGetter __ID_GETTER = new HodaUserInfoIdGetter();

    /**
     * This must stay above the property fields, which are built with it. A static field used
     * before its initializer runs is null.
     */
    public final static HodaUserInfo_ __INSTANCE = new HodaUserInfo_();

    /**
     * The second arguments run 0 to 13 in __ALL_PROPERTIES order. The third arguments do not:
     * online is 14 and totalCost is 15.
     */
    public final static h_2<HodaUserInfo> id = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public final static h_2<HodaUserInfo> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static h_2<HodaUserInfo> nickName = new h_2<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static h_2<HodaUserInfo> avatar = new h_2<>(__INSTANCE, 3, 4, String.class, "avatar");

    public final static h_2<HodaUserInfo> gender = new h_2<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static h_2<HodaUserInfo> age = new h_2<>(__INSTANCE, 5, 6, Integer.class, "age");

    public final static h_2<HodaUserInfo> role = new h_2<>(__INSTANCE, 6, 7, Integer.class, "role");

    public final static h_2<HodaUserInfo> online = new h_2<>(__INSTANCE, 7, 14, Integer.class, "online");

    public final static h_2<HodaUserInfo> balance = new h_2<>(__INSTANCE, 8, 8, Long.class, "balance");

    public final static h_2<HodaUserInfo> vipMember = new h_2<>(__INSTANCE, 9, 9, Boolean.TYPE, "vipMember");

    public final static h_2<HodaUserInfo> vipExpiredDate = new h_2<>(__INSTANCE, 10, 10, Date.class, "vipExpiredDate");

    public final static h_2<HodaUserInfo> country = new h_2<>(__INSTANCE, 11, 11, String.class, "country");

    public final static h_2<HodaUserInfo> avatarFrameId = new h_2<>(__INSTANCE, 12, 13, String.class, "avatarFrameId");

    public final static h_2<HodaUserInfo> totalCost = new h_2<>(__INSTANCE, 13, 15, Long.TYPE, "totalCost");

    /**
     * Built from the fields above when the class loads. Moved higher, it would contain nulls.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaUserInfo>[] __ALL_PROPERTIES = new h_2[]{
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

    /**
     * This must come after id, for the same reason.
     */
    public final static h_2<HodaUserInfo> __ID_PROPERTY = id;

    @Override
    public h_2<HodaUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaUserInfo> getIdGetter() {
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

    /**
     * Reads the public id field directly, so that field must stay reachable from this package.
     */
    public static final class HodaUserInfoIdGetter implements b<HodaUserInfo> {
        @Override
        public long getId(HodaUserInfo object) {
            return object.id;
        }
    }

}
