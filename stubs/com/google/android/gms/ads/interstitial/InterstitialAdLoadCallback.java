// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (the ads SDK is another program, not
// rebuilt here): told the interstitial ad that InterstitialAd.load has loaded.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
