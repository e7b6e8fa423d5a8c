/*
 * Describes the HodaNotificationResultJson entity to ObjectBox: its names, entity id, class, its
 * id and content properties, cursor factory and id getter. Each of these is a static singleton
 * that the EntityInfo methods return. HodaNotificationResultJsonCursor reads __ID_GETTER and
 * content.id from here.
 */
package com.pro.chat.hoda.bean.common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaNotificationResultJson_ implements EntityInfo<HodaNotificationResultJson> {
    public final static String __DB_NAME = "HodaNotificationResultJson";

    public final static int __ENTITY_ID = 41;

    public final static String __ENTITY_NAME = "HodaNotificationResultJson";

    public final static Class<HodaNotificationResultJson> __ENTITY_CLASS = HodaNotificationResultJson.class;

    public final static CursorFactory<HodaNotificationResultJson> __CURSOR_FACTORY = new HodaNotificationResultJsonCursor.Factory();

    public final static HodaNotificationResultJsonIdGetter __ID_GETTER = new HodaNotificationResultJsonIdGetter();

    /**
     * Must stay declared before id and content, because static fields initialise in source order
     * and the Property constructors receive this instance; moved below them, they would be given
     * null.
     */
    public final static HodaNotificationResultJson_ __INSTANCE = new HodaNotificationResultJson_();

    /**
     * The id property has ordinal 0 and property id 1, and the true argument marks it as the
     * entity's id.
     */
    public final static Property<HodaNotificationResultJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; this id is the value the cursor caches as __ID_content and
     * passes when content is non-null.
     */
    public final static Property<HodaNotificationResultJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Lists the properties in ordinal order; it must follow the declarations of id and content, or
     * the array would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaNotificationResultJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    /**
     * Declared after id for the same initialisation-order reason.
     */
    public final static Property<HodaNotificationResultJson> __ID_PROPERTY = id;


    @Override
    public Property<HodaNotificationResultJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaNotificationResultJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaNotificationResultJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaNotificationResultJson> getIdGetter() {
        return __ID_GETTER;
    }


    @Override
    public int getEntityId() {
        // Returns the literal 41 rather than __ENTITY_ID, so the two must be changed together.
        return 41;
    }

    @Override
    public Class<HodaNotificationResultJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Repeats the literal held in __ENTITY_NAME rather than reading the constant.
        return "HodaNotificationResultJson";
    }

    @Override
    public String getDbName() {
        // Repeats the literal held in __DB_NAME rather than reading the constant.
        return "HodaNotificationResultJson";
    }


    public static final class HodaNotificationResultJsonIdGetter implements IdGetter<HodaNotificationResultJson> {
        @Override
        public long getId(HodaNotificationResultJson object) {
            // Reads the field directly, with no null check on the object.
            return object.id;
        }
    }
}
