package com.urbanairship.push;

/**
 * Stand-in for the Urban Airship push service, which no registry here serves: only the members
 * the app calls. It delivers nothing by itself; a tapped notification is the broadcast
 * ACTION_NOTIFICATION_OPENED with the alert text in EXTRA_ALERT, sent by a run or a test.
 */
public class PushManager {

    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    public static void enablePush() {
    }
}
