/*
 * Describes the HodaGiftResourceJson entity to ObjectBox: its names, entity id 31, the id and
 * content properties, the cursor factory and the id getter. The library reads all of these through
 * the EntityInfo methods at the bottom, which only return the static fields. Static fields are
 * initialised in textual order, so __INSTANCE is created before the Property fields that take it
 * as their owner.
 */
package com.pro.chat.hoda.bean.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info and properties for {@link HodaGiftResourceJson}.
 */
public final class HodaGiftResourceJson_ implements EntityInfo<HodaGiftResourceJson> {

    /** Name of the entity. */
    public static final String __ENTITY_NAME = "HodaGiftResourceJson";

    public static final int __ENTITY_ID = 31;

    /** Entity class. */
    public static final Class<HodaGiftResourceJson> __ENTITY_CLASS = HodaGiftResourceJson.class;

    /** Database name of the entity. */
    public static final String __DB_NAME = "HodaGiftResourceJson";

    /** Factory for cursors of this entity. */
    public static final CursorFactory<HodaGiftResourceJson> __CURSOR_FACTORY =
            new HodaGiftResourceJsonCursor.Factory();
    
    public static final HodaGiftResourceJsonIdGetter __ID_GETTER = new HodaGiftResourceJsonIdGetter();

    /**
     * Must stay above id and content, because a Property built before this line would receive null
     * as its entity.
     */
    public static final HodaGiftResourceJson_ __INSTANCE = new HodaGiftResourceJson_();

    /**
     * The arguments are the owner, ordinal 0, property id 1, the Java type, the name, the flag
     * that marks it as the id property, and the database name.
     */
    public final static Property<HodaGiftResourceJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; the cursor reads this id to tag the content value it writes.
     */
    public final static Property<HodaGiftResourceJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public final static Property<HodaGiftResourceJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<HodaGiftResourceJson> __ID_PROPERTY = id;

    /*
     * Reads the id of an entity.
     */
    public static final class HodaGiftResourceJsonIdGetter implements IdGetter<HodaGiftResourceJson> {
        @Override
        public long getId(HodaGiftResourceJson object) {
            // Reads the public id field directly, so the result is whatever put last wrote back or
            // the caller assigned.
            return object.id;
        }
    }

    @Override
    public Property<HodaGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaGiftResourceJson> getIdGetter() {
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
        // Returns the literal 31 rather than __ENTITY_ID, so the two must be changed together.
        return 31;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
