package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * name is the preferences file and key the entry in it; a missing entry reads as false.
     */
    public static boolean getBoolean(Context context, String name, String key) {
        return getPrefs(context, name).getBoolean(key, false);
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getEditor(context, name).putBoolean(key, value).commit();
    }
}
