package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * This class provides the functionality of a matrix preconditioner.
 * I.e. let P be this preconditioner and M(x) be the multiplication of
 * the matrix M with a general vector x. The functional equation of
 * the preconditioner is
 * <PRE>
 *   x = inv(P) * x
 * </PRE>
 * Note that many preconditioners do not compute explicitly the
 * inverse of the preconditioner attached to the matrix M.
 *
 * The purpose of a preconditioner is to make iterative linear equation
 * solver faster by changing the eigenvalue structure of the matrix M.
 * This base class is the identity preconditioner.
 */

public class PnPreconditioner {
	public PnSparseMatrix m_smat;

    /**
	 * Solve system of linear equations transposed preconditioner applied to A,
	 *   a'x = b
     * where the vector b is the right hand side of the system
     * of lienar equations.
	 *
	 * @param b the righthandside (an n-dimensional vector)
	 * @param x the vector for the solution storage (alloc if x == 0)
	 * @return returns the solution vector x
 */
    public PdVector applyTransposed(PdVector b, PdVector x) {
        return applyTransposed(b, x, 1);
    }

    public PdVector applyTransposed(PdVector b, PdVector x, int nrhs) {
        return apply(b, x, nrhs);
    }

	/**
	 * Sizes must be known how large A is beforehand to calculate the
	 * preconditioner. For this reason, the sparse matrix is used as the argument.
	 * @param A the stiffness matrix in sparse format
	 */
	public void setSparseMatrix(PnSparseMatrix A) {
        if (!A.isSquare()) {
            PsDebug.warning("Matrix is not square.");
            return;
        }
        m_smat = A;
	}

	/**
	 * Apply the preconditioner
	 *   x = inv (P) b .
	 *
     * <br>
	 * Note: when being applied repeatedly to x, P can change x after each
	 * application to come closer to the exact one if this is a good
	 * preconditioner.
	 *
	 * @param b right hand side of the linear equation to be solved
	 * @param x the starting value and resulting value of the iterative solution
	 * @return return the>solved right hand side (n-dimensional vector)
 */
	public PdVector apply(PdVector b, PdVector x, int nrhs) {
        if (b == null) {
            PsDebug.warning("Vector b is null");
            return null;
        }
        if (x == null) {
            x = new PdVector(b.getSize());
        }

        x.copy(b);
        return x;
	}

    public PdVector apply(PdVector b, PdVector x) {
        return apply(b, x, 1);
    }
}
