package com.pro.chat.hoda.bean.common;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

public final class HodaNotificationResultJson_ implements c<HodaNotificationResultJson> {
    public final static String __DB_NAME = "HodaNotificationResultJson";

    /**
     * Must equal the literal that getEntityId returns and the id the store's model holds for this
     * entity.
     */
    public final static int __ENTITY_ID = 41;

    public final static String __ENTITY_NAME = "HodaNotificationResultJson";

    public final static Class<HodaNotificationResultJson> __ENTITY_CLASS = HodaNotificationResultJson.class;

    public final static a<HodaNotificationResultJson> __CURSOR_FACTORY = new HodaNotificationResultJsonCursor.Factory();

    public final static HodaNotificationResultJsonIdGetter __ID_GETTER = new HodaNotificationResultJsonIdGetter();

    public final static HodaNotificationResultJson_ __INSTANCE = new HodaNotificationResultJson_();

    public final static h_2<HodaNotificationResultJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The cursor reads content.id on every put, so changing the values here also changes where
     * content is written.
     */
    public final static h_2<HodaNotificationResultJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Lists both properties, with the id property first.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaNotificationResultJson>[] __ALL_PROPERTIES = new h_2[]{
            id,
            content
    };

    public final static h_2<HodaNotificationResultJson> __ID_PROPERTY = id;


    @Override
    public h_2<HodaNotificationResultJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaNotificationResultJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaNotificationResultJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaNotificationResultJson> getIdGetter() {
        return __ID_GETTER;
    }


    @Override
    public int getEntityId() {
        // Repeats __ENTITY_ID as a literal, so change both together.
        return 41;
    }

    @Override
    public Class<HodaNotificationResultJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Same string as __ENTITY_NAME and __DB_NAME. Keep all three equal.
        return "HodaNotificationResultJson";
    }

    @Override
    public String getDbName() {
        return "HodaNotificationResultJson";
    }


    public static final class HodaNotificationResultJsonIdGetter implements b<HodaNotificationResultJson> {
        @Override
        public long getId(HodaNotificationResultJson object) {
            // Reads the field directly. A value of 0 means the entity has not been put yet.
            return object.id;
        }
    }
}
