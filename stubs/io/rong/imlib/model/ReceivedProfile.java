/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.ReceivedProfile (the SDK is served by no
 * package registry): passed with each received message. The app reads none of its members, so it
 * has none here.
 */
package io.rong.imlib.model;

public class ReceivedProfile {
}
