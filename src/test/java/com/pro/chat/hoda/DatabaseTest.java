/*
 * Exercises HodaDatabase and AccountManager through the calls the app makes: own-account
 * persistence across init, remote-user upserts, a per-account block list, and stored payment
 * orders and receipts. Every test starts signed in as uid 42 with balance 300 through signedIn.
 * Entries keyed per account, such as block-list rows, carry that uid.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.params.HodaReceiptParams;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.garnotia.util.AccountManager;
import app.store.HodaDatabase;
import app.ui.block.BlockUserDialog;

/** The local store as its callers use it; a restart reads back what the session wrote. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void signedIn() {
        // This user's uid 42 is the account prefix that block-list keys below are built from.
        HodaUserInfo me = new HodaUserInfo();
        me.setUid(42L);
        me.setBalance(300L);
        AccountManager.getInstance().setUserInfo(me);
    }

    @Test
    public void ownAccountSurvivesARestartAndARemoteUserDoesNotReplaceIt() {
        // Saving uid 7 twice with different names must leave the second name, so createRemoteUser
        // replaces the existing row rather than adding another.
        HodaDatabase.createRemoteUser("7", "Anchor", "http://a/7.png", "f1");
        HodaDatabase.createRemoteUser("7", "Anchor renamed", "http://a/7.png", "f1");
        // Calling init again reads the account back from the store, standing in for an app
        // restart; uid and balance must still be 42 and 300.
        AccountManager.getInstance().init(HodaApp.appContext);

        assertEquals(Long.valueOf(42), AccountManager.getInstance().getUserInfo().getUid());
        assertEquals(Long.valueOf(300), AccountManager.getInstance().getUserInfo().getBalance());
        assertEquals("Anchor renamed", HodaDatabase.findRemoteUserByUid("7").getNickName());
    }

    @Test
    public void blockListIsKeptPerAccountAndUnblockRemovesIt() {
        HodaDatabase.addViolationUser(7L);
        assertTrue(BlockUserDialog.isBlocked(7L));
        // Block entries are keyed as account, underscore, user: account 42 blocking user 7 gives
        // "42_7".
        assertEquals("42_7", HodaDatabase.loadViolationUsers().get(0).getUid());

        HodaDatabase.removeViolationUser(7L);
        assertFalse(BlockUserDialog.isBlocked(7L));
        // After unblocking, a lookup by the same composite key finds nothing.
        assertNull(HodaDatabase.findViolationUserByUid("42_7"));
    }

    @Test
    public void receiptsAndOrdersWaitInTheStoreUntilReported() {
        GooglePaymentOrder order = new GooglePaymentOrder();
        order.setOrderId("o-1");
        order.setCreatedTime(1000L);
        HodaDatabase.savePaymentOrder(order);
        GooglePaymentOrder stored = HodaDatabase.findPaymentOrderByOrderId("o-1");
        // Saving the loaded order again with reported set updates it in place: there is still one
        // order, and it now reads reported 1.
        stored.setReported(1);
        HodaDatabase.savePaymentOrder(stored);
        assertEquals(1, HodaDatabase.loadPaymentOrders().size());
        assertEquals(1, HodaDatabase.findPaymentOrderByOrderId("o-1").getReported());

        HodaReceiptParams receipt = new HodaReceiptParams();
        receipt.setOrderId("o-1");
        receipt.setReceipt("{}");
        HodaDatabase.saveReceiptParams(receipt);
        // A receipt is removed by passing the instance that was loaded, after which no receipts
        // remain.
        HodaDatabase.removeReceiptParams(HodaDatabase.loadReceiptParams().get(0));
        assertTrue(HodaDatabase.loadReceiptParams().isEmpty());
    }
}
