// Stand-in for Google Mobile Ads: initialization completes at once; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; the real SDK completes initialization asynchronously.
        if (listener != null) listener.onInitializationComplete();
    }
}
