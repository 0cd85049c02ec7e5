/*
 * Runs the splash screen: it measures the screen, fetches remote config into static fields of
 * AppState and this class, and plays an intro animation. After a 6000 ms delay it either shows a
 * splash open ad or signs in through the VPN SDK and opens RR_FirstActivity in a cleared task. The
 * delayed step lives in splashRunnable. onPause cancels it and marks pausedDuringSplash, and
 * onResume posts it again after 50 ms. Once sign-in starts, the step is set to null, so pausing no
 * longer reschedules anything. Without network, a dialog that cannot be cancelled closes the
 * splash.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.a.i.p.o;

import app.core.config.AppState;

import com.anchorfree.partner.api.i.f_2;
import com.anchorfree.sdk.t6;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.oblatro.freevpnproxymaster.R;

public class RR_SplashActivity extends AppCompatActivity {

    /**
     * Height in pixels from measureScreenHeight in onCreate. Other screens size views to a fifth
     * of it, and it is 0 until this screen has run.
     */
    public static int screenHeight;
    RelativeLayout parentLayout;
    private FirebaseAnalytics analytics;
    Dialog netDialog;

    /**
     * Created in runSplashAnimation on the main thread, so the delayed step runs there.
     */
    Handler delayHandler;
    /**
     * Non-null only while the step is still pending or showing an ad. onPause and onResume test it
     * to know whether there is anything to reschedule.
     */
    Runnable splashRunnable;

    /**
     * Set only by onPause while the step is pending, and cleared by onResume once it has posted
     * the step again.
     */
    public static boolean pausedDuringSplash;

    public static boolean configFetched;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Defaults, kept when the fetch fails or when a value fails to parse.
     */
    public static int interCountDownTimer = 30000;
    public static int maxInterAdsShow = 3;
    public static int interClickCount = 3;
    public static boolean firstTimeAdsOpen;
    public static int openAdCount, interstitialCount;
    public static boolean adsEnabled;

    /**
     * Applies the config settings, then fetches. Only on a successful task are the values copied,
     * each made a String by prefixing "". The listener is tied to this activity, and the Tasks API
     * drops such listeners when the activity stops, so a fetch finishing later stores nothing.
     */
    private void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.c();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .e(0)
                .d();

        remoteConfig.j(configSettings);
        remoteConfig.b().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.a();
                    configFetched = true;
                    AppState.splashOpenAdOnline = "" + remoteConfig.e("splashopenad_online");
                    AppState.splashOpenAdShow = "" + remoteConfig.e("splash_openad_show");
                    AppState.splashInterShow = "" + remoteConfig.e("splash_inter_show");
                    // Integer.parseInt throws NumberFormatException on a non-numeric value. That
                    // value and the numbers after it keep their defaults; the ad ids are still set.
                    try {
                        interCountDownTimer = Integer.parseInt("" + remoteConfig.e("ginter_CountDownTimer"));
                        maxInterAdsShow = Integer.parseInt("" + remoteConfig.e("ginter_max_inter_ads_show"));
                        interClickCount = Integer.parseInt("" + remoteConfig.e("ginter_Click_Count_in_App"));
                    } catch (NumberFormatException e) {
                        // those numbers keep their defaults, as said above
                    }
                    // Boolean.parseBoolean gives true only for "true" in any case; anything else,
                    // "null" included, gives false.
                    firstTimeAdsOpen = Boolean.parseBoolean("" + remoteConfig.e("firsttime_ads_open"));
                    AppState.splashOpenAdId = "" + remoteConfig.e("SplashOpen_Ad");
                    AppState.appOpenAdId = "" + remoteConfig.e("AppOpen_Ad");
                    AppState.interAdId = "" + remoteConfig.e("GOOGLE_INTER");
                    AppState.nativeAdId = "" + remoteConfig.e("GOOGLE_NATIVE");
                    AppState.nativeBannerAdId = "" + remoteConfig.e("GOOGLE_NATIVE_BANNER");
                    AppState.adaptiveBannerAdId = "" + remoteConfig.e("GOOGLE_ADAPTIVE_BANNER");


                    AppState.fbNativeAdId = "" + remoteConfig.e("FB_NATIVE");
                    AppState.fbNativeBannerAdId = "" + remoteConfig.e("FB_NATIVE_BANNER");
                    AppState.fbAdaptiveBannerAdId = "" + remoteConfig.e("FB_ADAPTIVE_BANNER");
                    // String.matches tests the whole string as a regex, so only exactly "no"
                    // matches; "No" or "no " do not.
                    if (AppState.splashOpenAdShow.matches("no")) {
                        AppOpenAdHelper.loadAppOpenAd(RR_SplashActivity.this);
                    }
                    // The ad fields are reset before a new SplashOpenAds is created from the
                    // application context.
                    if (AppState.splashOpenAdOnline.matches("yes")) {
                        SplashOpenAds.appOpenAd = null;
                        SplashOpenAds.isLoading = false;
                        if (SplashOpenAds.appOpenAd == null) {
                            new SplashOpenAds((MyApplication) MyApplication.getAppContext());
                        }
                    }

                    Bundle params = new Bundle();
                    analytics.logEvent("FirstActivity_Firebase_Successful", params);
                } else {
                    Bundle params = new Bundle();
                    analytics.logEvent("FirstActivity_Firebase_else", params);
                }
            }
        });
    }

    /**
     * Starts the logo zoom and moves the text from (−200, 1000) to its place while it fades in
     * over 1000 ms. When that ends, the text scales 1 → 0.5 → 1 over 3000 ms. The step is posted
     * separately at 6000 ms, after the animations' 4000 ms total.
     */
    private void runSplashAnimation() {


        ImageView logo = findViewById(R.id.logo);
        final ImageView text = findViewById(R.id.text);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        logo.startAnimation(animation);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(text, "translationY", 1000, 0),
                ObjectAnimator.ofFloat(text, "alpha", 0, 1),
                ObjectAnimator.ofFloat(text, "translationX", -200, 0)
        );
        set.setDuration(1000);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                AnimatorSet set1 = new AnimatorSet();
                set1.playTogether(
                        ObjectAnimator.ofFloat(text, "scaleX", 1f, 0.5f, 1f),
                        ObjectAnimator.ofFloat(text, "scaleY", 1f, 0.5f, 1f)
                );
                set1.setInterpolator(new AccelerateInterpolator());
                set1.setDuration(3000);
                set1.start();
            }
        });
        set.start();

        delayHandler = new Handler();
        // Shows the splash open ad when one is ready, otherwise goes on to authentication.
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                // When loadFailed is false and an ad is ready, the ad is shown and the method
                // returns without signing in. splashRunnable stays set, so a pause and resume post
                // the step again.
                if (!SplashOpenAds.loadFailed) {
                    if (SplashOpenAds.isAdAvailable()) {
                        SplashOpenAds.showAdIfAvailable(RR_SplashActivity.this, new SplashOpenAds.OnShowAdCompleteListener() {

                        });
                        return;
                    }
                }

                // From here on the splash signs in, so a later pause and resume must not run
                // this step again.
                splashRunnable = null;
                authenticateAndProceed();

            }
        };
        delayHandler.postDelayed(splashRunnable, 6000);
    }

    private void measureScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Starts sign-in, with the network checked only here. Each retry from the snackbar repeats the
     * whole method, including saveConfig and the network check. An exception thrown while starting
     * the call is printed, and the screen stays as it is.
     */
    private void authenticateAndProceed() {

        // Both flags are set before the network check, so they hold even when the no-network
        // dialog opens instead.
        SplashOpenAds.isShowingAd = true;
        AppOpenManager.isShowingAd = false;
        if (AppState.hasNetwork(this)) {
            try {
                ((MyApplication) getApplication()).saveConfig("https://vpn-backend.example",
                        "YOUR_CARRIER_ID");
                t6.c().b().e(
                        com.anchorfree.partner.api.d.a_2.a(),
                        new c.a.i.m.b_2<f_2>() {
                            @Override
                            public void a(o error) {
                                // An indefinite snackbar stays up until its action is used; Try
                                // again starts a new sign-in.
                                Snackbar snackbar = Snackbar.make(parentLayout, "Authentication Error, Please try again.",
                                        Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("Try again", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        authenticateAndProceed();
                                    }
                                });
                                snackbar.show();
                            }

                            @Override
                            public void b(f_2 result) {

                                Intent intent = new Intent(RR_SplashActivity.this, RR_FirstActivity.class);
                                // The task is cleared, so back from RR_FirstActivity does not
                                // return to the splash.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                                Bundle params = new Bundle();
                                analytics.logEvent("SplashActivity_Intent_FirstActivity", params);

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            netDialog.show();
        }
    }

    /**
     * Builds the no-network dialog as a full-size, centered, transparent window. It cannot be
     * cancelled, so back and outside taps do nothing. Its OK button is the only way out: it shows
     * a toast and finishes the splash.
     */
    private void createNoNetDialog() {
        netDialog = new Dialog(this);
        netDialog.setContentView(R.layout.net_dialog);
        netDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        netDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        netDialog.getWindow().setGravity(Gravity.CENTER);
        netDialog.setCancelable(false);
        Button button = netDialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDialog.dismiss();
                Toast.makeText(RR_SplashActivity.this, "Please Check your Internet Connection..",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the splash; it only clears the splash ad and
        // logs.
        SplashOpenAds.appOpenAd = null;
        Bundle params = new Bundle();
        analytics.logEvent("SplashActivity_onBackPressed", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppOpenManager.isShowingAd = true;
        parentLayout = findViewById(R.id.parent);
        // Assigned before fetchRemoteConfig, whose callback logs through it.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("SplashActivity_onCreate", params);
        if (SplashOpenAds.appOpenAd == null) {
            new SplashOpenAds((MyApplication) MyApplication.getAppContext());
        }

        fetchRemoteConfig();


        MyApplication.isEnabled = false;
        SplashOpenAds.isShowingAd = false;
        SplashOpenAds.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        // Measured before any delayed step can open another screen that reads screenHeight.
        measureScreenHeight();
        // Built before the animation posts the step, which may show this dialog.
        createNoNetDialog();

        runSplashAnimation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SplashOpenAds.appOpenAd = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only while the step is pending. For example, leaving at 3 s cancels it, and returning
        // runs it 50 ms after resume, not after the remaining 3 s.
        if (delayHandler != null && splashRunnable != null) {
            pausedDuringSplash = true;
            delayHandler.removeCallbacks(splashRunnable);
        }
        Bundle params = new Bundle();
        analytics.logEvent("SplashActivity_onPause", params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, whether or not a step is posted again.
        AppOpenManager.isShowingAd = true;

        if (pausedDuringSplash && delayHandler != null && splashRunnable != null) {
            // A step already posted, by onCreate of an instance recreated after a pause, is
            // replaced, so the step runs once.
            delayHandler.removeCallbacks(splashRunnable);
            delayHandler.postDelayed(splashRunnable, 50);
            // Cleared, so a resume without a new pause does not post the step again.
            pausedDuringSplash = false;
        }
        Bundle params = new Bundle();
        analytics.logEvent("SplashActivity_onResume", params);
    }

}
