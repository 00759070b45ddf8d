package jv.geom;

/**
 * Polygon, an ordered list of vertices.
 */
public class PgPolygon extends PgPointSet {

/**
 * Create an empty polygon with vertices of the given dimension.
 */
public PgPolygon(int dim) {
	super(dim);
	if (getClass() == PgPolygon.class) {
		init();
	}
}
}
