/*
 * Writes HodaBasicData objects into the ObjectBox store through the library's native collect
 * calls; its nested Factory, which HodaBasicData_ hands to the store, creates one per transaction.
 * Property ids are cached once from HodaBasicData_ in static fields. Then put reads each getter,
 * pairs every value with its id, and sends them in three calls that must run first, middle, last
 * on the same cursor. The last call carries the entity's current id and returns the stored one,
 * which put writes back into the entity.
 */
package com.pro.chat.hoda.bean.base;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class HodaBasicDataCursor extends Cursor<HodaBasicData> {
    /**
     * Shared getter from HodaBasicData_, so getId and the store read the id the same way.
     */
    private final static HodaBasicData_.HodaBasicDataIdGetter ID_GETTER = HodaBasicData_.__ID_GETTER;


    /**
     * Cached store ids of each property. These are the ids from HodaBasicData_, not the ordinals,
     * so appReviewMode is sent as 21 rather than 1.
     */
    private final static int __ID_appReviewMode = HodaBasicData_.appReviewMode.id;
    private final static int __ID_serverTime = HodaBasicData_.serverTime.id;
    private final static int __ID_versionName = HodaBasicData_.versionName.id;
    private final static int __ID_ossEndpoint = HodaBasicData_.ossEndpoint.id;
    private final static int __ID_ossBucketName = HodaBasicData_.ossBucketName.id;
    private final static int __ID_imageDomain = HodaBasicData_.imageDomain.id;
    private final static int __ID_agoraAppId = HodaBasicData_.agoraAppId.id;
    private final static int __ID_agoraRtmToken = HodaBasicData_.agoraRtmToken.id;
    private final static int __ID_rongCloudToken = HodaBasicData_.rongCloudToken.id;
    private final static int __ID_rongAppKey = HodaBasicData_.rongAppKey.id;
    private final static int __ID_adjustAppId = HodaBasicData_.adjustAppId.id;
    private final static int __ID_dontDisturbMode = HodaBasicData_.dontDisturbMode.id;
    private final static int __ID_aiHelpInfo = HodaBasicData_.aiHelpInfo.id;


    public HodaBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HodaBasicData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HodaBasicData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in three chunks: first and middle calls collect the strings,
     * the last one completes the put and returns the assigned id.
     */
    @Override
    public final long put(HodaBasicData entity) {
        String versionName = entity.getVersionName();
        // A null string is sent with id 0, so the store treats that slot as unused and the
        // property stays unset.
        int __id3 = versionName != null ? __ID_versionName : 0;
        String ossEndpoint = entity.getOssEndpoint();
        int __id4 = ossEndpoint != null ? __ID_ossEndpoint : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id5 = ossBucketName != null ? __ID_ossBucketName : 0;
        String imageDomain = entity.getImageDomain();
        int __id9 = imageDomain != null ? __ID_imageDomain : 0;

        collect400000(cursor, 0, 1, __id3, versionName, __id4, ossEndpoint, __id5, ossBucketName, __id9, imageDomain);

        String agoraAppId = entity.getAgoraAppId();
        int __id10 = agoraAppId != null ? __ID_agoraAppId : 0;
        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id6 = agoraRtmToken != null ? __ID_agoraRtmToken : 0;


        String rongCloudToken = entity.getRongCloudToken();
        int __id7 = rongCloudToken != null ? __ID_rongCloudToken : 0;
        String rongAppKey = entity.getRongAppKey();
        int __id12 = rongAppKey != null ? __ID_rongAppKey : 0;

        collect400000(cursor, 0, 0, __id10, agoraAppId, __id6, agoraRtmToken, __id7, rongCloudToken, __id12, rongAppKey);

        String adjustAppId = entity.getAdjustAppId();
        int __id18 = adjustAppId != null ? __ID_adjustAppId : 0;
        String dontDisturbMode = entity.getDontDisturbMode();
        int __id8 = dontDisturbMode != null ? __ID_dontDisturbMode : 0;
        String aiHelpInfo = entity.getAiHelpInfo();
        int __id23 = aiHelpInfo != null ? __ID_aiHelpInfo : 0;

        Long serverTime = entity.getServerTime();
        // For a null serverTime the id is 0 and the long slot gets 0, so the boxed Long is never
        // unboxed. With a value present, both its id and its value are passed.
        int __id2 = serverTime != null ? __ID_serverTime : 0;

        // appReviewMode always goes with its id, as 1 or 0, because a primitive can't be null. The
        // unused string and long slots are filled with id 0.
        long id = collect313311(cursor, entity.id, 2,
                __id18, adjustAppId,
                __id8, dontDisturbMode,
                __id23, aiHelpInfo,
                0, null,
                __id2, __id2 != 0 ? serverTime : 0,
                __ID_appReviewMode, entity.isAppReviewMode() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Storing the returned id keeps the object tied to its stored row: a new object put with
        // id 0 comes back holding the id the store assigned.
        entity.id = id;

        return id;
    }

    public static final class Factory implements CursorFactory<HodaBasicData> {
        @Override
        public Cursor<HodaBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HodaBasicDataCursor(tx, cursor, boxStore);
        }
    }
}
