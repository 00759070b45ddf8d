package jvx.numeric;

import java.util.Arrays;

import jv.function.PuFunction;
import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * This class contains algorithms for finding roots of a function of a real variable.
 * In order for a function of a real variable to have a root in a given interval x1 < x < x2
 * it generally means that the function takes on different signs at the endpoints of
 * the interval.<br>
 * Such a root can be found by bisection, or by Brent's method which combines
 * bisection with inverse quadratic interpolation.
 */

public class PnRootFinder {

	/**
	 * Find root of function between two vertices using bisection method.<br>
	 * @param function Function object for which one wants to find the root.
	 * @param a first bracket vertex.
	 * @param b second bracket vertex.
	 * @return vertex where the function vanishes, or the first vertex on failure.
	 */
    public static double[] findZero(PuFunction function, double[] a, double[] b) {
        return findValue(function, a, b, 0.);
    }

	/** Find a vertex on the segment between a and b where the function attains
	 * the given value, using bisection.
	 * @return vertex where the function attains or jumps over the value, or the first vertex
	 * if the arguments are invalid or do not bracket the value.
	 */
	public static double[] findValue(PuFunction function, double[] a, double[] b, double value) {
		// Check whether dimension of start vertices is 0 or both do not have same dimension.
		int dim = a.length;
		if(dim == 0) {
			PsDebug.warning("vertex dimension is zero, returning first vertex");
			// On invalid input the caller's own array a is returned, not a copy.
			return a;
		}
		if(b.length != dim) {
			PsDebug.warning("vertices have different dimension, returning first vertex");
			return a;
		}
		// Tolerance on the difference to the target value, not on the vertex distance; with it the
		// loop ends at a vertex whose value lies within DELTA of the target.
		final double DELTA = 1.e-10;
		double[] y = new double[1];
		// Evaluate function at first vertex a.
		function.eval(y, a);
		double fa = y[0] - value;
		if(Math.abs(fa) < DELTA)
			return a.clone();
		// Evaluate function at second vertex b.
		function.eval(y, b);
		double fb = y[0] - value;
		if(Math.abs(fb) < DELTA)
			return b.clone();
		// A zero product cannot reach here, since values within DELTA of the target already
		// returned.
		if(fa*fb > 0) {
			PsDebug.warning("differences between the points function values and the\n\tgiven value have same sign, returning first vertex");
			return a;
		}

		// Invariant: fa always holds the value difference at bNew, and the target value lies
		// between bNew and bOld.
		double[] bNew	= a.clone();
		double[] bOld	= b.clone();
		double[] middle	= new double[dim];
		// Start algorithm.
		double fmiddle;
		while(true) {
			// Compute middle point.
			for(int i=0; i<dim; i++)
				middle[i] = .5*(bNew[i] + bOld[i]);
			function.eval(y, middle);
			fmiddle = y[0] - value;
			// Also stop when the segment cannot be halved any further.
			if(Math.abs(fmiddle) < DELTA || Arrays.equals(middle, bNew) || Arrays.equals(middle, bOld))
				return middle;
			// Go middle point to the one where sign has changed.
			if(fmiddle*fa < 0) {
				for(int i=0; i<dim; i++)
					bOld[i] = middle[i];
				fb = fmiddle;
			} else {
				for(int i=0; i<dim; i++)
					bNew[i] = middle[i];
				fa = fmiddle;
			}
		}
	}


	/**
	 * Bracket zeros of a function.
	 * <PRE>
	 * Given a function fx defined on the interval from x1 to x2 subdivide the interval
	 * into nSeg equally spaced segments, and search for zero crossings of the function. The
	 * arrays xRoot1 and xRoot2 are filled sequentially with pairs of x values bracketing each
	 * zero crossing.
	 * NOTE: If zero is returned you must assume that no brackets were found, but do not
	 * assume that the function has no zeros! A local minimum that does not cross zero, for instance, will not
	 * be bracketed.
	 * </PRE>
	 * @param function function for which zero crossings are searched
	 * @param x1 left endpoint of range
	 * @param x2 right endpoint of range
	 * @param nSeg number of segments of the subdivision
	 * @param xRoot1 left bounds of the found brackets
	 * @param xRoot2 right bounds of the found brackets
	 * @param nMaxRoots maximal number of brackets to find
	 * @return returns int number of found roots.
	 */
	public static int zbrak(PuFunction function, double x1, double x2, int nSeg,
						double[] xRoot1, double[] xRoot2, int nMaxRoots)
	{
		int nroot = 0;
		double dx = (x2-x1)/nSeg;	// Determine the spacing appropriate to the bracketing interval.
		double x = x1;
		double fx = function.eval(x);
		for (int i=0; i < nSeg; i++) {				// Loop over all intervals,
			// x accumulates dx, so the last point may differ from x2 by rounding. Example: x1=0,
			// x2=1, nSeg=4 gives dx=.25 and brackets on [0,.25], ..., [.75,1].
			x += dx;
			double fp = function.eval(x);
			// An exact zero at a grid point gives a zero product, so it produces no bracket.
			if (fp*fx < 0.0) {						// If a sign change occurs then record values for the bounds
				xRoot1[nroot] = x-dx;					// and the new number of roots.
				xRoot2[nroot++] = x;
			}
			fx = fp;
			// Checked after each segment, so xRoot1 and xRoot2 need at least nMaxRoots entries and
			// the count never exceeds nMaxRoots.
			if (nMaxRoots == nroot) return nroot;			// If we have run out of space, return.
		}
		return nroot;				// Return the number of roots found.
	}



