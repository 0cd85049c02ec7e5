// Stand-in for the VPN SDK (no registry here serves the real one): country code helper.
package c.a.i.n;

import java.util.Locale;

public class a_2 {
    /** The country code in lower case, as the flag drawables are named; "" for none. */
    public static String a(String country) {
        return country == null ? "" : country.trim().toLowerCase(Locale.ROOT);
    }
}
