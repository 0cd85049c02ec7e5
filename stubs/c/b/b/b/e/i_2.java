// Stand-in for Google Play services' Task: not served by any registry here.
package c.b.b.b.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A finished piece of work and whether it succeeded. */
public class i_2<T> {

    private final boolean successful;

    public i_2(boolean successful) {
        this.successful = successful;
    }

    /** Whether the work succeeded. */
    public boolean o() {
        return successful;
    }

    /**
     * Adds a completion listener, called later on the main thread unless the activity is gone by
     * then.
     */
    public i_2<T> b(Activity activity, d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.a(this);
            }
        });
        return this;
    }
}
