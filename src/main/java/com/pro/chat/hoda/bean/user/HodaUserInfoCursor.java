/*
 * Writes a HodaUserInfo object into the ObjectBox store. put gathers its thirteen stored fields in
 * three collect calls grouped by value type: strings first, then longs and ints, then the last
 * longs. Only the final call passes the object's ID and returns the ID the store assigned, which
 * put copies into entity.id. Property IDs come once from HodaUserInfo_ into static constants, and
 * a null field is sent with property ID 0 so it is left out.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

public final class HodaUserInfoCursor extends Cursor<HodaUserInfo> {
    private final static HodaUserInfo_.HodaUserInfoIdGetter ID_GETTER = HodaUserInfo_.__ID_GETTER;

    private final static int __ID_uid = HodaUserInfo_.uid.id;
    private final static int __ID_nickName = HodaUserInfo_.nickName.id;
    private final static int __ID_avatar = HodaUserInfo_.avatar.id;
    private final static int __ID_gender = HodaUserInfo_.gender.id;
    private final static int __ID_age = HodaUserInfo_.age.id;
    private final static int __ID_role = HodaUserInfo_.role.id;
    private final static int __ID_online = HodaUserInfo_.online.id;
    private final static int __ID_balance = HodaUserInfo_.balance.id;
    private final static int __ID_vipMember = HodaUserInfo_.vipMember.id;
    private final static int __ID_vipExpiredDate = HodaUserInfo_.vipExpiredDate.id;
    private final static int __ID_country = HodaUserInfo_.country.id;
    private final static int __ID_avatarFrameId = HodaUserInfo_.avatarFrameId.id;
    private final static int __ID_totalCost = HodaUserInfo_.totalCost.id;

    public HodaUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaUserInfo_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HodaUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(HodaUserInfo entity) {
        int __id12 = 0;
        String nickName = entity.getNickName();
        // A null string gets property ID 0 and its slot is skipped: with nickName null and avatar
        // set, the call sends 0 for nickName and avatar's ID 4.
        int __id3 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id4 = avatar != null ? __ID_avatar : 0;
        String country = entity.getCountry();
        int __id11 = country != null ? __ID_country : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        __id12 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        // Flag 1 marks the first of the three collect calls; the key is 0 here because the
        // object's ID goes only with the final call.
        collect400000(cursor, 0, 1,
                __id3, nickName, __id4, avatar, __id11, country, __id12, avatarFrameId);


        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long balance = entity.getBalance();
        int __id7 = balance != null ? __ID_balance : 0;
        long totalCost = entity.getTotalCost();
        Integer gender = entity.getGender();
        int __id5 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id6 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id8 = role != null ? __ID_role : 0;
        // Middle call with flags 0: the string and byte-array slots are empty, uid, balance and
        // totalCost fill the long slots, and gender, age and role fill the int slots. Each boxed
        // value is unboxed only when its ID is non-zero, so a null field never throws
        // NullPointerException.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id1, __id1 != 0 ? uid : 0, __id7, __id7 != 0 ? balance : 0, __ID_totalCost, totalCost,
                __id5, __id5 != 0 ? gender : 0, __id6, __id6 != 0 ? age : 0, __id8, __id8 != 0 ? role : 0, 0, 0, 0, 0);
        Date vipExpiredDate = entity.getVipExpiredDate();
        int __id10 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;
        Integer online = entity.getOnline();
        int __id9 = online != null ? __ID_online : 0;

        // Final call with flag 2 takes entity.id as key and returns the stored ID; vipExpiredDate
        // goes as milliseconds, online as a long, vipMember as 1 or 0, and the fourth slot is
        // empty.
        long __insertedId = collect004000(cursor, entity.id,
                2, __id10, __id10 != 0 ? vipExpiredDate.getTime() : 0,

                __id9, __id9 != 0 ? online : 0, __ID_vipMember, entity.getVipMember() ? 1 : 0, 0, 0);
        entity.id = __insertedId;
        return __insertedId;

    }

    public static final class Factory implements CursorFactory<HodaUserInfo> {
        @Override
        public Cursor<HodaUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
