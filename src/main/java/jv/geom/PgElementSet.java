package jv.geom;

import java.util.Hashtable;
import java.util.Vector;

import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Element set, a surface of polygonal elements given by the indices of their vertices.
 * Edges of exactly one element form its boundaries, which are made on first request.
 */
public class PgElementSet extends PgPointSet {
	/** Elements, each a list of vertex indices. */
	protected PiVector[]		m_element;
	/** Flag whether functions on the set are conforming (continuous at vertices). */
	protected boolean			m_bConforming = true;
	/** Unit vertex normals, or null. */
	protected PdVector[]		m_vertexNormal;
	/** Boundary polygons, or null if not made yet. */
	protected PgBndPolygon[]	m_bndPolygon;
	/** Selected boundary polygon, or null. */
	protected PgBndPolygon		m_selectedBnd;

/**
 * Create an empty element set with vertices of the given dimension.
 */
public PgElementSet(int dim) {
	super(dim);
	m_element = new PiVector[0];
	if (getClass() == PgElementSet.class) {
		init();
	}
}
/**
 * Set number of elements, keeping the leading ones.
 */
public void setNumElements(int num) {
	m_element = PiVector.realloc(m_element, num);
	m_bndPolygon = null;
}
/**
 * Set an element to a copy of the given vertex indices.
 */
public void setElement(int ind, PiVector elem) {
	m_element[ind] = (PiVector)elem.clone();
	m_bndPolygon = null;
}
/**
 * Get array of elements, not a copy.
 */
public PiVector[] getElements() {
	return m_element;
}
/**
 * Get number of elements.
 */
public int getNumElements() {
	return m_element.length;
}
/**
 * Get number of vertices of the elements if all have the same number, else -1.
 */
public int getDimOfElements() {
	int dim = m_element.length == 0 ? -1 : m_element[0].getSize();
	for (int i=1; i<m_element.length; i++) {
		if (m_element[i].getSize() != dim) {
			return -1;
		}
	}
	return dim;
}
/**
 * Split every element of more than three vertices into a fan of triangles
 * around its first vertex. Triangles stay as they are.
 */
public static void triangulate(PgElementSet geom) {
	Vector tri = new Vector();
	for (int i=0; i<geom.m_element.length; i++) {
		int[] e = geom.m_element[i].m_data;
		if (e.length <= 3) {
			tri.addElement(geom.m_element[i]);
			continue;
		}
		for (int j=1; j+1<e.length; j++) {
			PiVector t = new PiVector(3);
			t.m_data[0] = e[0];
			t.m_data[1] = e[j];
			t.m_data[2] = e[j+1];
			tri.addElement(t);
		}
	}
	geom.m_element = new PiVector[tri.size()];
	tri.copyInto(geom.m_element);
	geom.m_bndPolygon = null;
}
/**
 * Test if functions on the element set are conforming, true by default.
 */
public boolean isConforming() {
	return m_bConforming;
}
/**
 * Set whether functions on the element set are conforming.
 */
public void setConforming(boolean flag) {
	m_bConforming = flag;
}
/**
 * Test if vertex normals exist.
 */
public boolean hasVertexNormals() {
	return m_vertexNormal != null;
}
/**
 * Get array of vertex normals, or null.
 */
public PdVector[] getVertexNormals() {
	return m_vertexNormal;
}
/**
 * Compute unit vertex normals of a surface in 3D as the sum of the normals
 * of the adjacent elements weighted by their area.
 */
public void makeVertexNormals() {
	m_vertexNormal = PdVector.realloc(null, m_vertex.length, 3);
	double[] n = new double[3];
	for (int i=0; i<m_element.length; i++) {
		int[] e = m_element[i].m_data;
		// Twice the area vector of the polygon, sum of the cross products of its fan.
		n[0] = n[1] = n[2] = 0.;
		for (int j=1; j+1<e.length; j++) {
			double[] a = m_vertex[e[0]].m_data, b = m_vertex[e[j]].m_data, c = m_vertex[e[j+1]].m_data;
			double ux = b[0]-a[0], uy = b[1]-a[1], uz = b[2]-a[2];
			double vx = c[0]-a[0], vy = c[1]-a[1], vz = c[2]-a[2];
			n[0] += uy*vz-uz*vy;
			n[1] += uz*vx-ux*vz;
			n[2] += ux*vy-uy*vx;
		}
		for (int j=0; j<e.length; j++) {
			for (int k=0; k<3; k++) {
				m_vertexNormal[e[j]].m_data[k] += n[k];
			}
		}
	}
	for (int i=0; i<m_vertexNormal.length; i++) {
		if (m_vertexNormal[i].length() > 0.) {
			m_vertexNormal[i].normalize();
		}
	}
}
/**
 * Get the edges of the element set, each with its elements, in order of their first
 * appearance in the elements. The edge from vertex e[j] to e[j+1] of element e has
 * local index j in that element.
 */
public PgEdgeStar[] getEdgeStars() {
	Hashtable table = new Hashtable();
	Vector edges = new Vector();
	for (int i=0; i<m_element.length; i++) {
		int[] e = m_element[i].m_data;
		for (int j=0; j<e.length; j++) {
			int a = e[j], b = e[(j+1)%e.length];
			Long key = Long.valueOf(((long)Math.min(a, b) << 32) | Math.max(a, b));
			PgEdgeStar star = (PgEdgeStar)table.get(key);
			if (star == null) {
				star = new PgEdgeStar(a, b);
				table.put(key, star);
				edges.addElement(star);
			}
			star.addElement(i, j);
		}
	}
	PgEdgeStar[] res = new PgEdgeStar[edges.size()];
	edges.copyInto(res);
	return res;
}
/**
 * Get the boundary polygons, made on first request. Each is a closed chain of edges
 * of exactly one element, oriented as in its element.
 */
public PgBndPolygon[] getBoundaries() {
	if (m_bndPolygon == null) {
		makeBoundaries();
	}
	return m_bndPolygon;
}
/**
 * Get number of boundary polygons.
 */
public int getNumBoundaries() {
	return getBoundaries().length;
}
/**
 * Make the boundary polygons from the edges of exactly one element.
 */
protected void makeBoundaries() {
	PgEdgeStar[] edges = getEdgeStars();
	Hashtable next = new Hashtable();
	Vector starts = new Vector();
	for (int i=0; i<edges.length; i++) {
		if (edges[i].getValence() != 1) {
			continue;
		}
		Integer start = Integer.valueOf(edges[i].getVertexInd(0));
		next.put(start, Integer.valueOf(edges[i].getVertexInd(1)));
		starts.addElement(start);
	}
	Vector bnds = new Vector();
	for (int i=0; i<starts.size(); i++) {
		Object start = starts.elementAt(i);
		if (!next.containsKey(start)) {
			continue;
		}
		Vector chain = new Vector();
		Object v = start;
		while (v != null) {
			chain.addElement(v);
			v = next.remove(v);
			if (start.equals(v)) {
				break;
			}
		}
		PgBndPolygon bnd = new PgBndPolygon(m_dim);
		bnd.setName("Boundary_"+bnds.size());
		bnd.setNumVertices(chain.size());
		for (int j=0; j<chain.size(); j++) {
			bnd.getVertices()[j].copy(m_vertex[((Integer)chain.elementAt(j)).intValue()]);
		}
		bnd.setParent(this);
		bnds.addElement(bnd);
	}
	m_bndPolygon = new PgBndPolygon[bnds.size()];
	bnds.copyInto(m_bndPolygon);
	m_selectedBnd = null;
}
/**
 * Remove all boundary polygons.
 */
public void removeBoundaries() {
	m_bndPolygon = new PgBndPolygon[0];
	m_selectedBnd = null;
}
/**
 * Select a boundary polygon.
 */
public void selectBndPolygon(PgBndPolygon bnd) {
	m_selectedBnd = bnd;
}
/**
 * Get the selected boundary polygon, or null.
 */
public PgBndPolygon getSelectedBndPolygon() {
	return m_selectedBnd;
}
/**
 * Update the element set. A change of one of its boundary polygons is a change of the set.
 */
public boolean update(Object event) {
	if (m_bndPolygon != null) {
		for (int i=0; i<m_bndPolygon.length; i++) {
			if (event == m_bndPolygon[i]) {
				return super.update(this);
			}
		}
	}
	return super.update(event);
}
}
