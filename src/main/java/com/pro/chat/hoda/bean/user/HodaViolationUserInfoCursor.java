/*
 * Writes a HodaViolationUserInfo object into the ObjectBox store in one collect call, since its
 * only stored field besides the ID is the uid string; the returned ID is copied into entity.id.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaViolationUserInfoCursor extends Cursor<HodaViolationUserInfo> {
    private final static HodaViolationUserInfo_.HodaViolationUserInfoIdGetter ID_GETTER = HodaViolationUserInfo_.__ID_GETTER;
    private final static int __ID_uid = HodaViolationUserInfo_.uid.id;

    public HodaViolationUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaViolationUserInfo_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HodaViolationUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(HodaViolationUserInfo entity) {
        int __id4 = 0;
        String uid = entity.getUid();
        // A null uid gets property ID 0, so the record is stored without a uid.
        __id4 = uid != null ? __ID_uid : 0;


        // Flag 3 marks this as both the first and the final call, with entity.id as key; every
        // slot but the first string is empty.
        long __insertedId = collect313311(cursor, entity.id,
                3, __id4, uid, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __insertedId;
        return __insertedId;

    }

    public static final class Factory implements CursorFactory<HodaViolationUserInfo> {
        @Override
        public Cursor<HodaViolationUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaViolationUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
