/*
 * Stores HodaCountryInfoVoJson entities through ObjectBox. put reads the entity's content string
 * and passes it, with the entity's current id, to the base cursor's collect call. It then copies
 * the returned id back into the entity. Metadata comes from HodaCountryInfoVoJson_, which also
 * holds the nested Factory as __CURSOR_FACTORY for the store to open cursors per transaction.
 */
package com.pro.chat.hoda.bean.country;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaCountryInfoVoJsonCursor extends Cursor<HodaCountryInfoVoJson> {
    /**
     * Reads the entity's public id field directly.
     */
    private static final HodaCountryInfoVoJson_.HodaCountryInfoVoJsonIdGetter ID_GETTER = HodaCountryInfoVoJson_.__ID_GETTER;

    private static final int __ID_content = HodaCountryInfoVoJson_.content.id;


    /**
     * Passes the metadata singleton so the base cursor knows this entity's properties.
     */
    public HodaCountryInfoVoJsonCursor(io.objectbox.Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaCountryInfoVoJson_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HodaCountryInfoVoJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaCountryInfoVoJson entity) {
        String content = entity.getContent();
        // When content is null the property id sent is 0 instead of __ID_content, so no content
        // value is stored.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first string slot carries data; every other slot has id 0 and a 0 or null
        // value.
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
        // After this, an entity put with id 0 holds the id the store assigned, so putting it again
        // updates that object.
        entity.id = __assignedId;
        return __assignedId;
    }


    public static final class Factory implements CursorFactory<HodaCountryInfoVoJson> {
        @Override
        public Cursor<HodaCountryInfoVoJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HodaCountryInfoVoJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
