/*
 * Stand-in for the Agora RTM SDK's io.agora.rtm.RtmClientListener (the SDK is served by no package
 * registry). The app passes none and handles none of its events, so it has no members here.
 */
package io.agora.rtm;

public interface RtmClientListener {
}
