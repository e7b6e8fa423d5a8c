package com.pro.chat.hoda.bean.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Static description of HodaUserDetailBean. Every accessor below returns a constant, so all
 * callers share the same objects.
 */
public final class HodaUserDetailBean_ implements c<HodaUserDetailBean> {

    public final static String __DB_NAME = "HodaUserDetailBean";

    public final static int __ENTITY_ID = 29;

    public final static String __ENTITY_NAME = "HodaUserDetailBean";

    public final static Class<HodaUserDetailBean> __ENTITY_CLASS = HodaUserDetailBean.class;

    public final static a<HodaUserDetailBean> __CURSOR_FACTORY = new HodaUserDetailBeanCursor.Factory();

    /** Reads the entity ID directly from the object. */
    public static final class HodaUserDetailBeanIdGetter implements b<HodaUserDetailBean> {
        @Override
        public long getId(HodaUserDetailBean object) {
            return object.id;
        }
    }

    public final static HodaUserDetailBeanIdGetter __ID_GETTER = new HodaUserDetailBeanIdGetter();

    /**
     * This must stay above the property fields because they are built with __INSTANCE. A static
     * field read before its initializer runs is still null.
     */
    public final static HodaUserDetailBean_ __INSTANCE = new HodaUserDetailBean_();

    /** "id", which is an automatically assigned ID. */
    public final static h_2<HodaUserDetailBean> id = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * The second argument counts 0 to 12 in __ALL_PROPERTIES order. The third argument does not
     * follow that order: region is 13 and followed is 7.
     */
    public final static h_2<HodaUserDetailBean> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static h_2<HodaUserDetailBean> nickName = new h_2<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static h_2<HodaUserDetailBean> age = new h_2<>(__INSTANCE, 3, 4, Integer.class, "age");

    public final static h_2<HodaUserDetailBean> gender = new h_2<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static h_2<HodaUserDetailBean> intro = new h_2<>(__INSTANCE, 5, 6, String.class, "intro");

    public final static h_2<HodaUserDetailBean> region = new h_2<>(__INSTANCE, 6, 13, String.class, "region");

    public final static h_2<HodaUserDetailBean> avatarFrameId = new h_2<>(__INSTANCE, 7, 12, String.class, "avatarFrameId");

    public final static h_2<HodaUserDetailBean> followed = new h_2<>(__INSTANCE, 8, 7, Integer.class, "followed");

    public final static h_2<HodaUserDetailBean> fansNumber = new h_2<>(__INSTANCE, 9, 8, Long.class, "fansNumber");

    public final static h_2<HodaUserDetailBean> online = new h_2<>(__INSTANCE, 10, 9, Integer.class, "online");

    public final static h_2<HodaUserDetailBean> countryCode = new h_2<>(__INSTANCE, 11, 10, String.class, "countryCode");

    public final static h_2<HodaUserDetailBean> countryIcon = new h_2<>(__INSTANCE, 12, 11, String.class, "countryIcon");

    /**
     * The array reads the property fields when it is built, so it must come after all of them.
     * Placed earlier, it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaUserDetailBean>[] __ALL_PROPERTIES = new h_2[]{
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

    /**
     * The same ordering rule applies: declared above id, this would be null.
     */
    public final static h_2<HodaUserDetailBean> __ID_PROPERTY = id;

    @Override
    public h_2<HodaUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaUserDetailBean> getIdGetter() {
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
