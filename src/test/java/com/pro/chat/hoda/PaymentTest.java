/*
 * Robolectric tests of diamond and VIP payments against the test server, with the stored token
 * cleared before each test. Orders are settled through server.completePayment, and balances are
 * compared through blocking Retrofit reads and AccountManager's cached user. payVipThrough and
 * channel walk the UI to a payment channel: either the VIP center's payment sheet with its country
 * popup, or the diamond center's channel rows for a product. paid and paidOrder are static helpers
 * that other test classes also call to give the user a purchase.
 */
package com.pro.chat.hoda;

import static com.pro.chat.hoda.Screens.me;
import static com.pro.chat.hoda.Screens.row;
import static com.pro.chat.hoda.Screens.shown;
import static com.pro.chat.hoda.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaWebAct;
import com.pro.chat.hoda.activity.account.HodaDiamondCenterAct;
import com.pro.chat.hoda.activity.account.HodaVipCenterAct;
import com.pro.chat.hoda.bean.country.HodaCountryBean;
import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannel;
import com.pro.chat.hoda.bean.params.HodaOrderParams;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;
import com.pro.chat.hoda.view.HodaDiamondCenterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.garnotia.api.PaymentApi;
import app.garnotia.api.UserInfoApi;
import app.garnotia.util.AccountManager;
import app.recharge.dialog.OfficialMessageDialog;
import app.recharge.dialog.ProductRechargeDialog;
import app.store.HodaDatabase;
import app.store.HodaPrefs;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ServerTestBase {

    @Before
    public void signedOut() {
        HodaPrefs.clearAuthToken();
    }

    /**
     * Returns the started HodaWebAct intent. The null check skips intents without a component,
     * such as ACTION_VIEW ones.
     */
    static Intent webPage() {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(HodaWebAct.class.getName()));
    }

    /**
     * Reads the whole page as UTF-8, and try-with-resources closes the stream even if reading
     * throws.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static long serverBalance() {
        // Returns the balance the server holds, fetched synchronously.
        return HodaRetrofitUtil.getInstance().create(UserInfoApi.class).loadBasicInfo().blockingFirst().getData().getBalance();
    }

    /** An order of the product through the channel, paid on the server's side (the test-only hook). */
    static void paidOrder(String country, String channelId, String productId) {
        // The order is created through the app's PaymentApi client, and its returned order id is
        // then marked paid on the server.
        HodaOrderParams order = new HodaOrderParams();
        order.setCountry(country);
        order.setChannelId(channelId);
        order.setProductId(productId);
        server.completePayment(HodaRetrofitUtil.getInstance().create(PaymentApi.class).createOrder(order)
                .blockingFirst().getData().getOrderId());
    }

    /** Buys the product for the signed-in user (paid on the server's side) and waits for the app to show it. */
    static void paid(String productId) {
        // Any rise in the cached balance ends the wait, whatever the product's amount.
        long before = AccountManager.getInstance().getUserInfo().getBalance();
        paidOrder("USA", "google", productId);
        waitFor("the payment", () -> AccountManager.getInstance().getUserInfo().getBalance() > before);
    }

    /** Me -> VIP center -> the VIP product -> the payment sheet, switched to the country, pays with the channel. */
    private static void payVipThrough(String country, String channelId) {
        HodaMainActivity main = LaunchTest.logIn("10001", "hoda1001");
        // only a payer buys VIP
        paid("100");
        me(main).findViewById(R.id.rh).performClick();
        HodaVipCenterAct vip = nextActivity(HodaVipCenterAct.class);
        // Opens the first VIP product, which brings up the payment sheet.
        row(vip.findViewById(R.id.vip_list), 0).performClick();
        Dialog[] sheet = new Dialog[1];
        // The sheet is the shown dialog that contains the view sr. Assigning it inside the
        // condition keeps the dialog for use after the wait.
        waitFor("the payment sheet", () -> (sheet[0] = shown(d -> d.findViewById(R.id.sr) != null)) != null);
        channelRow(sheet[0], country, channelId).findViewById(R.id.sm).performClick();
        // Choosing a channel closes the sheet.
        assertFalse(sheet[0].isShowing());
    }

    /** The payment sheet switched to the country: the channel's row. */
    private static View channelRow(Dialog sheet, String country, String channelId) {
        // Clicking sr opens a country popup, and the row whose HodaCountryBean name matches is
        // chosen through its sm view. The channel row is then matched by HodaPaymentChannel id in
        // the sheet's list x6.
        sheet.findViewById(R.id.sr).performClick();
        row(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.x6), c -> country.equals(((HodaCountryBean) c).getName())).findViewById(R.id.sm).performClick();
        return row(sheet.findViewById(R.id.x6), c -> channelId.equals(((HodaPaymentChannel) c).getChannelId()));
    }

    @Test
    public void aWebChannelOpensTheServersPayPageWhichStaysUnpaid() throws Exception {
        // A web channel opens HodaWebAct with a pageUrl under the server's /pay/HD path, and the
        // page reads unpaid because nothing has settled it.
        payVipThrough("COL", "payu_01");
        String page = webPage().getStringExtra("pageUrl");
        assertTrue(page, page.startsWith(server.baseUrl() + "/pay/HD"));
        assertTrue(fetch(page).contains("unpaid"));
    }

    @Test
    public void theLlpayChannelOpensThePayPageInTheBrowser() throws Exception {
        payVipThrough("PHL", "llpay_03");
        // This channel hands the page to an ACTION_VIEW intent instead of HodaWebAct.
        Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(view.getDataString().startsWith(server.baseUrl() + "/pay/HD"));
        // The (?s) flag lets .* cross line breaks, so the page must contain the channel's name
        // and, later on, "unpaid".
        assertTrue(fetch(view.getDataString()).matches("(?s).*GCash.*unpaid.*"));
    }

    /** Me -> diamond center, switched to the country if one is given: the first product's channel of that name. */
    private static View channel(String country, String name) {
        // Each call logs user 10001 in again before opening the diamond center.
        me(LaunchTest.logIn("10001", "hoda1001")).findViewById(R.id.a6s).performClick();
        HodaDiamondCenterAct center = nextActivity(HodaDiamondCenterAct.class);
        // With a null country, the center keeps the country it starts with.
        if (country != null) {
            center.findViewById(R.id.s4).performClick();
            row(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.x6), c -> country.equals(((HodaCountryBean) c).getName())).findViewById(R.id.sm).performClick();
        }
        View[] found = new View[1];
        waitFor(name, () -> {
            // Channel rows live in channelContainer inside the first product row's
            // HodaDiamondCenterItem, and each row's a2g text is its name. If two rows share a
            // name, the last match is kept.
            ViewGroup rows = ((HodaDiamondCenterItem) row(center.findViewById(R.id.xt), 0).findViewById(R.id.k1)).channelContainer;
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.a2g);
                if (name.equals(text.getText().toString())) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theGoogleChannelLaunchesNoPurchaseAndCreditsNothing() {
        View google = channel(null, "Google Play");
        long before = serverBalance();
        List<Object> reconnects = new ArrayList<>();
        // Collects every event posted on this key. observeForever needs no lifecycle owner.
        LiveEventBus.get("hoda_google_play_reconnect_msg").observeForever(reconnects::add);
        google.performClick();
        // The event "launch purchase" marks the refusal. After it, no screen may start, no order
        // may be stored locally, and the server balance must not change.
        waitFor("the purchase to be refused", () -> reconnects.contains("launch purchase"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(HodaDatabase.loadPaymentOrders().isEmpty());
        assertEquals(before, serverBalance());
    }

    @Test
    public void aPaidOrderCreditsTheDiamondsThroughTheOfficialMessage() {
        channel("COL", "PSE").performClick();
        String page = webPage().getStringExtra("pageUrl");
        long before = serverBalance();
        // The order id is the page URL's last path segment, so a page ending in /pay/HD123 gives
        // HD123. completePayment returns the official message as JSON.
        JsonObject official = server.completePayment(page.substring(page.lastIndexOf('/') + 1));
        // The product credits 60 diamonds plus the message's bonus. A bonus of 6, for example,
        // makes credited 66.
        long credited = 60 + official.get("bonus").getAsLong();
        waitFor("the official message", () -> shown(d -> d instanceof OfficialMessageDialog) != null);
        OfficialMessageDialog dialog = (OfficialMessageDialog) shown(d -> d instanceof OfficialMessageDialog);
        // The dialog shows only the 60 product diamonds, without the bonus.
        assertEquals("60", dialog.diamondView.getText().toString());
        waitFor("the balance", () -> AccountManager.getInstance().getUserInfo().getBalance() == before + credited);
        assertEquals(before + credited, serverBalance());
    }

    @Test
    public void aFirstRechargeThroughTheOfferCreditsWhatItsSheetShowed() {
        // This test uses user 10002 rather than 10001, the user the other tests log in as.
        HodaMainActivity main = LaunchTest.logIn("10002", "hoda1002");
        HomePeopleTest.home(main).getView().findViewById(R.id.a6u).performClick();
        waitFor("the first-recharge offer", () -> shown(d -> d instanceof ProductRechargeDialog) != null);
        ProductRechargeDialog offer = (ProductRechargeDialog) shown(d -> d instanceof ProductRechargeDialog);
        // Reads the diamond count the offer dialog showed, to be compared with the server's
        // credit.
        long diamonds = Long.parseLong(offer.diamondText.getText().toString());
        offer.confirmButton.performClick();
        Dialog[] sheet = new Dialog[1];
        waitFor("the payment sheet", () -> (sheet[0] = shown(d -> d.findViewById(R.id.sr) != null)) != null);
        View gcash = channelRow(sheet[0], "PHL", "llpay_03");
        // substring(1) drops the first character of the bonus text, so "+12" gives 12.
        long bonus = Long.parseLong(((TextView) gcash.findViewById(R.id.a3q)).getText().toString().substring(1));
        gcash.findViewById(R.id.sm).performClick();
        String page = started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString();
        long before = serverBalance();
        server.completePayment(page.substring(page.lastIndexOf('/') + 1));
        // The server balance must grow by exactly the offer's diamonds plus the channel's bonus.
        assertEquals(before + diamonds + bonus, serverBalance());
    }
}
