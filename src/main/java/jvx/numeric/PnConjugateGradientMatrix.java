/*
 * Solves a square sparse system A x = b by preconditioned conjugate gradients, where each matrix
 * row stands for m_dim scalar unknowns. solve keeps the work vectors m_p, m_q and m_r sized to
 * rows times m_dim, refines x in place, and records the final residual norm in m_err and the step
 * count in m_iter. converged, getActualEstimatedError and getActualNumOfTakenIterations read that
 * state after a solve.
 */
package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

public class PnConjugateGradientMatrix {

		protected int	  		m_size;
		protected int	 		m_iter;
		protected PnPreconditioner m_prec;
		protected double   		   m_err;
		protected int     		   m_itol = 1;
		protected int	  		   m_itmax = 10000;
		protected double   		   m_tol = 1.e-10;
		protected PdVector  		   m_p = new PdVector(),
								   m_q = new PdVector(),
								   m_r = new PdVector();
		protected int						   m_dim = 1;
		protected double					   m_eps = 1.e-14;

		/**
		 * Tests 1 to 3 measure the residual by its Euclidean length and test 4 by its largest
		 * absolute component; the solve loop and converged both use this.
		 */
		protected double getResidualNorm() {
			if (m_itol <= 3)
				return m_r.length();
			else
				return m_r.maxAbs();
		}
		public void setEPS(double eps) {
			m_eps = eps;
		}
		public double getEPS() {
			return m_eps;
		}
		public PnConjugateGradientMatrix() {
		}


		/*
		 * Solves the sparse linear system smat * x = b with a preconditioned
		 * conjugate gradient method. On input x is an initial guess, on output
		 * it holds the approximate solution. Returns the residual norm, or -1
		 * on invalid arguments.
		 */
		public double solve(PnSparseMatrix smat, PdVector x, PdVector b) {
			int		j,k;
			int 	n;
			double alpha,beta,rho,rho_old = 0.0, dtemp;
			if (smat==null || x==null || b==null) {
				PsDebug.warning("One of the arguments is null");
				return -1;
			}
			if (!smat.isSquare()) {
				PsDebug.warning("Matrix is not square.");
				return -1;
			} 
			// n counts scalar unknowns, e.g. 100 rows with m_dim 3 gives 300; x is resized to fit,
			// but a b of another size aborts with -1.
			n = m_dim*smat.m_iSize;
			if (x.getSize() != n)
				x.setSize(n);
			if (b.getSize() != n) {
				PsDebug.warning("Dimension of b and smat does not match");
				return -1;
			}
			// Work vectors are reallocated only when the row count changes, so repeated solves of
			// one size reuse them.
			if (m_size != smat.m_iSize)
				setSize(smat.m_iSize);
	   
			//
			//  If preconditioner not set, set default:
			//
			if (m_prec==null)
				m_prec = new PnPreconditioner();

			// compute residual m_r = b - A*x:
			smat.rightMultVector(x, m_r, m_dim);
			// Starts from the residual r = b - A x of the initial guess.
			m_r.sub(b, m_r);
		
			//
			// Iteration:
			//
			m_iter = 0;
			while ((getResidualNorm() > m_tol) && (m_iter < m_itmax)) {
				// q becomes the preconditioned residual, and rho = r·q drives both beta and alpha.
				m_prec.apply(m_r, m_q, m_dim);

				rho = m_r.dot(m_q);		
				// The first step searches along q itself; later steps add beta = rho/rho_old times
				// the previous direction.
				if (m_iter!=0) {
					beta = rho / rho_old;
					for(j=0; j<n; j++)
						m_p.m_data[j]= beta*m_p.m_data[j]+ m_q.m_data[j];
				} else {
					m_p.copyArray(m_q);
				}
				
				// Avoid the general multiplication in case of m_dim==1
				if (m_dim==1) {
					// Computes q = A p row by row: m_snoe holds each row's entry count, m_sindx
					// the column indices and m_stiff the values.
					for (j=0; j < m_size; j++) {
						dtemp= 0.0;
						for (k=0; k< smat.m_snoe.m_data[j]; k++)
							dtemp+= smat.m_stiff[j].m_data[k] * m_p.m_data[smat.m_sindx[j].m_data[k]];
						m_q.m_data[j]= dtemp;
					}
				} else {
					PnSparseMatrix.rightMultVector(smat, m_p, m_q, m_dim);	  
				}
				 
				// x and r are updated with the same alpha = rho/(p·Ap), so r stays equal to b - A
				// x without another matrix product.
				alpha = rho / m_p.dot(m_q);
				for(j=0; j<n; j++) {
					x.m_data[j] = x.m_data[j] + alpha * m_p.m_data[j];
					m_r.m_data[j] = m_r.m_data[j] - alpha *  m_q.m_data[j];
				}
				rho_old = rho;
				m_iter++;
			}
			m_err = getResidualNorm();

			// warn if the maximal number of iterations was reached.
			if (m_iter == m_itmax) 
				PsDebug.warning("Aborted after "+m_itmax+" iterations.");
			return m_err;
		}
		public void setMaxNumIterations(int max) {
			m_itmax = max;
		}
		public int getMaxNumIterations() {
			return m_itmax;
		}
		public boolean converged() {
			m_err = getResidualNorm();
			if (m_err < m_tol)
				return true;
			else
				return false;
		}
		public void setConvergenceTest(int itol) {
			if (itol > 4 || itol < 1)
				PsDebug.warning("Cannot set convergence test method, desired method is unknown.");
			else
				m_itol = itol;
		}
		public double getConvergenceTest() {
			return m_itol;
		}
		public void setPreconditioner(PnPreconditioner prec) {
			m_prec = prec;
		}
		public PnPreconditioner getPreconditioner() {
			return m_prec;
		}
		public void updatePreconditioner(PnSparseMatrix smat) {
			if (smat == null) {
				PsDebug.warning("Sparse matrix is null");
				return;
			}
			if (m_prec == null)
				m_prec = new PnPreconditioner();
			m_prec.setSparseMatrix(smat);
		}
		public double getTolerance() {
			return m_tol;
		}
		public int getActualNumOfTakenIterations() {
			return m_iter;
		}
		/**
		 * Resizes the work vectors to the current row count times the new dimension.
		 */
		public void setDimension(int dim) {
			m_dim = dim;
			setSize(m_size);
		}
		public int getDimension() {
			return m_dim;
		}
		public double getActualEstimatedError() {
			return m_err;
		}
		public void setTolerance(double tol) {
			m_tol= tol;
		}
		protected void setSize(int size) {
			m_size = size;
			m_p.setSize(m_size * m_dim);
			m_q.setSize(m_size * m_dim);
			m_r.setSize(m_size * m_dim);
		}

}
