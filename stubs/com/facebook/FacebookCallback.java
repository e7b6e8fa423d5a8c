package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (the SDK is not served by a registry): the
 * outcome of a Facebook login, handed to the callback registered with login.LoginManager.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
