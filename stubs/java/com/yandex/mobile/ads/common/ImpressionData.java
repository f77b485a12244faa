// Stand-in for Yandex Mobile Ads: data of an ad impression (none ever happens).
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
