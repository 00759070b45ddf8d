/*
 * Tests the sparse band eigen solver on the 1D Laplacian (2 on the diagonal, -1 beside it), whose
 * eigenvalues have the closed form in exact(). check() asks for as many pairs as expected indices
 * and compares each value with the formula. It also requires unit-length vectors and a small
 * residual |A v - λ v|. The shift and the ascending flag select which part of the spectrum is
 * returned; the info panel edits the same settings.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jv.object.PsDebugCapture;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PnBandEigenSolverTest {
	static PnSparseMatrix laplacian(int n) {
		PnSparseMatrix m = new PnSparseMatrix(n, n);
		for (int i=0; i<n; i++) {
			m.addEntry(i, i, 2.);
			if (i > 0) {
				m.addEntry(i, i-1, -1.);
				m.addEntry(i-1, i, -1.);
			}
		}
		return m;
	}

	static double exact(int k, int n) {
		// For n=20: k=1 gives 2-2cos(π/21) ≈ 0.0223, and k=20 gives ≈ 3.978.
		return 2.-2.*Math.cos(k*Math.PI/(n+1));
	}

	private static void check(PnSparseBandEigenSolver solver, int[] k) {
		PdVector values = new PdVector(k.length);
		PdVector[] vectors = new PdVector[k.length];
		// computeBand returns how many pairs it found and fills the given arrays.
		assertEquals(k.length, solver.computeBand(values, vectors));
		PnSparseMatrix m = (PnSparseMatrix)solver.getMatrix();
		for (int i=0; i<k.length; i++) {
			assertEquals(exact(k[i], m.getNumRows()), values.m_data[i], 1e-8);
			PdVector r = m.rightMultVector(vectors[i], null);
			// r becomes A v - λ v, which should vanish for an eigenpair.
			r.add(-values.m_data[i], vectors[i]);
			assertEquals(1., vectors[i].length(), 1e-10);
			assertTrue(r.length() < 1e-5);
		}
	}

	@Test
	public void spectrumOfLaplacian() {
		PnSparseBandEigenSolver solver = new PnSparseBandEigenSolver();
		solver.setMatrix(laplacian(20));
		solver.setCount(5);
		solver.setStepsize(5);
		check(solver, new int[] {1, 2, 3, 4, 5});
		solver.setAscending(false);
		// Descending with shift 4 yields the five largest eigenvalues, k = 20 down to 16.
		solver.setShift(4.);
		check(solver, new int[] {20, 19, 18, 17, 16});
		solver.setAscending(true);
		// Ascending from shift 0.9 starts at k=7: k=6 gives 2-2cos(6π/21) ≈ 0.753, below the
		// shift, while k=7 gives 2-2cos(π/3) = 1.
		solver.setShift(0.9);
		check(solver, new int[] {7, 8, 9, 10, 11});
	}

	@Test
	public void lanczosRestartsUntilConverged() {
		PnSparseBandEigenSolver solver = new PnSparseBandEigenSolver();
		solver.setMatrix(laplacian(40));
		solver.setCount(10);
		// The step size of 4 is below the count of 10, yet all ten smallest eigenvalues must still
		// be found.
		solver.setStepsize(4);
		check(solver, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
	}

	@Test
	public void checkResultsPrintsResiduals() {
		PnSparseBandEigenSolver solver = new PnSparseBandEigenSolver();
		solver.setMatrix(laplacian(20));
		solver.setCount(3);
		solver.setStepsize(3);
		solver.setCheckResults(true);
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Checking results prints one residual line per pair to System.out, which is captured and
		// restored in finally.
		System.setOut(new PrintStream(buf, true));
		try {
			solver.computeBand(new PdVector(3), new PdVector[3]);
		} finally {
			System.setOut(old);
		}
		String text = buf.toString();
		assertTrue(text.contains("Residual 0: "));
		assertTrue(text.contains("Residual 2: "));
	}

	@Test
	public void infoPanel() {
		PnSparseBandEigenSolver solver = new PnSparseBandEigenSolver();
		PnBandEigenSolver_IP panel = (PnBandEigenSolver_IP)solver.getInfoPanel();
		// The panel starts with shift 0.0, count 25 and step size 25.
		assertEquals("0.0", panel.m_tShift.getText());
		assertEquals("25", panel.m_tNumEV.getText());
		assertEquals("25", panel.m_tStepSize.getText());
		panel.m_tNumEV.setText("7");
		panel.actionPerformed(new ActionEvent(panel.m_tNumEV, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(7, solver.getCount());
		panel.m_tNumEV.setText("seven");
		String warning = PsDebugCapture.warnings(() ->
			panel.actionPerformed(new ActionEvent(panel.m_tNumEV, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(warning.contains("wrong format = seven"));
		assertEquals(7, solver.getCount());
		panel.m_cDescending.setState(true);
		// Checking the descending box switches the solver to descending order.
		panel.itemStateChanged(new ItemEvent(panel.m_cDescending, ItemEvent.ITEM_STATE_CHANGED,
			panel.m_cDescending, ItemEvent.SELECTED));
		assertFalse(solver.isAscending());
	}
}
