// Stand-in for Google Mobile Ads' AdRequest: not served by any registry here.
package com.google.android.gms.ads;

/** A request for one ad; this stand-in carries no targeting. */
public class AdRequest {

    private AdRequest() {
    }

    /** The error this request gets for the ad unit: an empty id fails, any other is served (null). */
    public LoadAdError refusal(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid request: empty ad unit id") : null;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
