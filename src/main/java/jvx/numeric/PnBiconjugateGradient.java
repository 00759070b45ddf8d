package jvx.numeric;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * Biconjugate Gradient Stabilized or Biconjugate Gradient method.
 */
public class PnBiconjugateGradient
	extends PnConjugateGradientMatrix {

	/**
	 * Work vectors of length size*m_dim, resized in setSize.
	 */
	private PdVector m_qq,m_rr,m_zz,m_pp,m_z;
	/** use stabilized biconjugate gradient method */
	private boolean m_bUseStab;

	/**
	* Solves a linear system using biconjugate gradient method.
	* @param A sparse matrix, i.e. we solve A*x = b.
	* @param x solution vector
	* @param b rhs
	* @return residual of solution, or  -1 on error
	*/
	public double linbcg(PnSparseMatrix A,
                        PdVector  x,
                        PdVector  b) {
		return solve(A, x, b);
	}

	public PnBiconjugateGradient() {
		m_pp = new PdVector();
		m_qq = new PdVector();
		m_rr = new PdVector();
		m_zz = new PdVector();
		m_z = new PdVector();
		// The stabilized variant is the default.
		m_bUseStab = true;
	}


	/**
	* Solves a linear system using biconjugate gradient method.
	*/
	private double solveBCG(PnSparseMatrix A,
                           PdVector  x,
                           PdVector  b) {
 		double ak_denom,akinv;
 		double bkinv;
 		double rho=1.0;
 		double rho_1=1.0;

 		// Each matrix row stands for m_dim interleaved unknowns.
 		int n = A.m_iSize*m_dim;

		// Initial residual r = b - A*x, so x serves as the starting guess.
		A.rightMultVector(x,m_r,m_dim);
		m_r.multScalar(-1.0);
		m_r.add(b);

		// The shadow residual starts equal to r and is updated through the transposed product.
		m_rr.copy(m_r);

		m_iter = 0;
		while(((m_err=getResidualNorm()) > m_tol) && m_iter < m_itmax) {

			m_prec.apply(m_r,m_z,m_dim);
			m_prec.applyTransposed(m_rr,m_zz,m_dim);
			rho=m_z.dot(m_rr);

		   	// Breakdown: the recurrence would divide by zero, so -1 is returned with x partly
		   	// updated.
		   	if(rho==0.0) {
			    PsDebug.warning("rho_1 == 0 in solveBCG at iteration "+m_iter);
		    	return -1.0;
			}
			if(m_iter != 0) {
				bkinv=rho/rho_1;
				for(int i=0;i<n;i++) {
					m_p.m_data[i]  = bkinv*m_p.m_data[i]  +  m_z.m_data[i];
	      			m_pp.m_data[i] = bkinv*m_pp.m_data[i] + m_zz.m_data[i];
    			}
  			} else {
				m_p.copy(m_z);
    			m_pp.copy(m_zz);
			}

			A.rightMultVector(m_p,m_q,m_dim);
			// Transposed product, needed for the shadow direction sequence.
			A.leftMultVector(m_pp,m_qq,m_dim);

			ak_denom=m_pp.dot(m_q);
			akinv=rho/ak_denom;

			for(int i=0;i<n;i++) {
				x.m_data[i]    +=  akinv * m_p.m_data[i];
    			m_r.m_data[i]  -=  akinv * m_q.m_data[i];
    			m_rr.m_data[i] -=  akinv * m_qq.m_data[i];
  			}
			rho_1=rho;
			m_iter++;
		}
		return getResidualNorm();
	}
	/**
	 * Allocate data.
	 * @param size size of grid
	 */
	protected void setSize(int size) {
		super.setSize(size);
		m_pp.setSize(size*m_dim);
		m_qq.setSize(size*m_dim);
		m_rr.setSize(size*m_dim);
		m_zz.setSize(size*m_dim);
		m_z.setSize(size*m_dim);
	}
	public void setUseStabilized(boolean flag) {
		m_bUseStab = flag;
	}
	public boolean getUseStabilized() {
		return m_bUseStab;
	}
	/**
	* Solves a linear system using biconjugate gradient stabilized method
	*/
	private double solveBCGStab(PnSparseMatrix A,
                               PdVector  x,
                               PdVector  b) {

 		double rho,rho_1=1.0,ak=1.0,beta,omega=1.0;

 		int n = A.m_iSize*m_dim;

		A.rightMultVector(x,m_r,m_dim);
		m_r.multScalar(-1.0);
		m_r.add(b);

		// Shadow residual stays fixed for the whole iteration.
		m_rr.set(m_r.m_data);

		m_iter = 0;
		while(((m_err=getResidualNorm()) > m_tol) && m_iter < m_itmax) {

			rho = m_rr.dot(m_r);
		   	if(rho == 0.0) {
				 PsDebug.warning("rho_1 == 0 in solveBCGStab at iteration "+m_iter);
			    	return -1.0;
			}
			if(omega == 0.0) {
				PsDebug.warning("omega == 0 in solveBCGStab at iteration "+m_iter);
			    	return -1.0;
			}
			if(m_iter != 0) {
				beta = (rho/rho_1)*(ak/omega);
				for(int i=0;i<n;i++)
					m_p.m_data[i] = m_r.m_data[i] + beta * (m_p.m_data[i]-omega*m_z.m_data[i]);
  			} else {
				m_p.set(m_r.m_data);
			}
			m_prec.apply(m_p,m_pp,m_dim);

			A.rightMultVector(m_pp,m_z,m_dim);

			ak = rho/m_rr.dot(m_z);
			for(int i=0;i<n;i++)
				m_q.m_data[i] = m_r.m_data[i] - ak * m_z.m_data[i];

			// m_itol up to 3 selects the Euclidean norm, above that the max norm.
			m_err = m_itol <= 3 ? m_q.length() : m_q.maxAbs();
			if(m_err < m_tol) {
				for(int i=0;i<n;i++)
					x.m_data[i] += ak*m_pp.m_data[i];
				// Converged after the half step; returns 0.0 here instead of a residual norm.
				return 0.0;
			}
			m_prec.apply(m_q,m_qq,m_dim);
			A.rightMultVector(m_qq,m_zz,m_dim);
			// omega minimizes the length of q - omega*zz.
			omega   = m_zz.dot(m_q)/m_zz.dot(m_zz);
			for(int i=0;i<n;i++) {
				x.m_data[i]   += ak * m_pp.m_data[i] + omega * m_qq.m_data[i];
				m_r.m_data[i] = m_q.m_data[i] - omega * m_zz.m_data[i];
			}
			rho_1 = rho;
			m_iter++;
		}
		return getResidualNorm();
	}
	/**
	 * Solve ls eq system A*x=b using (stabilized) biconjugate gradient method.
	 * @param A matrix, i.e. we solve A*x = b.
	 * @param x solution vector
	 * @param b rhs
	 * @return residual of solution, or  -1 on error
	 */
	public double solve(PnSparseMatrix A,PdVector x,PdVector b) {
		// Check input parameter.
		if(A == null || x == null || b == null) {
		    PsDebug.warning("One of the arguments is null.");
	    	return -1.0;
		}
		if(!A.isSquare()) {
			PsDebug.warning("Matrix is not square.");
		    return -1.0;
		}
		// A wrongly sized x is resized, while a wrongly sized b is an error.
		if(x.getSize() != m_dim*A.m_iSize)
	    	x.setSize(m_dim*A.m_iSize);
  		if(b.getSize() != m_dim*A.m_iSize) {
		    PsDebug.warning("Dimension of b and smat do not match.");
		    return -1.0;
		}

		// allocate buffers
		if(m_size != A.m_iSize)
			setSize(A.m_iSize);
		// A default preconditioner is created on first use if none was set.
		if(m_prec == null) {
			m_prec = new PnPreconditioner();
		}
		if(m_bUseStab)
			return solveBCGStab(A, x, b);
		else
			return solveBCG(A, x, b);
	}
}
