package jvx.numeric;

import jv.geom.PgElementSet;
import jv.object.PsDebug;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * Energy whose stiffness matrix is built from both domain and surface, so it is rebuilt whenever
 * the surface vertices move.
 */
public class PnConfEnergy extends PnEnergy {
	
	/**
	 * Define closed surface to hold surface (i.e. image of mapping)
	 * and domain. Domain and surface must have the same conformality;
	 * non-triangulated geometries are triangulated.
	  * @param domain base geometry, domain geometry
	  * @param surface third dimensional geometry, image geometry
	  */
	 public boolean setSurface(PgElementSet domain, PgElementSet surface) {
		 if (!super.setSurface(domain, surface))	
			 return false;
		 // check conformality.
	 	if (domain.isConforming() != surface.isConforming()) {
	 		PsDebug.error("domain and surface have different conformality", this);
	 		return false;
	 	}
		if (domain.getDimOfElements() != 3) {
			PsDebug.warning("domain="+domain.getName()+" not triangulated");
			PgElementSet.triangulate(domain);
		}
		if (surface.getDimOfElements() != 3) {
			PsDebug.warning("surface="+surface.getName()+" not triangulated");
			PgElementSet.triangulate(surface);
		}
		if (m_domain.isConforming()) {
			m_stiffMatrix = new PnStiffConformal(domain, surface);
		} else {
			m_stiffMatrix = new PnStiffConformal(domain, surface);
		}
		return true;
	 }
	
	/** 
	 * Construct a new conformal energy.
	 */
	public PnConfEnergy() {
		// Subclasses skip init() here, so it runs only when the object is exactly this class.
		if (getClass() == PnConfEnergy.class) {
			init();
		}
	}
	/**
	 * Evaluate Hessian of energy
	 */
	public PdMatrix evalHessian(PdMatrix hessian) {
		// TODO: implement.
		PsDebug.warning("method not implemented yet");
		return hessian;
	}
	/**
	 *  Evaluate gradient for evaluation at given position.
	 */
	public PdVector evalGradient(PdVector x, PdVector g) {
		// initialize stiffness matrix with current position.
		initStiff(x);
		// check whether normal field is given:
		if (!m_bNormal && m_surface.hasVertexNormals()) {
			PdVector normals[] = m_surface.getVertexNormals();
			// normalize the normals stored in m_surface.
			int i,j,off = 0;
			// x is read as m_nop blocks of m_dim values. Each block is copied into the vertex
			// normal and scaled to unit length. This only happens when no separate normal field is
			// set and the surface already has normals.
			for (i = 0; i < m_nop; i++) {
				for (j = 0; j < m_dim; j++)
					normals[i].m_data[j] = x.m_data[off+j];
				normals[i].normalize();
				off += m_dim;
			}
		}
		return super.evalGradient(x, g);
	}

	/**
	 * x must hold at least m_nop*m_dim values, vertex by vertex; with m_dim 3, vertex 2 reads
	 * x[6..8]. The surface vertices are overwritten in place before the stiffness matrix is
	 * rebuilt.
	 */
	private void initStiff(PdVector x) {
		if (m_surface == null)
			return;
		// write current configuration to surface
		PdVector v[] = m_surface.getVertices();
		int off = 0, i, j;
		for (i = 0; i < m_nop; i++)
			for (j = 0; j < m_dim; j++)
				v[i].m_data[j] = x.m_data[off++];
		// initialize stiffness matrix.
		m_stiffMatrix.init(m_domain, m_surface);
	}
	/**
	 * Initialize the computation of element matrices.
	 */
	public void init() {
		super.init();
	}
	/**
	 * Evaluate energy for evaluation at given position.
	 * The values encoded in x have to be vertex coordinates
	 * in correspondence of vertices in geometry.
	 */
	public double eval(PdVector x) {
		// initialize stiffness matrix with current position.
		initStiff(x);
		// check whether normal field is given:
		if (!m_bNormal) {
			// normalize the normals stored in x.
			PdVector normal = new PdVector(m_dim);
			int i,j,off = 0;
			// Unlike evalGradient, this writes back into x, so the caller's vector changes: each
			// block of m_dim values becomes unit length.
			for (i = 0; i < m_nop; i++) {
				for (j = 0; j < m_dim; j++)	{
					normal.m_data[j] = x.m_data[off+j];
				}
				normal.normalize();
				// store normalized vector back to x.
				for (j = 0; j < m_dim; j++)
					x.m_data[off+j] = normal.m_data[j];
				off += m_dim;
			}
		}
		return super.eval(x);
	}
	/**
	 * Initialize surface. Prepare the fast computation of energy.
	 * Requires setSurface to have been called before.
	 */
	public void initSurface(PgElementSet domain, PgElementSet surface) {
		// setSurface creates m_stiffMatrix; without it there is nothing to initialize.
		if (m_stiffMatrix == null) {
			PsDebug.warning("missing m_stiffMatrix, call setSurface before.");
			return;
		}
 		super.initSurface(domain, surface);
		m_stiffMatrix.init(domain, surface);
	}
}
