// Stand-in for the AdMob SDK: the reward of a rewarded ad, which never shows here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
