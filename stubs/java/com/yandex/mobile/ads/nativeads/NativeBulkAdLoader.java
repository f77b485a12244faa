// Stand-in for Yandex Mobile Ads: a bulk native ad loader whose every load reports "no fill".
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeBulkAdLoader {
    private NativeBulkAdLoadListener listener;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdRequestConfiguration configuration, int count) {
        AdRequestError.postNoFill(error -> {
            if (listener != null) listener.onAdsFailedToLoad(error);
        });
    }
}
