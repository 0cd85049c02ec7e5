/*
 * Formats byte counts as readable strings.
 */
package app.util;

import java.util.Locale;

public class FileSizeFormatter {

	public static String formatSize(long size, boolean si) {
		int unit = si ? 1000 : 1024;
		if (size < unit) return size + " B";
		// exp picks the power of the unit: 1536 with si false gives exp 1, prefix Ki and "1.5
		// KiB".
		int exp = (int) (Math.log(size) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.ENGLISH, "%.1f %sB", size / Math.pow(unit, exp), pre);
	}

	public static String formatMegabytes(long size) {
		Locale locale = Locale.getDefault();
		return String.valueOf(String.format(locale, "%.0f", (double) size / 1_024 / 1_024));
	}
}
