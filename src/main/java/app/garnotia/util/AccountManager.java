package app.garnotia.util;

import android.content.Context;

import com.pro.chat.hoda.bean.base.HodaBasicData;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVo;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.homepager.HodaBannerBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.store.HodaDatabase;
import app.store.HodaPrefs;

/**
 * The signed-in session: the account and the data loaded for it, cached over HodaDatabase so
 * that a restart finds them again.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public Context context;
    private HodaUserInfo userInfo;
    private HodaBasicData basicData;
    private HodaProductInfoVo productInfoVo;
    private HodaCountryInfoVo countryInfo;
    private List<HodaGiftResource> gifts;
    private List<HodaBannerBean> banners;
    private HodaUserShowResult userShowResult;
    /** Feeds liked in this session, by "discover:feedliked:" + feed id. */
    private final Map<String, Object> likedMap = new HashMap<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Opens the store and loads what the last session left in it. */
    public void init(Context context) {
        this.context = context;
        HodaDatabase.initStore(context);
        userInfo = HodaDatabase.loadUserInfo();
        basicData = HodaDatabase.loadBasicData();
        productInfoVo = HodaDatabase.loadProductInfo();
        countryInfo = HodaDatabase.loadCountryInfo();
        gifts = HodaDatabase.loadGiftResources();
        banners = HodaDatabase.loadBanners();
        userShowResult = HodaDatabase.loadUserShowResult();
        fillRegion();
    }

    public boolean isLogin() {
        return HodaPrefs.getAuthToken() != null && userInfo != null;
    }

    /** True when a stored token has passed the expiry time that the login answer gave it. */
    public boolean isTokenExpired() {
        HodaAuthToken token = HodaPrefs.getAuthToken();
        return token != null && token.getExpireTime() != null && token.getExpireTime() < System.currentTimeMillis();
    }

    /** A user who has never paid buys diamonds first. */
    public boolean isPurchaseRestricted() {
        return userInfo == null || userInfo.getTotalCost() == 0;
    }

    public HodaUserInfo getUserInfo() {
        return userInfo;
    }

    /** The account's user id as shown to the user, or "" before login. */
    public String getAccount() {
        return userInfo == null || userInfo.getUid() == null ? "" : String.valueOf(userInfo.getUid());
    }

    public void setUserInfo(HodaUserInfo info) {
        userInfo = info;
        fillRegion();
        HodaDatabase.saveUserInfo(info);
    }

    /** Takes the diamonds a gift or call cost off the cached balance. */
    public void updateDiamond(long diamonds) {
        if (userInfo != null && userInfo.getBalance() != null) {
            userInfo.setBalance(Math.max(0, userInfo.getBalance() - diamonds));
            HodaDatabase.saveUserInfo(userInfo);
        }
    }

    public void updateAvatarFrame(String avatarFrameId) {
        if (userInfo != null) {
            userInfo.setAvatarFrameId(avatarFrameId);
            HodaDatabase.saveUserInfo(userInfo);
        }
    }

    public HodaBasicData getBasicData() {
        return basicData;
    }

    public void setBasicData(HodaBasicData data) {
        basicData = data;
        HodaDatabase.saveBasicData(data);
    }

    public HodaProductInfoVo getProductInfoVo() {
        return productInfoVo;
    }

    public void setProductInfoVo(HodaProductInfoVo info) {
        productInfoVo = info;
        HodaDatabase.saveProductInfo(info);
    }

    public HodaCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(HodaCountryInfoVo info) {
        countryInfo = info;
        HodaDatabase.saveCountryInfo(info);
        fillRegion();
    }

    public List<HodaGiftResource> getGifts() {
        return gifts;
    }

    public void setGifts(List<HodaGiftResource> list) {
        gifts = list;
        HodaDatabase.saveGiftResources(list);
    }

    public List<HodaBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<HodaBannerBean> list) {
        banners = list;
        HodaDatabase.saveBanners(list);
    }

    public HodaUserShowResult getUserShowResult() {
        return userShowResult;
    }

    public void cacheUserShows(HodaUserShowResult result) {
        userShowResult = result;
        HodaDatabase.saveUserShowResult(result);
    }

    public Map<String, Object> getLikedMap() {
        return likedMap;
    }

    /** The user's region is not in the account; it comes with the country info. */
    private void fillRegion() {
        if (userInfo != null && countryInfo != null) {
            userInfo.setRegion(countryInfo.getRegion());
        }
    }
}
