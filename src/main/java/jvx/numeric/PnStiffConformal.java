package jvx.numeric;

import jv.geom.PgElementSet;

/**
 * Stiffness matrix of the conformal energy E_D - A of a map from a domain onto a
 * surface: the cotangent matrix of the domain minus the cotangent matrix of the
 * surface's current geometry, whose quadratic form is the area of the surface.
 * Rows and columns are the vertices.
 */
public class PnStiffConformal extends PnStiffMatrix {
	/** Surface of the last build. */
	protected PgElementSet		m_surface;

/**
 * Build the matrix of a domain and a surface with the same vertices.
 */
public PnStiffConformal(PgElementSet domain, PgElementSet surface) {
	init(domain, surface);
}
/**
 * Rebuild the matrix of a domain and the surface of the last build.
 */
public void init(PgElementSet domain) {
	init(domain, m_surface);
}
/**
 * Build the matrix of a domain and a surface with the same vertices.
 */
public void init(PgElementSet domain, PgElementSet surface) {
	m_surface = surface;
	reset(domain.getNumVertices());
	addCotan(domain, 1.);
	addCotan(surface, -1.);
}
}
