/*
 * Writes HodaGiftResourceJson objects to an ObjectBox store through the library's native cursor.
 * HodaGiftResourceJson_ supplies the entity info, the id getter and the content property id. Its
 * Factory builds the cursor for a transaction, and put sends the single string property, then
 * keeps the returned id.
 */
package com.pro.chat.hoda.bean.gift;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor for {@link HodaGiftResourceJson}.
 */
public final class HodaGiftResourceJsonCursor extends Cursor<HodaGiftResourceJson> {
    private final static HodaGiftResourceJson_.HodaGiftResourceJsonIdGetter ID_GETTER = HodaGiftResourceJson_.__ID_GETTER;
    /**
     * Cached id of the content property, which HodaGiftResourceJson_ sets to 2; it is read once
     * when this class loads.
     */
    private static final int __ID_content = HodaGiftResourceJson_.content.id;


    public HodaGiftResourceJsonCursor (Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaGiftResourceJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HodaGiftResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaGiftResourceJson entity) {
        String content = entity.getContent();
        // A property id of 0 tells the native side that the value is absent.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first string slot carries data. Every other slot gets property id 0 with a null
        // or zero value, so the native side skips it.
        long __id2 = collect313311(cursor, entity.id, 3, __id1, content,
        0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The id returned by the store is written back into the entity, so the object carries the
        // id it was saved under.
        entity.id = __id2;
        return __id2;
    }

    /**
     * Creates cursors for {@link HodaGiftResourceJson}.
     */
    public static final class Factory implements CursorFactory<HodaGiftResourceJson> {
        @Override
        public Cursor<HodaGiftResourceJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaGiftResourceJsonCursor(tx, cursor, boxStore);
        }
    }
}
