/*
 * Keeps the app's local ObjectBox data in one store that every read and write reaches through
 * getStore. Cached server payloads such as banners, gifts, country, product and user-show info are
 * held as one JSON row per box: each save clears the box and puts a single serialized row, and
 * each load reads the first row and parses it, so before any save a load returns null or an empty
 * default. Blocked users, remote users, user details, payment orders and receipt params are kept
 * as entity rows looked up by uid or order id.
 */
package app.store;

import android.content.Context;

import app.garnotia.util.AccountManager;
import app.garnotia.util.JsonUtil;
import app.garnotia.util.Logger;
import app.ui.block.BlockUserDialog;

import com.google.gson.reflect.TypeToken;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.MyObjectBox;
import com.pro.chat.hoda.bean.base.HodaBasicData;
import com.pro.chat.hoda.bean.common.HodaNotificationResultJson;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVo;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVoJson;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.gift.HodaGiftResourceJson;
import com.pro.chat.hoda.bean.homepager.HodaBannerBean;
import com.pro.chat.hoda.bean.homepager.HodaBannersJson;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder_;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;
import com.pro.chat.hoda.bean.paymsg.HodaProductSalesJson;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo_;
import com.pro.chat.hoda.bean.user.HodaUserDetailBean;
import com.pro.chat.hoda.bean.user.HodaUserDetailBean_;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.bean.user.HodaViolationUserInfo;
import com.pro.chat.hoda.bean.user.HodaViolationUserInfo_;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public final class HodaDatabase {
    /**
     * Shared by every method here. initStore closes the previous instance before replacing it, so
     * a reference kept elsewhere can end up pointing at a closed store.
     */
    public static BoxStore store;


    /**
     * Lazily opens the store from HodaApp.appContext on first use, so that context must already be
     * set by then.
     */
    public static BoxStore getStore() {
        if (store == null) {
            initStore(HodaApp.appContext);
        }
        return store;
    }

    public static List<HodaViolationUserInfo> loadViolationUsers() {

        // Rows written by addViolationUser carry a uid in the combined current-user_other-user
        // form from createUserKey, not a bare uid.
        return getStore().boxFor(HodaViolationUserInfo.class)
                .query().build().find();
    }

    public static HodaViolationUserInfo findViolationUserByUid(String uid) {
        QueryBuilder<HodaViolationUserInfo> queryBuilder = getStore()
                .boxFor(HodaViolationUserInfo.class)
                .query();
        // Matches the stored key exactly, so callers must pass the combined key from
        // createUserKey, as removeViolationUser does.
        queryBuilder.equal(HodaViolationUserInfo_.uid, uid);

        // findUnique gives null when nothing matches and throws when more than one row matches.
        return queryBuilder.build().findUnique();
    }

    public static List<HodaBannerBean> loadBanners() {

        HodaBannersJson json = getStore().boxFor(HodaBannersJson.class)
                .query().build().findFirst();

        // A missing row or null content yields null rather than an empty list, so callers must
        // null-check.
        if (json != null&&json.getContent()!=null) {
            //noinspection ConstantConditions
            return JsonUtil.getGson().fromJson(json.getContent(),
                    new TypeToken<List<HodaBannerBean>>() {
                    }.getType());
        }
        return null;
    }

    public static HodaCountryInfoVo loadCountryInfo(){
        // Starts from an empty object so that, when no row or no content exists, callers get this
        // default instead of the null the other loaders return.
        HodaCountryInfoVo info = new HodaCountryInfoVo();

        HodaCountryInfoVoJson json = getStore().boxFor(HodaCountryInfoVoJson.class)
                .query().build().findFirst();
        if (json != null&&json.getContent()!=null) {
            info = JsonUtil.getGson().fromJson(json.getContent(),HodaCountryInfoVo.class);

        }

        return info;
    }


    public static List<HodaGiftResource> loadGiftResources() {

        HodaGiftResourceJson json = getStore().boxFor(HodaGiftResourceJson.class)
                .query().build().findFirst();

        // A TypeToken for the generic list is passed so the elements are parsed as
        // HodaGiftResource objects rather than untyped maps.
        if (json != null&&json.getContent()!=null) {
            //noinspection ConstantConditions
            return JsonUtil.getGson().fromJson(json.getContent(),
                    new TypeToken<List<HodaGiftResource>>() {
                    }.getType());
        }
        return null;
    }

    public static HodaBasicData loadBasicData() {

        // saveBasicData clears the box before each put, so at most one row is expected here.
        // findFirst returns null if nothing was saved.
        return getStore().boxFor(HodaBasicData.class)
                .query().build().findFirst();
    }
    public static HodaProductInfoVo loadProductInfo() {

        HodaProductSalesJson saleJson = getStore().boxFor(HodaProductSalesJson.class)
                .query().build().findFirst();

        // Parsed with JsonUtil.getInstance(), the same helper saveProductInfo uses to serialize.
        if (saleJson != null&&saleJson.getContent()!=null) {
            //noinspection ConstantConditions
            return JsonUtil.getInstance().fromJson(saleJson.getContent(),
                    HodaProductInfoVo.class);
        }
        return null;
    }

    public static HodaUserInfo loadUserInfo() {

        // saveUserInfo clears the box before its put, so this first row is the only one.
        return  getStore().boxFor(HodaUserInfo.class)
                .query().build().findFirst();

    }
    public static HodaUserShowResult loadUserShowResult() {

        // Reads the box that saveUserShowResult writes, even though the box type is named for
        // notification results.
        HodaNotificationResultJson resultJson = getStore().boxFor(HodaNotificationResultJson.class)
                .query().build().findFirst();

        if (resultJson != null&&resultJson.getContent()!=null) {
            //noinspection ConstantConditions
            return JsonUtil.getGson().fromJson(resultJson.getContent(),
                    new TypeToken<HodaUserShowResult>() {
                    }.getType());
        }
        return null;

    }
    public static List<HodaReceiptParams> loadReceiptParams() {

        // Unlike the single-row caches, this box can hold many rows. saveReceiptParams adds or
        // updates them without clearing, and removeReceiptParams deletes them one at a time.
        return getStore().boxFor(HodaReceiptParams.class)
                .query().build().find();


    }

    public static List<GooglePaymentOrder> loadPaymentOrders() {

        // Returns every stored order. An order stays here until removePaymentOrder deletes it.
        return getStore().boxFor(GooglePaymentOrder.class)
                .query().build().find();


    }

    public static GooglePaymentOrder findPaymentOrderByOrderId(String orderId) {
        QueryBuilder<GooglePaymentOrder> queryBuilder = getStore()
                .boxFor(GooglePaymentOrder.class)
                .query();
        queryBuilder.equal(GooglePaymentOrder_.orderId, orderId);

        // findUnique gives null when no order has this id and throws if two orders share it.
        GooglePaymentOrder paymentOrder = queryBuilder.build().findUnique();
        return paymentOrder;
    }

    public static HodaRemoteUserInfo findRemoteUserByUid(String uid) {

        QueryBuilder<HodaRemoteUserInfo> queryBuilder = getStore()
                .boxFor(HodaRemoteUserInfo.class)
                .query();
        // saveRemoteUser reuses the id of an existing row with the same uid, which keeps this
        // findUnique from meeting two matches.
        queryBuilder.equal(HodaRemoteUserInfo_.uid, uid);

        return queryBuilder.build().findUnique();
    }

    public static HodaUserDetailBean findUserDetailByUid(Long uid) {

        QueryBuilder<HodaUserDetailBean> queryBuilder = getStore()
                .boxFor(HodaUserDetailBean.class)
                .query();
        queryBuilder.equal(HodaUserDetailBean_.uid, uid);

        // Uses findFirst, so duplicate uids would not throw here. saveUserDetail uses the uid as
        // the row id, which keeps one row per uid.
        return queryBuilder.build().findFirst();
    }

    // Key made of the current user's uid followed by the other user's uid
    public static String createUserKey(Long uid) {
        // The two uids are joined by "_": with a current uid of 42 and an other uid of 7, the key
        // is "42_7". getUserInfo() is dereferenced directly, so this needs a logged-in user.
        return "" + AccountManager.getInstance().getUserInfo().getUid() + "_" + uid;
    }

    public static void addViolationUser(Long uid) {
        // The stored key pairs the current user with the blocked one, so a block is recorded only
        // under the account that made it.
        String userKey = createUserKey(uid);
        // The in-memory list in BlockUserDialog is updated before the write. It keeps the key even
        // if the put below fails and is only logged.
        BlockUserDialog.addBlockedUid(userKey);
        HodaViolationUserInfo userInfo = new HodaViolationUserInfo();
        userInfo.setUid(userKey);
        try {
            getStore().boxFor(HodaViolationUserInfo.class).put(userInfo);
        } catch (Exception e) {
            // A failed put is logged and swallowed, so the caller gets no signal.
            Logger.warn(e.getMessage());
        }

    }

    public static void removeViolationUser(Long uid) {
        String userKey = createUserKey(uid);
        // The in-memory entry is dropped first. If no stored row has this key, the database part
        // does nothing.
        BlockUserDialog.removeBlockedUid(userKey);
        HodaViolationUserInfo hodaViolationUserInfo = findViolationUserByUid(userKey);
        if (hodaViolationUserInfo != null) {
            getStore().boxFor(HodaViolationUserInfo.class).remove(hodaViolationUserInfo);

        }
    }

    public static void removePaymentOrder(GooglePaymentOrder order){
        // ObjectBox removes by the entity's id, so the order should be one that was read from or
        // put into this store.
        getStore().boxFor(GooglePaymentOrder.class).remove(order);
    }

    public static void removeReceiptParams(HodaReceiptParams params) {
        getStore().boxFor(HodaReceiptParams.class).remove(params);
    }


    public static void savePaymentOrder(GooglePaymentOrder order){
        getStore().boxFor(GooglePaymentOrder.class).put(order);
    }

    public static void createRemoteUser(String uid, String nickname, String avatar, String avatarFrameId) {
        HodaRemoteUserInfo user = new HodaRemoteUserInfo();
        user.setUid(uid);
        user.setAvatar(avatar);
        user.setNickName(nickname);
        user.setAvatarFrameId(avatarFrameId);
        // saveRemoteUser turns this new object into an update when a row with the same uid already
        // exists.
        saveRemoteUser(user);
    }

    public static void saveRemoteUser(HodaRemoteUserInfo user) {
        if (user == null) {
            return;
        }
        HodaRemoteUserInfo remoteUser = findRemoteUserByUid(user.getUid());
        if (remoteUser != null) {
            // Copying the existing id makes put overwrite that row. For example, if the stored row
            // for this uid has id 5, the new data replaces row 5 instead of being added as a
            // second row.
            user.id = remoteUser.id;
        }
        putRemoteUser(user);
    }

    /**
     * Skips the uid lookup. Callers that need one row per uid should go through saveRemoteUser.
     */
    public static void putRemoteUser(HodaRemoteUserInfo user) {
        try {
            getStore().boxFor(HodaRemoteUserInfo.class).put(user);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public static void initStore(Context ctx) {
        BoxStore oldStore = store;
        // The previous store is closed and cleared before a new one is built on the same database
        // name, so two open stores never share it.
        if (oldStore != null) {
            oldStore.close();
            store = null;
        }
        io.objectbox.BoxStoreBuilder storeBuilder = MyObjectBox.builder();
        String dbName = "hodaSimpleInfo";
        storeBuilder.name(dbName);
        // Passes the application context, so the store does not keep hold of a shorter-lived
        // context given by the caller.
        storeBuilder.androidContext(ctx.getApplicationContext());
        store = storeBuilder.build();
    }

    public static void saveBanners(List<HodaBannerBean> list) {
        HodaBannersJson bannersJson = new HodaBannersJson();
        bannersJson.setContent(JsonUtil.getInstance().toJson(list));
        // Clearing before the put keeps exactly one row for loadBanners to read with findFirst.
        // The two calls are separate, so a failure between them leaves the box empty and
        // loadBanners returns null.
        getStore().boxFor(HodaBannersJson.class).removeAll();
        getStore().boxFor(HodaBannersJson.class).put(bannersJson);

    }

    public static void saveCountryInfo(HodaCountryInfoVo info) {
        HodaCountryInfoVoJson countryInfoVoJson = new HodaCountryInfoVoJson();
        countryInfoVoJson.setContent(JsonUtil.getInstance().toJson(info));
        getStore().boxFor(HodaCountryInfoVoJson.class).removeAll();
        getStore().boxFor(HodaCountryInfoVoJson.class).put(countryInfoVoJson);

    }

    public static void saveGiftResources(List<HodaGiftResource> list) {
        HodaGiftResourceJson hodaGiftResources = new HodaGiftResourceJson();
        hodaGiftResources.setContent(JsonUtil.getInstance().toJson(list));
        getStore().boxFor(HodaGiftResourceJson.class).removeAll();
        getStore().boxFor(HodaGiftResourceJson.class).put(hodaGiftResources);

    }

    public static void saveBasicData(HodaBasicData hodaBasicData) {
        // Same clear-then-put pattern as the JSON caches, but the entity is stored directly rather
        // than as serialized text.
        getStore().boxFor(HodaBasicData.class).removeAll();
        getStore().boxFor(HodaBasicData.class).put(hodaBasicData);

    }
    public static void saveProductInfo(HodaProductInfoVo info) {
        HodaProductSalesJson hodaProductSalesJson = new HodaProductSalesJson();
        hodaProductSalesJson.setContent(JsonUtil.getInstance().toJson(info));

        getStore().boxFor(HodaProductSalesJson.class).removeAll();
        getStore().boxFor(HodaProductSalesJson.class).put(hodaProductSalesJson);

    }
    public static void saveUserInfo(HodaUserInfo info) {
        getStore().boxFor(HodaUserInfo.class).removeAll();
        getStore().boxFor(HodaUserInfo.class).put(info);

    }
    public static void saveUserShowResult(HodaUserShowResult result) {
        HodaNotificationResultJson notificationResultJson = new HodaNotificationResultJson();
        notificationResultJson.setContent(JsonUtil.getInstance().toJson(result));
        getStore().boxFor(HodaNotificationResultJson.class).removeAll();
        getStore().boxFor(HodaNotificationResultJson.class).put(notificationResultJson);

    }
    public static void saveReceiptParams(HodaReceiptParams params) {
        // No clear here: receipt params accumulate until they are removed one by one.
        getStore().boxFor(HodaReceiptParams.class).put(params);

    }

    public static void saveUserDetail(HodaUserDetailBean user) {
        try {
            // Only the fields listed below are copied into a new object, so any other data on the
            // argument is not stored.
            HodaUserDetailBean remote = new HodaUserDetailBean();
            // The uid doubles as the object id, so saving the same uid again overwrites the
            // earlier row.
            remote.id = user.getUid();
            remote.setUid(user.getUid());
            remote.setNickName(user.getNickName());
            remote.setAge(user.getAge());
            remote.setGender(user.getGender());
            remote.setIntro(user.getIntro());
            remote.setFollowed(user.getFollowed());
            remote.setFansNumber(user.getFansNumber());
            remote.setOnline(user.getOnline());
            remote.setCountryCode(user.getCountryCode());
            remote.setCountryIcon(user.getCountryIcon());
            getStore().boxFor(HodaUserDetailBean.class).put(remote);
        } catch (Exception e) {
            // Any failure is only printed and never reaches the caller.
            e.printStackTrace();
        }
    }
}
