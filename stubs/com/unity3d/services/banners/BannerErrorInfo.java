// Stand-in for the Unity Ads SDK: why a banner failed to load.
package com.unity3d.services.banners;

public final class BannerErrorInfo {
}
