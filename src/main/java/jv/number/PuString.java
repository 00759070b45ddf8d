package jv.number;

/**
 * Formatting of numbers as strings.
 */
public final class PuString {

/**
 * Convert an integer to a string right-aligned in a field of given width.
 * Longer numbers are not cut.
 * @param value integer to convert.
 * @param width minimal length of the string.
 */
public static String intToString(int value, int width) {
	StringBuffer buf = new StringBuffer(String.valueOf(value));
	while (buf.length() < width) {
		buf.insert(0, ' ');
	}
	return buf.toString();
}
}
