/*
 * Tests the sparse iterative linear solvers. CG, plain biconjugate gradient and stabilised
 * biconjugate gradient each run with no preconditioner, Jacobi and ILU. The system is symmetric
 * positive definite and tridiagonal, and each solution is verified by its residual. solve returns
 * a value the test expects to be at most the tolerance, or -1 when matrix and vector sizes do not
 * fit. With dimension 2, the n x n matrix is used on vectors of 2n entries.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.vecmath.PdVector;

import org.junit.Test;

public class PnLinearSolverTest {

	/** 1D Laplacian plus identity, symmetric positive definite. */
	static PnSparseMatrix spd(int n) {
		PnSparseMatrix m = new PnSparseMatrix(n, n);
		for (int i=0; i<n; i++) {
			m.addEntry(i, i, 3.);
			if (i > 0) {
				m.addEntry(i, i-1, -1.);
			}
			if (i < n-1) {
				m.addEntry(i, i+1, -1.);
			}
		}
		return m;
	}

	private static void checkSolution(PnSparseMatrix m, PdVector x, PdVector b) {
		PdVector r = m.rightMultVector(x, null);
		// r becomes A x - b.
		r.sub(r, b);
		assertTrue("residual " + r.length(), r.length() < 1e-8);
	}

	private static PdVector rhs(int n) {
		PdVector b = new PdVector(n);
		for (int i=0; i<n; i++) {
			b.m_data[i] = Math.sin(i+1.);
		}
		return b;
	}

	@Test
	public void conjugateGradientWithPreconditioners() {
		int n = 30;
		PnSparseMatrix m = spd(n);
		PnPreconditioner[] precs = {null, new PnPreconditionerJacobi(m), new PnPreconditionerILU(m)};
		for (int k=0; k<precs.length; k++) {
			PnConjugateGradientMatrix cg = new PnConjugateGradientMatrix();
			cg.setTolerance(1e-10);
			cg.setPreconditioner(precs[k]);
			PdVector x = new PdVector(n), b = rhs(n);
			assertTrue(cg.solve(m, x, b) <= 1e-10);
			checkSolution(m, x, b);
		}
		PnConjugateGradientMatrix cg = new PnConjugateGradientMatrix();
		// A solver already used at dimension 1 is switched to dimension 2 without setting a
		// tolerance, and must still reach 1e-10 on a vector of 2n entries.
		cg.solve(m, new PdVector(n), rhs(n));
		cg.setDimension(2);
		assertTrue(cg.solve(m, new PdVector(2*n), rhs(2*n)) <= 1e-10);
		// A non-square matrix or a right-hand side of the wrong length yields -1.
		assertEquals(-1., cg.solve(new PnSparseMatrix(3, 4), new PdVector(3), new PdVector(3)), 0.);
		assertEquals(-1., cg.solve(m, new PdVector(n), new PdVector(n+1)), 0.);
	}

	@Test
	public void biconjugateGradientPlainAndStabilized() {
		int n = 30;
		PnSparseMatrix m = spd(n);
		PnPreconditioner[] precs = {null, new PnPreconditionerJacobi(m), new PnPreconditionerILU(m)};
		for (int stab=0; stab<2; stab++) {
			for (int k=0; k<precs.length; k++) {
				PnBiconjugateGradient bcg = new PnBiconjugateGradient();
				bcg.setUseStabilized(stab == 1);
				bcg.setTolerance(1e-10);
				bcg.setPreconditioner(precs[k]);
				PdVector x = new PdVector(n), b = rhs(n);
				double res = bcg.solve(m, x, b);
				assertTrue(res >= 0 && res <= 1e-10);
				checkSolution(m, x, b);
			}
		}
		PnBiconjugateGradient bcg = new PnBiconjugateGradient();
		bcg.solve(m, new PdVector(n), rhs(n));
		bcg.setDimension(2);
		assertTrue(bcg.solve(m, new PdVector(2*n), rhs(2*n)) <= 1e-10);
		assertEquals(-1., bcg.solve(new PnSparseMatrix(3, 4), new PdVector(3), new PdVector(3)), 0.);
		// Calling linbcg directly with a right-hand side of length 2 also yields -1.
		assertEquals(-1., bcg.linbcg(m, new PdVector(n), new PdVector(2)), 0.);
	}

	@Test
	public void stabilizedExitsAfterExactHalfStep() {
		PnSparseMatrix m = new PnSparseMatrix(3, 3);
		for (int i=0; i<3; i++) {
			m.addEntry(i, i, 2.);
		}
		PnBiconjugateGradient bcg = new PnBiconjugateGradient();
		PdVector x = new PdVector(3), b = new PdVector(3);
		b.set(new double[] {4., -4., 6.});
		// With A = 2I, b = (4,-4,6) is solved exactly as (2,-2,3), and the test expects a residual
		// of exactly 0.
		assertEquals(0., bcg.solve(m, x, b), 0.);
		assertArrayEquals(new double[] {2., -2., 3.}, x.m_data, 0.);
		PnSparseMatrix d = new PnSparseMatrix(3, 3);
		for (int i=0; i<3; i++) {
			// 1 << i gives the diagonal (1, 2, 4). A Jacobi preconditioner built from that same
			// matrix lets b = (1,2,4) reach x = (1,1,1).
			d.addEntry(i, i, 1 << i);
		}
		bcg.setPreconditioner(new PnPreconditionerJacobi(d));
		x = new PdVector(3);
		b.set(new double[] {1., 2., 4.});
		bcg.solve(d, x, b);
		assertArrayEquals(new double[] {1., 1., 1.}, x.m_data, 1e-14);
	}
}
