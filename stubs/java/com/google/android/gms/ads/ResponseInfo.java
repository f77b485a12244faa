// Stand-in for Google Mobile Ads: response details of a load; there never is a response.
package com.google.android.gms.ads;

public class ResponseInfo {
    @Override
    public String toString() {
        return "{}";
    }
}
