/*
 * Describes the HodaCountryInfoVoJson entity to ObjectBox as static singletons: names, entity id,
 * class, the id and content properties, cursor factory and id getter. The EntityInfo methods
 * return these singletons. HodaCountryInfoVoJsonCursor reads __ID_GETTER and content.id from this
 * class.
 */
package com.pro.chat.hoda.bean.country;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaCountryInfoVoJson_ implements EntityInfo<HodaCountryInfoVoJson> {
    public final static String __DB_NAME = "HodaCountryInfoVoJson";

    public final static int __ENTITY_ID = 34;

    public final static String __ENTITY_NAME = "HodaCountryInfoVoJson";

    public final static Class<HodaCountryInfoVoJson> __ENTITY_CLASS = HodaCountryInfoVoJson.class;

    public final static CursorFactory<HodaCountryInfoVoJson> __CURSOR_FACTORY = new HodaCountryInfoVoJsonCursor.Factory();

    public final static HodaCountryInfoVoJsonIdGetter __ID_GETTER = new HodaCountryInfoVoJsonIdGetter();

    /**
     * Must precede id and content, since static fields initialise in order and their Property
     * constructors take this instance; placed after them, they would receive null.
     */
    public final static HodaCountryInfoVoJson_ __INSTANCE = new HodaCountryInfoVoJson_();

    /**
     * Ordinal 0, property id 1, flagged as the id property.
     */
    public final static Property<HodaCountryInfoVoJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1, property id 2, which the cursor caches as __ID_content.
     */
    public final static Property<HodaCountryInfoVoJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Must come after id and content are initialised; its order follows the ordinals.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaCountryInfoVoJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<HodaCountryInfoVoJson> __ID_PROPERTY = id;


    @Override
    public Property<HodaCountryInfoVoJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaCountryInfoVoJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaCountryInfoVoJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaCountryInfoVoJson> getIdGetter() {
        return __ID_GETTER;
    }


    @Override
    public int getEntityId() {
        // Returns the literal 34, not __ENTITY_ID, so both must be kept equal.
        return 34;
    }

    @Override
    public Class<HodaCountryInfoVoJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Repeats the literal in __ENTITY_NAME instead of reading the constant.
        return "HodaCountryInfoVoJson";
    }

    @Override
    public String getDbName() {
        // Repeats the literal in __DB_NAME instead of reading the constant.
        return "HodaCountryInfoVoJson";
    }


    public static final class HodaCountryInfoVoJsonIdGetter implements IdGetter<HodaCountryInfoVoJson> {
        @Override
        public long getId(HodaCountryInfoVoJson object) {
            return object.id;
        }
    }
}
