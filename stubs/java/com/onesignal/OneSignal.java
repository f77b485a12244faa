// Stand-in for OneSignal (v4 API): the served SDK's Firebase/Play services/WorkManager tree does not resolve through Maven here; accepts the calls, sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, VERBOSE }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void sendTags(String jsonTags) {
    }

    public static void disablePush(boolean disable) {
    }

    public static void promptForPushNotifications() {
    }
}
