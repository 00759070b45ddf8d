package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of integer entries, for example the vertex indices of an element.
 */
public class PiVector extends P_Vector {
	/** Entries of the vector. */
	public int[]	m_data;

/**
 * Create a vector of size zero.
 */
public PiVector() {
	this(0);
}
/**
 * Create a vector of given size with entries zero.
 */
public PiVector(int size) {
	m_data = new int[size];
}
/**
 * Get size of the vector, i.e. the number of entries.
 */
public int getSize() {
	return m_data.length;
}
/**
 * Set size of the vector, keeping the leading entries.
 * @return new size.
 */
public int setSize(int size) {
	m_data = PuData.realloc(m_data, size);
	return size;
}
/**
 * Set the first two entries.
 */
public void set(int a, int b) {
	// The vector must already have at least two entries, since its size is not changed here.
	m_data[0] = a;
	m_data[1] = b;
}
/**
 * Get an entry of the vector.
 */
public int getEntry(int i) {
	return m_data[i];
}
/**
 * Set all entries to a constant.
 */
public void setConstant(int c) {
	java.util.Arrays.fill(m_data, c);
}
/**
 * Append an entry at the end of the vector.
 */
public void addEntry(int v) {
	// The old size is read before growing, because it is the index of the new entry.
	int size = m_data.length;
	setSize(size+1);
	m_data[size] = v;
}
/**
 * Copy the entries of the given vector, taking its size.
 */
public void copy(PiVector v) {
	if (v == null) {
		PsDebug.warning("missing argument");
		return;
	}
	super.copy(v);
	// The array is cloned, so the two vectors stay independent.
	m_data = v.m_data.clone();
}
/**
 * Create a deep copy of the vector.
 */
public Object clone() {
	try {
		PiVector v = (PiVector)super.clone();
		v.m_data = m_data.clone();
		return v;
	} catch (CloneNotSupportedException e) {
		return null;
	}
}
/**
 * Create a deep copy of a vector, or null.
 */
public static PiVector copyNew(PiVector v) {
	return v == null ? null : (PiVector)v.clone();
}
/**
 * Create a deep copy of an array of vectors, or null.
 */
public static PiVector[] copyNew(PiVector[] arr) {
	if (arr == null) {
		return null;
	}
	PiVector[] res = new PiVector[arr.length];
	for (int i=0; i<arr.length; i++) {
		// Null slots stay null in the copy.
		res[i] = copyNew(arr[i]);
	}
	return res;
}
/**
 * Reallocate an array of vectors, keeping the existing ones and filling new
 * slots with empty vectors.
 * @param arr array, may be null.
 * @param size new length of array.
 */
public static PiVector[] realloc(PiVector[] arr, int size) {
	PiVector[] res = new PiVector[size];
	int num = arr == null ? 0 : Math.min(size, arr.length);
	if (num > 0) {
		System.arraycopy(arr, 0, res, 0, num);
	}
	// New slots get empty vectors. Kept vectors are shared with arr and keep their sizes.
	for (int i=0; i<size; i++) {
		if (res[i] == null) {
			res[i] = new PiVector();
		}
	}
	return res;
}
/**
 * Get entries as one line "(a, b, c)".
 */
public String toShortString() {
	StringBuffer buf = new StringBuffer("(");
	for (int i=0; i<m_data.length; i++) {
		buf.append(i == 0 ? "" : ", ").append(m_data[i]);
	}
	// The returned text ends with a newline.
	return buf.append(")\n").toString();
}
}
