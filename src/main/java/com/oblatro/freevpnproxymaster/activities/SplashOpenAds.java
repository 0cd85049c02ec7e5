/*
 * Holds one splash ad in static fields. Constructing the class starts a load unless a load is
 * running or an ad is held. The load callbacks set isLoading and loadFailed for callers to read.
 * showAdIfAvailable shows the held ad at most once and drops it when the override a runs.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.core.config.AppState;

/**
 * The splash's open ad, loaded for AppState.splashOpenAdId and shown once by the splash.
 */
public class SplashOpenAds {

    public static AppOpenAd appOpenAd;
    public static boolean isLoading;
    public static boolean loadFailed;
    public static boolean isShowingAd;

    /**
     * The splash goes on by itself when it resumes after the ad, so nothing has to be told.
     */
    public interface OnShowAdCompleteListener {
    }

    public SplashOpenAds(MyApplication myApplication) {
        // Constructing again while a load runs or an ad is held starts nothing, so loads never
        // overlap.
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;
        // Reset so that a failure from an earlier attempt isn't read as the result of this one.
        loadFailed = false;
        AppOpenAd.load(myApplication, AppState.splashOpenAdId, new AdRequest.Builder().build(), 1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoading = false;
                        loadFailed = true;
                    }
                });
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (isShowingAd || !isAdAvailable()) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void d() {
                isShowingAd = true;
            }

            @Override
            public void a() {
                // Nothing is loaded here after the ad is dropped, unlike in AppOpenAdHelper, so a
                // later show needs a new construction first.
                appOpenAd = null;
                isShowingAd = false;
            }
        });
        appOpenAd.show(activity);
    }
}
