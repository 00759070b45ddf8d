/*
 * Tests the nonlinear conjugate gradient minimiser dfrprmn. It minimises x in place and returns a
 * value the test expects to equal the minimum. Two targets are used: a separable weighted
 * quadratic and the Rosenbrock function. A third case stops the run from inside a gradient
 * evaluation through the setStopped flag.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.object.PsDebugCapture;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PnConjugateGradientTest {

	/** Quadratic sum_i (i+1)*(x_i - i)^2 with minimum at x_i = i. */
	static class Quadratic extends PnFunction {
		PnConjugateGradient m_cg;
		int m_numGradients;
		public double eval(PdVector x) {
			double f = 0.;
			for (int i=0; i<x.getSize(); i++) {
				f += (i+1)*(x.m_data[i]-i)*(x.m_data[i]-i);
			}
			return f;
		}
		public PdVector evalGradient(PdVector x, PdVector g) {
			for (int i=0; i<x.getSize(); i++) {
				g.m_data[i] = 2.*(i+1)*(x.m_data[i]-i);
			}
			// A null m_cg never stops the run; otherwise the fourth gradient call sets the stop
			// flag.
			if (m_cg != null && ++m_numGradients > 3) {
				m_cg.setStopped(true);
			}
			return g;
		}
	}

	/** Rosenbrock function with minimum at (1, 1). */
	static class Rosenbrock extends PnFunction {
		public double eval(PdVector x) {
			double a = 1.-x.m_data[0], b = x.m_data[1]-x.m_data[0]*x.m_data[0];
			return a*a+100.*b*b;
		}
		public PdVector evalGradient(PdVector x, PdVector g) {
			double b = x.m_data[1]-x.m_data[0]*x.m_data[0];
			// Partial derivatives of (1-x0)^2 + 100 b^2 with b = x1 - x0^2: -2(1-x0) - 400 x0 b,
			// and 200 b.
			g.m_data[0] = -2.*(1.-x.m_data[0])-400.*x.m_data[0]*b;
			g.m_data[1] = 200.*b;
			return g;
		}
	}

	@Test
	public void minimizeQuadraticAndRosenbrock() {
		PnConjugateGradient cg = new PnConjugateGradient();
		PdVector x = new PdVector(4);
		assertEquals(0., cg.dfrprmn(x, 1e-12, new Quadratic()), 1e-12);
		assertArrayEquals(new double[] {0., 1., 2., 3.}, x.m_data, 1e-6);
		// The quadratic's minimum (0,1,2,3) with value 0 must be reached in 1 to 10 iterations.
		assertTrue(cg.getNumIterations() >= 1 && cg.getNumIterations() <= 10);

		PdVector y = new PdVector(2);
		y.m_data[0] = -1.2;
		y.m_data[1] = 1.;
		// Rosenbrock's narrow valley from the start (-1.2, 1) needs more steps, so the limit is
		// raised to 1000.
		cg.setMaxNumIterations(1000);
		assertEquals(0., cg.dfrprmn(y, 1e-14, new Rosenbrock()), 1e-10);
		assertArrayEquals(new double[] {1., 1.}, y.m_data, 1e-4);
	}

	@Test
	public void stoppedFromFunction() {
		PnConjugateGradient cg = new PnConjugateGradient();
		Quadratic f = new Quadratic();
		f.m_cg = cg;
		PdVector x = new PdVector(30);
		// Thirty unknowns cannot converge within three gradients, so the run ends early with a
		// "stopped by hand" warning, and the flag stays set.
		String warning = PsDebugCapture.warnings(() -> cg.dfrprmn(x, 1e-14, f));
		assertTrue(warning.contains("stopped by hand"));
		assertTrue(cg.isStopped());
		assertTrue(cg.getNumIterations() < 5);
		assertTrue(f.eval(x) > 1e-6);
	}
}
