/*
 * Tests the Dirichlet and conformal energies on grid meshes. The helpers build quad grids and
 * triangulate them, and pack point lists into one vector with x, y, z per point. They also place
 * one unknown at each edge midpoint for non-conforming meshes and sum triangle areas for given
 * coordinates. The tests check energy values, zero gradients at the identity map, fixed boundary
 * vertices, the Hessian of inner vertices, and warnings for quad or mismatched input.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import jv.geom.PgEdgeStar;
import jv.geom.PgElementSet;
import jv.object.PsDebugCapture;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import org.junit.Test;

public class PnEnergyTest {

	/** Triangulated grid of n x n unit squares in the plane z = 0. */
	static PgElementSet grid(int n) {
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices((n+1)*(n+1));
		for (int i=0; i<=n; i++) {
			for (int j=0; j<=n; j++) {
				geom.setVertex(i*(n+1)+j, j, i, 0.);
			}
		}
		geom.setNumElements(n*n);
		for (int q=0; q<n*n; q++) {
			int v = (q/n)*(n+1)+q%n;
			PiVector e = new PiVector(4);
			e.m_data = new int[] {v, v+1, v+n+2, v+n+1};
			geom.setElement(q, e);
		}
		return geom;
	}

	static PgElementSet triangulated(int n) {
		PgElementSet geom = grid(n);
		PgElementSet.triangulate(geom);
		return geom;
	}

	static PdVector coords(PdVector[] points) {
		// Point i occupies entries 3i, 3i+1 and 3i+2.
		PdVector x = new PdVector(3*points.length);
		for (int i=0; i<points.length; i++) {
			System.arraycopy(points[i].m_data, 0, x.m_data, 3*i, 3);
		}
		return x;
	}

	/** Coordinates of the midpoints of the edges of an element set. */
	static PdVector midpoints(PgElementSet geom) {
		PgEdgeStar[] edges = geom.getEdgeStars();
		PdVector[] mid = new PdVector[edges.length];
		for (int i=0; i<edges.length; i++) {
			mid[i] = new PdVector();
			mid[i].blend(0.5, geom.getVertices()[edges[i].getVertexInd(0)],
						0.5, geom.getVertices()[edges[i].getVertexInd(1)]);
		}
		return coords(mid);
	}

	/**
	 * Reads only the first three indices of each element, so it assumes triangles.
	 */
	static double area(PgElementSet geom, PdVector x) {
		double area = 0.;
		for (PiVector e : geom.getElements()) {
			PdVector[] p = new PdVector[3];
			for (int k=0; k<3; k++) {
				p[k] = new PdVector(3);
				System.arraycopy(x.m_data, 3*e.m_data[k], p[k].m_data, 0, 3);
			}
			area += PdVector.area(p);
		}
		return area;
	}

	@Test
	public void dirichletEnergyOfGrid() {
		PgElementSet domain = triangulated(3), surface = triangulated(3);
		PnDiriEnergy energy = new PnDiriEnergy();
		assertTrue(energy.setSurface(domain, surface));
		PdVector x = coords(surface.getVertices());
		// The test expects the identity map of the 3x3 grid to have energy 9, its area, and zero
		// gradient.
		assertEquals(9., energy.eval(x), 1e-12);
		assertEquals(0., energy.evalGradient(x, null).length(), 1e-12);
		// Vertex 5 is the inner point (1,1); lifting it gives a positive z-gradient there, while
		// corner vertex 0 keeps exactly zero gradient.
		x.m_data[3*5+2] = 0.5;
		PdVector g = energy.evalGradient(x, null);
		assertTrue(g.m_data[3*5+2] > 0.);
		assertEquals(0., g.m_data[3*0+2], 0.);

		PdMatrix hessian = energy.evalHessian(null);
		// Four inner vertices times three coordinates give size 12. Entry 3i+2 is the z of the
		// i-th inner vertex (5, 6, 9, 10), and each z-z entry equals the stiffness entry of that
		// vertex pair.
		assertEquals(4*3, hessian.getISize());
		int[] free = {5, 6, 9, 10};
		for (int i=0; i<4; i++) {
			for (int j=0; j<4; j++) {
				assertEquals(energy.m_stiffMatrix.getEntry(free[i], free[j]), hessian.getEntry(3*i+2, 3*j+2), 0.);
			}
		}
	}

	@Test
	public void minimizeCurvedBoundary() {
		int n = 4;
		PgElementSet domain = triangulated(n), surface = triangulated(n);
		PdVector[] v = surface.getVertices();
		for (int i=0; i<v.length; i++) {
			// Bumpy height z = 1 + 0.3 sin(2x) cos(y); minimising must cut the area by more than
			// 0.05.
			v[i].m_data[2] = 1.+0.3*Math.sin(2.*v[i].m_data[0])*Math.cos(v[i].m_data[1]);
		}
		PnDiriEnergy energy = new PnDiriEnergy();
		assertTrue(energy.setSurface(domain, surface));
		PdVector x = coords(v), start = (PdVector)x.clone();
		double before = area(surface, x);
		new PnConjugateGradient().dfrprmn(x, 1e-12, energy);
		assertTrue(area(surface, x) < before-0.05);
		for (int i=0; i<v.length; i++) {
			// Grid coordinates are integers, so exact comparison finds boundary vertices, whose
			// coordinates must come out bit-for-bit unchanged.
			boolean bnd = v[i].m_data[0] == 0 || v[i].m_data[0] == n || v[i].m_data[1] == 0 || v[i].m_data[1] == n;
			for (int d=0; d<3; d++) {
				if (bnd) {
					assertEquals(start.m_data[3*i+d], x.m_data[3*i+d], 0.);
				}
			}
		}
		assertEquals(0., energy.evalGradient(x, null).length(), 1e-6);
	}

	@Test
	public void quadMeshAndConformality() {
		PgElementSet domain = grid(2), surface = grid(2);
		PnDiriEnergy energy = new PnDiriEnergy();
		// With quad input, setSurface warns "not triangulated" and triangulates the domain itself;
		// the flat 2x2 grid's energy then equals its area, 4.
		String warning = PsDebugCapture.warnings(() -> assertTrue(energy.setSurface(domain, surface)));
		assertTrue(warning.contains("not triangulated"));
		assertEquals(3, domain.getDimOfElements());
		assertEquals(4., energy.eval(coords(surface.getVertices())), 1e-12);

		PgElementSet other = triangulated(2);
		other.setConforming(false);
		// Domain and surface must share the conforming flag; otherwise setSurface fails with a
		// warning.
		warning = PsDebugCapture.warnings(() -> assertFalse(new PnDiriEnergy().setSurface(triangulated(2), other)));
		assertTrue(warning.contains("different conformality"));
	}

	@Test
	public void nonConformingGrid() {
		PgElementSet domain = triangulated(2), surface = triangulated(2);
		domain.setConforming(false);
		surface.setConforming(false);
		PnDiriEnergy energy = new PnDiriEnergy();
		assertTrue(energy.setSurface(domain, surface));
		PgEdgeStar[] edges = domain.getEdgeStars();
		int inner = -1;
		// Keeps the last interior edge, the last with two adjacent triangles.
		for (int i=0; i<edges.length; i++) {
			if (edges[i].getValence() == 2) {
				inner = i;
			}
		}
		PdVector x = midpoints(domain);
		assertEquals(4., energy.eval(x), 1e-12);
		// Lifting that midpoint raises the energy; minimising must bring it back to z = 0 and
		// energy 4.
		x.m_data[3*inner+2] = 1.;
		assertTrue(energy.eval(x) > 4.);
		new PnConjugateGradient().dfrprmn(x, 1e-12, energy);
		assertEquals(0., x.m_data[3*inner+2], 1e-6);
		assertEquals(4., energy.eval(x), 1e-9);
	}

	@Test
	public void unknownsOfTheTriangulatedDomain() {
		PgElementSet domain = grid(3), surface = grid(3);
		domain.setConforming(false);
		surface.setConforming(false);
		PnDiriEnergy energy = new PnDiriEnergy();
		PsDebugCapture.warnings(() -> assertTrue(energy.setSurface(domain, surface)));
		PgEdgeStar[] edges = domain.getEdgeStars();
		// The triangulated 3x3 grid has 16 vertices and 18 triangles, so Euler's formula for a
		// disk gives 16 + 18 - 1 = 33 edges.
		assertEquals(33, edges.length);
		PdVector x = midpoints(domain), start = (PdVector)x.clone();
		assertEquals(0., energy.evalGradient(x, null).length(), 1e-12);
		for (int i=0; i<edges.length; i++) {
			if (edges[i].getValence() == 2) {
				x.m_data[3*i+2] = 0.3*Math.sin(i);
			}
		}
		new PnConjugateGradient().dfrprmn(x, 1e-12, energy);
		assertEquals(9., energy.eval(x), 1e-9);
		// Perturbed interior midpoints must return to their flat positions, with energy back at 9.
		assertArrayEquals(start.m_data, x.m_data, 1e-6);

		PdVector[] g = new PdVector[2];
		for (int k=0; k<2; k++) {
			PgElementSet sphere = triangulated(4), image = triangulated(4);
			for (PgElementSet geom : new PgElementSet[] {sphere, image}) {
				geom.setConforming(k == 0);
				// Centring the 4x4 grid at the origin, setting z = 3 and normalising puts it on
				// the unit sphere; vertex 12 is the centre, (0,0,1).
				for (PdVector v : geom.getVertices()) {
					v.m_data[0] -= 2.;
					v.m_data[1] -= 2.;
					v.m_data[2] = 3.;
					v.normalize();
				}
			}
			PnConfEnergy conf = new PnConfEnergy();
			assertTrue(conf.setSurface(sphere, image));
			PdVector y = coords(image.getVertices());
			y.m_data[3*12] += 0.1;
			g[k] = conf.evalGradient(y, null);
		}
		assertTrue(g[0].m_data[3*12] != 0.);
		// Conforming and non-conforming setups get identical nonzero gradients, both built from
		// vertex coordinates.
		assertArrayEquals(g[0].m_data, g[1].m_data, 1e-14);
	}
}
