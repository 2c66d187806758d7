// Stand-in for the Unity Ads SDK: a banner view that stays empty.
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    public BannerView(Context context, String placementId, UnityBannerSize size) {
        super(context);
    }

    public void setListener(IListener listener) {
        // No banner is loaded in this build, so the listener has nothing to hear.
    }
}
