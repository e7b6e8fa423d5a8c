package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (the SDK is not served by a registry, and its
 * login needs the Facebook app or site). The real one routes the result of the Facebook login
 * activity, forwarded from onActivityResult, to the registered callback. This stand-in's login
 * (login.LoginManager) opens no activity and answers its callback directly, so no result of its
 * own ever arrives here: every forwarded result is reported as not handled.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
