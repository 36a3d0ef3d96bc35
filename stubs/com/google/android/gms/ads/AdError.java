// Stand-in for Google Mobile Ads' AdError (the ads SDK is another program, not rebuilt here): why a
// full-screen ad failed to show. The stand-in's placeholder ads always show, and the app reads
// nothing from it.
package com.google.android.gms.ads;

public class AdError {
    private AdError() {
    }
}
