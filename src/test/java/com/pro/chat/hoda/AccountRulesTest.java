/*
 * Checks account rules that the screens ask through AccountManager and AppUtils under Robolectric:
 * the daily free match quota, what a gift does to the balance, token expiry, and the price and
 * duration formats. Each test first sets the current user or stored token itself, because these
 * rules read shared singleton state rather than arguments.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.JsonUtil;
import app.store.HodaPrefs;

/** The account rules that the screens ask before they act. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Builds a user with uid 1, the given VIP flag and diamond balance, and makes it
     * AccountManager's current user so the rules read it; the same object is returned so a test
     * can watch it change.
     */
    private static HodaUserInfo user(boolean vip, long balance) {
        HodaUserInfo user = new HodaUserInfo();
        user.setUid(1L);
        user.setVipMember(vip);
        user.setBalance(balance);
        AccountManager.getInstance().setUserInfo(user);
        return user;
    }

    @Test
    public void threeFreeMatchesADayAndNoLimitForVip() {
        // For a non-VIP user the quota holds at 2 and ends at 3, which is three free matches a
        // day; a VIP user still has it at 30.
        user(false, 0);
        assertTrue(AppUtils.hasDailyQuota(2));
        assertFalse(AppUtils.hasDailyQuota(3));
        user(true, 0);
        assertTrue(AppUtils.hasDailyQuota(30));
    }

    @Test
    public void aGiftTakesItsDiamondsOffTheBalanceAndLeavesTheMoneyPaid() {
        HodaUserInfo user = user(false, 100);
        // Spending 30 of 100 diamonds leaves 70, while the total cost stays 0 and the user counts
        // as purchase-restricted.
        AccountManager.getInstance().updateDiamond(30L);
        assertEquals(Long.valueOf(70), user.getBalance());
        assertEquals(0, user.getTotalCost());
        assertTrue(AccountManager.getInstance().isPurchaseRestricted());
    }

    @Test
    public void aTokenPastItsExpiryIsExpired() {
        // An expireTime of 1 millisecond lies long past, so the token is expired; one a minute
        // ahead of the current clock is not.
        HodaPrefs.saveAuthToken(JsonUtil.getInstance().fromJson("{\"accessToken\":\"t\",\"expireTime\":1}", HodaAuthToken.class));
        assertTrue(AccountManager.getInstance().isTokenExpired());
        HodaPrefs.saveAuthToken(JsonUtil.getInstance().fromJson("{\"accessToken\":\"t\",\"expireTime\":" + (System.currentTimeMillis() + 60_000) + "}", HodaAuthToken.class));
        assertFalse(AccountManager.getInstance().isTokenExpired());
    }

    @Test
    public void pricesAreHundredthsAndDurationsShowHoursOnlyWhenThereAreAny() {
        // formatPrice reads hundredths, so 999 gives 9.99 and 5 gives 0.05 with a leading zero;
        // formatDuration reads seconds, so 65 gives 01:05 and 3725 (1 h 2 min 5 s) gives 1:02:05.
        assertEquals("9.99", AppUtils.formatPrice(999L));
        assertEquals("0.05", AppUtils.formatPrice(5L));
        assertEquals("01:05", AppUtils.formatDuration(65));
        assertEquals("1:02:05", AppUtils.formatDuration(3725));
    }
}
