package jvx.numeric;

import jv.geom.PgElementSet;

/**
 * Stiffness matrix of the Dirichlet energy of piecewise linear functions on the
 * triangles of a domain, the cotangent matrix. Rows and columns are the vertices.
 */
public class PnStiffDiriConforming extends PnStiffMatrix {

/**
 * Build the matrix of a domain.
 */
public PnStiffDiriConforming(PgElementSet domain) {
	init(domain);
}
/**
 * Build the matrix of a domain.
 */
public void init(PgElementSet domain) {
	reset(domain.getNumVertices());
	addCotan(domain, 1.);
}
/**
 * Build the matrix of the domain, the surface does not enter.
 */
public void init(PgElementSet domain, PgElementSet surface) {
	init(domain);
}
}
