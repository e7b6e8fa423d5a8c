/*
 * Writes HodaUserDetailBean objects into the ObjectBox store. The Factory creates a cursor for
 * each transaction, and getId reads the id through the id getter. put splits one object across two
 * native collect calls: the first carries four strings, and the second carries two more strings
 * and six numbers, completes the write and returns the id that is then stored back in the entity.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HodaUserDetailBeanCursor extends Cursor<HodaUserDetailBean> {
    private final static HodaUserDetailBean_.HodaUserDetailBeanIdGetter ID_GETTER = HodaUserDetailBean_.__ID_GETTER;

    /**
     * Property ids are read once from HodaUserDetailBean_ for the fields that put sends; none
     * exist for the list fields.
     */
    private final static int __ID_uid = HodaUserDetailBean_.uid.id;
    private final static int __ID_nickName = HodaUserDetailBean_.nickName.id;
    private final static int __ID_age = HodaUserDetailBean_.age.id;
    private final static int __ID_gender = HodaUserDetailBean_.gender.id;
    private final static int __ID_intro = HodaUserDetailBean_.intro.id;
    private final static int __ID_region = HodaUserDetailBean_.region.id;
    private final static int __ID_avatarFrameId = HodaUserDetailBean_.avatarFrameId.id;
    private final static int __ID_followed = HodaUserDetailBean_.followed.id;
    private final static int __ID_fansNumber = HodaUserDetailBean_.fansNumber.id;
    private final static int __ID_online = HodaUserDetailBean_.online.id;
    private final static int __ID_countryCode = HodaUserDetailBean_.countryCode.id;
    private final static int __ID_countryIcon = HodaUserDetailBean_.countryIcon.id;

    public static final class Factory implements CursorFactory<HodaUserDetailBean> {
        @Override
        public Cursor<HodaUserDetailBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaUserDetailBeanCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(HodaUserDetailBean entity) {
        return ID_GETTER.getId(entity);
    }

    public HodaUserDetailBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaUserDetailBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(HodaUserDetailBean entity) {
        String nickName = entity.getNickName();
        // A null field is sent with property id 0 so the store skips it; the same test guards each
        // field below.
        int __id2 = nickName != null ? __ID_nickName : 0;
        String intro = entity.getIntro();
        int __id6 = intro != null ? __ID_intro : 0;
        String region = entity.getRegion();
        int __id7 = region != null ? __ID_region : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id8 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        // Flag 1 opens a multi-call put, and its return value is ignored. The id passed here is 0L
        // because the entity id goes only with the completing call.
        collect400000(this.cursor, 0L, 1, __id2, nickName, __id6, intro, __id7, region, __id8, avatarFrameId);


        String countryCode = entity.getCountryCode();
        int __id12 = countryCode != null ? __ID_countryCode : 0;
        String countryIcon = entity.getCountryIcon();
        int __id13 = countryIcon != null ? __ID_countryIcon : 0;

        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id4 = fansNumber != null ? __ID_fansNumber : 0;
        Integer age = entity.getAge();
        int __id3 = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id19 = gender != null ? __ID_gender : 0;
        Integer followed = entity.getFollowed();
        int __id10 = followed != null ? __ID_followed : 0;
        Integer online = entity.getOnline();
        int __id11 = online != null ? __ID_online : 0;

        // Flag 2 completes the put opened above, so this call must follow it on the same cursor.
        // Unused string slots get id 0 and null, and the float and double slots get id 0, so the
        // store skips them. Each number is unboxed only when its id is non-zero: a null uid, for
        // example, yields id 0 and value 0L instead of a NullPointerException.
        long ret = collect313311(cursor, entity.id, 2,
                __id12, countryCode, __id13, countryIcon,
                0, null, 0, null,
                __id1, __id1 != 0 ? uid.longValue() : 0L, __id4, __id4 != 0 ? fansNumber.longValue() : 0L,
                __id3, __id3 != 0 ? age.intValue() : 0L, __id19, __id19 != 0 ? gender.intValue() : 0,
                __id10, __id10 != 0 ? followed.intValue() : 0, __id11, __id11 != 0 ? online.intValue() : 0,
                0, 0.0F, 0, 0.0);

        // Copies the store-assigned id back, so a new object gets its id and later puts update the
        // same object.
        entity.id = ret;

        return ret;
    }
}
