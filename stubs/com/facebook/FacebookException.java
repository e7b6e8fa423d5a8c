package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (the SDK is not served by a registry): the
 * error a failed Facebook login reports through FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {
}
