package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * key1 names the preferences file and key2 the entry in it; a missing entry reads as false.
     */
    public static boolean getBoolean2(Context context, String key1, String key2) {
        return getPrefs(context, key1).getBoolean(key2, false);
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key1, String key2, boolean value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getEditor(context, key1).putBoolean(key2, value).commit();
    }
}
