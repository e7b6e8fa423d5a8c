/*
 * Logs in straight through the login API against a server that issues zero-day tokens and stores
 * the token. The splash is then expected to show its own login view and start no other activity.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertNull;

import com.google.gson.JsonPrimitive;
import com.pro.chat.hoda.activity.HodaSplashActivity;
import com.pro.chat.hoda.bean.enums.user.HodaUserSourceEnum;
import com.pro.chat.hoda.bean.params.HodaLoginParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.garnotia.api.UserInfoApi;
import app.store.HodaPrefs;

/** A session ends when its token expires: this class's server gives tokens no days. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest extends ServerTestBase {

    static {
        // Set statically, so the base class uses this server instead of the shared one.
        server = withSetting("tokenDays", new JsonPrimitive(0));
    }

    @Test
    public void anExpiredStoredTokenLeadsBackToTheLoginView() throws Exception {
        HodaLoginParams params = new HodaLoginParams();
        params.setSource(HodaUserSourceEnum.ACCOUNT.getValue());
        params.setUid(10001L);
        params.setPassword("hoda1001");
        HodaPrefs.saveAuthToken(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).login(params).blockingFirst().getData());
        // Lets a little time pass so the zero-day token is already past its expiry when the splash
        // checks it.
        Thread.sleep(5);
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        waitFor("the login view", () -> splash.findViewById(R.id.s2) != null);
        // Proves the splash handled the expired token itself instead of moving on to another
        // screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
