// Stand-in for the OneSignal SDK: keeps the subscription state; no push arrives.
package com.onesignal;

public final class OneSignal {
    private static boolean subscribed = true;

    private OneSignal() {
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }
}
