// Stand-in for Google Mobile Ads' LoadAdError (the ads SDK is another program, not rebuilt here):
// why an ad failed to load. The stand-in's placeholder ads always load, and the app reads nothing
// from it.
package com.google.android.gms.ads;

public class LoadAdError {
    private LoadAdError() {
    }
}
