// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (the ads SDK is another program, not
// rebuilt here): told when the user has watched a rewarded ad to its end.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
