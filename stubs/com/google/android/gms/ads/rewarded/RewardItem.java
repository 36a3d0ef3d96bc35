// Stand-in for Google Mobile Ads' RewardItem (the ads SDK is another program, not rebuilt here): the
// reward a rewarded ad grants; the app reads none of its fields.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
