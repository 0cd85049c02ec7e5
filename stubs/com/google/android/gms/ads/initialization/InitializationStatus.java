// Stand-in for Google Mobile Ads' InitializationStatus: not served by any registry here.
package com.google.android.gms.ads.initialization;

/** Result of MobileAds.initialize; this stand-in has no adapters to report. */
public final class InitializationStatus {
}
