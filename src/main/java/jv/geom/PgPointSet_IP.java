package jv.geom;

import jv.object.PsPanel;

/**
 * Info panel of point sets; here it only holds the column titles of vertex tables.
 */
public class PgPointSet_IP extends PsPanel {
	/** Column titles of a table of vertices: index and coordinates. */
	static String[]		m_header = {"Index", "x", "y", "z"};
}
