package com.pro.chat.hoda.bean.homepager;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * ObjectBox entity info and properties for {@link HodaBannersJson}.
 */
public final class HodaBannersJson_ implements c<HodaBannersJson> {

    /** Name of the entity. */
    public static final String __ENTITY_NAME = "HodaBannersJson";

    public static final int __ENTITY_ID = 33;

    /** Entity class. */
    public static final Class<HodaBannersJson> __ENTITY_CLASS = HodaBannersJson.class;

    /** Database name of the entity. */
    public static final String __DB_NAME = "HodaBannersJson";

    /** Factory for cursors of this entity. */
    public static final a<HodaBannersJson> __CURSOR_FACTORY =
            new HodaBannersJsonCursor.Factory();
    
    public static final HodaBannersJsonIdGetter __ID_GETTER = new HodaBannersJsonIdGetter();

    /**
     * Must stay above id and content: static fields initialise in source order, so moving this
     * below them would hand null to their constructors.
     */
    public static final HodaBannersJson_ __INSTANCE = new HodaBannersJson_();

    public final static h_2<HodaBannersJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<HodaBannersJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * getAllProperties() hands out this same array, so a caller that writes into it changes it for
     * every other caller.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<HodaBannersJson>[] __ALL_PROPERTIES = new h_2[]{
            id,
            content
    };

    public final static h_2<HodaBannersJson> __ID_PROPERTY = id;

    /*
     * Reads the id of an entity.
     */
    public static final class HodaBannersJsonIdGetter implements b<HodaBannersJson> {
        @Override
        public long getId(HodaBannersJson object) {
            return object.id;
        }
    }

    @Override
    public h_2<HodaBannersJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaBannersJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaBannersJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaBannersJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaBannersJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 33 rather than __ENTITY_ID; the two must be changed together or they
        // disagree.
        return 33;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
