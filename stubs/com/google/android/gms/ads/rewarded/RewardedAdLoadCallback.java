// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (the ads SDK is another program, not
// rebuilt here): told the rewarded ad that RewardedAd.load has loaded.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
