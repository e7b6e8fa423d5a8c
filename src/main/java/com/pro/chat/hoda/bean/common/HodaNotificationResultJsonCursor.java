/*
 * Stores HodaNotificationResultJson entities through ObjectBox. put reads the entity's content
 * string and hands it, with the entity's current id, to the base cursor's collect call. It then
 * writes the returned id back into the entity. Property ids and the id getter come from
 * HodaNotificationResultJson_, and the nested Factory, held there as __CURSOR_FACTORY, is how the
 * store creates a cursor for a transaction.
 */
package com.pro.chat.hoda.bean.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaNotificationResultJsonCursor extends Cursor<HodaNotificationResultJson> {
    /**
     * Reads the entity's public id field directly, so getId reports whatever id the last put wrote
     * back.
     */
    private static final HodaNotificationResultJson_.HodaNotificationResultJsonIdGetter ID_GETTER = HodaNotificationResultJson_.__ID_GETTER;

    private static final int __ID_content = HodaNotificationResultJson_.content.id;


    /**
     * Passes the entity metadata singleton so the base cursor knows the entity's properties; the
     * transaction and native cursor handle come from Factory.createCursor.
     */
    public HodaNotificationResultJsonCursor(io.objectbox.Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaNotificationResultJson_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HodaNotificationResultJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaNotificationResultJson entity) {
        String content = entity.getContent();
        // A null content is sent with property id 0 instead of __ID_content, so no content value
        // is written for it.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first string slot carries data; every other id is 0 and its value is 0 or null.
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
        // Writing the id back means a new entity put with id 0 now carries the id the store
        // assigned, so a later put updates that object instead of inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }


    public static final class Factory implements CursorFactory<HodaNotificationResultJson> {
        @Override
        public Cursor<HodaNotificationResultJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HodaNotificationResultJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
