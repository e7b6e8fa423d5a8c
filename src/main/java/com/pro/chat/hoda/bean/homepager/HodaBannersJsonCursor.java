/*
 * Writes HodaBannersJson objects to an ObjectBox store through the library's native cursor.
 * HodaBannersJson_ supplies the entity info, the id getter and the content property id. The nested
 * Factory creates the cursor, and put sends the one string property and keeps the id the store
 * returns.
 */
package com.pro.chat.hoda.bean.homepager;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor for {@link HodaBannersJson}.
 */
public final class HodaBannersJsonCursor extends Cursor<HodaBannersJson> {
    private final static HodaBannersJson_.HodaBannersJsonIdGetter ID_GETTER = HodaBannersJson_.__ID_GETTER;
    /**
     * Id of the content property, which HodaBannersJson_ sets to 2, cached once when the class
     * loads.
     */
    private static final int __ID_content = HodaBannersJson_.content.id;


    public HodaBannersJsonCursor (Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaBannersJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HodaBannersJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaBannersJson entity) {
        String content = entity.getContent();
        // A property id of 0 tells the native side that the value is absent.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first string slot holds data; the rest are passed with property id 0 and null
        // or zero values, so the native side ignores them.
        long __id2 = collect313311(cursor, entity.id, 3, __id1, content,
        0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Stores the returned id in the entity, so the object afterwards carries the id it was
        // saved under.
        entity.id = __id2;
        return __id2;
    }

    /**
     * Creates cursors for {@link HodaBannersJson}.
     */
    public static final class Factory implements CursorFactory<HodaBannersJson> {
        @Override
        public Cursor<HodaBannersJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaBannersJsonCursor(tx, cursor, boxStore);
        }
    }
}
