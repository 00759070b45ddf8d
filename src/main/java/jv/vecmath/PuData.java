package jv.vecmath;

/**
 * Utilities for data arrays.
 */
public final class PuData {

/**
 * Reallocate an array, keeping its leading entries.
 * @param data array, may be null.
 * @param size new size.
 * @return the array itself if it has the size, else a new array.
 */
public static double[] realloc(double[] data, int size) {
	if (data != null && data.length == size) {
		return data;
	}
	double[] res = new double[size];
	if (data != null) {
		System.arraycopy(data, 0, res, 0, Math.min(size, data.length));
	}
	return res;
}
/**
 * Reallocate an array, keeping its leading entries.
 * @param data array, may be null.
 * @param size new size.
 * @return the array itself if it has the size, else a new array.
 */
public static int[] realloc(int[] data, int size) {
	if (data != null && data.length == size) {
		return data;
	}
	int[] res = new int[size];
	if (data != null) {
		System.arraycopy(data, 0, res, 0, Math.min(size, data.length));
	}
	return res;
}
}
