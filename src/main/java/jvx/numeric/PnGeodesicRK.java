package jvx.numeric;

import jv.geom.PgElementSet;

/**
 * Base of Runge-Kutta integrators of curves on the elements of a surface.
 * The direction of integration may be inverted.
 */
public abstract class PnGeodesicRK {
	/** Surface on which curves are integrated. */
	protected PgElementSet	m_geom;
	/** Flag whether the direction of integration is inverted. */
	protected boolean		m_bInvert;

/**
 * Create an integrator on a surface.
 */
protected PnGeodesicRK(PgElementSet domain) {
	m_geom = domain;
}
/**
 * Invert the direction of integration.
 */
public void setInvert(boolean flag) {
	m_bInvert = flag;
}
}
