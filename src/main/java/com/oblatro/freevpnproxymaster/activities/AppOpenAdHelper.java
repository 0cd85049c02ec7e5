/*
 * Keeps one app-open ad for AppState.appOpenAdId and mirrors its state in AppState. A successful
 * load sets appOpenLoaded. Showing takes the ad out of the field, and the override that sets
 * adShowing false also loads a replacement for the same activity.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.core.config.AppState;

/**
 * Loads the app-open ad for AppState.appOpenAdId and shows it when a screen asks.
 */
public class AppOpenAdHelper {

    /**
     * Null until a load succeeds, after a failed load, and from the moment onAdClick takes the ad
     * for showing.
     */
    static AppOpenAd appOpenAd;

    public static void loadAppOpenAd(Activity activity) {
        AppOpenAd.load(activity, AppState.appOpenAdId, new AdRequest.Builder().build(), 1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        AppState.appOpenLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                        AppState.appOpenLoaded = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over the activity unless one is on screen; after it closes the next one
     * is loaded.
     */
    public static void onAdClick(final Activity activity, String from) {
        if (appOpenAd == null || AppState.adShowing) {
            return;
        }
        // The ad is taken out of the field before show, so a second call during the show finds
        // null and returns, and each ad is shown at most once.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        AppState.appOpenLoaded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void d() {
                AppState.adShowing = true;
            }

            // Clears adShowing and starts the next load, so appOpenLoaded turns true again once
            // that load succeeds.
            @Override
            public void a() {
                AppState.adShowing = false;
                loadAppOpenAd(activity);
            }
        });
        ad.show(activity);
    }
}
