package jv.vecmath;

/**
 * Geometric computations with vectors.
 */
public final class PuVectorGeom {

/**
 * Signed distance of a point to a plane, positive on the side the normal points to.
 * @param p point.
 * @param a point on the plane.
 * @param n unit normal of the plane.
 * @return &lt;p-a, n&gt;.
 */
public static double distOfPointToPlane(PdVector p, PdVector a, PdVector n) {
	double dist = 0.;
	for (int i=0; i<n.m_data.length; i++) {
		dist += (p.m_data[i]-a.m_data[i])*n.m_data[i];
	}
	return dist;
}
}
