/*
 * Tells the store how GooglePaymentOrder is stored: its name, entity number, class, cursor
 * factory, id getter and a Property for each of its six fields. GooglePaymentOrderCursor reads the
 * property ids from these static fields on each put. The EntityInfo methods only return the
 * statics. Because static initializers run in declaration order, the statics that the Property
 * fields and __ALL_PROPERTIES use are declared above them.
 */
package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the GooglePaymentOrder entity to the store. The entity id and the property ids match
 * those that MyObjectBox gives it.
 */
public final class GooglePaymentOrder_ implements EntityInfo<GooglePaymentOrder> {

    public static final String __DB_NAME = "GooglePaymentOrder";

    /**
     * getEntityId returns this number, and the store uses it to identify the entity.
     */
    public static final int __ENTITY_ID = 37;

    public static final String __ENTITY_NAME = "GooglePaymentOrder";

    public static final Class<GooglePaymentOrder> __ENTITY_CLASS = GooglePaymentOrder.class;

    public static final CursorFactory<GooglePaymentOrder> __CURSOR_FACTORY = new GooglePaymentOrderCursor.Factory();

    public static final GooglePaymentOrderIdGetter __ID_GETTER = new GooglePaymentOrderIdGetter();

    /**
     * Must stay above the property fields, which are built with it.
     */
    public static final GooglePaymentOrder_ __INSTANCE = new GooglePaymentOrder_();

    /**
     * true marks id as the id property; its position is 0 and its property id is 1.
     */
    public static final Property<GooglePaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<GooglePaymentOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    /**
     * Property ids are not in position order here: content is 4, sign is 7, reported is 5 and
     * createdTime is 6. The cursor writes each field under its id, so changing a number moves the
     * field to a different slot.
     */
    public static final Property<GooglePaymentOrder> content = new Property<>(__INSTANCE, 2, 4, String.class, "content");

    public static final Property<GooglePaymentOrder> sign = new Property<>(__INSTANCE, 3, 7, String.class, "sign");

    public static final Property<GooglePaymentOrder> reported = new Property<>(__INSTANCE, 4, 5, int.class, "reported");

    public static final Property<GooglePaymentOrder> createdTime = new Property<>(__INSTANCE, 5, 6, long.class, "createdTime");

    /**
     * Kept in position order, so each Property's index equals its second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<GooglePaymentOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            orderId,
            content,
            sign,
            reported,
            createdTime
    };

    public static final Property<GooglePaymentOrder> __ID_PROPERTY = id;

    @Override
    public Property<GooglePaymentOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<GooglePaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<GooglePaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<GooglePaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<GooglePaymentOrder> getEntityClass() {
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

    public static final class GooglePaymentOrderIdGetter implements IdGetter<GooglePaymentOrder> {
        @Override
        public long getId(GooglePaymentOrder object) {
            // put writes the assigned id into this field, so the getter gives 0 for an order that
            // has not been stored yet.
            return object.id;
        }
    }
}
