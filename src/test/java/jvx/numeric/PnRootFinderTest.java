/*
 * Tests the root finders on functions with known zeros: a cubic with roots -1, 0.5 and 2, the
 * squared radius along a segment, a step function, and a line whose root lies far outside the
 * start interval. Failing cases are checked through the warnings they print and the value they
 * return.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.function.PuFunction;
import jv.object.PsDebugCapture;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PnRootFinderTest {

	/** (x+1)(x-0.5)(x-2) of one variable. */
	static final PuFunction CUBIC = new PuFunction() {
		public void eval(double[] y, double[] x) {
			y[0] = (x[0]+1.)*(x[0]-0.5)*(x[0]-2.);
		}
	};

	/** x^2 + y^2 in the plane. */
	static final PuFunction SQR_RADIUS = new PuFunction() {
		public void eval(double[] y, double[] x) {
			y[0] = x[0]*x[0]+x[1]*x[1];
		}
	};

	@Test
	public void rootsOfPolynomial() {
		PdVector roots = PnRootFinder.findRoots(CUBIC, -3., 3., 50);
		assertArrayEquals(new double[] {-1., 0.5, 2.}, roots.m_data, 1e-10);
		// CUBIC is -1 at 1 and 10 at 3, so [1, 3] brackets the root 2.
		assertEquals(2., PnRootFinder.zbrent(CUBIC, 1., 3., 1e-12), 1e-10);
		// CUBIC is 1 at 0 and 0.224 at 0.4, with no sign change, so the expected result is -1
		// together with a warning.
		String warning = PsDebugCapture.warnings(() -> assertEquals(-1., PnRootFinder.zbrent(CUBIC, 0., 0.4, 1e-12), 0.));
		assertTrue(warning.contains("bracketed"));
		double[] bracket = PnRootFinder.zbrac(CUBIC, 2.5, 3.);
		assertTrue(CUBIC.eval(bracket[0])*CUBIC.eval(bracket[1]) < 0.);
		// A zero-width start interval yields null.
		assertNull(PnRootFinder.zbrac(CUBIC, 1., 1.));
	}

	@Test(timeout = 10000)
	public void valueOnSegment() {
		double[] a = {0., 0.}, b = {2., 2.};
		// Points (t, t) give 2t^2 = 2 at t = 1.
		double[] x = PnRootFinder.findValue(SQR_RADIUS, a, b, 2.);
		assertEquals(1., x[0], 1e-9);
		assertEquals(1., x[1], 1e-9);
		// a already has value 0, so it comes back exactly.
		assertArrayEquals(a, PnRootFinder.findZero(SQR_RADIUS, a, b), 0.);
		String warning = PsDebugCapture.warnings(() -> {
			// The squared radius is 8 and 18 at the ends, both above 1, so the start point itself
			// comes back.
			assertSame(b, PnRootFinder.findValue(SQR_RADIUS, b, new double[] {3., 3.}, 1.));
			assertSame(a, PnRootFinder.findValue(SQR_RADIUS, a, new double[] {1.}, 1.));
		});
		assertTrue(warning.contains("same sign"));
		assertTrue(warning.contains("different dimension"));
		PuFunction step = new PuFunction() {
			public void eval(double[] y, double[] x) {
				y[0] = x[0] < 0.3 ? -1. : 1.;
			}
		};
		// The step jumps from -1 to 1 at 0.3, so the zero found is the jump itself.
		assertEquals(0.3, PnRootFinder.findZero(step, new double[] {0.}, new double[] {1.})[0], 1e-15);
	}

	@Test
	public void bracketWidensByFactor() {
		PuFunction line = new PuFunction() {
			public void eval(double[] y, double[] x) {
				y[0] = x[0]-1000.;
			}
		};
		// Both ends are negative and the root at 1000 is far beyond them, so the bracket must grow
		// until it covers 1000.
		double[] bracket = PnRootFinder.zbrac(line, 0., 1.);
		assertTrue(bracket[0] <= 1000. && 1000. <= bracket[1]);
	}
}
