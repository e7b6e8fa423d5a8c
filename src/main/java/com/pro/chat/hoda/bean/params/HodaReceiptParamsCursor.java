/*
 * ObjectBox cursor that writes HodaReceiptParams objects. Property ids come from
 * HodaReceiptParams_ when the class loads, and put reads the four string getters and hands them,
 * with their ids, to one native collect call. The id that call returns is written back onto the
 * object.
 */
package com.pro.chat.hoda.bean.params;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaReceiptParamsCursor extends Cursor<HodaReceiptParams> {

    private final static HodaReceiptParams_.HodaReceiptParamsIdGetter ID_GETTER = HodaReceiptParams_.__ID_GETTER;

    /**
     * Cached property ids, for example HodaReceiptParams_.orderId.id is 2, so __ID_orderId is 2.
     */
    private final static int __ID_orderId = HodaReceiptParams_.orderId.id;
    private final static int __ID_tradeOrderNo = HodaReceiptParams_.tradeOrderNo.id;
    private final static int __ID_sign = HodaReceiptParams_.sign.id;
    private final static int __ID_receipt = HodaReceiptParams_.receipt.id;

    public HodaReceiptParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaReceiptParams_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HodaReceiptParams hodaReceiptParams) {
        return ID_GETTER.getId(hodaReceiptParams);
    }

    @Override
    public final long put(HodaReceiptParams hodaReceiptParams) {
        String orderId = hodaReceiptParams.getOrderId();
        // A null string is paired with property id 0 instead of its real id, so the native write
        // gets no value for that property; the same pattern repeats for each field below.
        int __orderId = orderId != null ? __ID_orderId : 0;
        String tradeOrderNo = hodaReceiptParams.getTradeOrderNo();
        int __tradeOrderNo = tradeOrderNo != null ? __ID_tradeOrderNo : 0;
        String signNo = hodaReceiptParams.getSign();
        int __sign = signNo != null ? __ID_sign : 0;
        String receipt = hodaReceiptParams.getReceipt();
        int __receipt = receipt != null ? __ID_receipt : 0;

        // Passing the object's current id, which is 0 for a new object, lets the store choose
        // between insert and update.
        long id = collect400000(cursor, hodaReceiptParams.id, 3, __orderId, orderId, __tradeOrderNo, tradeOrderNo,
              __sign, signNo, __receipt, receipt);

        // Writing the returned id back means a second put of the same object updates the stored
        // record rather than adding another one.
        hodaReceiptParams.id = id;
        return id;
    }

    /**
     * Exposed as HodaReceiptParams_.__CURSOR_FACTORY so the store can build a cursor for each
     * transaction.
     */
    public static final class Factory implements CursorFactory<HodaReceiptParams> {
        @Override
        public Cursor<HodaReceiptParams> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaReceiptParamsCursor(tx, cursor, boxStore);
        }
    }
}
