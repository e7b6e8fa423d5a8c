package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK, which reports app sessions to Adjust's servers. There
 * is no such server here, so a session's start and end are taken and nothing is sent.
 */
public class Adjust {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
