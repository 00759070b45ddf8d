package jv.geom;

import java.awt.Color;

import jv.number.PdColor;
import jv.number.PuDouble;

/**
 * Boundary polygon of an element set, with its display properties.
 * Its info panel is PgBndPolygon_IP.
 */
public class PgBndPolygon extends PgPolygon {
	/** Color of the edges of the polygon. */
	protected PdColor		m_globalEdgeColor;
	/** Size of the edges of the polygon. */
	protected PuDouble		m_globalEdgeSize;
	/** Flag whether the polygon is shown. */
	protected boolean		m_bVisible = true;
	/** Flag whether the polygon is shown with its own material. */
	protected boolean		m_bShowIndividualMaterial;

/**
 * Create an empty boundary polygon with vertices of the given dimension.
 */
public PgBndPolygon(int dim) {
	super(dim);
	m_globalEdgeColor = new PdColor("Edge Color", this);
	m_globalEdgeSize = new PuDouble("Edge Size", this);
	if (getClass() == PgBndPolygon.class) {
		init();
	}
}
/**
 * Initialize default edge color and size.
 */
public void init() {
	super.init();
	m_globalEdgeColor.setColor(Color.black);
	m_globalEdgeSize.setDefBounds(0., 10., 0.1, 1.);
	m_globalEdgeSize.setDefValue(1.);
	m_globalEdgeSize.init();
}
/**
 * Test if the polygon is shown.
 */
public boolean isVisible() {
	return m_bVisible;
}
/**
 * Show or hide the polygon.
 */
public void setVisible(boolean flag) {
	m_bVisible = flag;
}
/**
 * Test if the polygon is shown with its own material.
 */
public boolean isShowingIndividualMaterial() {
	return m_bShowIndividualMaterial;
}
/**
 * Show the polygon with its own material, or with the one of its element set.
 */
public void showIndividualMaterial(boolean flag) {
	m_bShowIndividualMaterial = flag;
}
/**
 * Update the polygon. A change of its edge color or size is a change of the polygon.
 */
public boolean update(Object event) {
	if (event == m_globalEdgeColor || event == m_globalEdgeSize) {
		return super.update(this);
	}
	return super.update(event);
}
}
