// Stand-in for Google Mobile Ads' AdListener (the ads SDK is another program, not rebuilt here):
// told when an AdLoader's ad has loaded or failed to load. Both do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
