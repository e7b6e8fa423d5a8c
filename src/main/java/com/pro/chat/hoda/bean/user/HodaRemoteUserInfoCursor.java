/*
 * Writes HodaRemoteUserInfo objects into the ObjectBox store. The Factory builds a cursor for a
 * transaction, and getId reads the id through the entity info's id getter. put hands all four
 * string fields to the native side in one collect call, then writes the returned id back into the
 * entity.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HodaRemoteUserInfoCursor extends Cursor<HodaRemoteUserInfo>{
    private final static HodaRemoteUserInfo_.HodaRemoteUserInfoIdGetter ID_GETTER = HodaRemoteUserInfo_.__ID_GETTER;

    /**
     * Property ids are copied once from HodaRemoteUserInfo_, so put does not look them up on each
     * call.
     */
    private final static int __ID_uid = HodaRemoteUserInfo_.uid.id;
    private final static int __ID_nickName = HodaRemoteUserInfo_.nickName.id;
    private final static int __ID_avatar = HodaRemoteUserInfo_.avatar.id;
    private final static int __ID_avatarFrameId = HodaRemoteUserInfo_.avatarFrameId.id;

    public static final class Factory implements CursorFactory<HodaRemoteUserInfo> {
        @Override
        public Cursor<HodaRemoteUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaRemoteUserInfoCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(HodaRemoteUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    public HodaRemoteUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaRemoteUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(HodaRemoteUserInfo entity) {
        String uid = entity.getUid();
        // A null value is sent with property id 0, which makes the native side skip that slot
        // instead of storing a value.
        int __id1 = uid != null ? __ID_uid : 0;
        String nickName = entity.getNickName();
        int __id2 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id3 = avatar != null ? __ID_avatar : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id4 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        // Flag 3 marks this single call as both first and complete. When entity.id is 0 the store
        // assigns a new id; otherwise it overwrites the object with that id.
        long __assignedId = collect400000(cursor, entity.id, 3, __id1, uid, __id2, nickName, __id3, avatar, __id4, avatarFrameId);
        entity.id = __assignedId;
        return __assignedId;
    }
}
