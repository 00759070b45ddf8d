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
	/** Residual of a converged Ritz pair relative to its Ritz value. */
	protected static final double	RELATIVE_TOLERANCE = 1.e-12;
	/** Number of restarts after which the Ritz pairs are returned unconverged. */
	protected static final int		MAX_RESTARTS = 1000;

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
 * Compute eigenpairs by the thick restarted Lanczos method. Builds an orthonormal Krylov basis
 * of at most <code>steps</code> vectors from a fixed start vector and solves the eigenvalue problem
 * of the operator projected onto it. While the wanted Ritz pairs have not converged, the basis
 * is restarted from the wanted Ritz vectors and the residual direction. Stops when each wanted Ritz
 * pair has a residual below RELATIVE_TOLERANCE times its value, or when the Krylov space is exhausted.
 * Eigenvalues and normalized eigenvectors are stored in order of decreasing magnitude. At most as many
 * eigenpairs are computed as the dimension of the basis; the entries of the remaining ones keep their values.
 * @param values vector receiving the eigenvalues in values.m_data[0..num).
 * @param vectors array receiving new eigenvectors in vectors[0..num).
 * @param num number of eigenpairs to compute.
 * @param which 0 selects the eigenvalues of largest magnitude, the only selection offered.
 * @param steps maximal number of vectors of the Krylov basis.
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
	double[][] t = new double[m][m];
	// The next basis vector is w normalized, first the start vector, later the residual.
	PdVector w = new PdVector(n);
	Random random = new Random(SEED);
	for (int i=0; i<n; i++) {
		w.m_data[i] = random.nextDouble()-0.5;
	}
	double beta = w.length();
	int keep = Math.min(num, m-1);
	int k = 0;
	for (int restart=0; ; restart++) {
		// Extend the basis; column k of t holds the projection of A.q[k] onto the basis.
		boolean exhausted;
		while (true) {
			q[k] = (PdVector)w.clone();
			q[k].multScalar(1./beta);
			m_product.rightMultVector(q[k], w);
			double norm = w.length();
			for (int j=0; j<=k; j++) {
				t[j][k] = 0.;
			}
			// Full reorthogonalization, twice for numerical stability.
			for (int pass=0; pass<2; pass++) {
				for (int j=0; j<=k; j++) {
					double d = w.dot(q[j]);
					t[j][k] += d;
					w.add(-d, q[j]);
				}
			}
			for (int j=0; j<k; j++) {
				t[k][j] = t[j][k];
			}
			k++;
			beta = w.length();
			exhausted = beta <= 1.e-12*norm;
			if (k == m || exhausted) {
				break;
			}
		}
		double[][] d = new double[k][k], s = new double[k][k];
		for (int i=0; i<k; i++) {
			System.arraycopy(t[i], 0, d[i], 0, k);
		}
		jacobi(d, s);
		// Order Ritz values by decreasing magnitude.
		Integer[] order = new Integer[k];
		for (int i=0; i<k; i++) {
			order[i] = Integer.valueOf(i);
		}
		final double[][] diag = d;
		java.util.Arrays.sort(order, (a, b) -> Double.compare(Math.abs(diag[b][b]), Math.abs(diag[a][a])));
		// The residual of a Ritz pair is beta times the last entry of its vector.
		boolean converged = true;
		for (int l=0; l<Math.min(num, k); l++) {
			int c = order[l].intValue();
			if (Math.abs(beta*s[k-1][c]) > RELATIVE_TOLERANCE*Math.abs(d[c][c])) {
				converged = false;
			}
		}
		if (!exhausted && !converged && restart == MAX_RESTARTS) {
			PsDebug.warning("eigenpairs not converged after "+MAX_RESTARTS+" restarts");
		}
		if (exhausted || converged || restart == MAX_RESTARTS) {
			for (int l=0; l<Math.min(num, k); l++) {
				values.m_data[l] = d[order[l].intValue()][order[l].intValue()];
				vectors[l] = ritzVector(q, s, order[l].intValue(), k);
			}
			return;
		}
		// Thick restart from the wanted Ritz vectors and the residual direction.
		PdVector[] x = new PdVector[keep];
		for (int l=0; l<keep; l++) {
			x[l] = ritzVector(q, s, order[l].intValue(), k);
		}
		for (int i=0; i<m; i++) {
			java.util.Arrays.fill(t[i], 0.);
		}
		for (int l=0; l<keep; l++) {
			q[l] = x[l];
			t[l][l] = d[order[l].intValue()][order[l].intValue()];
		}
		k = keep;
	}
}
/**
 * Compute a normalized Ritz vector, the combination of basis vectors with the coefficients of an eigenvector.
 * @param q basis vectors.
 * @param s matrix with the eigenvectors of the projected operator as columns.
 * @param c column of the eigenvector.
 * @param k number of basis vectors.
 */
private static PdVector ritzVector(PdVector[] q, double[][] s, int c, int k) {
	PdVector x = new PdVector(q[0].getSize());
	for (int j=0; j<k; j++) {
		x.add(s[j][c], q[j]);
	}
	x.normalize();
	return x;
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
