// Stand-in for Yandex Mobile Ads: a native ad; loads never deliver one.
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
}
