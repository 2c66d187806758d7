// Stand-in for the Facebook ads SDK: serves no interstitial ad, every load fails.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }
}
