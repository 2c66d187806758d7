// Stand-in for the Facebook ads SDK: serves no rewarded video, every load fails.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void loadAd(LoadAdConfig config) {
        config.listener.onError(this, new AdError("no ads in this build"));
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void show() {
    }

    public void destroy() {
    }

    public static final class LoadAdConfig {
        private RewardedVideoAdListener listener;

        public LoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