    /**
	 * Find root of function using Brent's method.
	 *
	 * Using Brent's method, find the root of a function fx known to lie between x1 and x2.  The root will
	 * be refined until its accuracy is tol.
     * Brent's method combines root bracketing, bisection, and inverse quadratic interpolation to converge from the
     * neighborhood of the zero crossing.
	 *
	 * @param function function for which one needs the root.
	 * @param x1 left endpoint of bracket.
	 * @param x2 right endpoint of bracket.
	 * @param tol desired accuracy of root.
	 * @return root found, or x1-1 on failure.
	 */
    public static double zbrent( PuFunction function, double x1, double x2, double tol) {
        int ITMAX=100;				// Maximum allowed number of iterations.
        double EPS=3.0e-12;		// Machine floating-point precision.
        int iter;
        double a=x1, b=x2;
        double c=0.0d, d=0.0d, e=0.0d, min1, min2;
        double fa = function.eval(a);
        double fb = function.eval(b);
        double fc, tol1, xm, p, q, r, s;
        if ((fb*fa) > 0.0) {
			PsDebug.warning("root must be bracketed in initial interval.");
			// Failure sentinel; it lies outside the bracket when x1 < x2.
			return x1-1;
        }

        fc=fb;
        for (iter=0;iter<ITMAX;iter++) {
            // Keeps c on the opposite side of the root from b, so the root stays between b and c.
            if ((fb*fc) > 0.0) {
                c=a;					// Rename a, b, c and adjust bounding interval d.
                fc=fa;
                d=b-a;
                e=d;
            }
            // Swap so that b is always the best estimate, with |fb| <= |fc|.
            if (Math.abs(fc) < Math.abs(fb)) {
                a=b;
                b=c;
                c=a;
                fa=fb;
                fb=fc;
                fc=fa;
            }
            // Example: b=2, tol=1e-8 gives tol1 = 1.2e-11 + 5e-9.
            tol1=2.0*EPS*Math.abs(b)+0.5*tol;  // Convergence check.
            xm=0.5*(c-b);
            if (Math.abs(xm) <= tol1 || fb == 0.0)
			return b;
            if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(fb)) {
                s=fb/fa;					// Attempt inverse quadratic interpolation.
                // With only two distinct points, a secant step replaces the inverse quadratic.
                if (a == c) {
                    p=2.0*xm*s;
                    q=1.0-s;
                } else {
                    q=fa/fc;
                    r=fb/fc;
                    p=s*(2.0*xm*q*(q-r)-(b-a)*(r-1.0));
                    q=(q-1.0)*(r-1.0)*(s-1.0);
                }
                if (p > 0.0) q = -q;			// Check whether in bounds.
                p=Math.abs(p);
                min1=3.0*xm*q-Math.abs(tol1*q);
                min2=Math.abs(e*q);
                // The interpolated step is accepted only if it stays inside the bracket and is
                // smaller than half the step before last; otherwise bisection guarantees progress.
                if (2.0*p < (min1 < min2 ? min1 : min2)) {
                    e=d;					// Accept interpolation.
                    d=p/q;
                } else {
                    d=xm;					// Interpolation failed, use bisection.
                    e=d;
                }
            } else {					// Bounds decreasing too slowly, use bisection
                d=xm;
                e=d;
            }
            a=b;							// Move last best guess to a.
            fa=fb;
            // Steps are at least tol1 long, toward the midpoint of the bracket.
            if (Math.abs(d) > tol1)			// Evaluate a new trial root.
            b += d;
            else
            b += xm > 0 ? Math.abs(tol1) : -Math.abs(tol1);
            fb=function.eval(b);
        }
		PsDebug.warning("maximum number of iterations exceeded");

        return x1-1;
    }


    /**
     * Given a function fx and an initial guessed range x1 to x2, the routine expands the range
     * until a root is bracketed by the returned values, or until the maximum number
     * of tries is reached.
     *
     * @return returns array with the two bracket values, or null if no bracket was found.
     */
	public static double[] zbrac(PuFunction function, double x1, double x2) {
	    int NTRY        = 50;
        double FACTOR   = 1.6;
        double[] bracket = new double[]{x1, x2};

        if (x1 == x2) {
            PsDebug.warning("bad initial interval.");
            return null;
        }

        double f1 = function.eval(x1);
		double f2 = function.eval(x2);

		for (int j=0;j<NTRY;j++) {
		    if ((f1*f2) < 0.0)
			return bracket;

		    if (Math.abs(f1) < Math.abs(f2)) {
                // Expands the end with the smaller |f| by 1.6 times the current width. Example:
                // [0,1] with |f(0)| < |f(1)| becomes [-1.6,1].
                bracket[0] += FACTOR*(bracket[0]-bracket[1]);
                f1 = function.eval(bracket[0]);
		    } else {
                bracket[1] += FACTOR*(bracket[1]-bracket[0]);
                f2 = function.eval(bracket[1]);
		    }
		}
		return null;
	}

	/**
	 * Find roots of function in range by subdividing interval and brent method.<P>
	 * The range [from, to] is subdivided into subdiv subintervals
	 * and the zero crossings are sought in each subinterval by Brent method.
	 */
	public static PdVector findRoots(PuFunction function, double from, double to, int subdiv) {
		// Bracket Roots
		double brentAccuracy = 1.e-12;

        // zbrak finds at most one bracket per segment, so subdiv entries suffice.
        double xb1[] = new double[subdiv];
        double xb2[] = new double[subdiv];

		int nRoot = zbrak(function, from, to, subdiv, xb1, xb2, subdiv);
		PdVector result = new PdVector(nRoot);
		for(int i=0; i<nRoot; i++)
			result.setEntry(i, zbrent(function, xb1[i], xb2[i], brentAccuracy));
		return result;
	}

}
