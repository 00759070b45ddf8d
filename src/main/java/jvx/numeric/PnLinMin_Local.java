package jvx.numeric;

import java.io.Serializable;

import jv.vecmath.PdVector;

/**
 * Minimization of a function of several variables along a line, using the
 * gradient of the function. The minimum is bracketed first, then located by
 * a safeguarded secant method on the directional derivative.
 */
public class PnLinMin_Local implements Serializable {
	/** Growth factor of the steps when bracketing the minimum. */
	protected static final double	GROW = 1.618034;
	/** Maximum number of steps when bracketing or refining. */
	protected static final int		MAX_STEPS = 100;
	/** Point on the line. */
	protected PdVector		m_x = new PdVector();
	/** Gradient at the point on the line. */
	protected PdVector		m_g = new PdVector();
	/** Start of the line and its direction. */
	protected PdVector		m_p, m_xi;
	/** Function minimized. */
	protected PnFunction	m_func;
	/** Derivative along the line computed by the last evaluation. */
	protected double		m_deriv;

/**
 * Create a line minimization.
 */
public PnLinMin_Local() {
}
/**
 * Set number of variables of the functions and size the buffers.
 */
public void setDim(int dim) {
	m_x.setSize(dim);
	m_g.setSize(dim);
}
/**
 * Evaluate the function at p + t*xi and store its derivative along xi in m_deriv.
 */
protected double eval(double t) {
	m_x.blend(1., m_p, t, m_xi);
	m_func.evalGradient(m_x, m_g);
	m_deriv = m_g.dot(m_xi);
	return m_func.eval(m_x);
}
/**
 * Minimize a function along the line p + t*xi. On return p is the point of the
 * minimum and xi the step taken, xi = t*xi.
 * @param ftol relative tolerance of the location t of the minimum.
 * @param p start point of the line, replaced by the minimum.
 * @param xi direction of the line, replaced by the step.
 * @param func function to be minimized.
 * @return value of the function at the minimum.
 */
public double dlinmin(double ftol, PdVector p, PdVector xi, PnFunction func) {
	if (m_x.getSize() != p.getSize()) {
		setDim(p.getSize());
	}
	m_p = p;
	m_xi = xi;
	m_func = func;
	double tol = Math.max(ftol, 1.e-10);
	// Bracket: a < b < c, or reversed, with f(b) below f(a) and f(c).
	double a = 0., fa = eval(a), da = m_deriv, f0 = fa;
	double b = 1., fb = eval(b), db = m_deriv;
	if (fb > fa) {
		// Step back until the value decreases, the derivative at 0 points inward.
		for (int i=0; i<MAX_STEPS && fb > fa && b > 1.e-20 && func.isEvaluable(); i++) {
			b /= GROW*GROW;
			fb = eval(b);
			db = m_deriv;
		}
	}
	double c = b, fc = fb;
	if (fb <= fa) {
		c = b+GROW*(b-a);
		fc = eval(c);
		for (int i=0; i<MAX_STEPS && fc < fb && func.isEvaluable(); i++) {
			a = b;
			fa = fb;
			da = db;
			b = c;
			fb = fc;
			db = m_deriv;
			c = b+GROW*(b-a);
			fc = eval(c);
		}
	}
	double lo = Math.min(a, c), hi = Math.max(a, c);
	// Refine: keep the best point x, the previous one w, and the bracket [lo, hi].
	double x = b, fx = fb, dx = db, w = a, dw = da;
	for (int i=0; i<MAX_STEPS && func.isEvaluable(); i++) {
		double eps = tol*Math.abs(x)+1.e-12;
		if (hi-lo <= 2.*eps || dx == 0.) {
			break;
		}
		double u = dx > 0. ? 0.5*(lo+x) : 0.5*(x+hi);
		if (dw != dx) {
			double s = x-dx*(x-w)/(dx-dw);
			if (s > lo && s < hi && (s-x)*dx < 0.) {
				u = s;
			}
		}
		if (Math.abs(u-x) < eps) {
			u = x+(dx > 0. ? -eps : eps);
		}
		double fu = eval(u), du = m_deriv;
		if (fu <= fx) {
			if (u >= x) {
				lo = x;
			} else {
				hi = x;
			}
			w = x;
			dw = dx;
			x = u;
			fx = fu;
			dx = du;
		} else {
			if (u < x) {
				lo = u;
			} else {
				hi = u;
			}
			w = u;
			dw = du;
		}
	}
	if (f0 < fx) {
		x = 0.;
		fx = f0;
	}
	xi.multScalar(x);
	p.add(xi);
	return fx;
}
}
