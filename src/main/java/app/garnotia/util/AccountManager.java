package app.garnotia.util;

import android.content.Context;

/**
 * The signed-in session: the account and the data loaded for it, cached over HodaDatabase.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public Context context;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
