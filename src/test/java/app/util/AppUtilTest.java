/*
 * Checks the util helpers under Robolectric: size formatting in SI and binary units,
 * whole-megabyte rounding, boolean preferences kept per file and key, and the shown toast.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /** formatSize under one unit, SI and binary units; formatMegabytes rounds to whole MiB. */
    @Test
    public void fileSizeFormats() {
        assertEquals("999 B", FileSizeFormatter.formatSize(999, true));
        assertEquals("1023 B", FileSizeFormatter.formatSize(1023, false));
        // SI divides by 1000 and binary by 1024. So 1000 B becomes 1.0 kB, while 1023 B binary on
        // the line above stays in bytes.
        assertEquals("1.0 kB", FileSizeFormatter.formatSize(1000, true));
        assertEquals("1.5 KiB", FileSizeFormatter.formatSize(1536, false));
        assertEquals("2.5 MB", FileSizeFormatter.formatSize(2_500_000, true));
        // 3L << 30 is 3 × 1,073,741,824 bytes, exactly 3.0 GiB.
        assertEquals("3.0 GiB", FileSizeFormatter.formatSize(3L << 30, false));
        // 1,572,864 / 1,048,576 = 1.5, which rounds up to 2. 1,300,000 / 1,048,576 ≈ 1.24, which
        // rounds down to 1.
        assertEquals("2", FileSizeFormatter.formatMegabytes(1_572_864));
        assertEquals("1", FileSizeFormatter.formatMegabytes(1_300_000));
        assertEquals("0", FileSizeFormatter.formatMegabytes(0));
    }

    /** PrefUtils writes and reads a boolean per file and key; a missing entry reads false. */
    @Test
    public void prefBooleans() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(PrefUtils.getBoolean(c, "file", "key"));
        PrefUtils.setBoolean(c, "file", "key", true);
        assertTrue(PrefUtils.getBoolean(c, "file", "key"));
        // The same key under another file name is a separate entry, so it still reads false.
        assertFalse(PrefUtils.getBoolean(c, "other", "key"));
        PrefUtils.setBoolean(c, "file", "key", false);
        assertFalse(PrefUtils.getBoolean(c, "file", "key"));
    }

    /** ToastUtils.showToast shows the message. */
    @Test
    public void showToast() {
        ToastUtils.showToast(RuntimeEnvironment.getApplication(), "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
