package jv.vecmath;

/**
 * Mathematical utilities.
 */
public final class PuMath {

/**
 * Sort indices by heapsort such that data[perm[0]] &lt;= data[perm[1]] &lt;= ... for the
 * first n entries of data. The data array stays untouched.
 * @param n number of entries to sort.
 * @param data values to sort by.
 * @param perm array receiving the indices in ascending order of their values.
 */
public static void heapsort(int n, int[] data, int[] perm) {
	double[] values = new double[n];
	for (int i=0; i<n; i++) {
		values[i] = data[i];
	}
	heapsort(n, values, perm);
}
/**
 * Sort indices by heapsort such that data[perm[0]] &lt;= data[perm[1]] &lt;= ... for the
 * first n entries of data. The data array stays untouched.
 * @param n number of entries to sort.
 * @param data values to sort by.
 * @param perm array receiving the indices in ascending order of their values.
 */
public static void heapsort(int n, double[] data, int[] perm) {
	for (int i=0; i<n; i++) {
		perm[i] = i;
	}
	for (int i=n/2-1; i>=0; i--) {
		siftDown(data, perm, i, n);
	}
	for (int end=n-1; end>0; end--) {
		int tmp = perm[0];
		perm[0] = perm[end];
		perm[end] = tmp;
		siftDown(data, perm, 0, end);
	}
}
/**
 * Restore the max-heap property of perm[0..size) below position i.
 */
private static void siftDown(double[] data, int[] perm, int i, int size) {
	while (2*i+1 < size) {
		int child = 2*i+1;
		if (child+1 < size && data[perm[child+1]] > data[perm[child]]) {
			child++;
		}
		if (data[perm[i]] >= data[perm[child]]) {
			return;
		}
		int tmp = perm[i];
		perm[i] = perm[child];
		perm[child] = tmp;
		i = child;
	}
}
}
