package at.evronix.helper;

/**
 * Text layout for fixed-width receipts.
 */
public final class StringHelper {

	private StringHelper() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * Centres s in a line of the given width, e.g. "AB" in 6 gives "  AB  "; longer text is
	 * returned unchanged.
	 */
	public static String centerString(String s, int width) {
		if (s.length() >= width) {
			return s;
		}
		StringBuilder sb = new StringBuilder(width);
		for (int i = 0; i < (width - s.length()) / 2; i++) {
			sb.append(' ');
		}
		sb.append(s);
		while (sb.length() < width) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * Right-aligns s in the given width, e.g. "7" in 3 gives "  7".
	 */
	public static String padLeft(String s, int width) {
		if (width < 1) {
			return s;
		}
		return String.format("%" + width + "s", s);
	}

	public static String truncate(String s, int maxLength) {
		return s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	/**
	 * Replaces the characters from start (inclusive) to end (exclusive) with mask, e.g.
	 * ("12345678", 0, 4, '*') gives "****5678".
	 */
	public static String maskString(String s, int start, int end, char mask) {
		StringBuilder sb = new StringBuilder(s);
		for (int i = Math.max(start, 0); i < Math.min(end, s.length()); i++) {
			sb.setCharAt(i, mask);
		}
		return sb.toString();
	}
}
