/*
 * Exercises the main activity after a real account login through LaunchTest.logIn, with each test
 * clearing the token itself first. It covers switching the four bottom tabs, the privacy dialog,
 * the unread badge, and a notification intent reaching the running screen. It also covers
 * back-to-exit, the About screen's links, support and hidden search, and a refused signalling
 * login. State is read from the activity's public fields such as the tab fragments, currentTab and
 * messageBadge. startedWeb takes the next started activity from the application's shadow and
 * requires it to be HodaWebAct; each call uses up one start, so calls must follow the clicks in
 * order.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.chat.hoda.activity.HodaAboutUsAct;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaWebAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.garnotia.util.AccountManager;
import app.garnotia.util.AppConfig;
import app.garnotia.util.ConnectionManager;
import app.module.common.core.rtc.RtcEngine;
import app.recharge.dialog.MessageDialog;
import app.recharge.dialog.PrivacyPolicyDialog;
import app.recharge.dialog.ProductRechargeDialog;
import app.recharge.dialog.RecommendRechargeDialog;
import io.rong.imlib.RongHub;
import io.rong.message.TextMessage;
import app.home.HomeHotFragment;
import app.home.HomeTabsFragment;
import app.home.MainTabsFragment;
import app.home.UserProfileFragment;
import app.store.HodaPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends ServerTestBase {

    @Test
    public void fourTabsEachShowTheirScreen() {
        HodaPrefs.clearAuthToken();
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        BottomNavigationView tabs = main.findViewById(R.id.g8);
        // Tabs are checked by fragment type and visibility, with waits because the switch
        // completes after setSelectedItemId returns; the previous tab's fragment is hidden rather
        // than removed.
        waitFor("home", () -> main.homeFragment instanceof HomeHotFragment && main.homeFragment.isVisible());
        tabs.setSelectedItemId(R.id.b8);
        waitFor("messages", () -> main.chatListFragment instanceof HomeTabsFragment && main.chatListFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());
        tabs.setSelectedItemId(R.id.b_);
        waitFor("ranking", () -> main.discoverFragment instanceof MainTabsFragment && main.discoverFragment.isVisible());
        tabs.setSelectedItemId(R.id.b9);
        waitFor("me", () -> main.profileFragment instanceof UserProfileFragment && main.profileFragment.isVisible());
        // With four tabs indexed from 0, the last one selected gives currentTab 3.
        assertEquals(3, main.currentTab);
    }

    @Test
    public void firstOpenAsksForThePrivacyPolicyAndAMessageRaisesTheUnreadBadge() {
        HodaPrefs.clearAuthToken();
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PrivacyPolicyDialog));
        waitFor("the IM connection", () -> ConnectionManager.getInstance().isConnected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The baseline is read after a second of idling past the connection; a hidden badge counts
        // as 0, and the delivered text must push the count above it.
        int before = main.messageBadge.isVisible() ? main.messageBadge.getNumber() : 0;
        RongHub.deliver("global-yame20002", "global-yame10001", TextMessage.obtain("Hello there"));
        waitFor("the unread badge", () -> main.messageBadge.isVisible() && main.messageBadge.getNumber() > before);
    }

    @Test
    public void theRechargeNotificationOpensHomeAndTheFirstRechargeOffer() {
        HodaPrefs.clearAuthToken();
        LaunchTest.logIn("10002", "hoda1002");
        // A second main activity is built directly so the test holds its controller and can drive
        // pause, newIntent and resume itself.
        ActivityController<HodaMainActivity> controller = Robolectric.buildActivity(HodaMainActivity.class).setup();
        HodaMainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b9);
        // singleTop: the notification's intent reaches the running screen between pause and resume
        controller.pause().newIntent(new Intent(main, HodaMainActivity.class)
                .putExtra("isNeedSelectedHomeFragment", true).putExtra("isNeedShowRechargeDialog", true)).resume();
        // The extras move the screen from the last tab back to home, tab 0, and then bring up
        // either of the two recharge offers.
        assertEquals(0, main.currentTab);
        waitFor("the first-recharge offer", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProductRechargeDialog || d instanceof RecommendRechargeDialog));
    }

    @Test
    public void backTwiceLeavesTheMainScreen() {
        HodaPrefs.clearAuthToken();
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        // One back press leaves the screen open; a second straight after finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsShowsTheAccountOpensTermsAndPrivacyAndHidesTheSearchBehindFiveTaps() throws Exception {
        HodaPrefs.clearAuthToken();
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b9);
        waitFor("me", () -> main.profileFragment != null && main.profileFragment.getView() != null);
        main.profileFragment.getView().findViewById(R.id.qy).performClick();
        HodaAboutUsAct about = nextActivity(HodaAboutUsAct.class);
        // The About screen's text must contain the signed-in uid 10001.
        assertTrue(((TextView) about.findViewById(R.id.a6c)).getText().toString().contains("10001"));

        about.findViewById(R.id.a4u).performClick();
        Intent terms = startedWeb();
        // The intent carries the AppConfig constant under "pageUrl"; the URL the WebView actually
        // loads is checked next and must sit under the test server's base.
        assertEquals(AppConfig.TERMS_URL, terms.getStringExtra("pageUrl"));
        // the page comes from the server that the app runs against
        HodaWebAct page = Robolectric.buildActivity(HodaWebAct.class, terms).setup().get();
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.a84)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/chat/terms-conditions"));
        // The served page must contain "Terms of Use".
        assertTrue(PaymentTest.fetch(url).contains("Terms of Use"));
        about.findViewById(R.id.a5v).performClick();
        assertEquals(AppConfig.PRIVACY_POLICY_URL, startedWeb().getStringExtra("pageUrl"));
        // support opens with the app key that the basic data gave
        about.findViewById(R.id.a69).performClick();
        // Opening support writes a log under "AIHelpSupport" whose first entry ends with the key
        // from the basic data.
        assertTrue(ShadowLog.getLogsForTag("AIHelpSupport").get(0).msg.endsWith("standin-aihelp-key"));

        View me = main.profileFragment.getView();
        assertEquals(View.GONE, me.findViewById(R.id.re).getVisibility());
        // Five clicks on R.id.pq in About reveal R.id.re on the profile fragment of the main
        // screen; the wait covers that view changing in the other activity.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.pq).performClick();
        }
        waitFor("the search entry", () -> me.findViewById(R.id.re).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.re).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText id = search.findViewById(R.id.l5);
        // a user id has at least six digits
        id.setText("20001");
        // The five-digit 20001 is refused with an error set on the field; the six-digit 200010
        // passes and starts HodaUserSelfAct with "viewedId" 200010.
        search.findViewById(R.id.hb).performClick();
        assertNotNull(id.getError());
        id.setText("200010");
        search.findViewById(R.id.hb).performClick();
        Intent profile = Screens.started(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("HodaUserSelfAct"));
        assertEquals(200010L, profile.getLongExtra("viewedId", 0));
    }

    @Test
    public void aRefusedSignallingLoginShowsTheDialogThatClosesTheMainScreen() {
        HodaPrefs.clearAuthToken();
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        // the signalling token that the basic data gave was issued for another user
        AccountManager.getInstance().getUserInfo().setUid(10002L);
        // Taking the RtcEngine instance makes it log in with the stored signalling token, which no
        // longer matches the uid changed just above.
        RtcEngine.getInstance();
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && main.getString(R.string.ez).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.a2s)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.h3).performClick();
        // Confirming the R.string.ez dialog finishes the main screen.
        assertTrue(main.isFinishing());
    }

    private static Intent startedWeb() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HodaWebAct.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
