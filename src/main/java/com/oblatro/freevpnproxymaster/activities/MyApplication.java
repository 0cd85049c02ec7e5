/*
 * Sets up process-wide state at startup. It publishes itself and its context through static
 * fields, opens preference files, runs a builder chain, builds the VPN client and then starts
 * OneSignal. The client is built from a host and carrier id read from the NORTHGHOST_SHAREDPREFS
 * file, with fallback values when those keys are absent. saveConfig rewrites the two keys and
 * rebuilds the client through connectVpn. The static context and instance are assigned in
 * onCreate, so the static getters return null before it runs.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.sdk.t6;
import com.anchorfree.sdk.u6;
import com.onesignal.OneSignal;
import com.oblatro.freevpnproxymaster.R;

public class MyApplication extends MultiDexApplication
         {
    final String vpnName = "VPN";
    public static MyApplication instance;
    private static Context appContext;

    public static boolean isEnabled;
    public static int retryCount = 3;

    /**
     * Replaced by the t6.d result each time connectVpn runs, including on every saveConfig.
     */
    u6 vpnClient;

    /**
     * Opened from the "VPN" file in onCreate, a different file from the one getStoredPrefs reads.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;


    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions no channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channelId passed to NotificationConfig in connectVpn.
            NotificationChannel serviceChannel = new NotificationChannel("freevpnproxymaster", "Sample VPN", NotificationManager.IMPORTANCE_DEFAULT);
            serviceChannel.setDescription("VPN notification");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context requireAppContext() {
        // Dereferences appContext, so calling this before onCreate throws a NullPointerException.
        return getAppContext().getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);

    }

    public SharedPreferences getStoredPrefs() {
        return this.getSharedPreferences("NORTHGHOST_SHAREDPREFS", MODE_PRIVATE);
    }

    public void connectVpn() {


        // The channel is created before the notification config that names it.
        createNotificationChannel();


        SharedPreferences storedPrefs = getStoredPrefs();


        vpnClient = t6.d(
                ClientInfo.newBuilder()
                        .c(storedPrefs.getString("com.northghost.afvclient.STORED_HOST_KEY", "https://api.vpn-service.example"))
                        .e(storedPrefs.getString("com.northghost.afvclient.CARRIER_ID_KEY", "YOUR_CARRIER_ID"))
                        .d(), UnifiedSDKConfig.newBuilder().a());


        t6.m(NotificationConfig.newBuilder()
                .title(getResources().getString(R.string.app_name))
                .channelId("freevpnproxymaster")
                .build());

        t6.l(Log.VERBOSE);
    }


    public void saveConfig(String host, String carrier) {

        SharedPreferences preferences = getStoredPrefs();
        SharedPreferences.Editor hostEdit;

        // A null or empty host removes the key, so the next connectVpn falls back to the default
        // host; the carrier is handled the same way below.
        if (TextUtils.isEmpty(host)) {
            hostEdit = preferences.edit().remove("com.northghost.afvclient.STORED_HOST_KEY");
        } else {
            hostEdit = preferences.edit().putString("com.northghost.afvclient.STORED_HOST_KEY", host);
        }

        SharedPreferences.Editor carrierEdit;
        if (TextUtils.isEmpty(carrier)) {
            carrierEdit = preferences.edit().remove("com.northghost.afvclient.CARRIER_ID_KEY");
        } else {
            carrierEdit = preferences.edit().putString("com.northghost.afvclient.CARRIER_ID_KEY", carrier);
        }

        // Two separate editors are applied. apply updates the in-memory preferences at once, so
        // connectVpn reads the new values.
        hostEdit.apply();
        carrierEdit.apply();
        connectVpn();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        instance = this;

        // This editor is kept in a static field for the life of the process.
        prefs = getSharedPreferences("VPN", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        new c.d.a.a.a_2.a_3()
                .b(this)
                .c(Context.MODE_PRIVATE)
                .d(getPackageName())
                .e(true)
                .a();

        // Builds the client at startup from whatever host and carrier are stored.
        connectVpn();


        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.K0(this);
        OneSignal.w1("YOUR_ONESIGNAL_APP_ID");

    }

}
