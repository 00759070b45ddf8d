package jv.vecmath;

/**
 * Direction in barycentric coordinates, whose coordinates sum to zero.
 * Adding it to barycentric coordinates PdBary moves a point within its element.
 */
public class PdBaryDir extends P_Vector {
	/** Coordinates of the direction. */
	public double[]		m_data;

/**
 * Create a direction of given size with coordinates zero.
 */
public PdBaryDir(int size) {
	m_data = new double[size];
}
/**
 * Get size of the direction, i.e. the number of coordinates.
 */
public int getSize() {
	return m_data.length;
}
/**
 * Set size of the direction, keeping the leading coordinates.
 * @return new size.
 */
public int setSize(int size) {
	m_data = PuData.realloc(m_data, size);
	return size;
}
/**
 * Copy the coordinates of the given direction, taking its size.
 */
public void copy(PdBaryDir v) {
	super.copy(v);
	// The array is cloned, so later changes to v do not reach this direction. This direction takes
	// the size of v.
	m_data = v.m_data.clone();
}
/**
 * Reallocate an array of directions, keeping the existing ones, filling new slots,
 * and giving every direction the size dim.
 * @param arr array, may be null.
 * @param size new length of array.
 * @param dim size of each direction.
 */
public static PdBaryDir[] realloc(PdBaryDir[] arr, int size, int dim) {
	PdBaryDir[] res = new PdBaryDir[size];
	// A null array counts as empty. If size is below arr.length, the trailing directions are
	// dropped.
	int num = arr == null ? 0 : Math.min(size, arr.length);
	if (num > 0) {
		System.arraycopy(arr, 0, res, 0, num);
	}
	// Kept directions are the same objects as in arr, so giving them size dim also changes them as
	// seen through arr.
	for (int i=0; i<size; i++) {
		if (res[i] == null) {
			res[i] = new PdBaryDir(dim);
		} else {
			res[i].setSize(dim);
		}
	}
	return res;
}
}
