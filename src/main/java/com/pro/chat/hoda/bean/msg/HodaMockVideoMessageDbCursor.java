package com.pro.chat.hoda.bean.msg;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes HodaMockVideoMessageDb objects to the store with the property ids of
 * HodaMockVideoMessageDb_.
 */
public final class HodaMockVideoMessageDbCursor extends Cursor<HodaMockVideoMessageDb> {

    private final static HodaMockVideoMessageDb_.HodaMockVideoMessageDbIdGetter ID_GETTER = HodaMockVideoMessageDb_.__ID_GETTER;

    private final static int __ID_uid = HodaMockVideoMessageDb_.uid.id;
    private final static int __ID_myUid = HodaMockVideoMessageDb_.myUid.id;
    private final static int __ID_url = HodaMockVideoMessageDb_.url.id;
    private final static int __ID_receivedTime = HodaMockVideoMessageDb_.receivedTime.id;
    private final static int __ID_extra = HodaMockVideoMessageDb_.extra.id;
    private final static int __ID_fromType = HodaMockVideoMessageDb_.fromType.id;
    private final static int __ID_duration = HodaMockVideoMessageDb_.duration.id;

    public HodaMockVideoMessageDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaMockVideoMessageDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HodaMockVideoMessageDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HodaMockVideoMessageDb entity) {
        String url = entity.getUrl();
        // A null string goes in with property id 0, so it is left out of the row.
        int __id4 = url != null ? __ID_url : 0;
        String extra = entity.getExtra();
        int __id6 = extra != null ? __ID_extra : 0;

        // One call with flag 3 (first and last): the two strings, the three longs and the two
        // ints. The numbers are primitive, so they always go in with their own ids.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id4, url, __id6, extra, 0, null,
                0, null,
                __ID_uid, entity.getUid(), __ID_myUid, entity.getMyUid(),
                __ID_receivedTime, entity.getReceivedTime(),
                __ID_fromType, entity.getFromType(), __ID_duration, entity.getDuration(), 0, 0,
                0, 0, 0, 0);
        // Written back so that a later put of the same object updates its row.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<HodaMockVideoMessageDb> {
        @Override
        public Cursor<HodaMockVideoMessageDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaMockVideoMessageDbCursor(tx, cursor, boxStore);
        }
    }
}
