package app.garnotia.util;

import app.chat.message2.RongChatManager;

import io.rong.imlib.RongIMClient;

/**
 * The IM connection as the screens see it.
 */
public final class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Connects with the IM token of the basic data. */
    public void connect() {
        RongChatManager.connect();
    }
}
