// Stand-in for the Toasty styled-toast library: not served by any registry here.
package f.a.a;

import android.content.Context;
import android.widget.Toast;

/** Error and success toasts, as plain unstyled Toasts; the caller shows them. */
public final class e_2 {

    private e_2() {
    }

    /** Error toast; the icon flag is ignored. */
    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** Success toast; the icon flag is ignored. */
    public static Toast c(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
