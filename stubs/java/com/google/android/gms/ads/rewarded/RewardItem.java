// Stand-in for Google Mobile Ads: a reward of a rewarded ad (none is ever given).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
