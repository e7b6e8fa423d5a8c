package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes GooglePaymentOrder objects to the store with the property ids of GooglePaymentOrder_.
 */
public final class GooglePaymentOrderCursor extends Cursor<GooglePaymentOrder> {

    private final static GooglePaymentOrder_.GooglePaymentOrderIdGetter ID_GETTER = GooglePaymentOrder_.__ID_GETTER;

    private final static int __ID_orderId = GooglePaymentOrder_.orderId.id;
    private final static int __ID_content = GooglePaymentOrder_.content.id;
    private final static int __ID_sign = GooglePaymentOrder_.sign.id;
    private final static int __ID_reported = GooglePaymentOrder_.reported.id;
    private final static int __ID_createdTime = GooglePaymentOrder_.createdTime.id;

    public GooglePaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GooglePaymentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GooglePaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(GooglePaymentOrder entity) {
        String orderId = entity.getOrderId();
        // A null string goes in with property id 0, so it is left out of the row.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String content = entity.getContent();
        int __id2 = content != null ? __ID_content : 0;
        String sign = entity.getSign();
        int __id3 = sign != null ? __ID_sign : 0;

        // One call with flag 3 (first and last) carries the three strings, createdTime in a long
        // slot and reported in an int slot. Both numbers are primitive, so they always go in.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, orderId, __id2, content, __id3, sign,
                0, null,
                __ID_createdTime, entity.getCreatedTime(), 0, 0, 0, 0,
                __ID_reported, entity.getReported(), 0, 0, 0, 0,
                0, 0, 0, 0);
        // Written back so that a later put of the same object updates its row.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<GooglePaymentOrder> {
        @Override
        public Cursor<GooglePaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GooglePaymentOrderCursor(tx, cursor, boxStore);
        }
    }
}
