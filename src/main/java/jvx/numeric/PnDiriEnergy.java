package jvx.numeric;

import jv.geom.PgElementSet;
import jv.object.PsDebug;
import jv.vecmath.PdMatrix;

/**
 * Dirichlet energy; its stiffness matrix is built from the domain only.
 */
public class PnDiriEnergy extends PnEnergy {
		
	/**
	 * Define closed surface to hold surface (i.e. image of mapping)
	 * and domain. Domain and surface must have the same conformality;
	 * non-triangulated geometries are triangulated.
	  * @param domain base geometry, domain geometry
	  * @param surface third dimensional geometry, image geometry
	  */
	 public boolean setSurface(PgElementSet domain, PgElementSet surface) {
		if (domain == null) {
			PsDebug.warning("missing domain geometry.");
			return false;
		}
		if (surface == null) {
			PsDebug.warning("missing surface geometry.");
			return false;
		}
		if (!super.setSurface(domain, surface))	
			return false;
		// check conformality.
	 	if (domain.isConforming() != surface.isConforming()) {
	 		PsDebug.error("domain and surface have different conformality", this);
	 		return false;
	 	}
		int dim = domain.getDimOfElements();
		if (dim != 3) {
			PsDebug.warning("domain="+domain.getName()+" not triangulated");
			PgElementSet.triangulate(domain);
		}
		dim = surface.getDimOfElements();
		if (dim != 3) {
			PsDebug.warning("surface="+surface.getName()+" not triangulated");
			PgElementSet.triangulate(surface);
		}
		// Conforming and non-conforming meshes get different stiffness assemblies.
		if (m_domain.isConforming()) {
			m_stiffMatrix = new PnStiffDiriConforming(domain);
		} else {
			m_stiffMatrix = new PnStiffDiriNonConforming(domain);
		}
		return true;
	 }
	
	
	/** 
	 * Construct a new Dirichlet energy.
	 */
	public PnDiriEnergy() {
		if (getClass() == PnDiriEnergy.class) {
			init();
		}
	}
	/**
	 * Evaluate Hessian of energy
	 */
	public PdMatrix evalHessian(PdMatrix hessian) {
		if (hessian == null)
			hessian = new PdMatrix();
		int i, j, d, indx;
		// m_index maps Hessian vertex i to its stiffness row. m_invIndex maps back and holds -1
		// for vertices left out, whose columns are skipped.
		int nop = m_index.length;
		int n = m_dim * nop;
		hessian.setSize(n);
		hessian.setConstant(0.);
		// fill proper positions in hessian.
		for (i = 0; i < nop; i++) {
			for (j = 0; j < m_stiffMatrix.m_snoe.m_data[m_index[i]]; j++) {
				indx = m_invIndex[m_stiffMatrix.m_sindx[m_index[i]].m_data[j]];
				if (indx == -1)
					continue;
				for (d = 0; d < m_dim; d++)
					hessian.m_data[i*m_dim+d][indx*m_dim+d] = m_stiffMatrix.m_stiff[m_index[i]].m_data[j];
			}
		}
		return hessian;
	}
	/**
	 * Initialize the computation of element matrices.
	 */
	public void init() {
		super.init();
	}
	/**
	 * Initialize surface. Prepare the fast computation of energy.
	 * Requires setSurface to have been called before.
	 */
	public void initSurface(PgElementSet domain, PgElementSet surface) {
		if (domain == null) {
			PsDebug.warning("missing domain geometry.");
			return;
		}
		if (surface == null) {
			PsDebug.warning("missing surface geometry.");
			return;
		}
		if (m_stiffMatrix == null) {
			PsDebug.warning("missing m_stiffMatrix, call setSurface before.");
			return;
		}
 		super.initSurface(domain, surface);
		// Only the domain is passed, since this stiffness depends on the domain alone.
		m_stiffMatrix.init(domain);
	}
}
