package jvx.numeric;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Stiffness matrix of a quadratic energy on an element set of triangles,
 * built from the element set and rebuilt by init.
 */
public abstract class PnStiffMatrix extends PnSparseMatrix {

/**
 * Build the matrix from a domain.
 */
public abstract void init(PgElementSet domain);
/**
 * Build the matrix from a domain and a surface with the same vertices.
 */
public abstract void init(PgElementSet domain, PgElementSet surface);
/**
 * Add the cotangent weights of a triangle's angles, times a factor, to its local
 * Dirichlet matrix: off-diagonal -1/2 cot of the angle opposite the two vertices,
 * diagonal such that rows sum to zero.
 * @param geom element set of triangles.
 * @param elem index of triangle.
 * @param local 3x3 matrix to which the weights are added.
 * @param factor factor of the weights.
 */
protected static void addLocalCotan(PgElementSet geom, int elem, double[][] local, double factor) {
	PdVector[] v = geom.getVertices();
	int[] e = geom.getElements()[elem].m_data;
	double area = PdVector.area(v[e[0]], v[e[1]], v[e[2]]);
	if (area == 0.) {
		return;
	}
	for (int a=0; a<3; a++) {
		int b = (a+1)%3, c = (a+2)%3;
		double w = 0.5*factor*PdVector.dot(v[e[a]], v[e[b]], v[e[c]])/(2.*area);
		local[b][c] -= w;
		local[c][b] -= w;
		local[b][b] += w;
		local[c][c] += w;
	}
}
/**
 * Add the cotangent matrix of the triangles of an element set, times a factor,
 * to this matrix whose rows and columns are the vertices.
 */
protected void addCotan(PgElementSet geom, double factor) {
	PiVector[] elem = geom.getElements();
	double[][] local = new double[3][3];
	for (int i=0; i<elem.length; i++) {
		for (int a=0; a<3; a++) {
			java.util.Arrays.fill(local[a], 0.);
		}
		addLocalCotan(geom, i, local, factor);
		for (int a=0; a<3; a++) {
			for (int b=0; b<3; b++) {
				addEntry(elem[i].m_data[a], elem[i].m_data[b], local[a][b]);
			}
		}
	}
}
/**
 * Set the size to n x n and remove all entries.
 */
protected void reset(int n) {
	setSize(n);
	clear();
}
}
