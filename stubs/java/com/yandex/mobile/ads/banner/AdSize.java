// Stand-in for Yandex Mobile Ads: a banner size.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static final AdSize FULL_SCREEN = new AdSize();
}
