/*
 * Writes HodaProductSalesJson rows to the store. put reads content, hands it to one collect313311
 * call under the property id taken from HodaProductSalesJson_, and writes the assigned id back
 * into the object.
 */
package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaProductSalesJsonCursor extends Cursor<HodaProductSalesJson> {
    private static final HodaProductSalesJson_.HodaProductSalesJsonIdGetter ID_GETTER = HodaProductSalesJson_.__ID_GETTER;

    private static final int __ID_content = HodaProductSalesJson_.content.id;


    public HodaProductSalesJsonCursor(io.objectbox.Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaProductSalesJson_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HodaProductSalesJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaProductSalesJson entity) {
        String content = entity.getContent();
        // A null content goes in with id 0, so the row gets no content value.
        int __id1 = content != null ? __ID_content : 0;

        // Flag 3 sends the whole object in this one call; content fills the only used slot, and
        // every other slot has id 0.
        long __assignedId = collect313311(cursor, entity.id,
                3, __id1, content,
                0, null, 0, null,
                0, null, 0, 0,
                0, 0,
                0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0,
                0, 0);
        // Keeping the id makes a later put of this object update its row.
        entity.id = __assignedId;
        return __assignedId;
    }


    public static final class Factory implements CursorFactory<HodaProductSalesJson> {
        @Override
        public Cursor<HodaProductSalesJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HodaProductSalesJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
