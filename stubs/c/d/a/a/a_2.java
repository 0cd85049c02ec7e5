// Stand-in for the EasyPrefs SharedPreferences helper: not served by any registry here.
package c.d.a.a;

import android.content.Context;
import android.content.SharedPreferences;

/** Static access to one SharedPreferences file, chosen once through {@link a_3}. */
public final class a_2 {

    private static SharedPreferences prefs;

    private a_2() {
    }

    /** Whether the key is stored. */
    public static boolean a(String key) {
        return prefs.contains(key);
    }

    /** The stored string, or the default. */
    public static String c(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static class a_3 {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String name;
        private boolean useDefault;

        public a_3 b(Context context) {
            this.context = context;
            return this;
        }

        public a_3 c(int mode) {
            this.mode = mode;
            return this;
        }

        public a_3 d(String name) {
            this.name = name;
            return this;
        }

        /** Use the app's default preferences file instead of the named one. */
        public a_3 e(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void a() {
            boolean named = !useDefault && name != null && !name.isEmpty();
            prefs = context.getSharedPreferences(named ? name : context.getPackageName() + "_preferences", mode);
        }
    }
}
