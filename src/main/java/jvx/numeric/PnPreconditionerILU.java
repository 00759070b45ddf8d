package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This class provides the functionality of an ILU matrix preconditioner
 * (LU decomposition). The LU decomposition uses the same structure as the matrix.
 * (see also PnPreconditioner).
 */

public class PnPreconditionerILU extends PnPreconditioner {

    double shift = 0.1;
    double initShift = 0;

    /**
	 * Diagonal entries.
	 * This array contains the indices of the diagonal entries of A.
	 */
	private PiVector m_diag;

    /**
     * Forward substitution with the lower triangular part L of the factorization.
     * The right hand side is replaced by the solution.
     *
     * @param x right hand side on input, solution on return.
     * @param by_diag if true, each entry is divided by the matrix entry at the end of the row.
     * @param firstn number of right hand sides stored interleaved in x.
     */
    private void solveL(PdVector x, boolean by_diag, int firstn) {
        int i, j, k;
        int[] index;
        double[] val;
        double sum;

        for (i = 0; i < m_smat.m_iSize; i++) {
            index = m_smat.m_sindx[i].m_data;
            val = m_smat.m_stiff[i].m_data;

            for (j = 0; j < firstn; j++) {
                sum = 0.0;
                for (k = 0; k < index.length; k++) {
                	if (index[k] < i)
						sum += val[k] * x.m_data[index[k]*firstn + j];
				}
                x.m_data[i*firstn + j] -= sum;
                if (by_diag)
                    x.m_data[i*firstn + j] /= val[k];
            }
        }
    }

    /**
     * Solve with the transposed upper triangular part U' of the factorization.
     * The right hand side is replaced by the solution.
     *
     * @param x right hand side on input, solution on return.
     * @param by_diag if true, entries are divided by the diagonal.
     * @param firstn number of right hand sides stored interleaved in x.
     */
    private void solveUT(PdVector x, boolean by_diag, int firstn) {
        int i, j, k;
        int[] index;
        double[] val;

        if (m_diag == null)
            updateDiag();
        for (i = 0; i < m_smat.m_iSize; i++) {
            index = m_smat.m_sindx[i].m_data;
            val = m_smat.m_stiff[i].m_data;
            double value;
            for (j = 0; j < firstn; j++) {
                if (by_diag)
                    x.m_data[i*firstn + j] /= val[m_diag.m_data[i]];
                // copy current x value
                value = x.m_data[i*firstn + j];
                for (k = 0; k < index.length; k++) {
                    if (index[k] > i) // transposed!
                        // update value on right hand side
                        x.m_data[index[k]*firstn + j] -= val[k] * value;
                }
            }
        }
    }

    /**
     * Backward substitution with the upper triangular part U of the factorization.
     * The right hand side is replaced by the solution.
     *
     * @param x right hand side on input, solution on return.
     * @param by_diag if true, entries are divided by the diagonal.
     * @param firstn number of right hand sides stored interleaved in x.
     */
    private void solveU(PdVector x, boolean by_diag, int firstn) {
        int i, j, k;
        int[] index;
        double[] val;
        double sum;

        if (m_diag == null)
            updateDiag();
        for (i = m_smat.m_iSize-1; i >= 0; i--) {
            index = m_smat.m_sindx[i].m_data;
            val = m_smat.m_stiff[i].m_data;

            for (j = 0; j < firstn; j++) {
                sum = 0;

                for (k = 0; k < index.length; k++) {
                	if (index[k] > i)
						sum += val[k] * x.m_data[index[k]*firstn + j];
				}
                x.m_data[i*firstn +j] -= sum;
                if (by_diag)
                    x.m_data[i*firstn +j] /= val[m_diag.m_data[i]];
            }
        }
    }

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
     * @param x the vector for the result (alloc if x == 0)
     * @return returns the resulting vector x
     */
    public PdVector applyTransposed(PdVector b, PdVector x, int nrhs) {
        if (b == null) {
            PsDebug.warning("Vector b is null");
            return null;
        }
        if (x == null) {
            x = new PdVector(b.getSize());
        }

        x.copy(b);
        solveUT(x, true, nrhs);	// scaling with diagonal
        solveLT(x, false, nrhs);	// no scaling

        return x;
    }

    public PnPreconditionerILU(PnSparseMatrix A) {
        super();
        setSparseMatrix(A);
    }

    public PnPreconditionerILU(PnSparseMatrix A, double shift) {
        super();
        initShift = shift;
        setSparseMatrix(A);
    }

