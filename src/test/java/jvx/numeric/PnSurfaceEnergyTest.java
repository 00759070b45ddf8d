/*
 * Tests surface energies and a per-element direction field on small triangle meshes, an octahedron
 * and a tetrahedron built by the surface helper. Each gradient is compared with a central
 * difference of eval along chosen directions. The mean curvature is changed both directly and by
 * typing into a text field of the info panel. The coordinate vector from PnEnergyTest.coords is
 * indexed here with three entries per vertex.
 */
package jvx.numeric;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.object.PsObjectTest;
import jv.vecmath.PdBary;
import jv.vecmath.PdBaryDir;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import org.junit.Test;

public class PnSurfaceEnergyTest {

	static PgElementSet surface(double[][] v, int[][] e) {
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices(v.length);
		for (int i=0; i<v.length; i++) {
			geom.setVertex(i, v[i][0], v[i][1], v[i][2]);
		}
		geom.setNumElements(e.length);
		for (int i=0; i<e.length; i++) {
			PiVector el = new PiVector(3);
			el.m_data = e[i];
			geom.setElement(i, el);
		}
		return geom;
	}

	static final double[][] OCTA_V = {{1, 0, 0}, {0, 1, 0}, {-1, 0, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
	/**
	 * Each of the 8 triangles lists vertex indices; vertices 4 and 5 are the poles.
	 */
	static final int[][] OCTA_E = {{0, 1, 4}, {1, 2, 4}, {2, 3, 4}, {3, 0, 4}, {1, 0, 5}, {2, 1, 5}, {3, 2, 5}, {0, 3, 5}};
	static final double[][] TETRA_V = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
	/**
	 * The faces enclose the unit corner tetrahedron of volume 1/6; face {0, 2, 1} has normal (0,
	 * 0, -1), pointing outward.
	 */
	static final int[][] TETRA_E = {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {2, 0, 3}};

	/** Central difference of eval along direction t at x, on copies of x. */
	static double derivative(PnEnergy energy, PdVector x, PdVector t) {
		double h = 1e-6;
		PdVector xp = (PdVector)x.clone(), xm = (PdVector)x.clone();
		xp.add(h, t);
		xm.add(-h, t);
		return (energy.eval(xp)-energy.eval(xm))/(2.*h);
	}

	@Test
	public void conformalEnergyOfOctahedron() {
		PgElementSet domain = surface(OCTA_V, OCTA_E), image = surface(OCTA_V, OCTA_E);
		PnConfEnergy energy = new PnConfEnergy();
		assertTrue(energy.setSurface(domain, image));
		PdVector x = PnEnergyTest.coords(image.getVertices());
		// Identical domain and image give energy 0.
		assertEquals(0., energy.eval((PdVector)x.clone()), 1e-12);
		double a = 0.4;
		x.m_data[0] = Math.cos(a);
		// Vertex 0 turns by 0.4 radians along the equator and stays at radius 1.
		x.m_data[1] = Math.sin(a);
		assertTrue(energy.eval((PdVector)x.clone()) > 1e-3);
		PdVector g = energy.evalGradient((PdVector)x.clone(), null);
		PdVector t = new PdVector(x.getSize());
		t.m_data[0] = -Math.sin(a);
		t.m_data[1] = Math.cos(a);
		// Besides the tangent motion of vertex 0, t moves the x of vertex 2 and the y of vertex 4,
		// so the gradient is checked in a mixed direction.
		t.m_data[2*3] = 0.3;
		t.m_data[4*3+1] = -0.7;
		assertEquals(derivative(energy, x, t), g.dot(t), 1e-6);
	}

	@Test
	public void volumeOfTetrahedron() {
		PgElementSet tetra = surface(TETRA_V, TETRA_E);
		PnAreaVolEnergy energy = new PnAreaVolEnergy();
		assertTrue(energy.setSurface(tetra, surface(TETRA_V, TETRA_E)));
		PdVector x = PnEnergyTest.coords(tetra.getVertices());
		double area = energy.eval(x);
		PsObjectTest.Recorder listener = new PsObjectTest.Recorder();
		energy.m_surface.addUpdateListener(listener);
		energy.m_meanCurvature.setValue(0.5);
		// Setting the mean curvature fires exactly one update of the surface.
		assertEquals(1, listener.events.size());
		// The rise 1/6 is 2 * 0.5 times the tetrahedron volume 1/6.
		assertEquals(1./6., energy.eval(x)-area, 1e-12);

		// Vertex 3 is moved to x = 0.2 so the gradient is checked away from the symmetric
		// position.
		x.m_data[3*3] = 0.2;
		PdVector g = energy.evalGradient(x, null);
		for (int i=0; i<x.getSize(); i++) {
			PdVector t = new PdVector(x.getSize());
			t.m_data[i] = 1.;
			assertEquals(derivative(energy, x, t), g.m_data[i], 1e-6);
		}
	}

	@Test
	public void elementDirections() {
		PgElementSet geom = surface(new double[][] {{0, 0, 0}, {2, 0, 0}, {0, 1, 0}, {0, 0, 3}},
					new int[][] {{0, 1, 2}, {0, 1, 3}});
		PgVectorField field = new PgVectorField(3);
		field.setNumVectors(2);
		field.getVectors()[0].m_data = new double[] {0.6, 0.2, 0.7};
		field.getVectors()[1].m_data = new double[] {-0.4, 0.5, 0.9};
		PnElementRK rk = new PnElementRK(geom);
		rk.setVectorField(field);
		PdBaryDir dir = new PdBaryDir(3);
		rk.eval(0, new PdBary(3), dir);
		// The expected value is the in-plane part of (0.6, 0.2, 0.7), 0.3 times edge (2, 0, 0)
		// plus 0.2 times edge (0, 1, 0), written as (-0.5, 0.3, 0.2) with entries summing to 0.
		assertArrayEquals(new double[] {-0.5, 0.3, 0.2}, dir.m_data, 1e-12);
		rk.setInvert(true);
		rk.eval(1, new PdBary(3), dir);
		// In element 1 the in-plane part is -0.2 times (2, 0, 0) plus 0.3 times (0, 0, 3), giving
		// (-0.1, -0.2, 0.3), which setInvert negates.
		assertArrayEquals(new double[] {0.1, 0.2, -0.3}, dir.m_data, 1e-12);
	}

	@Test
	public void meanCurvatureTypedInPanel() {
		PnAreaVolEnergy energy = new PnAreaVolEnergy();
		assertTrue(energy.setSurface(surface(OCTA_V, OCTA_E), surface(OCTA_V, OCTA_E)));
		PdVector x = PnEnergyTest.coords(energy.m_surface.getVertices());
		double area = energy.eval(x);
		TextField field = textField(energy.getInfoPanel());
		field.setText("0.5");
		for (ActionListener l : field.getActionListeners()) {
			// Listeners are called by hand because setText alone fires no action event.
			l.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
		}
		// The octahedron encloses 4/3, two pyramids of base 2 and height 1, so the rise is 2 * 0.5
		// * 4/3.
		assertEquals(2.*0.5*4./3., energy.eval(x)-area, 1e-12);
	}

	/** First text field within a container, or null. */
	static TextField textField(Container c) {
		for (Component comp : c.getComponents()) {
			// The search is depth first in component order, and the test relies on the first text
			// field being the mean curvature field.
			TextField field = comp instanceof TextField ? (TextField)comp
				: comp instanceof Container ? textField((Container)comp) : null;
			if (field != null) {
				return field;
			}
		}
		return null;
	}
}
