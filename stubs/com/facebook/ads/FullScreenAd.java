// Stand-in for the Facebook ads SDK: what its interstitial and rewarded video ads share; every load fails.
package com.facebook.ads;

public abstract class FullScreenAd<L extends AdListener> implements Ad {

    public void loadAd() {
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

    public final class LoadAdConfig {
        private L listener;

        public LoadAdConfig withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
