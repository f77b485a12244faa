// Stand-in for Google Mobile Ads: the error every load reports ("no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
}
