/*
 * Tests two small geometry records: an edge star and a boundary constraint. The edge star holds
 * vertex and edge indices plus a growing list of adjacent element indices. The boundary constraint
 * holds shape flags and start, end and direction vectors. Each test duplicates the original
 * through copy() and through clone(), then changes the original to check that neither duplicate
 * shares its data. The constraint test also moves the original by a homogeneous 4x4 matrix and
 * checks which vectors the translation moves.
 */
package jv.geom;

import static org.junit.Assert.*;

import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

import org.junit.Test;

public class PgEdgeStarTest {

	@Test
	public void edgeStar() {
		PgEdgeStar star = new PgEdgeStar(3, 7);
		assertEquals(3, star.getVertexInd(0));
		assertEquals(7, star.getEdgeInd(1));
		for (int i=0; i<5; i++) {
			// Element indices 10 to 14 are appended, and the second argument cycles 0, 1, 2, 0, 1,
			// so the valence ends at 5 and slot 4 holds 14.
			star.addElement(10+i, i%3);
		}
		assertEquals(5, star.getValence());
		assertEquals(14, star.getElementInd(4));
		PgEdgeStar copy = new PgEdgeStar();
		copy.copy(star);
		PgEdgeStar clone = (PgEdgeStar)star.clone();
		// Changing the original through the setter and through the raw m_data array must reach
		// neither duplicate, so copy and clone each need arrays of their own.
		star.setElementInd(0, 99);
		star.m_data[0] = 5;
		assertEquals(5, copy.getValence());
		assertEquals(10, copy.getElementInd(0));
		assertEquals(3, copy.getVertexInd(0));
		assertEquals(10, clone.getElementInd(0));
		assertEquals(3, clone.getVertexInd(0));
		String text = clone.toString();
		assertTrue(text.contains("Valence = 5"));
		// toString lists the element indices in insertion order, in bracketed, comma-separated
		// form.
		assertTrue(text.contains("Element Indices = [10, 11, 12, 13, 14]"));
	}

	@Test
	public void bndConstraint() {
		PgBndConstraint bc = new PgBndConstraint(3);
		bc.setShape(PgBndConstraint.FIX_STRAIGHT);
		bc.setShape(PgBndConstraint.EDGE_CIRCLE);
		bc.clearShape(PgBndConstraint.EDGE_CIRCLE);
		assertTrue(bc.hasShape(PgBndConstraint.FIX_STRAIGHT));
		assertFalse(bc.hasShape(PgBndConstraint.EDGE_CIRCLE));
		// Assigning whole arrays gives a segment from (1,0,0) to (1,2,0) with direction (0,1,0),
		// which is later used to tell points apart from directions.
		bc.m_start.m_data = new double[] {1, 0, 0};
		bc.m_end.m_data = new double[] {1, 2, 0};
		bc.m_dir.m_data = new double[] {0, 1, 0};
		PgBndConstraint copy = new PgBndConstraint(3);
		copy.copy(bc);
		PgBndConstraint clone = (PgBndConstraint)bc.clone();
		PdMatrix move = new PdMatrix(4);
		for (int i=0; i<4; i++) {
			move.m_data[i][i] = 1;
		}
		// Identity plus a translation column (5,0,1): the start (1,0,0) becomes (6,0,1) and the
		// end becomes (6,2,1), while the direction (0,1,0) stays unchanged.
		move.m_data[0][3] = 5;
		move.m_data[2][3] = 1;
		assertTrue(bc.applyModelingMatrix(move));
		assertArrayEquals(new double[] {6, 0, 1}, bc.m_start.m_data, 0.);
		assertArrayEquals(new double[] {6, 2, 1}, bc.m_end.m_data, 0.);
		assertArrayEquals(new double[] {0, 1, 0}, bc.m_dir.m_data, 0.);
		// The copy was taken before the move, so it keeps the old start and the FIX_STRAIGHT flag.
		assertArrayEquals(new double[] {1, 0, 0}, copy.m_start.m_data, 0.);
		assertTrue(copy.hasShape(PgBndConstraint.FIX_STRAIGHT));
		assertArrayEquals(new double[] {1, 2, 0}, clone.m_end.m_data, 0.);
		// Shape flags are bits; clearing one on the clone must leave the original's flags intact.
		clone.clearShape(PgBndConstraint.FIX_STRAIGHT);
		assertTrue(bc.hasShape(PgBndConstraint.FIX_STRAIGHT));
		assertTrue(bc.toString().contains("Start = (6.0, 0.0, 1.0)"));
	}

	@Test
	public void bndConstraintCopiesDirections() {
		PgBndConstraint bc = new PgBndConstraint(3);
		// The start and end directions are optional and null by default; copy must duplicate them
		// into new vectors and reset them to null when the source has none.
		bc.m_startDir = new PdVector(3);
		bc.m_startDir.m_data[2] = 1;
		bc.m_endDir = new PdVector(3);
		bc.m_endDir.m_data[0] = 1;
		PgBndConstraint copy = new PgBndConstraint(3);
		copy.copy(bc);
		assertArrayEquals(new double[] {0, 0, 1}, copy.m_startDir.m_data, 0.);
		assertArrayEquals(new double[] {1, 0, 0}, copy.m_endDir.m_data, 0.);
		assertNotSame(bc.m_startDir, copy.m_startDir);
		copy.copy(new PgBndConstraint(3));
		assertNull(copy.m_startDir);
		assertNull(copy.m_endDir);
	}
}
