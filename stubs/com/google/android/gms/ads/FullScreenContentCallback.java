// Stand-in for Google Mobile Ads' FullScreenContentCallback (the ads SDK is another program, not
// rebuilt here): told when a full-screen ad has been dismissed or has failed to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
