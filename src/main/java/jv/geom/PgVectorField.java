package jv.geom;

import jv.object.PsObject;
import jv.vecmath.PdVector;

/**
 * Field of vectors of a given dimension, for example one vector per element of a surface.
 */
public class PgVectorField extends PsObject {
	/** Dimension of the vectors. */
	protected int			m_dim;
	/** Vectors of the field. */
	protected PdVector[]	m_vector = new PdVector[0];

/**
 * Create an empty vector field of given dimension.
 */
public PgVectorField(int dim) {
	m_dim = dim;
	if (getClass() == PgVectorField.class) {
		init();
	}
}
/**
 * Set number of vectors, keeping the leading ones.
 */
public void setNumVectors(int num) {
	m_vector = PdVector.realloc(m_vector, num, m_dim);
}
/**
 * Get number of vectors.
 */
public int getNumVectors() {
	return m_vector.length;
}
/**
 * Get array of vectors, not a copy.
 */
public PdVector[] getVectors() {
	return m_vector;
}
}
