/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.ResultCallback (the SDK is served by no package
 * registry): a request's outcome, called on the SDK's own thread.
 */
package io.agora.rtm;

public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
