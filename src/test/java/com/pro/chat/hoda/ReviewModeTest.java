/*
 * Runs on its own server whose config has review mode switched on. An incoming message must then
 * be removed before it is seen.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.HodaPrefs;

/** The server's review mode, a setting of its config. */
@RunWith(RobolectricTestRunner.class)
public class ReviewModeTest extends ServerTestBase {

    static {
        // Set statically, so the base class sees a server already present and starts no shared
        // one.
        server = withSetting("appReviewMode", new JsonPrimitive(true));
    }

    @Test
    public void inReviewModeAnIncomingMessageIsDeletedUnseen() {
        HodaPrefs.clearAuthToken();
        ChatTest.logInConnected();
        assertTrue(IncomingMessageTest.droppedUnseen(20008, "hello reviewer"));
    }
}
