package com.pro.chat.hoda.bean.params;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Describes the HodaReceiptParams entity to the store: its names, entity id, properties, cursor
 * factory and how its id is read.
 */
public final class HodaReceiptParams_ implements c<HodaReceiptParams> {

    public static final String __DB_NAME = "HodaReceiptParams";

    /**
     * Must stay equal to the value returned by getEntityId below.
     */
    public static final int __ENTITY_ID = 32;

    public static final String __ENTITY_NAME = "HodaReceiptParams";

    /*For internal usage only */
    public static final Class<HodaReceiptParams> __ENTITY_CLASS = HodaReceiptParams.class;

    /** Internal use only */
    public static final a<HodaReceiptParams> __CURSOR_FACTORY = new HodaReceiptParamsCursor.Factory();

    /** Internal use only; convenience */
    public static final HodaReceiptParams_.HodaReceiptParamsIdGetter __ID_GETTER = new HodaReceiptParams_.HodaReceiptParamsIdGetter();

    /** For query */
    public static final HodaReceiptParams_ __INSTANCE = new HodaReceiptParams_();

    /**
     * The cursor reads each property's id from these objects when writing. Changing the numbers
     * here therefore changes how fields map in storage. Only id takes the extra arguments, and
     * __ID_PROPERTY refers to it.
     */
    public static final h_2<HodaReceiptParams> id = new h_2<>(__INSTANCE, 0, 1,
          long.class, "id", true, "id");

    public static final h_2<HodaReceiptParams> orderId = new h_2<>(__INSTANCE, 1, 2,
          String.class, "orderId");

    public static final h_2<HodaReceiptParams> tradeOrderNo = new h_2<>(__INSTANCE, 2, 3,
          String.class, "tradeOrderNo");

    public static final h_2<HodaReceiptParams> sign = new h_2<>(__INSTANCE, 3, 4,
          String.class, "sign");

    public static final h_2<HodaReceiptParams> receipt = new h_2<>(__INSTANCE, 4, 5,
          String.class, "receipt");

    /**
     * Lists id first, then the fields in declaration order. getAllProperties returns this same
     * array, not a copy.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<HodaReceiptParams>[] __ALL_PROPERTIES = new h_2[] {
          id,
          orderId,
          tradeOrderNo,
          sign,
          receipt };

    public static final h_2<HodaReceiptParams> __ID_PROPERTY = id;

    @Override
    public h_2<HodaReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<HodaReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<HodaReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<HodaReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        // Repeats __DB_NAME; the two must stay equal.
        return "HodaReceiptParams";
    }

    @Override
    public Class<HodaReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Repeats __ENTITY_NAME; the two must stay equal.
        return "HodaReceiptParams";
    }

    @Override
    public int getEntityId() {
        // Repeats __ENTITY_ID; the two must stay equal.
        return 32;
    }

    /**
     * Reads the public id field directly. It returns 0 for an object that has not been stored.
     */
    public static final class HodaReceiptParamsIdGetter implements b<HodaReceiptParams> {
        @Override
        public long getId(HodaReceiptParams object) {
            return object.id;
        }
    }
}
