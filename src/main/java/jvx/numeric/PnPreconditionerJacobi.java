package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * This class provides the functionality of a Jacobi matrix
 * preconditioner (scaling by the inverse diagonal).
 *
 */

public class PnPreconditionerJacobi extends PnPreconditioner {

	/**
	 * Inverse diagonal entries of matrix.
	 * This array contains the inverse diagonal entries.
	 */
	private PdVector m_invdiag;


    /**
     * Solve system of linear equations transposed preconditioner applied to A,
     *   P'x = b
     * where the vector b is the right hand side of the system
     * of linear equations.
     * For the multiplication,
     *   b = P'x
     * the transposed matrix P is multiplied with the vector x.
     *
     * @param b the right hand side (an n-dimensional vector)
     * @param x the vector for the result
     * @return returns the resulting vector x
     */
    public PdVector applyTransposed(PdVector b, PdVector x, int nrhs) {
        return apply(b, x, nrhs);
    }

	public PnPreconditionerJacobi(PnSparseMatrix A) {
		super();
		setSparseMatrix(A);
	}

	/**
	 * Sizes must be known how large A is beforehand to calculate the
	 * preconditioner. For this reason, the sparse matrix is used as the argument.
	 * @param A the stiffness matrix in sparse format
	 */
	public void setSparseMatrix(PnSparseMatrix A) {
        if(!A.isSquare()) {
            PsDebug.warning("Matrix is not square.");
            return;
        }

		m_smat = A;
		m_invdiag = new PdVector(m_smat.m_iSize);
		int i;
		for (i = 0; i < m_invdiag.getSize(); i++) {
			int index = m_smat.getIndex(i,i);
			if (index >= 0) // found
				m_invdiag.m_data[i] = m_smat.m_stiff[i].m_data[index];

			if (m_invdiag.m_data[i] == 0.) // replace zero diagonal entry by 1
				m_invdiag.m_data[i] = 1.;
			else
				m_invdiag.m_data[i] = 1. / m_invdiag.m_data[i];
		}
	}

	/**
	 * Apply the preconditioner
	 *   x = inv (P) b .
	 *
     * <br>
	 * Note: Do not apply P to x repeatedly.
	 *
	 * @param b right hand side of the linear equation to be solved
	 * @param x the starting value and resulting value of the iterative solution
	 * @return return the>solved right hand side (n-dimensional vector)
	 */
	public PdVector apply(PdVector b, PdVector x, int nrhs) {
		int c;
		int sz = m_invdiag.getSize ();

		if (nrhs == 1) {
            for(c = 0; c < sz; c++)
                x.m_data[c] = b.m_data[c]*m_invdiag.m_data[c];
            return x;
		} else { // nrhs > 1
            for(int r = 0; r < sz; r++)
                for (c = 0; c < nrhs; c++)
                    x.m_data[nrhs*r + c] = b.m_data[nrhs*r + c]*m_invdiag.m_data[r];
            return x;
        }
	}
}
