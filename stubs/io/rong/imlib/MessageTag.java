/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.MessageTag (the SDK is served by no package
 * registry). Names a message type: value is the object name that a stored or sent message carries
 * and by which the receiving side re-creates the content; flag says whether it is stored and
 * counted as unread. Only the members that the app and the stand-in use are here.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** Neither stored nor counted. */
    int NONE = 0;

    /** Stored in the local message store. */
    int ISPERSISTED = 1;

    /** Stored and counted as unread when received. */
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
