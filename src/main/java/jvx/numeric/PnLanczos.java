package jvx.numeric;

import java.util.Random;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * Lanczos iteration with full reorthogonalization computing extreme eigenvalues
 * and eigenvectors of a symmetric linear operator, which is only given by its
 * product with vectors.
 */
public class PnLanczos {
	/** Seed of the fixed pseudo random start vector. */
	protected static final long		SEED = 1;
	/** Operator whose eigenpairs are computed. */
	protected PnMatrixVectorProductIf	m_product;

	/**
	 * Symmetric linear operator given by its product with vectors.
	 */
	public interface PnMatrixVectorProductIf {
		/**
		 * Get the dimension of the vectors the operator acts on.
		 */
		int getSize();
		/**
		 * Multiply the operator with a vector, out = A.in.
		 * @param in vector to be multiplied, of size getSize().
		 * @param out vector receiving the product, of size getSize().
		 */
		void rightMultVector(PdVector in, PdVector out);
	}

/**
 * Create an eigenvalue computation for a symmetric operator.
 */
public PnLanczos(PnMatrixVectorProductIf product) {
	m_product = product;
}
/**
 * Compute eigenpairs. Runs at most <code>steps</code> Lanczos steps from a fixed start vector
 * and solves the eigenvalue problem of the tridiagonal matrix. Eigenvalues and normalized
 * eigenvectors are stored in order of decreasing magnitude. At most as many eigenpairs are
 * computed as Lanczos steps were done; the entries of the remaining ones keep their values.
 * @param values vector receiving the eigenvalues in values.m_data[0..num).
 * @param vectors array receiving new eigenvectors in vectors[0..num).
 * @param num number of eigenpairs to compute.
 * @param which 0 selects the eigenvalues of largest magnitude, the only selection offered.
 * @param steps maximal number of Lanczos steps.
 */
public void computeEigenpairs(PdVector values, PdVector[] vectors, int num, int which, int steps) {
	if (which != 0) {
		PsDebug.warning("only eigenvalues of largest magnitude can be computed, which = "+which);
		return;
	}
	int n = m_product.getSize();
	int m = Math.min(steps, n);
	if (m <= 0) {
		return;
	}
	PdVector[] q = new PdVector[m];
	double[] alpha = new double[m], beta = new double[m];
	PdVector w = new PdVector(n);
	q[0] = new PdVector(n);
	Random random = new Random(SEED);
	for (int i=0; i<n; i++) {
		q[0].m_data[i] = random.nextDouble()-0.5;
	}
	q[0].normalize();
	int k = 0;
	while (true) {
		m_product.rightMultVector(q[k], w);
		alpha[k] = w.dot(q[k]);
		// Full reorthogonalization, twice for numerical stability.
		for (int pass=0; pass<2; pass++) {
			for (int j=0; j<=k; j++) {
				w.add(-w.dot(q[j]), q[j]);
			}
		}
		k++;
		if (k == m) {
			break;
		}
		beta[k-1] = w.length();
		if (beta[k-1] <= 1.e-12*Math.abs(alpha[k-1])) {
			break;
		}
		q[k] = (PdVector)w.clone();
		q[k].multScalar(1./beta[k-1]);
	}
	m = k;
	double[][] t = new double[m][m], s = new double[m][m];
	for (int i=0; i<m; i++) {
		t[i][i] = alpha[i];
		if (i+1 < m) {
			t[i][i+1] = t[i+1][i] = beta[i];
		}
	}
	jacobi(t, s);
	// Order Ritz values by decreasing magnitude.
	Integer[] order = new Integer[m];
	for (int i=0; i<m; i++) {
		order[i] = Integer.valueOf(i);
	}
	final double[][] diag = t;
	java.util.Arrays.sort(order, (a, b) -> Double.compare(Math.abs(diag[b][b]), Math.abs(diag[a][a])));
	for (int l=0; l<Math.min(num, m); l++) {
		int c = order[l].intValue();
		values.m_data[l] = t[c][c];
		vectors[l] = new PdVector(n);
		for (int j=0; j<m; j++) {
			vectors[l].add(s[j][c], q[j]);
		}
		vectors[l].normalize();
	}
}
/**
 * Diagonalize a symmetric matrix by cyclic Jacobi rotations, a = s.d.s'.
 * @param a symmetric matrix, replaced by the diagonal matrix d of its eigenvalues.
 * @param s matrix receiving the orthonormal eigenvectors as columns.
 */
protected static void jacobi(double[][] a, double[][] s) {
	int m = a.length;
	for (int i=0; i<m; i++) {
		java.util.Arrays.fill(s[i], 0.);
		s[i][i] = 1.;
	}
	for (int sweep=0; sweep<100; sweep++) {
		double off = 0., norm = 0.;
		for (int i=0; i<m; i++) {
			for (int j=0; j<m; j++) {
				if (i != j) {
					off += a[i][j]*a[i][j];
				}
				norm += a[i][j]*a[i][j];
			}
		}
		if (off <= 1.e-30*norm) {
			return;
		}
		for (int p=0; p<m-1; p++) {
			for (int r=p+1; r<m; r++) {
				if (a[p][r] == 0.) {
					continue;
				}
				double theta = (a[r][r]-a[p][p])/(2.*a[p][r]);
				double tan = Math.signum(theta)/(Math.abs(theta)+Math.sqrt(theta*theta+1.));
				if (theta == 0.) {
					tan = 1.;
				}
				double cos = 1./Math.sqrt(tan*tan+1.), sin = tan*cos;
				for (int k=0; k<m; k++) {
					double akp = a[k][p], akr = a[k][r];
					a[k][p] = cos*akp-sin*akr;
					a[k][r] = sin*akp+cos*akr;
				}
				for (int k=0; k<m; k++) {
					double apk = a[p][k], ark = a[r][k];
					a[p][k] = cos*apk-sin*ark;
					a[r][k] = sin*apk+cos*ark;
				}
				for (int k=0; k<m; k++) {
					double skp = s[k][p], skr = s[k][r];
					s[k][p] = cos*skp-sin*skr;
					s[k][r] = sin*skp+cos*skr;
				}
			}
		}
	}
}
}
