/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.ErrorInfo (the SDK is served by no package
 * registry): why a request failed.
 */
package io.agora.rtm;

public class ErrorInfo {

    private final int errorCode;

    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
