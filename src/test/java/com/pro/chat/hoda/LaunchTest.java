/*
 * Covers start-up under Robolectric: from the stored auth token the splash either shows its login
 * controls or goes on to the main screen. Account, Google and social logins lead to the main
 * screen or to a MessageDialog when the server refuses the region or cannot be reached, and a
 * relogin event sends the main screen back to the splash with the token cleared. Every test starts
 * with no token. logIn is the shared path other test classes use to reach the main activity. Tests
 * that change the default locale or the "hoda.baseUrl" property put back US and the test server's
 * URL in finally blocks, even when an assertion fails.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.activity.HodaLoginAccountAct;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaSplashActivity;
import com.pro.chat.hoda.bean.enums.common.HodaErrorCodeEnum;
import com.pro.chat.hoda.bean.user.HodaAuthToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.garnotia.util.AccountManager;
import app.garnotia.util.JsonUtil;
import app.recharge.dialog.BonusRewardDialog;
import app.recharge.dialog.MessageDialog;
import app.store.HodaPrefs;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTestBase {

    @Before
    public void signedOut() {
        HodaPrefs.clearAuthToken();
    }

    /** From the splash's login view through the account login to the main screen. */
    public static HodaMainActivity logIn(String uid, String password) {
        // Each click is followed by nextActivity with the class that click is expected to start,
        // so the click-then-take order must be kept for every hand-over.
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        splash.findViewById(R.id.s9).performClick();
        HodaLoginAccountAct login = nextActivity(HodaLoginAccountAct.class);
        ((EditText) login.findViewById(R.id.login_uid)).setText(uid);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        HodaMainActivity main = nextActivity(HodaMainActivity.class);
        // By the time the main screen exists, the splash must already be finishing.
        assertTrue(splash.isFinishing());
        return main;
    }

    @Test
    public void withoutTokenTheSplashShowsTheLoginView() {
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.s2).getVisibility());
        assertNotNull(splash.findViewById(R.id.s9));
    }

    @Test
    public void accountLoginReachesTheMainScreenWithTheServersUser() {
        logIn("10001", "hoda1001");
        // The uid 10001 must come from the server's login reply into AccountManager, and the token
        // must be saved for the next start.
        assertEquals(Long.valueOf(10001), AccountManager.getInstance().getUserInfo().getUid());
        assertNotNull(HodaPrefs.getAuthToken());
    }

    @Test
    public void googleSignInLogsInAnAccountThatTheServerCreates() {
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        splash.findViewById(R.id.sa).performClick();
        // The splash starts Google sign-in for a result; the hub is built from that same intent,
        // allowed to finish, and its result code and intent are handed back with receiveResult to
        // complete the exchange.
        Intent signIn = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        waitFor("the sign-in hub to finish", hub::isFinishing);
        Shadows.shadowOf(splash).receiveResult(signIn, Shadows.shadowOf(hub).getResultCode(), Shadows.shadowOf(hub).getResultIntent());
        nextActivity(HodaMainActivity.class);
        // The server creates a new account, so its uid lies above 10002, the highest uid the other
        // tests log in with.
        assertTrue(AccountManager.getInstance().getUserInfo().getUid() > 10002);
        // A new user who has spent nothing and holds the 60 starting diamonds is shown the bonus.
        waitFor("the bonus dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BonusRewardDialog));
    }

    @Test
    public void aClosedRegionIsToldAndNothingIsStored() {
        // With the Chinese default locale the login must be refused with LOGIN_AREA_NOT_OPEN.
        Locale.setDefault(Locale.CHINESE);
        try {
            HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
            splash.findViewById(R.id.s_).performClick();
            waitFor("the region dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.a2s);
            assertEquals(HodaErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(), content.getText().toString());
            // The refused login leaves no auth token behind.
            assertNull(HodaPrefs.getAuthToken());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void storedTokenSkipsTheLogin() {
        logIn("10002", "hoda1002");
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        // With the token saved by logIn, findViewById returns null for R.id.s2 and the splash
        // moves straight on to the main screen.
        assertNull(splash.findViewById(R.id.s2));
        nextActivity(HodaMainActivity.class);
    }

    @Test
    public void aTokenTheServerRejectsLeadsBackToTheLoginView() {
        // A token the server never issued is saved directly; the splash has to ask the server,
        // learn it is rejected and then bring up the view, hence the wait.
        HodaPrefs.saveAuthToken(JsonUtil.getInstance().fromJson("{\"accessToken\":\"not-issued\"}", HodaAuthToken.class));
        HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
        waitFor("the login view", () -> splash.findViewById(R.id.s2) != null);
    }

    @Test
    public void withTheServerOutOfReachTheSplashSaysSo() {
        // Points the app at local port 9, where no test server listens, so every request fails to
        // connect; finally restores the server's URL with its trailing slash.
        System.setProperty("hoda.baseUrl", "http://127.0.0.1:9/");
        try {
            // a social login: the login view stays for another try
            HodaSplashActivity splash = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
            splash.findViewById(R.id.s_).performClick();
            // The failed social login shows as a loading dialog that was created and is no longer
            // showing; the login controls stay for another try.
            waitFor("the failed login", () -> splash.loadingDialog != null && !splash.loadingDialog.isShowing());
            assertNotNull(splash.findViewById(R.id.s9));
            // a stored token: the start is told it failed and the token stays for the next one
            HodaPrefs.saveAuthToken(JsonUtil.getInstance().fromJson("{\"accessToken\":\"kept\"}", HodaAuthToken.class));
            HodaSplashActivity again = Robolectric.buildActivity(HodaSplashActivity.class).setup().get();
            waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.a2s);
            // The stored-token start shows the R.string.ez text; clicking R.id.h3 finishes the
            // splash while the "kept" token is left in place.
            assertEquals(again.getString(R.string.ez), content.getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.h3).performClick();
            assertTrue(again.isFinishing());
            assertEquals("kept", HodaPrefs.getAuthToken().getAccessToken());
        } finally {
            System.setProperty("hoda.baseUrl", server.baseUrl() + "/");
        }
    }

    @Test
    public void reloginReturnsToTheSplash() {
        HodaMainActivity main = logIn("10001", "hoda1001");
        // A post on "hd_re_login_event" is enough for the main screen to finish, clear the token
        // and start the splash.
        LiveEventBus.get("hd_re_login_event").post("relogin");
        nextActivity(HodaSplashActivity.class);
        assertTrue(main.isFinishing());
        assertNull(HodaPrefs.getAuthToken());
    }
}
