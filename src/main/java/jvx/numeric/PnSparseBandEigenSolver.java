package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * Band eigenvalue solver for a symmetric matrix in sparse storage. The inverse of the
 * shifted matrix is applied by solving linear systems with the biconjugate gradient
 * method, since the shifted matrix may be indefinite.
 */
public class PnSparseBandEigenSolver extends PnBandEigenSolver {
	/** Tolerance of the residual of the linear systems. */
	protected static final double	TOLERANCE = 1.e-13;
	/** Square matrix whose eigenvalues are computed, shifted during computation. */
	protected PnSparseMatrix		m_matrix;

/**
 * Create a solver without matrix.
 */
public PnSparseBandEigenSolver() {
}
/**
 * Set the symmetric matrix whose eigenvalues are computed.
 * @param mat square matrix of type PnSparseMatrix.
 */
public void setMatrix(Object mat) {
	if (!(mat instanceof PnSparseMatrix) || !((PnSparseMatrix)mat).isSquare()) {
		PsDebug.warning("matrix must be a square PnSparseMatrix");
		return;
	}
	m_matrix = (PnSparseMatrix)mat;
}
/**
 * Get the matrix whose eigenvalues are computed.
 */
public Object getMatrix() {
	return m_matrix;
}
/**
 * Get type of matrix storage, SPARSE.
 */
public int getInputType() {
	return SPARSE;
}
/**
 * Test if a matrix is set.
 */
public boolean isAvailable() {
	return m_matrix != null;
}
/**
 * Release the matrix.
 */
protected void destroy() {
	m_matrix = null;
}
/**
 * Shift the spectrum, subtracts dd from the diagonal.
 */
protected void shiftSpectrum(double dd) {
	m_matrix.addDiagonal(-dd);
}
/**
 * Get the product with the inverse of the current, shifted matrix.
 */
protected PnLanczos.PnMatrixVectorProductIf getInverseMatrixVectorProduct() {
	final PnBiconjugateGradient solver = new PnBiconjugateGradient();
	solver.setTolerance(TOLERANCE);
	return new PnLanczos.PnMatrixVectorProductIf() {
		public int getSize() {
			return m_matrix.getNumRows();
		}
		public void rightMultVector(PdVector in, PdVector out) {
			out.setConstant(0.);
			solver.solve(m_matrix, out, in);
		}
	};
}
}
