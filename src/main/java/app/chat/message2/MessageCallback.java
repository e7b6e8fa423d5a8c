/*
 * Callback contract with three hooks: a received message, a received Uri, and completion.
 */
package app.chat.message2;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface MessageCallback {
    void onMessageReceived(Message message);

    void onUriReceived(Uri uri);

    void onDone();
}
