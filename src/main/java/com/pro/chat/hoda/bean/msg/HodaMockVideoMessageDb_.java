/*
 * Gives the store what it needs to handle HodaMockVideoMessageDb: the entity's name and number,
 * its class, the factory for HodaMockVideoMessageDbCursor, the id getter and one Property per
 * stored field. The cursor takes its property ids from the static Property fields here. The store
 * reaches the factory and the getter through the EntityInfo methods, which only return these
 * statics. Java runs static initializers from top to bottom, so each static has to be declared
 * after the ones it uses.
 */
package com.pro.chat.hoda.bean.msg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the HodaMockVideoMessageDb entity to the store. The entity id and the property ids
 * match those that MyObjectBox gives it.
 */
public final class HodaMockVideoMessageDb_ implements EntityInfo<HodaMockVideoMessageDb> {

    public static final String __DB_NAME = "HodaMockVideoMessageDb";

    /**
     * getEntityId returns this number, and the store identifies the entity by it.
     */
    public static final int __ENTITY_ID = 39;

    public static final String __ENTITY_NAME = "HodaMockVideoMessageDb";

    public static final Class<HodaMockVideoMessageDb> __ENTITY_CLASS = HodaMockVideoMessageDb.class;

    /**
     * The store gets cursors for this entity from this factory through getCursorFactory.
     */
    public static final CursorFactory<HodaMockVideoMessageDb> __CURSOR_FACTORY = new HodaMockVideoMessageDbCursor.Factory();

    public static final HodaMockVideoMessageDbIdGetter __ID_GETTER = new HodaMockVideoMessageDbIdGetter();

    /**
     * Must stay above the property fields, which are built with it.
     */
    public static final HodaMockVideoMessageDb_ __INSTANCE = new HodaMockVideoMessageDb_();

    /**
     * The arguments are the entity info, the position in __ALL_PROPERTIES, the property id, the
     * Java type and the name; true marks this as the id property, stored under the name "id".
     */
    public static final Property<HodaMockVideoMessageDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<HodaMockVideoMessageDb> uid = new Property<>(__INSTANCE, 1, 2, long.class, "uid");

    public static final Property<HodaMockVideoMessageDb> myUid = new Property<>(__INSTANCE, 2, 3, long.class, "myUid");

    /**
     * The cursor writes url under this property id (4), so changing the number changes the slot
     * url is written to.
     */
    public static final Property<HodaMockVideoMessageDb> url = new Property<>(__INSTANCE, 3, 4, String.class, "url");

    public static final Property<HodaMockVideoMessageDb> receivedTime = new Property<>(__INSTANCE, 4, 5, long.class, "receivedTime");

    public static final Property<HodaMockVideoMessageDb> extra = new Property<>(__INSTANCE, 5, 6, String.class, "extra");

    public static final Property<HodaMockVideoMessageDb> fromType = new Property<>(__INSTANCE, 6, 7, int.class, "fromType");

    public static final Property<HodaMockVideoMessageDb> duration = new Property<>(__INSTANCE, 7, 8, int.class, "duration");

    /**
     * Lists the properties in ordinal order, so each one's position matches its second constructor
     * argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<HodaMockVideoMessageDb>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            myUid,
            url,
            receivedTime,
            extra,
            fromType,
            duration
    };

    public static final Property<HodaMockVideoMessageDb> __ID_PROPERTY = id;

    @Override
    public Property<HodaMockVideoMessageDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaMockVideoMessageDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaMockVideoMessageDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaMockVideoMessageDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HodaMockVideoMessageDb> getEntityClass() {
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

    public static final class HodaMockVideoMessageDbIdGetter implements IdGetter<HodaMockVideoMessageDb> {
        @Override
        public long getId(HodaMockVideoMessageDb object) {
            // Reads the public field directly; put writes the assigned id into it, so a stored
            // object gives its row id and a new one gives 0.
            return object.id;
        }
    }
}
