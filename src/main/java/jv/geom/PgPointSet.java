package jv.geom;

import jv.object.PsObject;
import jv.vecmath.PdVector;

/**
 * Set of vertices of a given dimension, the base of polygons and element sets.
 */
public class PgPointSet extends PsObject {
	/** Dimension of the vertices. */
	protected int			m_dim;
	/** Vertices, each of size m_dim. */
	protected PdVector[]	m_vertex;

/**
 * Create an empty point set with vertices of the given dimension.
 */
public PgPointSet(int dim) {
	m_dim = dim;
	m_vertex = new PdVector[0];
	if (getClass() == PgPointSet.class) {
		init();
	}
}
/**
 * Set number of vertices, keeping the leading ones.
 */
public void setNumVertices(int num) {
	m_vertex = PdVector.realloc(m_vertex, num, m_dim);
}
/**
 * Set the first coordinates of a vertex, as many as its dimension has.
 * @param ind index of vertex.
 */
public void setVertex(int ind, double x, double y, double z) {
	double[] data = m_vertex[ind].m_data;
	double[] xyz = {x, y, z};
	for (int i=0; i<Math.min(data.length, 3); i++) {
		data[i] = xyz[i];
	}
}
/**
 * Get array of vertices, not a copy.
 */
public PdVector[] getVertices() {
	return m_vertex;
}
/**
 * Get number of vertices.
 */
public int getNumVertices() {
	return m_vertex.length;
}
/**
 * Get dimension of the vertices.
 */
public int getDimOfVertices() {
	return m_dim;
}
}
