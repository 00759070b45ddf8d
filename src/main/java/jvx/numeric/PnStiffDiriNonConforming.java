package jvx.numeric;

import jv.geom.PgEdgeStar;
import jv.geom.PgElementSet;

/**
 * Stiffness matrix of the Dirichlet energy of non-conforming (Crouzeix-Raviart)
 * functions on the triangles of a domain, which are linear on each triangle and
 * continuous at the edge midpoints. Rows and columns are the edges in the order of
 * PgElementSet.getEdgeStars(). The basis function of the edge opposite vertex i of a
 * triangle is 1-2*lambda_i, so the entries are four times the cotangent weights.
 */
public class PnStiffDiriNonConforming extends PnStiffMatrix {

/**
 * Build the matrix of a domain.
 */
public PnStiffDiriNonConforming(PgElementSet domain) {
	init(domain);
}
/**
 * Build the matrix of a domain.
 */
public void init(PgElementSet domain) {
	PgEdgeStar[] edges = domain.getEdgeStars();
	int[][] elemEdge = new int[domain.getNumElements()][3];
	for (int i=0; i<edges.length; i++) {
		for (int k=0; k<edges[i].getValence(); k++) {
			elemEdge[edges[i].getElementInd(k)][edges[i].getNeighbourLocInd(k)] = i;
		}
	}
	reset(edges.length);
	double[][] local = new double[3][3];
	for (int i=0; i<elemEdge.length; i++) {
		for (int a=0; a<3; a++) {
			java.util.Arrays.fill(local[a], 0.);
		}
		addLocalCotan(domain, i, local, 4.);
		// The edge opposite vertex a runs from vertex a+1 to a+2, its local index is a+1.
		for (int a=0; a<3; a++) {
			for (int b=0; b<3; b++) {
				addEntry(elemEdge[i][(a+1)%3], elemEdge[i][(b+1)%3], local[a][b]);
			}
		}
	}
}
/**
 * Build the matrix of the domain, the surface does not enter.
 */
public void init(PgElementSet domain, PgElementSet surface) {
	init(domain);
}
}
