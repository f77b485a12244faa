// Stand-in for Yandex Mobile Ads: the error every load reports ("no fill"), posted to the main thread.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** Runs the given failure report later on the main thread, as a load that found no ad. */
    public static void postNoFill(Reporter reporter) {
        new Handler(Looper.getMainLooper()).post(() -> reporter.report(new AdRequestError("No fill")));
    }

    public interface Reporter {
        void report(AdRequestError error);
    }
}
