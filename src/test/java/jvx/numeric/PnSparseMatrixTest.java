/*
 * Tests the sparse matrix against small dense matrices: each sparse result is turned back into
 * dense rows and compared entry by entry. The tests cover building from dense data, reading and
 * changing entries, matrix and vector products (including two interleaved vectors at once),
 * addition, block concatenation, row and column deletion, and repairing unsorted, duplicate and
 * out-of-range entries. Mismatched sizes are expected to warn, and products then return null.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.object.PsDebugCapture;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PnSparseMatrixTest {
	private static final double EPS = 1e-12;

	static PdMatrix dense(double[][] d) {
		PdMatrix m = new PdMatrix(d.length, d[0].length);
		for (int i=0; i<d.length; i++) {
			// Rows are cloned so the matrix shares no row with the constant tables A and B.
			m.m_data[i] = d[i].clone();
		}
		return m;
	}

	static void assertMatrix(double[][] expected, PnSparseMatrix m) {
		assertEquals(expected.length, m.getNumRows());
		assertEquals(expected[0].length, m.getNumCols());
		PdMatrix d = m.toPdMatrix();
		for (int i=0; i<expected.length; i++) {
			assertArrayEquals(expected[i], d.m_data[i], EPS);
		}
	}

	static PdVector vec(double... d) {
		PdVector v = new PdVector();
		v.set(d);
		return v;
	}

	private static final double[][] A = {{2, 0, 1}, {0, 3, 0}, {4, 0, 5}, {0, 6, 7}};
	private static final double[][] B = {{1, 2}, {0, 1}, {3, 0}};

	@Test
	public void denseRoundTripAndEntries() {
		PnSparseMatrix m = new PnSparseMatrix(dense(A));
		// Row 0 of A is {2, 0, 1}, and only its two nonzero values count as entries.
		assertEquals(2, m.getNumEntries(0));
		assertMatrix(A, m);
		m.addEntry(1, 2, 2.5);
		m.addEntry(1, 2, 0.5);
		m.setEntry(0, 1, -1);
		// The two adds accumulate 2.5 + 0.5, while setEntry overwrites.
		assertEquals(3., m.getEntry(1, 2), 0.);
		assertEquals(-1., m.getEntry(0, 1), 0.);
		assertEquals(0., m.getEntry(3, 0), 0.);
		// Row 4 lies past the last of A's 4 rows.
		String warning = PsDebugCapture.warnings(() -> m.addEntry(4, 0, 1.));
		assertTrue(warning.contains("out of bounds"));
		assertTrue(m.toString().contains("(2.0, -1.0, 1.0)"));
	}

	@Test
	public void productsAgainstDense() {
		PnSparseMatrix a = new PnSparseMatrix(dense(A)), b = new PnSparseMatrix(dense(B));
		PnSparseMatrix ab = PnSparseMatrix.multMatrices(a, b, null);
		// For example, row 2 of A, {4, 0, 5}, gives 4*1 + 5*3 = 19 and 4*2 = 8.
		assertMatrix(new double[][] {{5, 4}, {0, 3}, {19, 8}, {21, 6}}, ab);
		// B is 3x2, so B times B has mismatched inner sizes and yields null.
		assertNull(PnSparseMatrix.multMatrices(b, b, null));
		assertMatrix(new double[][] {{2, 0, 4, 0}, {0, 3, 0, 6}, {1, 0, 5, 7}}, a.transposeNew());

		PdVector x = vec(1, -1, 2);
		assertArrayEquals(new double[] {4, -3, 14, 8}, a.rightMultVector(x, null).m_data, EPS);
		PdVector y = vec(1, 0, -1, 1);
		assertArrayEquals(new double[] {-2, 6, 3}, a.leftMultVector(y, null).m_data, EPS);
		// blocked: two interleaved vectors at once
		PdVector xx = vec(1, 0, -1, 1, 2, 0);
		// xx holds x = (1, -1, 2) and z = (0, 1, 0) in alternating slots; A z = (0, 3, 0, 6) fills
		// the odd slots of the result.
		assertArrayEquals(new double[] {4, 0, -3, 3, 14, 0, 8, 6},
					a.rightMultVector(xx, null, 2).m_data, EPS);
		PdVector yy = vec(1, 0, 0, 0, -1, 0, 1, 1);
		assertArrayEquals(new double[] {-2, 0, 6, 6, 3, 7}, a.leftMultVector(yy, null, 2).m_data, EPS);
		// y·(Ax) = 4 - 14 + 8 = -2.
		assertEquals(y.dot(a.rightMultVector(x, null)), a.multQuadratic(y, x), EPS);
		String warning = PsDebugCapture.warnings(() -> assertNull(a.rightMultVector(vec(1, 2), null)));
		assertTrue(warning.contains("wrong size"));
	}

	@Test
	public void addConcatAndDelete() {
		PnSparseMatrix a = new PnSparseMatrix(dense(A));
		a.add(new PnSparseMatrix(dense(new double[][] {{1, 1, 0}, {0, 1, 0}, {0, 0, 0}, {1, 0, 0}})));
		assertMatrix(new double[][] {{3, 1, 1}, {0, 4, 0}, {4, 0, 5}, {1, 6, 7}}, a);
		String warning = PsDebugCapture.warnings(() -> a.add(new PnSparseMatrix(dense(B))));
		assertTrue(warning.contains("Dimensions do not match"));

		PnSparseMatrix c = new PnSparseMatrix();
		PnSparseMatrix b = new PnSparseMatrix(dense(B));
		// With a null fourth block the block sizes cannot match.
		warning = PsDebugCapture.warnings(() -> c.concatMatrices(b, b, b, null));
		assertTrue(warning.contains("do not match"));
		// Four copies of B laid out two by two give a 6x4 matrix.
		c.concatMatrices(b, b, b, b);
		assertMatrix(new double[][] {{1, 2, 1, 2}, {0, 1, 0, 1}, {3, 0, 3, 0},
					{1, 2, 1, 2}, {0, 1, 0, 1}, {3, 0, 3, 0}}, c);
		c.deleteRow(1);
		c.deleteColumn(0);
		// Deleting row 1 drops {0, 1, 0, 1}, then deleting column 0 drops the first value of each
		// remaining row.
		assertMatrix(new double[][] {{2, 1, 2}, {0, 3, 0}, {2, 1, 2}, {1, 0, 1}, {0, 3, 0}}, c);
	}

	@Test
	public void validateCompressDiagonal() {
		PnSparseMatrix m = new PnSparseMatrix(3, 3);
		m.appendEntry(0, 2, 1.);
		m.appendEntry(0, 0, 2.);
		m.appendEntry(0, 2, 3.);
		m.appendEntry(1, 1, 0.);
		// Column 5 lies outside the 3 columns.
		m.appendEntry(2, 5, 9.);
		// Row 0 got column 2 twice and out of order; afterwards it holds column 0 first and column
		// 2 with 1 + 3 = 4, and row 2 loses its out-of-range entry.
		m.validate();
		assertEquals(2, m.getNumEntries(0));
		assertEquals(0, m.getColIndex(0, 0));
		assertEquals(4., m.getEntrySparse(0, 1), 0.);
		assertEquals(0, m.getNumEntries(2));
		m.compress();
		// compress drops the stored zero of row 1.
		assertEquals(0, m.getNumEntries(1));
		m.addDiagonal(1.);
		// Adding 1 on the diagonal makes (0, 0) 2 + 1 = 3 and puts 1 at (1, 1) and (2, 2).
		assertMatrix(new double[][] {{3, 0, 4}, {0, 1, 0}, {0, 0, 1}}, m);
		m.addDiagonal(vec(1, 2, 3));
		assertMatrix(new double[][] {{4, 0, 4}, {0, 3, 0}, {0, 0, 4}}, m);
		PnSparseMatrix r = new PnSparseMatrix(dense(A));
		String warning = PsDebugCapture.warnings(() -> r.addDiagonal(1.));
		assertTrue(warning.contains("not square"));
	}
}
