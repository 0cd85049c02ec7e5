// Stand-in for Firebase Remote Config: not served by any registry here.
package com.google.firebase.remoteconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Values come from the class-path file /remote_config.properties, not a server. A fetch copies
 * {@link #source} into a fetched set; activating makes that set the one read.
 */
public final class FirebaseRemoteConfig {

    /** What a fetch reads; tests may change it before fetching. */
    public static final Properties source = new Properties();

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    static {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            if (in != null) {
                source.load(in);
            }
        } catch (IOException e) {
            source.clear();
        }
    }

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().d();
    private Properties fetched;
    private Properties active = new Properties();
    private long lastFetchMillis = -1;

    public static FirebaseRemoteConfig c() {
        return instance;
    }

    public void j(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Fetches unless the last fetch is within the minimum interval; fails when there are no values. */
    public Task<Void> b() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= settings.minimumFetchIntervalSeconds * 1000) {
            if (source.isEmpty()) {
                return Tasks.forException(new IOException("no remote config values"));
            }
            fetched = (Properties) source.clone();
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; false when nothing new was fetched. */
    public boolean a() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value, or "" when absent. */
    public String e(String key) {
        return active.getProperty(key, "");
    }
}
