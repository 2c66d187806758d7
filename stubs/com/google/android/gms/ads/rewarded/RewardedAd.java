// Stand-in for the AdMob SDK: serves no rewarded ad, every load fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Every load fails at once; AdMob reports its result later, asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("no ads in this build"));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }
}
