package jvx.geom;

import jv.geom.PgElementSet;
import jv.vecmath.PdBaryDir;
import jv.vecmath.PdVector;

/**
 * Conversion of vectors on an element set into barycentric coordinates.
 */
public final class PwBary {

/**
 * Get the barycentric direction in a triangle of the projection of a vector onto the
 * triangle's plane: coefficients d summing to zero with sum_i d_i*p_i equal to the projection,
 * where p_i are the vertices of the triangle.
 * @param geom element set of triangles.
 * @param elemInd index of the triangle.
 * @param vec vector to be projected.
 * @param dir direction receiving the barycentric coefficients.
 */
public static void projectOntoElement(PgElementSet geom, int elemInd, PdVector vec, PdBaryDir dir) {
	PdVector[] v = geom.getVertices();
	int[] e = geom.getElements()[elemInd].m_data;
	PdVector e1 = new PdVector(), e2 = new PdVector();
	e1.sub(v[e[1]], v[e[0]]);
	e2.sub(v[e[2]], v[e[0]]);
	// Solve the normal equations of vec = d1*e1 + d2*e2 in the least squares sense.
	double a11 = e1.dot(e1), a12 = e1.dot(e2), a22 = e2.dot(e2);
	double b1 = e1.dot(vec), b2 = e2.dot(vec);
	double det = a11*a22-a12*a12;
	dir.setSize(3);
	dir.m_data[1] = (b1*a22-b2*a12)/det;
	dir.m_data[2] = (a11*b2-a12*b1)/det;
	dir.m_data[0] = -dir.m_data[1]-dir.m_data[2];
}
}
