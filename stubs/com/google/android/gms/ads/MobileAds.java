// Stand-in for Google Mobile Ads' MobileAds (the ads SDK and its servers are other programs, not
// rebuilt here): the stand-in's loaders need no set-up, so initializing has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
