package com.pro.chat.hoda.bean.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Static description of HodaViolationUserInfo. Here uid is a String, unlike the Long uid of
 * HodaUserInfo.
 */
public final class HodaViolationUserInfo_ implements c<HodaViolationUserInfo> {

    public final static String __DB_NAME = "HodaViolationUserInfo";

    public final static int __ENTITY_ID = 40;

    public final static String __ENTITY_NAME = "HodaViolationUserInfo";

    public final static Class<HodaViolationUserInfo> __ENTITY_CLASS = HodaViolationUserInfo.class;

    public final static a<HodaViolationUserInfo> __CURSOR_FACTORY = new HodaViolationUserInfoCursor.Factory();

    public final static HodaViolationUserInfoIdGetter __ID_GETTER = new HodaViolationUserInfoIdGetter();

    /**
     * This must stay above uid and id, which are built with it. Otherwise they would get null.
     */
    public final static HodaViolationUserInfo_ __INSTANCE = new HodaViolationUserInfo_();

    /**
     * uid is listed before id, and both the second argument and __ALL_PROPERTIES follow that
     * order. __ID_PROPERTY still names id.
     */
    public final static h_2<HodaViolationUserInfo> uid = new h_2<>(__INSTANCE, 0, 1, String.class, "uid");

    public final static h_2<HodaViolationUserInfo> id = new h_2<>(__INSTANCE, 1, 2, Long.TYPE, "id", true, "id");

    /**
     * This must follow uid and id so the array holds them and not nulls.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaViolationUserInfo>[] __ALL_PROPERTIES = new h_2[]{
            uid,
            id
    };

    public final static h_2<HodaViolationUserInfo> __ID_PROPERTY = id;

    @Override
    public h_2<HodaViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaViolationUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaViolationUserInfo> getIdGetter() {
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

    public static final class HodaViolationUserInfoIdGetter implements b<HodaViolationUserInfo> {
        @Override
        public long getId(HodaViolationUserInfo object) {
            return object.id;
        }
    }
}
