package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of double entries, for example the coordinates of a point.
 */
public class PdVector extends P_Vector {
	/** Entries of the vector. */
	public double[]		m_data;

/**
 * Create a vector of size zero.
 */
public PdVector() {
	this(0);
}
/**
 * Create a vector of given size with entries zero.
 */
public PdVector(int size) {
	m_data = new double[size];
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
 * Set entries from an array, taking its length.
 */
public void set(double[] data) {
	m_data = data.clone();
}
/**
 * Set an entry, enlarging the vector if it is too short.
 */
public void setEntry(int i, double v) {
	if (i >= m_data.length) {
		// Growing to i+1 lets any index past the end be set. For example, size 2 with i = 4 gives
		// size 5. A negative i is not caught here and throws.
		setSize(i+1);
	}
	m_data[i] = v;
}
/**
 * Append an entry at the end of the vector.
 */
public void addEntry(double v) {
	// The current length is the first free index, so each call grows the vector by one.
	setEntry(m_data.length, v);
}
/**
 * Set all entries to a constant.
 */
public void setConstant(double c) {
	java.util.Arrays.fill(m_data, c);
}
/**
 * Copy the entries of the given vector, taking its size.
 */
public void copy(PdVector v) {
	if (v == null) {
		PsDebug.warning("missing argument");
		return;
	}
	super.copy(v);
	// Copying a vector onto itself keeps the existing array. A null argument returns above, before
	// anything changes.
	if (v != this) {
		m_data = v.m_data.clone();
	}
}
/**
 * Copy the leading entries of the given vector into this vector, keeping the size of this.
 */
public void copyArray(PdVector v) {
	// The size of this never changes. A shorter source leaves the trailing entries as they were: a
	// size 4 vector copied from a size 2 one changes only entries 0 and 1.
	System.arraycopy(v.m_data, 0, m_data, 0, Math.min(m_data.length, v.m_data.length));
}
/**
 * Create a deep copy of the vector.
 */
public Object clone() {
	try {
		PdVector v = (PdVector)super.clone();
		v.m_data = m_data.clone();
		return v;
	} catch (CloneNotSupportedException e) {
		// P_Vector implements Cloneable, so this branch is not reached.
		return null;
	}
}
/**
 * Create a deep copy of an array of vectors, or null.
 */
public static PdVector[] copyNew(PdVector[] arr) {
	if (arr == null) {
		return null;
	}
	PdVector[] res = new PdVector[arr.length];
	for (int i=0; i<arr.length; i++) {
		// Null slots stay null in the copy.
		res[i] = arr[i] == null ? null : (PdVector)arr[i].clone();
	}
	return res;
}
/**
 * Reallocate an array of vectors, keeping the existing ones and filling new
 * slots with empty vectors.
 * @param arr array, may be null.
 * @param size new length of array.
 */
public static PdVector[] realloc(PdVector[] arr, int size) {
	return realloc(arr, size, -1);
}
/**
 * Reallocate an array of vectors, keeping the existing ones, filling new slots,
 * and giving every vector the size dim.
 * @param arr array, may be null.
 * @param size new length of array.
 * @param dim size of each vector, or -1 to keep the sizes and fill new slots with empty vectors.
 */
public static PdVector[] realloc(PdVector[] arr, int size, int dim) {
	PdVector[] res = new PdVector[size];
	int num = arr == null ? 0 : Math.min(size, arr.length);
	if (num > 0) {
		System.arraycopy(arr, 0, res, 0, num);
	}
	for (int i=0; i<size; i++) {
		if (res[i] == null) {
			// With dim = -1, new slots get empty vectors. Kept vectors are shared with arr, so
			// resizing them below also affects arr.
			res[i] = new PdVector(Math.max(dim, 0));
		} else if (dim >= 0 && res[i].getSize() != dim) {
			res[i].setSize(dim);
		}
	}
	return res;
}
/**
 * Add a vector, this = this + v.
 */
public void add(PdVector v) {
	add(1., v);
}
/**
 * Add a multiple of a vector, this = this + f*v.
 */
public void add(double f, PdVector v) {
	// The loop runs over the size of this, so v must be at least as long.
	for (int i=0; i<m_data.length; i++) {
		m_data[i] += f*v.m_data[i];
	}
}
/**
 * Difference of two vectors, this = a - b, taking the size of a.
 */
public void sub(PdVector a, PdVector b) {
	// The size of a is taken first, and b must be at least as long as a.
	setSize(a.m_data.length);
	for (int i=0; i<m_data.length; i++) {
		m_data[i] = a.m_data[i]-b.m_data[i];
	}
}
/**
 * Multiply all entries with a scalar.
 */
public void multScalar(double s) {
	for (int i=0; i<m_data.length; i++) {
		m_data[i] *= s;
	}
}
/**
 * Linear combination this = f1*a + f2*b, taking the size of a.
 */
public void blend(double f1, PdVector a, double f2, PdVector b) {
	setSize(a.m_data.length);
	for (int i=0; i<m_data.length; i++) {
		m_data[i] = f1*a.m_data[i]+f2*b.m_data[i];
	}
}
/**
 * Scalar product with a vector.
 */
public double dot(PdVector v) {
	return dot(this, v);
}
/**
 * Scalar product &lt;a, b&gt;.
 */
public static double dot(PdVector a, PdVector b) {
	double d = 0.;
	for (int i=0; i<a.m_data.length; i++) {
		d += a.m_data[i]*b.m_data[i];
	}
	return d;
}
/**
 * Scalar product of the differences &lt;q-p, r-p&gt;.
 */
public static double dot(PdVector p, PdVector q, PdVector r) {
	double d = 0.;
	for (int i=0; i<p.m_data.length; i++) {
		d += (q.m_data[i]-p.m_data[i])*(r.m_data[i]-p.m_data[i]);
	}
	return d;
}
/**
 * Area of the triangle a, b, c in any dimension.
 */
public static double area(PdVector a, PdVector b, PdVector c) {
	// dot(a, b, b) is |b-a|^2 and dot(a, b, c) is <b-a, c-a>.
	double ab = dot(a, b, b), ac = dot(a, c, c), abc = dot(a, b, c);
	// The Gram determinant |ab|^2|ac|^2 - <ab,ac>^2 equals (2*area)^2. For a=(0,0), b=(1,0),
	// c=(0,1) it is 1, giving area 0.5. Math.max clips small negative values left by rounding on
	// nearly collinear points.
	return 0.5*Math.sqrt(Math.max(0., ab*ac-abc*abc));
}
/**
 * Area of the triangle given by the first three vectors of an array.
 */
public static double area(PdVector[] v) {
	return area(v[0], v[1], v[2]);
}
/**
 * Square of the euclidean length.
 */
public double sqrLength() {
	return dot(this, this);
}
/**
 * Euclidean length.
 */
public double length() {
	return Math.sqrt(sqrLength());
}
/**
 * Maximum of the absolute values of the entries.
 */
public double maxAbs() {
	double max = 0.;
	for (int i=0; i<m_data.length; i++) {
		max = Math.max(max, Math.abs(m_data[i]));
	}
	return max;
}
/**
 * Scale to unit length. A null vector stays unchanged.
 */
public void normalize() {
	double len = length();
	// Only an exact zero is refused. Very short vectors are still scaled.
	if (len == 0.) {
		PsDebug.warning("vector of length zero cannot be normalized");
		return;
	}
	multScalar(1./len);
}
/**
 * Set this to the unit normal of the plane through the points a, b, c of 3D,
 * oriented such that a, b, c run counterclockwise around it.
 */
public void normalOfPlane(PdVector a, PdVector b, PdVector c) {
	// Only the first three entries of a, b and c are read, so each needs at least three.
	double[] u = new double[3], v = new double[3];
	for (int i=0; i<3; i++) {
		u[i] = b.m_data[i]-a.m_data[i];
		v[i] = c.m_data[i]-a.m_data[i];
	}
	setSize(3);
	// Cross product u x v. For u=(1,0,0) and v=(0,1,0) it is (0,0,1).
	m_data[0] = u[1]*v[2]-u[2]*v[1];
	m_data[1] = u[2]*v[0]-u[0]*v[2];
	m_data[2] = u[0]*v[1]-u[1]*v[0];
	// Collinear points give the zero vector, which normalize leaves unchanged with a warning.
	normalize();
}
/**
 * Apply an affine map given by a homogeneous matrix of size (dim+1)x(dim+1),
 * whose upper left block is the linear part and whose last column is the translation.
 * Sets this = m.v, taking the size dim of v.
 * @param m homogeneous matrix.
 * @param v vector to be mapped.
 * @param bPoint true if v is a point, which is translated, false if v is a direction,
 *			to which only the linear part is applied.
 */
public void leftMultAffin(PdMatrix m, PdVector v, boolean bPoint) {
	int dim = v.m_data.length;
	// The result goes into a new array, so v may be this vector.
	double[] res = new double[dim];
	for (int i=0; i<dim; i++) {
		// The translation is read from column dim, so m needs at least dim+1 columns. For a 3D
		// point that is column 3 of a 4x4 matrix.
		res[i] = bPoint ? m.m_data[i][dim] : 0.;
		for (int j=0; j<dim; j++) {
			res[i] += m.m_data[i][j]*v.m_data[j];
		}
	}
	m_data = res;
}
/**
 * Multiply a row vector with a matrix, this = v.m, taking the column count of m.
 */
public void rightMultMatrix(PdVector v, PdMatrix m) {
	// A new array is filled, so v may be this vector. The number of rows used is the size of v.
	double[] res = new double[m.getJSize()];
	for (int j=0; j<res.length; j++) {
		for (int i=0; i<v.m_data.length; i++) {
			res[j] += v.m_data[i]*m.m_data[i][j];
		}
	}
	m_data = res;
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
