/*
 * Tests an element set: splitting quads into triangles, detecting boundary polygons, and vertex
 * normals. The grid helper lays out (n+1)^2 vertices, with vertex i*(n+1)+j at (j,i,0), and one
 * counterclockwise quad per unit square except listed holes. Boundary counts are checked on a full
 * square, a grid with a hole and a closed tetrahedron.
 */
package jv.geom;

import static org.junit.Assert.*;

import jv.vecmath.PiVector;

import org.junit.Test;

public class PgElementSetTest {

	/**
	 * The index array is used directly as the vector's data, not copied.
	 */
	static PiVector elem(int... ind) {
		PiVector e = new PiVector(ind.length);
		e.m_data = ind;
		return e;
	}

	/** Grid of n x n unit squares in the plane z = 0, without the squares listed in holes. */
	static PgElementSet grid(int n, int... holes) {
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices((n+1)*(n+1));
		for (int i=0; i<=n; i++) {
			for (int j=0; j<=n; j++) {
				geom.setVertex(i*(n+1)+j, j, i, 0.);
			}
		}
		// Each hole removes one element, so the holes must be distinct squares below n*n.
		// binarySearch also needs them in ascending order.
		geom.setNumElements(n*n-holes.length);
		int k = 0;
		for (int q=0; q<n*n; q++) {
			if (java.util.Arrays.binarySearch(holes, q) >= 0) {
				continue;
			}
			// Lower-left corner of square q, for example n=3, q=4: row 1, column 1, v = 1*4+1 = 5,
			// giving element (5,6,10,9).
			int v = (q/n)*(n+1)+q%n;
			geom.setElement(k++, elem(v, v+1, v+n+2, v+n+1));
		}
		return geom;
	}

	@Test
	public void triangulateQuads() {
		PgElementSet geom = grid(2);
		geom.setNumElements(2);
		assertEquals(4, geom.getDimOfElements());
		geom.setElement(1, elem(1, 2, 5));
		// getDimOfElements reports 4 while all elements are quads and -1 once sizes are mixed.
		assertEquals(-1, geom.getDimOfElements());
		geom.setElement(1, elem(1, 2, 5, 4));
		PgElementSet.triangulate(geom);
		assertEquals(4, geom.getNumElements());
		assertEquals(3, geom.getDimOfElements());
		// The test expects the second quad (1,2,5,4) to end as (1,5,4) in the last slot after the
		// two quads become four triangles.
		assertArrayEquals(new int[] {1, 5, 4}, geom.getElements()[3].m_data);
	}

	@Test
	public void boundaries() {
		PgElementSet square = grid(1);
		PgElementSet.triangulate(square);
		assertEquals(1, square.getNumBoundaries());
		PgBndPolygon bnd = square.getBoundaries()[0];
		assertEquals("Boundary_0", bnd.getName());
		assertEquals(4, bnd.getNumVertices());
		assertArrayEquals(new double[] {1, 1, 0}, bnd.getVertices()[2].m_data, 0.);

		// Removing centre square 4 of a 3x3 grid leaves an outer loop of 12 vertices and an inner
		// loop of 4.
		PgElementSet holed = grid(3, 4);
		assertEquals(2, holed.getNumBoundaries());
		assertEquals(12, holed.getBoundaries()[0].getNumVertices());
		assertEquals(4, holed.getBoundaries()[1].getNumVertices());
		holed.removeBoundaries();
		assertEquals(0, holed.getNumBoundaries());

		// Four consistently oriented faces close the surface, so no boundary is found; vertex
		// positions are never set because only connectivity matters here.
		PgElementSet tetra = new PgElementSet(3);
		tetra.setNumVertices(4);
		tetra.setNumElements(4);
		tetra.setElement(0, elem(0, 2, 1));
		tetra.setElement(1, elem(0, 1, 3));
		tetra.setElement(2, elem(1, 2, 3));
		tetra.setElement(3, elem(2, 0, 3));
		assertEquals(0, tetra.getNumBoundaries());
	}

	@Test
	public void vertexNormalsOfFlatGrid() {
		PgElementSet geom = grid(2);
		assertFalse(geom.hasVertexNormals());
		geom.makeVertexNormals();
		assertTrue(geom.hasVertexNormals());
		for (int i=0; i<geom.getNumVertices(); i++) {
			assertArrayEquals(new double[] {0, 0, 1}, geom.getVertexNormals()[i].m_data, 1e-12);
		}
	}
}
