// Stand-in for the Unity Ads SDK: a banner size in dp.
package com.unity3d.services.banners;

public final class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
