/*
 * Gives ObjectBox the metadata for the HodaBannersJson entity: its names, entity id 33, the id and
 * content properties, the cursor factory and the id getter. The EntityInfo methods at the end
 * return these static fields for the library to read. Because static fields initialise top to
 * bottom, __INSTANCE exists before the Property fields that reference it.
 */
package com.pro.chat.hoda.bean.homepager;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info and properties for {@link HodaBannersJson}.
 */
public final class HodaBannersJson_ implements EntityInfo<HodaBannersJson> {

    /** Name of the entity. */
    public static final String __ENTITY_NAME = "HodaBannersJson";

    public static final int __ENTITY_ID = 33;

    /** Entity class. */
    public static final Class<HodaBannersJson> __ENTITY_CLASS = HodaBannersJson.class;

    /** Database name of the entity. */
    public static final String __DB_NAME = "HodaBannersJson";

    /** Factory for cursors of this entity. */
    public static final CursorFactory<HodaBannersJson> __CURSOR_FACTORY =
            new HodaBannersJsonCursor.Factory();
    
    public static final HodaBannersJsonIdGetter __ID_GETTER = new HodaBannersJsonIdGetter();

    /**
     * Has to stay above id and content; any Property created earlier would be given a null entity.
     */
    public static final HodaBannersJson_ __INSTANCE = new HodaBannersJson_();

    /**
     * Owner, ordinal 0, property id 1, Java type, name, the flag that marks the id property, and
     * the database name.
     */
    public final static Property<HodaBannersJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; HodaBannersJsonCursor uses this id when it writes the content
     * string.
     */
    public final static Property<HodaBannersJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public final static Property<HodaBannersJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<HodaBannersJson> __ID_PROPERTY = id;

    /*
     * Reads the id of an entity.
     */
    public static final class HodaBannersJsonIdGetter implements IdGetter<HodaBannersJson> {
        @Override
        public long getId(HodaBannersJson object) {
            // Returns the public id field as stored, which put overwrites after each save.
            return object.id;
        }
    }

    @Override
    public Property<HodaBannersJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaBannersJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaBannersJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaBannersJson> getIdGetter() {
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
        // The literal 33 duplicates __ENTITY_ID, so both values must be kept equal.
        return 33;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
