/*
 * Shows the screen that follows sign-in: a banner ad, a start button, and an exit dialog with a
 * native ad slot that appears on back press. onCreate loads the banner, builds both exit dialogs,
 * then sizes the exit-ad dialog and, when there is network, requests one native ad into it. The ad
 * that is showing is held in a field, so a newer ad or onDestroy can pass it to its a() call. The
 * start button opens RR_MainActivity in a cleared task. The static showExitDialogOnResume lets
 * other code ask for the exit-ad dialog at the next onResume.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.config.AppState;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.oblatro.freevpnproxymaster.R;

public class RR_SecondActivity extends AppCompatActivity {

    Button startButton;
    private LinearLayout bannerContainer;
    private AdView adView;

    /**
     * Fallback view inside the exit-ad dialog: it is shown when the native request fails and
     * hidden when an ad arrives, the opposite of the ad placeholder.
     */
    private FrameLayout bigAdContainer;
    private Space space;
    public Dialog exitDialog;
    /**
     * Static, so it outlives any single instance; onResume clears it before showing the dialog, so
     * one request gives one showing.
     */
    public static boolean showExitDialogOnResume;
    private FirebaseAnalytics analytics;

    public Dialog exitAdDialog;
    private NativeAdLayout nativeAdContainer;
    /**
     * The native ad on screen, or null when no ad has arrived (no network, a failed request, or
     * still loading).
     */
    private NativeAd nativeAd;

    /**
     * Builds the dialog shown on back press; its window fills the screen with a transparent
     * background, so only the layout's own shapes are drawn. Yes sets AppOpenManager.isShowingAd
     * to true and closes this activity, No sets it to false and stays, and Rate opens the store
     * without closing anything.
     */
    private void createExitAdDialog() {
        exitAdDialog = new Dialog(this);
        exitAdDialog.setContentView(R.layout.exit_dialog_with_ads);
        exitAdDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitAdDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button yesBtn = exitAdDialog.findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAdDialog.dismiss();
                // The flag is set before finish(), so it already holds when this activity goes
                // away.
                AppOpenManager.isShowingAd = true;
                finish();
            }
        });

        Button rateBtn = exitAdDialog.findViewById(R.id.btn_rate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is built from getPackageName(), so it names whichever package
                // this build installs as.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                ));
                exitAdDialog.dismiss();
            }
        });

        Button noBtn = exitAdDialog.findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppOpenManager.isShowingAd = false;
                exitAdDialog.dismiss();
            }
        });
    }
    /**
     * Must run after createExitAdDialog, because it looks its views up in that dialog. The
     * spacer's height is a fifth of the screen height, in whole pixels: 2340 / 5 = 468.
     * screenHeight is set by the splash screen; it stays 0 until then, which gives a spacer 0
     * pixels high.
     */
    private void setupDialogLayout(Dialog exitAdDialog) {
        bigAdContainer = exitAdDialog.findViewById(R.id.lytTempBig);
        space = exitAdDialog.findViewById(R.id.space);
        nativeAdContainer = exitAdDialog.findViewById(R.id.native_ad_container);
        ViewGroup.LayoutParams param = space.getLayoutParams();
        param.height = RR_SplashActivity.screenHeight/5;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(param);
        // Without network no request is made, and the fallback and placeholder keep the visibility
        // the layout gives them.
        if (AppState.hasNetwork(this)) {
            loadNativeAd();
        }
    }
    /**
     * The banner view is created in code and added to bannerContainer, so onCreate must find that
     * container first. Its unit id comes from AppState, which the splash fills from remote config.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        adView.setAdUnitId(AppState.adaptiveBannerAdId);
        bannerContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.e);
        adView.loadAd(adRequest);

    }

    /**
     * Requests one native ad for the exit-ad dialog. The placeholder is looked up once and used by
     * both callbacks: a loaded ad shows the placeholder and hides the fallback, and a failure does
     * the reverse and logs an analytics event.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);
        FrameLayout adPlaceholder = exitAdDialog.findViewById(R.id.fl_adplaceholder);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the screen is destroyed is released at once.
                if (isDestroyed()) {
                    nativeAd.a();
                    return;
                }
                // Show the ad.
                if (RR_SecondActivity.this.nativeAd != null) {
                    // A previous ad goes through a() before the field is overwritten, so the field
                    // holds one ad at a time.
                    RR_SecondActivity.this.nativeAd.a();
                }
                RR_SecondActivity.this.nativeAd = nativeAd;
                // Visibility changes only when an earlier failure hid the placeholder; an already
                // visible placeholder is left as it is.
                if (adPlaceholder.getVisibility() == View.GONE) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    bigAdContainer.setVisibility(View.GONE);
                }
                // Inflated with no parent, then added after removeAllViews, so the placeholder
                // holds exactly one ad view.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_bigads, null);
                populateNativeAdView(nativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bigAdContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                Bundle params = new Bundle();
                // The error goes in a parameter: an event name holds only letters, digits and
                // underscores, at most 40 of them.
                params.putString("error", loadAdError.getMessage());
                analytics.logEvent("SecondActivity_GOOGLE_NATIVEFail___", params);
            }
        };
        // The listener is attached before build(), so it also covers this request.
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Runs after createExitAdDialog in onCreate, because setupDialogLayout reads views from
     * exitAdDialog.
     */
    private void setupExitDialog() {
        setupDialogLayout(exitAdDialog);
    }
    /**
     * Registers the icon, headline, body, media and call-to-action views, then fills them from the
     * ad. A null check turns the icon view GONE, so it gives up its space. Body and button views
     * become INVISIBLE instead and keep theirs, so the layout does not shift.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams param = mediaView.getLayoutParams();
        // Same size rule as the dialog spacer: a fifth of the screen height.
        param.height = RR_SplashActivity.screenHeight/5;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(param);

        // Registered after resizing, so the media view carries the new height.
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        // Registers the native ad with the populated view.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Same three buttons as the exit-ad dialog, but Yes calls finishAffinity() and then finish().
     * This closes this activity and the activities below it in the task that share its affinity.
     */
    private void createExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button yesBtn = exitDialog.findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                AppOpenManager.isShowingAd = true;
                finishAffinity();
                finish();
            }
        });

        Button noBtn = exitDialog.findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppOpenManager.isShowingAd = false;
                exitDialog.dismiss();
            }
        });

        Button rateBtn = exitDialog.findViewById(R.id.btn_rate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                ));
                exitDialog.dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only opens the dialog; leaving goes through its Yes button.
        exitAdDialog.show();
        Bundle params = new Bundle();
        analytics.logEvent("SecondActivity_onBackPressed", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        bannerContainer = findViewById(R.id.google_banner);
        loadBannerAd();
        AppOpenAdHelper.onAdClick(this, "SecondActivity");
        // Set before setupExitDialog, so the native failure callback and onBackPressed have an
        // analytics instance to log to.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("SecondActivity_onCreate", params);
        startButton = findViewById(R.id.start_btn);

        // Both dialogs are built before setupExitDialog reads views from exitAdDialog.
        createExitDialog();
        createExitAdDialog();
        setupExitDialog();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RR_SecondActivity.this, RR_MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task first, so back from the main screen
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                Bundle params = new Bundle();
                analytics.logEvent("SecondActivity_Intent_MainActivity", params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        if (showExitDialogOnResume) {
            // Cleared before show(), so a later resume without a new request does not open the
            // dialog again.
            showExitDialogOnResume = false;
            exitAdDialog.show();
        }


    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releases the banner and the ad shown last
        adView.destroy();
        // Null when no native ad ever arrived.
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

}
