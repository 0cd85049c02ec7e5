/*
 * Keeps at most one app-open ad in a static field, loads a replacement when none is usable, and
 * shows it each time the whole process comes to the foreground. The constructor registers this
 * object for per-activity callbacks, which track the activity to show the ad on, and for process
 * lifecycle events, whose ON_START calls showAdIfAvailable. A loaded ad stays usable for four
 * hours from its load time. After that, or once it is closed or fails to show, a new load is
 * requested. The static isShowingAd flag blocks a second show while one ad is on screen.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.core.config.AppState;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Replaced by every loadAd call that gets past the availability check.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private MyApplication myApplication;
    private Activity currentActivity;
    /**
     * Static so other classes can read it; set by the on-screen callback and cleared by the closed
     * callback.
     */
    public static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load; stays 0 until then, and appOpenAd is
     * also null until then.
     */
    private long loadTime = 0;
    public static AppOpenAd appOpenAd = null;

    public AppOpenManager(MyApplication myApplication, boolean debug) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    public void loadAd() {
        // A fresh ad is already held, so no second request is made; repeated foregrounding reuses
        // it.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.appOpenAd = ad;
                // Starts the four-hour window that isAdAvailable checks.
                AppOpenManager.this.loadTime = (new Date()).getTime();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

        };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(myApplication, AppState.appOpenAdId, request, 1, loadCallback);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Example: an ad loaded 3 h 59 min ago is still available; at 4 h the difference equals
        // 14,400,000 ms, which is not less than the limit, so it has expired.
        return appOpenAd != null && isLoadTimeValid(4);
    }

    private boolean isLoadTimeValid(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Strict comparison, so the window ends exactly at numHours * 3,600,000 ms.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void showAdIfAvailable() {
        // Nothing ready means a load is started instead, so on the first foregrounding the ad only
        // loads and is shown on a later ON_START.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                // ad closed: drop it and load the next one
                @Override
                public void a() {
                    AppOpenManager.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // an ad that cannot be shown is dropped too, and the next one loaded
                    AppOpenManager.appOpenAd = null;
                    loadAd();
                }

                // ad is on screen
                @Override
                public void d() {
                    AppOpenManager.isShowingAd = true;
                }
            };
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        } else {
            // Also runs while an ad is on screen, but loadAd returns early while the held ad is
            // still within its window.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The latest started or resumed activity becomes the one show() is given.
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

}
