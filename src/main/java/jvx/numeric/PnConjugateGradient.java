package jvx.numeric;

import java.io.Serializable;

import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * The class PnConjugateGradient provides a non-linear optimization
 * algorithm based on conjugate gradients. Actually, only a frprmn 
 * optimization algorithm is provided. To use the class simply create a new
 * PnConjugateGradient instance and call method dfrprmn. In order to perform
 * the discrete optimization an instance of class PnFunction must be provided
 * implementing the function evaluation and the gradient of the function.
 */
public class PnConjugateGradient implements Serializable {

	// Static variables
	protected static double EPS = 1.0e-14;
	// Solution parameter
	protected int		       m_maxIter;	  // Max number of iterations

	/**
	 * -1 until dfrprmn runs, then the number of the last started iteration.
	 */
	private int			m_iter;
	// Local members
	protected int			   m_size;		  // Actual number of variables
	protected PnLinMin_Local   m_linmin = new PnLinMin_Local();
	protected PdVector		   m_g = new PdVector(), 
							   m_h = new PdVector(),
							   m_xi = new PdVector();
	/**
	 * volatile so that a stop request from another thread is seen by the running loop without
	 * locking.
	 */
	private volatile boolean m_bStopped;

	/**
	 * Get the maximum number of iterations to be performed.
	 */
	public int getMaxNumIterations() {
		return m_maxIter;
	}
	/**
	 * Set the maximal number of iterations to be performed.
	 * Use this value to control the optimization.
	 * Default is 100.
	 */
	public void setMaxNumIterations(int max) {
		m_maxIter = max;
	}
	/** Constructs a new conjugate gradient optimization instance.
	 */
	public PnConjugateGradient() {
		m_maxIter = 100;
		m_iter = -1;
	}
	/**
	 *  Minimization of a function with the conjugate gradient algorithm
	 *  
	 *  Returns:
	 *  1: value of function at minimum, i.e., minimum function value.
	 *  2: a parameter x is replaced with location of the minimum 
	 *     (i.e. the minimum point)
	 */
	public double dfrprmn(PdVector p, double ftol, PnFunction func) {		
		double eval, dgg, gg, gam;
		double dlinmin;
		m_bStopped = false;
		m_iter = 0;
		// A null start point returns 0 without evaluating func.
		if (p == null)
			return 0;
		// Work vectors are resized only when the variable count changes, so repeated calls of the
		// same size reuse them.
		if (m_size != p.getSize())
			setSize(p.getSize());
		func.evalGradient(p, m_xi);
		// initialize the test minimum.
		eval = func.eval(p);
		// initialize the moved direction.
		for (int i = 0; i < m_size; i++) {
			// m_xi holds the gradient here; the search starts with steepest descent, g = h = xi =
			// -gradient.
			m_g.m_data[i] = -m_xi.m_data[i];
			m_xi.m_data[i] = m_h.m_data[i] = m_g.m_data[i];
		}
		
		// Each pass line-minimizes along m_xi and stops once 2|f_new-f_old| <=
		// ftol(|f_new|+|f_old|+EPS). With ftol 1e-6, values 10 and 10.000001 stop. EPS keeps the
		// test usable when both values are zero.
		for (int iter = 1; iter <= m_maxIter; iter++) {
			m_iter = iter;
			// move in the actual direction to a minimum.
			dlinmin = m_linmin.dlinmin(ftol, p, m_xi, func);

			// check whether evaluation is still possible:
			if (!func.isEvaluable()) {
				// reenable evaluation.
				func.enableEvaluation(true);
				// The last line-minimum value is returned after evaluation is switched back on.
				return dlinmin;
			}

			// test for convergence
			if (2.0 * Math.abs(dlinmin - eval) <= ftol * ( Math.abs(dlinmin) + Math.abs(eval) + EPS)) 
				return dlinmin;

			// else compute next optimal direction via Polak and Ribiere
			func.evalGradient(p, m_xi);
			eval = func.eval(p);
			gg = dgg = 0;
			for (int j = 0; j < m_size; j++) {
				gg += m_g.m_data[j] * m_g.m_data[j];	
				// Polak-Ribiere numerator (grad_new - grad_old)·grad_new, since m_g holds minus
				// the old gradient.
				dgg += (m_xi.m_data[j] + m_g.m_data[j]) * m_xi.m_data[j];	
			}
			// gg is the squared old gradient; zero would make gam a division by zero.
			if (gg == 0.0)	// gradient is zero. Stop.
				return dlinmin;
			gam = dgg / gg;
			for (int j = 0; j < m_size; j++) {
				m_g.m_data[j] = -m_xi.m_data[j];
				// New direction h = -grad_new + gam*h_old; m_h keeps it for the next pass and m_xi
				// goes to the line search.
				m_xi.m_data[j] = m_h.m_data[j] = m_g.m_data[j] + gam * m_h.m_data[j];
			}
			// Checked only after a full pass, so a stop request takes effect after the current
			// line search and direction update.
			if (m_bStopped) {
				PsDebug.warning("stopped by hand = " + m_iter);
				return eval;
			}
		}
		PsDebug.warning("too many iterations = " + m_iter);
		return eval;
	}
	/**
	 * Stop iterative optimization. This is normally called from
	 * a different thread. The intended use goes as follows: Suppose
	 * optimization is time exhaustive. But user wants to exploit
	 * intermediate result. In order to permit the realtime computation
	 * of the optimization, one should start it in a separate thread.
	 * Now a call to setStopped(true) stops the actual optimization
	 * in between before the final result was found. The current
	 * value is stored and the optimization finished.
	 */
	public void setStopped(boolean stop) {
		m_bStopped = stop;
	}

	private void setSize(int size) {
		m_size = size;
		m_linmin.setDim(m_size);
		m_g.setSize(m_size);
		m_h.setSize(m_size);
		m_xi.setSize(m_size);
	}

	public int getNumIterations() {
		return m_iter;
	}


	public boolean isStopped() {
		return m_bStopped;
	}

	
}
