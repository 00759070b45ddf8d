/*
 * Integrates known problems into a polygon whose vertices hold (x, y) and compares each y with the
 * exact solution at that x, for the default equation and for equations given as text.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.geom.PgPolygon;
import jv.object.PsDebugCapture;
import jv.thirdParty.expr.Variable;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PnOdeTest {

	interface Exact {
		double at(double x);
	}

	private static void assertSolution(PgPolygon poly, int num, Exact exact, double tol) {
		assertEquals(num, poly.getNumVertices());
		for (PdVector v : poly.getVertices()) {
			assertEquals(exact.at(v.m_data[0]), v.m_data[1], tol);
		}
	}

	@Test
	public void defaultEquation() {
		PnOde ode = new PnOde();
		ode.setOrder(1);
		ode.setInitialData(0., new double[] {0.}, 0.1, 1.);
		PgPolygon poly = new PgPolygon(2);
		ode.solve(poly);
		// From start value 0 the exact curve is x*x/2; an interval of 1 with step 0.1 gives 10
		// vertices, at x = 0.0 up to 0.9.
		assertSolution(poly, 10, x -> x*x/2., 1e-12);
		assertEquals(0.9, poly.getVertices()[9].m_data[0], 1e-12);
		String warning = PsDebugCapture.warnings(() ->
			assertFalse(PnOde.solve(poly, ode, 0., new double[] {0.}, 2., 1.)));
		assertTrue(warning.contains("wrong argument"));
	}

	@Test
	public void expressionEquations() {
		PgPolygon poly = new PgPolygon(2);
		PnOdeExpr exp = new PnOdeExpr();
		exp.setOrder(1);
		exp.setEquation("y");
		exp.setInitialData(0., new double[] {1.}, 0.01, 1.);
		exp.solve(poly);
		assertSolution(poly, 100, Math::exp, 1e-8);

		PnOdeExpr sin = new PnOdeExpr();
		sin.setOrder(2);
		sin.setEquation("-y");
		sin.setInitialData(0., new double[] {0., 1.}, 0.01, 3.);
		sin.solve(poly);
		// With y(0) = 0 and y'(0) = 1, y'' = -y is solved by sin; step 0.01 over length 3 gives
		// 300 vertices.
		assertSolution(poly, 300, Math::sin, 1e-8);

		PnOdeExpr param = new PnOdeExpr();
		param.setOrder(1);
		param.setEquation("a*y", new String[] {"a"});
		// Variable.make returns the one shared variable named a, so its value can be set after
		// setEquation and is read when solve evaluates.
		Variable.make("a").setValue(-2.);
		param.setInitialData(0., new double[] {1.}, 0.01, 1.);
		param.solve(poly);
		assertSolution(poly, 100, x -> Math.exp(-2.*x), 1e-8);

		String warning = PsDebugCapture.warnings(() -> param.setEquation("y +* ("));
		assertTrue(warning.contains("Syntax error"));
	}
}
