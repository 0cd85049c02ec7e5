/*
 * Runs the app's entry screen: it shows an AdMob banner, loads or shows an app-open ad depending
 * on AppState flags, fetches a list of other apps in the background and opens RR_SecondActivity
 * from the start button. Pressing back never leaves directly; it opens a full-screen exit dialog
 * whose native ad is requested while the screen is being created. The dialogs must be built before
 * their ad views are bound, since the binding and the native-ad loader look up views inside
 * exitDialogWithAds. Static moreAppList and isExitShow are state that other screens can see; the
 * analytics instance is shared by every callback here.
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
import com.oblatro.freevpnproxymaster.moreapp.APIClient;
import com.oblatro.freevpnproxymaster.moreapp.APIInterface;
import com.oblatro.freevpnproxymaster.moreapp.MoreAppList;

import app.core.config.AppState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RR_FirstActivity extends AppCompatActivity {
    /**
     * Created and added to google_banner in loadAdmobBANNERs, then destroyed in onDestroy, so
     * onCreate must reach the banner call first.
     */
    private AdView adView;
    private LinearLayout google_banner;
    Button startBtnFirst;
    /**
     * Holds the native ad now shown in the exit dialog; each newly loaded ad replaces it, and it
     * stays null until one loads.
     */
    private NativeAd nativeAd;
    /**
     * Both views live inside exitDialogWithAds and are set by bindAdViews; tempBigLayout is shown
     * whenever the native ad fails to load.
     */
    private FrameLayout tempBigLayout;
    private NativeAdLayout nativeAdContainer;
    APIInterface apiInterface;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Space topSpace;
    public Dialog exitDialog, exitDialogWithAds;
    /**
     * Static, so readers outside this screen see it, but onCreate swaps in a fresh empty list each
     * time and the fetch fills it later; a reader that kept the old reference keeps the old
     * contents.
     */
    public static List<MoreAppList.DATum> moreAppList;
    /**
     * One-shot request: onResume clears it and shows the exit dialog once.
     */
    public static boolean isExitShow;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only opens the dialog; the screen closes only
        // from the dialog's Yes button.
        exitDialogWithAds.show();
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("FirstActivity_onBackPressed", bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The shared flag is reset to false on every creation, and the exit dialogs' buttons later
        // set it again.
        AppOpenManager.isShowingAd = false;

        google_banner = findViewById(R.id.google_banner);
        loadAdmobBANNERs();
        // Load the app-open ad, or show it when the remote flags allow it.
        if (!AppState.appOpenLoaded) {
            AppOpenAdHelper.loadAppOpenAd(this);
        } else if (AppState.adsOffFlag.matches("no") && !AppState.adShowing
                && AppState.appOpenFlag.matches("yes")) {
            // The show branch needs all three conditions; matches is a whole-string regex match,
            // so only the exact values "no" and "yes" pass.
            AppOpenAdHelper.onAdClick(this, "FirstActivity");
        }

        // Must be assigned before loadMoreApps and before any dialog or ad callback runs, since
        // they all log through it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("FirstActivity_onCreate", bundle);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Resetting here stops a recreated screen from appending a second copy of the apps to an
        // earlier list.
        moreAppList = new ArrayList<>();
        // With no network no request is made and the list stays empty.
        if (AppState.hasNetwork(this)) {
            loadMoreApps();
        }

        if (AppOpenManager.appOpenAd == null) {
            new AppOpenManager(MyApplication.instance, true);
        }

        startBtnFirst = findViewById(R.id.start_btn);

        createExitDialog();
        createExitDialogWithAds();
        setupExitDialogAds();


        startBtnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RR_FirstActivity.this, RR_SecondActivity.class);
                // CLEAR_TASK with NEW_TASK clears the current task first, so back from the second
                // screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("FirstActivity_Intent_SecondActivity", bundle);

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isExitShow) {
            isExitShow = false;
            exitDialogWithAds.show();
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
        // Stays null when no native ad ever loaded, for example with no network at startup.
        if (nativeAd != null) {
            nativeAd.a();
        }
    }


    private void loadMoreApps() {
        Call<MoreAppList> appListCall = apiInterface.doGetAppList("example apps");
        // enqueue returns at once; the callbacks run later, possibly after the screen is gone.
        appListCall.enqueue(new Callback<MoreAppList>() {
            @Override
            public void onResponse(Call<MoreAppList> call, Response<MoreAppList> r) {
                // Only an HTTP 200 with a non-empty DATA list adds entries; other status codes are
                // ignored without logging.
                if (r.code() == 200 && !r.body().getDATA().isEmpty()) {
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("FirstActivity_MoreApp_Successful", bundle);
                    for (int i = 0; i < r.body().getDATA().size(); i++) {
                        // Each entry is copied field by field into a new DATum holding only ID,
                        // name, package name and icon.
                        MoreAppList.DATum appItem = new MoreAppList.DATum();
                        appItem.setID(r.body().getDATA().get(i).getID());
                        appItem.setName(r.body().getDATA().get(i).getName());
                        appItem.setPackageName(r.body().getDATA().get(i).getPackageName());
                        appItem.setIcon(r.body().getDATA().get(i).getIcon());
                        // This app's own package is filtered out; if five entries arrive and one
                        // matches getPackageName(), four are added.
                        if (!appItem.getPackageName().equals(getPackageName())) {
                            moreAppList.add(appItem);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreAppList> call, Throwable t) {
                // A failed call is cancelled and logged, and the list keeps whatever it held,
                // normally nothing.
                call.cancel();
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("FirstActivity_MoreApp_Fail", bundle);
            }
        });
    }


    private void createExitDialogWithAds() {


        exitDialogWithAds = new Dialog(RR_FirstActivity.this);
        exitDialogWithAds.setContentView(R.layout.exit_dialog_with_ads);
        exitDialogWithAds.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window fills the screen on a transparent background, so the layout alone sets the
        // visible card and the backdrop.
        exitDialogWithAds.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnYes = exitDialogWithAds.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitDialogWithAds.dismiss();
                // Yes sets the shared flag to true before closing; No below sets it back to false.
                AppOpenManager.isShowingAd = true;
                // Only this activity finishes here, while the plain dialog's Yes also calls
                // finishAffinity.
                finish();
            }
        });

        Button btnRate = exitDialogWithAds.findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this app's own package, then dismisses the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);

                exitDialogWithAds.dismiss();
            }
        });

        Button btnNo = exitDialogWithAds.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.isShowingAd = false;
                exitDialogWithAds.dismiss();
            }
        });
    }

    private void createExitDialog() {
        exitDialog = new Dialog(RR_FirstActivity.this);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnYes = exitDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitDialog.dismiss();
                AppOpenManager.isShowingAd = true;
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, and finish follows.
                finishAffinity();
                finish();
            }
        });

        Button btnNo = exitDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.isShowingAd = false;
                exitDialog.dismiss();
            }
        });

        Button btnRate = exitDialog.findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);

                exitDialog.dismiss();
            }
        });
    }


    private void setupExitDialogAds() {
        // Only exitDialogWithAds gets ad views and a native ad; exitDialog has none.
        bindAdViews(exitDialogWithAds);
    }

    private void bindAdViews(Dialog dialog) {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        tempBigLayout = dialog.findViewById(R.id.lytTempBig);
        topSpace = dialog.findViewById(R.id.space);

        ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
        // Integer division of the splash screen's stored height: 1920 gives a 384-pixel spacer,
        // and a stored 0 gives no spacer.
        layoutParams.height = RR_SplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topSpace.setLayoutParams(layoutParams);

        // Without network no ad is requested, and both the placeholder and the temp layout keep
        // the visibility their layout file gives them.
        if (AppState.hasNetwork(this)) {
            loadNativeAd();
        }
    }


    private void loadAdmobBANNERs() {

        adView = new AdView(this);
        adView.setAdUnitId(AppState.adaptiveBannerAdId);
        google_banner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id and size are both set before loadAd, which needs them; the view is already
        // attached to google_banner.
        adView.setAdSize(AdSize.e);

        adView.loadAd(adRequest);
    }

    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);

        // Looked up once and captured by both listeners below.
        FrameLayout adPlaceholder = exitDialogWithAds.findViewById(R.id.fl_adplaceholder);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the screen is destroyed is released at once.
                if (isDestroyed()) {
                    nativeAd.a();
                    return;
                }
                // The previous ad is released before the field is overwritten, so only the newest
                // ad is held.
                if (RR_FirstActivity.this.nativeAd != null) {
                    RR_FirstActivity.this.nativeAd.a();
                }
                RR_FirstActivity.this.nativeAd = nativeAd;
                // After an earlier failure hid the placeholder, a later success switches it back
                // and hides the temp layout.
                if (adPlaceholder.getVisibility() == View.GONE) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    tempBigLayout.setVisibility(View.GONE);
                }
                // Show the ad.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_bigads, null);
                populateNativeAdView(nativeAd, adView);
                // Clearing first keeps only the newest ad view in the placeholder.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The reverse switch of the success path, with the failure message recorded as an
                // event parameter.
                tempBigLayout.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("error", loadAdError.getMessage());
                mFirebaseAnalytics.logEvent("FirstActivity_GOOGLE_NATIVEFail___", params);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd   the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        // Each asset view is registered with the NativeAdView before setNativeAd is called at the
        // end.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media view uses the same fifth of the stored screen height as the dialog's top
        // spacer.
        layoutParams.height = RR_SplashActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);

        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A null result hides the icon with GONE so it takes no space, while the body and
        // call-to-action checks below use INVISIBLE and keep their space.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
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
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }


}
