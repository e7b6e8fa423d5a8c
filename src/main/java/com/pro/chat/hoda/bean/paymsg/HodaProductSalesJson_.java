/*
 * Describes the HodaProductSalesJson entity to ObjectBox: its name, entity id, id and content
 * properties, cursor factory and id getter. HodaProductSalesJsonCursor reads __ID_GETTER,
 * __INSTANCE and content.id from here. __INSTANCE is created before the Property fields that take
 * it as their entity; moving it below them would hand them null.
 */
package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaProductSalesJson_ implements EntityInfo<HodaProductSalesJson> {
    public final static String __DB_NAME = "HodaProductSalesJson";

    /**
     * getEntityId returns 36 as a literal, so the two values must change together.
     */
    public final static int __ENTITY_ID = 36;

    public final static String __ENTITY_NAME = "HodaProductSalesJson";

    public final static Class<HodaProductSalesJson> __ENTITY_CLASS = HodaProductSalesJson.class;

    public final static CursorFactory<HodaProductSalesJson> __CURSOR_FACTORY = new HodaProductSalesJsonCursor.Factory();

    public final static HodaProductSalesJsonIdGetter __ID_GETTER = new HodaProductSalesJsonIdGetter();

    public final static HodaProductSalesJson_ __INSTANCE = new HodaProductSalesJson_();

    /**
     * Ordinal 0, property id 1; the true argument marks it as the entity's id.
     */
    public final static Property<HodaProductSalesJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1, property id 2, the id the cursor writes content under.
     */
    public final static Property<HodaProductSalesJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Ordered by ordinal, matching the positions given to each Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HodaProductSalesJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<HodaProductSalesJson> __ID_PROPERTY = id;


    @Override
    public Property<HodaProductSalesJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaProductSalesJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaProductSalesJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaProductSalesJson> getIdGetter() {
        return __ID_GETTER;
    }


    @Override
    public int getEntityId() {
        return 36;
    }

    @Override
    public Class<HodaProductSalesJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "HodaProductSalesJson";
    }

    @Override
    public String getDbName() {
        return "HodaProductSalesJson";
    }


    public static final class HodaProductSalesJsonIdGetter implements IdGetter<HodaProductSalesJson> {
        @Override
        public long getId(HodaProductSalesJson object) {
            // 0 for an object that has not been put yet.
            return object.id;
        }
    }
}
