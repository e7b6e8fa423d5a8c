/*
 * ObjectBox metadata for HodaReceiptParams. It names the entity, lists its five properties with
 * their ordinals and ids, and supplies the cursor factory and id getter the store uses to read and
 * write objects. HodaReceiptParamsCursor takes its property ids from the Property constants here,
 * so the two classes have to stay consistent.
 */
package com.pro.chat.hoda.bean.params;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HodaReceiptParams_ implements EntityInfo<HodaReceiptParams> {

    public static final String __DB_NAME = "HodaReceiptParams";

    /**
     * getEntityId returns the literal 32 instead of this constant, so a change here has to be made
     * in both places.
     */
    public static final int __ENTITY_ID = 32;

    public static final String __ENTITY_NAME = "HodaReceiptParams";

    /*For internal usage only */
    public static final Class<HodaReceiptParams> __ENTITY_CLASS = HodaReceiptParams.class;

    /** Internal use only */
    public static final CursorFactory<HodaReceiptParams> __CURSOR_FACTORY = new HodaReceiptParamsCursor.Factory();

    /** Internal use only; convenience */
    public static final HodaReceiptParams_.HodaReceiptParamsIdGetter __ID_GETTER = new HodaReceiptParams_.HodaReceiptParamsIdGetter();

    /** For query */
    public static final HodaReceiptParams_ __INSTANCE = new HodaReceiptParams_();

    /**
     * These properties are declared after __INSTANCE because static fields initialize in text
     * order, and moving them above it would pass null as the entity. The arguments are ordinal,
     * property id, type and name; true marks id as the key.
     */
    public static final Property<HodaReceiptParams> id = new Property<>(__INSTANCE, 0, 1,
          long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2, so the cursor's __ID_orderId becomes 2; the next three
     * properties go on to 3, 4 and 5.
     */
    public static final Property<HodaReceiptParams> orderId = new Property<>(__INSTANCE, 1, 2,
          String.class, "orderId");

    public static final Property<HodaReceiptParams> tradeOrderNo = new Property<>(__INSTANCE, 2, 3,
          String.class, "tradeOrderNo");

    public static final Property<HodaReceiptParams> sign = new Property<>(__INSTANCE, 3, 4,
          String.class, "sign");

    public static final Property<HodaReceiptParams> receipt = new Property<>(__INSTANCE, 4, 5,
          String.class, "receipt");

    /**
     * Array order follows the ordinals 0 through 4 given to each Property above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<HodaReceiptParams>[] __ALL_PROPERTIES = new Property[] {
          id,
          orderId,
          tradeOrderNo,
          sign,
          receipt };

    /**
     * Points to the id property so the store knows which field is the key.
     */
    public static final Property<HodaReceiptParams> __ID_PROPERTY = id;

    @Override
    public Property<HodaReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HodaReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<HodaReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HodaReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        // Returns a literal that has to match __DB_NAME.
        return "HodaReceiptParams";
    }

    @Override
    public Class<HodaReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns a literal that has to match __ENTITY_NAME.
        return "HodaReceiptParams";
    }

    @Override
    public int getEntityId() {
        return 32;
    }

    /**
     * Reads the public id field directly, which is why the entity keeps id public.
     */
    public static final class HodaReceiptParamsIdGetter implements IdGetter<HodaReceiptParams> {
        @Override
        public long getId(HodaReceiptParams object) {
            return object.id;
        }
    }
}
