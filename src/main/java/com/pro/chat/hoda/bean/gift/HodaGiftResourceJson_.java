package com.pro.chat.hoda.bean.gift;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * ObjectBox entity info and properties for {@link HodaGiftResourceJson}.
 */
public final class HodaGiftResourceJson_ implements c<HodaGiftResourceJson> {

    /** Name of the entity. */
    public static final String __ENTITY_NAME = "HodaGiftResourceJson";

    public static final int __ENTITY_ID = 31;

    /** Entity class. */
    public static final Class<HodaGiftResourceJson> __ENTITY_CLASS = HodaGiftResourceJson.class;

    /** Database name of the entity. */
    public static final String __DB_NAME = "HodaGiftResourceJson";

    /** Factory for cursors of this entity. */
    public static final a<HodaGiftResourceJson> __CURSOR_FACTORY =
            new HodaGiftResourceJsonCursor.Factory();
    
    public static final HodaGiftResourceJsonIdGetter __ID_GETTER = new HodaGiftResourceJsonIdGetter();

    /**
     * Must stay above id and content: static fields initialise in source order, so moving this
     * below them would hand null to their constructors.
     */
    public static final HodaGiftResourceJson_ __INSTANCE = new HodaGiftResourceJson_();

    public final static h_2<HodaGiftResourceJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<HodaGiftResourceJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * getAllProperties() hands out this same array, so a caller that writes into it changes it for
     * every other caller.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaGiftResourceJson>[] __ALL_PROPERTIES = new h_2[]{
            id,
            content
    };

    public final static h_2<HodaGiftResourceJson> __ID_PROPERTY = id;

    /*
     * Reads the id of an entity.
     */
    public static final class HodaGiftResourceJsonIdGetter implements b<HodaGiftResourceJson> {
        @Override
        public long getId(HodaGiftResourceJson object) {
            return object.id;
        }
    }

    @Override
    public h_2<HodaGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaGiftResourceJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 31 rather than __ENTITY_ID; the two must be changed together or they
        // disagree.
        return 31;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
