package jvx.numeric;

import jv.geom.PgEdgeStar;
import jv.geom.PgElementSet;
import jv.object.PsDebug;
import jv.vecmath.PdVector;

/**
 * Quadratic energy of a map from a domain onto a surface with the same vertices,
 * given by a stiffness matrix S: the energy of x is 1/2 sum_d x_d'.S.x_d over the
 * coordinates d, where x holds m_dim coordinates for each unknown. The unknowns are
 * the edges of the domain if S is a PnStiffDiriNonConforming, else the vertices.
 * Boundary unknowns are fixed (Dirichlet problem), their gradient entries are zero.
 * An energy is minimized for example by PnConjugateGradient.
 */
public class PnEnergy extends PnFunction {
	/** Domain of the map, which defines the stiffness matrix. */
	protected PgElementSet		m_domain;
	/** Surface, the image of the map. */
	protected PgElementSet		m_surface;
	/** Stiffness matrix of the energy. */
	protected PnStiffMatrix		m_stiffMatrix;
	/** Number of points of the surface. */
	protected int				m_nop;
	/** Dimension of the points of the surface. */
	protected int				m_dim;
	/** Flag whether normals are given, read by PnConfEnergy. */
	protected boolean			m_bNormal;
	/** Free unknowns in increasing order. */
	protected int[]				m_index;
	/** Position of each unknown in m_index, or -1 if it is fixed. */
	protected int[]				m_invIndex;
	/** Stiffness matrix whose unknowns m_index and m_invIndex hold. */
	private PnStiffMatrix		m_indexMatrix;

/**
 * Create an energy without surface.
 */
public PnEnergy() {
	if (getClass() == PnEnergy.class) {
		init();
	}
}
/**
 * Set domain and surface of the map; both must have the same vertices.
 * @return true if domain and surface are accepted.
 */
public boolean setSurface(PgElementSet domain, PgElementSet surface) {
	if (domain == null || surface == null) {
		PsDebug.warning("missing domain or surface geometry.");
		return false;
	}
	if (domain.getNumVertices() != surface.getNumVertices()) {
		PsDebug.warning("domain and surface have different number of vertices.");
		return false;
	}
	initIndices(domain, surface);
	return true;
}
/**
 * Initialize the energy after a change of the geometry of domain or surface.
 */
public void initSurface(PgElementSet domain, PgElementSet surface) {
	initIndices(domain, surface);
}
/**
 * Determine the free and fixed unknowns anew if the stiffness matrix was set after they were determined.
 */
private void checkIndices() {
	if (m_indexMatrix != m_stiffMatrix) {
		initIndices(m_domain, m_surface);
	}
}
/**
 * Keep domain and surface and determine the free and fixed unknowns of the stiffness matrix.
 */
private void initIndices(PgElementSet domain, PgElementSet surface) {
	m_domain = domain;
	m_surface = surface;
	m_dim = surface.getDimOfVertices();
	m_nop = surface.getNumVertices();
	m_indexMatrix = m_stiffMatrix;
	PgEdgeStar[] edges = domain.getEdgeStars();
	boolean bEdges = m_stiffMatrix instanceof PnStiffDiriNonConforming;
	m_invIndex = new int[bEdges ? edges.length : m_nop];
	for (int i=0; i<edges.length; i++) {
		if (edges[i].getValence() != 1) {
			continue;
		}
		if (bEdges) {
			m_invIndex[i] = -1;
		} else {
			m_invIndex[edges[i].getVertexInd(0)] = -1;
			m_invIndex[edges[i].getVertexInd(1)] = -1;
		}
	}
	int num = 0;
	for (int i=0; i<m_invIndex.length; i++) {
		if (m_invIndex[i] == 0) {
			num++;
		}
	}
	m_index = new int[num];
	num = 0;
	for (int i=0; i<m_invIndex.length; i++) {
		if (m_invIndex[i] == 0) {
			m_index[num] = i;
			m_invIndex[i] = num++;
		}
	}
}
/**
 * Evaluate the energy 1/2 sum_d x_d'.S.x_d.
 * @param x m_dim coordinates for each unknown.
 */
public double eval(PdVector x) {
	if (m_stiffMatrix == null) {
		PsDebug.warning("missing m_stiffMatrix, call setSurface before.");
		return 0.;
	}
	PdVector sx = PnSparseMatrix.rightMultVector(m_stiffMatrix, x, null, m_dim);
	if (sx == null) {
		return 0.;
	}
	double energy = 0.;
	for (int i=0; i<sx.getSize(); i++) {
		energy += x.m_data[i]*sx.m_data[i];
	}
	return 0.5*energy;
}
/**
 * Evaluate the gradient S.x_d for each coordinate d, zero for fixed unknowns.
 * @param x m_dim coordinates for each unknown.
 * @param g vector receiving the gradient, created if null.
 * @return the gradient g.
 */
public PdVector evalGradient(PdVector x, PdVector g) {
	if (m_stiffMatrix == null) {
		PsDebug.warning("missing m_stiffMatrix, call setSurface before.");
		return null;
	}
	if (g == null) {
		g = new PdVector(x.getSize());
	}
	PnSparseMatrix.rightMultVector(m_stiffMatrix, x, g, m_dim);
	return constrainGradient(x, g);
}
/**
 * Set the gradient entries of the fixed unknowns to zero.
 * @param x m_dim coordinates for each unknown.
 * @param g gradient to be constrained.
 * @return the gradient g.
 */
public PdVector constrainGradient(PdVector x, PdVector g) {
	checkIndices();
	for (int i=0; i<m_invIndex.length; i++) {
		if (m_invIndex[i] != -1) {
			continue;
		}
		for (int d=0; d<m_dim && i*m_dim+d<g.getSize(); d++) {
			g.m_data[i*m_dim+d] = 0.;
		}
	}
	return g;
}
}