    /**
     * Compute the incomplete LU factorization of A into m_smat.
     * If a zero or missing diagonal entry occurs, the diagonal of A
     * is shifted by an increasing amount and the factorization is restarted.
     */
    private void factor(PnSparseMatrix A) {
        double shift = initShift;
        int size = A.m_iSize;
        double[] work = new double[size];

        m_smat = new PnSparseMatrix();

        retry:
        while (true) {
			// copy matrix for LU factorization
            m_smat.copy(A);
            // shift each diagonal entry
            if (shift != 0) {
                m_smat.addDiagonal(shift);
            }
            updateDiag();

            for (int i = 1; i < size; i++) {
                // initialize work array
                int mindx[] = m_smat.m_sindx[i].m_data;
                int nmindx = m_smat.m_snoe.m_data[i];
                // clean up work array
                for (int n = 0; n < size; n++) work[n] = 0.;

                // write row to work array
                for(int n = 0; n < nmindx; ++n)
                    work[mindx[n]] = m_smat.m_stiff[i].m_data[n];

                // compute (un-) scaled corresponding LU row
                for(int n = 0; n < nmindx; ++n) {
                    int mindx_n = mindx[n];
                    if(mindx_n < i) {
                        // C row with lower index
                        // index for Crow
                        int Cmindx_n[] = m_smat.m_sindx[mindx_n].m_data;
                        // number of entries for C row
                        int CnumElem = m_smat.m_snoe.m_data[mindx_n];
                        // contains values for Crow
                        double Cmstiff_m[] = m_smat.m_stiff[mindx_n].m_data;
                        // number of Diagonal element
                        int idiag = m_diag.m_data[mindx_n];
                        if (idiag < 0 || Cmstiff_m[idiag] == 0.) {
                            // no diagonal element, restart with larger shift
			    shift += this.shift;
                            continue retry;
                        }
                        double koef = -work[mindx_n] / Cmstiff_m[idiag];
                        work[mindx_n] = -koef;
                        // compute Crow - entry
                        for(int m = 0; m < CnumElem; ++m) {
			    if( Cmindx_n[m] > mindx_n)
                                // only the part right of the diagonal of C is used
                                work[Cmindx_n[m]] += koef*Cmstiff_m[m];
                        }
                    }
                }
                for(int n = 0; n < m_smat.m_snoe.m_data[i]; ++n)
                    m_smat.m_stiff[i].m_data[n] = work[m_smat.m_sindx[i].m_data[n]];
            }

			// test whether this worked
			m_smat.compress();
			updateDiag();
			for (int i= 0; i<size; i++) {
				// test if there are diagonal elems
				int index = m_diag.m_data[i];
				if (index < 0 || m_smat.m_stiff[i].m_data[index] == 0.) {
					shift += this.shift;
					continue retry;
				}
			}
			return;
        }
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
        if (m_smat == null) {
            PsDebug.warning("Sparse matrix is null");
            return;
        }

        factor(m_smat);
    }

    /**
     * Solve with the transposed lower triangular part L' of the factorization.
     * The right hand side is replaced by the solution.
     *
     * @param x right hand side on input, solution on return.
     * @param by_diag if true, entries are divided by the diagonal.
     * @param firstn number of right hand sides stored interleaved in x.
     */
    private void solveLT(PdVector x, boolean by_diag, int firstn) {
        int i, j, k;
        int[] index;
        double[] val;

        if (m_diag == null)
            updateDiag();
        for (i = m_smat.m_iSize-1; i >= 0; i--) {
            index = m_smat.m_sindx[i].m_data;
            val = m_smat.m_stiff[i].m_data;
            double value;
            for (j = 0; j < firstn; j++) {
                if (by_diag)
                    x.m_data[i*firstn + j] /= val[m_diag.m_data[i]];
                // copy current x value
                value = x.m_data[i*firstn + j];
                for (k = 0; k < index.length; k++) {
                    if (index[k] < i) // transposed!
                        // update value on right hand side
                        x.m_data[index[k]*firstn + j] -= val[k] * value;
                }
            }
        }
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
        solveL(x, false, nrhs);
        solveU(x, true, nrhs);

        return x;
    }


    /**
     * Function updates diagonal array.
     * The diagonal array contains the indices of the diagonal elements of
     * the current sparse matrix.
     */
    public void updateDiag() {
        m_diag = new PiVector(m_smat.m_iSize);
        int i;
        for (i = 0; i < m_diag.getSize(); i++) {
            m_diag.m_data[i] = m_smat.getIndex(i, i);
        }
    }



}
