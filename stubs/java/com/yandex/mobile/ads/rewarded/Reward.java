// Stand-in for Yandex Mobile Ads: a reward of a rewarded ad (none is ever given).
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
