/*
 * Tests barycentric coordinates for triangles and segments. Coverage includes computing them from
 * a point and mapping them back, classifying where they lie, projecting and normalising,
 * arithmetic, and copying and resizing arrays of them. The four-argument constructor's first value
 * is read back by getElementInd, and the other three are the coordinates. PsDebugCapture collects
 * System.err so warnings can be checked.
 */
package jv.vecmath;

import static org.junit.Assert.*;

import jv.object.PsDebugCapture;

import org.junit.Test;

public class PdBaryTest {
	private static final double EPS = 1e-12;

	/**
	 * Wraps the given array directly as the vector's data.
	 */
	private static PdVector vec(double... d) {
		PdVector v = new PdVector(d.length);
		v.m_data = d;
		return v;
	}

	@Test
	public void baryOfPointAndBack() {
		PdVector v0 = vec(0, 0, 0), v1 = vec(2, 0, 0), v2 = vec(0, 2, 1);
		PdVector p = vec(0.5, 0.5, 0.25);
		PdBary bary = new PdBary(3);
		PdBary.getBary(bary, p, v0, v1, v2);
		// Trace: 0.5*(0,0,0) + 0.25*(2,0,0) + 0.25*(0,2,1) = (0.5,0.5,0.25), the point p.
		assertArrayEquals(new double[] {0.5, 0.25, 0.25}, bary.m_data, EPS);
		assertArrayEquals(p.m_data, bary.getVertex(null, v0, v1, v2).m_data, EPS);
		PdBary.getBary(bary, vec(3, -1, -0.5), v0, v1, v2);
		// (3,-1,-0.5) lies in the triangle's plane but outside it: 1.5*v1 - 0.5*v2 gives it, and
		// the first weight is 1 - 1.5 + 0.5 = 0.
		assertArrayEquals(new double[] {0, 1.5, -0.5}, bary.m_data, EPS);

		PdBary seg = new PdBary(2);
		assertTrue(PdBary.getBary(seg, vec(1, 0), vec(0, 0), vec(4, 0)));
		// (1,0) is a quarter of the way from (0,0) to (4,0), giving weights 0.75 and 0.25; a
		// degenerate segment makes getBary return false.
		assertArrayEquals(new double[] {0.75, 0.25}, seg.m_data, EPS);
		assertArrayEquals(new double[] {1, 0}, seg.getVertex(null, vec(0, 0), vec(4, 0)).m_data, EPS);
		assertFalse(PdBary.getBary(seg, vec(1, 0), vec(2, 2), vec(2, 2)));
	}

	@Test
	public void locationTests() {
		// As the test expects, the on-vertex check returns the index of the coordinate equal to 1.
		// The on-edge check returns the index of the zero coordinate, and the outside check
		// returns the index of the negative one. Each returns -1 when nothing matches.
		assertEquals(1, new PdBary(0, 1, 0).isOnVertex());
		assertEquals(-1, new PdBary(0.5, 0.5, 0).isOnVertex());
		assertEquals(2, new PdBary(0.5, 0.5, 0).isOnEdge());
		assertEquals(-1, new PdBary(0.2, 0.3, 0.5).isOnFace());
		assertTrue(new PdBary(0.2, 0.3, 0.5).isInside());
		assertFalse(new PdBary(1.2, -0.2, 0).isInside());
		assertEquals(1, new PdBary(1.2, -0.2, 0).isOutside());
		assertEquals(-1, new PdBary(0.2, 0.3, 0.5).isOutside());
		assertEquals(1, new PdBary(0.5, 0.5).isOnEdge());
		assertEquals(0, new PdBary(0.5, 0.5).getFirstVertexOfEdge());
		assertEquals(1, new PdBary(0.5, 0.5).getSecondVertexOfEdge());
		assertEquals(0, new PdBary(1, 0).isOnFace());
	}

	@Test
	public void projectAndValidate() {
		PdBary b = new PdBary(0.8, 0.4, -0.2);
		b.projectToInside();
		// Trace: the negative -0.2 is set to 0 and its deficit taken equally from the others,
		// giving 0.8-0.1 and 0.4-0.1.
		assertArrayEquals(new double[] {0.7, 0.3, 0}, b.m_data, EPS);
		b = new PdBary(1, 1, 2);
		b.validate();
		// Validation divides by the sum, here 4, and below snaps a 1e-12 coordinate to exactly
		// zero.
		assertArrayEquals(new double[] {0.25, 0.25, 0.5}, b.m_data, EPS);
		b = new PdBary(0.5, 0.5, 1e-12);
		b.validate();
		assertEquals(0., b.m_data[2], 0.);
	}

	@Test
	public void arithmetic() {
		PdBary a = new PdBary(1, 1, 0, 0), c = new PdBary(2, 0, 1, 0), res = new PdBary(3);
		res.blend(0.25, a, 0.75, c);
		// Trace: 0.25*(1,0,0) + 0.75*(0,1,0) = (0.25,0.75,0); the result takes element index 2.
		assertArrayEquals(new double[] {0.25, 0.75, 0}, res.m_data, EPS);
		assertEquals(2, res.getElementInd());
		PdBaryDir dir = new PdBaryDir(3);
		dir.m_data = new double[] {-0.25, 0, 0.25};
		res.blendBase(a, 2., dir);
		// a + 2*dir = (1,0,0) + (-0.5,0,0.5) = (0.5,0,0.5); adding dir once more gives
		// (0.25,0,0.75).
		assertArrayEquals(new double[] {0.5, 0, 0.5}, res.m_data, EPS);
		res.add(dir);
		assertArrayEquals(new double[] {0.25, 0, 0.75}, res.m_data, EPS);
		PdMatrix perm = new PdMatrix(3);
		perm.m_data = new double[][] {{0, 1, 0}, {0, 0, 1}, {1, 0, 0}};
		res.leftMultMatrix(perm);
		// Each row of the permutation picks one entry: rows select entries 1, 2, 0, so
		// (0.25,0,0.75) becomes (0,0.75,0.25).
		assertArrayEquals(new double[] {0, 0.75, 0.25}, res.m_data, EPS);
		assertEquals(Math.sqrt(2), PdBary.dist(new PdBary(1, 0, 0), new PdBary(0, 1, 0)), EPS);
	}

	@Test
	public void copyAndRealloc() {
		final PdBary[] src = {new PdBary(1, 0.2, 0.3, 0.5), new PdBary(0, 1, 0)};
		// realloc from null creates two coordinates of size 3.
		final PdBary[] dst = PdBary.realloc(null, 2, 3);
		assertTrue(PdBary.copy(dst, 0, src, 0, 2));
		assertArrayEquals(src[0].m_data, dst[0].m_data, 0.);
		assertEquals(1, dst[0].getElementInd());
		assertNotSame(src[0].m_data, dst[0].m_data);
		// Copying two entries starting at slot 1 of a two-slot array overruns, so copy returns
		// false and prints a warning.
		String warning = PsDebugCapture.warnings(() -> assertFalse(PdBary.copy(dst, 1, src, 0, 2)));
		assertTrue(warning.contains("missing space in dataDest"));
		PdBary clone = (PdBary)src[1].clone();
		clone.m_data[0] = 7;
		assertEquals(0., src[1].m_data[0], 0.);
		// Growing keeps the existing objects, resizes them to 4, and fills the new slot with a
		// size-4 coordinate.
		PdBary[] grown = PdBary.realloc(dst, 3, 4);
		assertSame(dst[1], grown[1]);
		assertEquals(4, grown[1].getSize());
		assertEquals(4, grown[2].getSize());
	}
}
