package jvx.numeric;

import jv.geom.PgElementSet;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/**
 *	Class PnAreaVolEnergy extends the class PnDiriEnergy which implements area minimization
 *	machanism by adding a volume constraint.
 *
 */
public class PnAreaVolEnergy
						extends PnDiriEnergy {


	/**
	 * Number of triangles, read after triangulation in setSurface; eval and evalGradient loop over
	 * exactly this many elements.
	 */
	protected	 	int			  	m_noe;

	protected		PdVector			m_origin;

	protected		PdVector			m_normal;

	protected		PdVector			m_v[];
	/** parameter controlling the mean curvature (H) as used in the volume constraint:
	* 	volume = integral 2/3 * H * <surfacePoint,normal> */
	protected 		PuDouble			m_meanCurvature = new PuDouble(PsConfig.getMessage(54013), this);

	/**
	* Specify surface problem, i.e. the surface domain and the surface defining the target geometry.
	* @param surface surface domain
	* @param dirichlet surface defining the target geometry
	* @return true if successful, else false.
	*/
	public boolean setSurface(PgElementSet surface, PgElementSet dirichlet) {
		if(dirichlet == null) {
			PsDebug.warning("missing surface geometry.");
			return false;
		}
		if(!super.setSurface(surface, dirichlet)) {
			return false;
		}
		// make sure we have triangle grid.
		if(m_surface.getDimOfElements() != 3) {
			PsDebug.warning("surface="+m_surface.getName()+" not triangulated");
			// Triangulates m_surface in place, because eval and evalGradient read exactly three
			// vertices per element.
			PgElementSet.triangulate(m_surface);
		}
		// init local objects.
		m_v = PdVector.realloc(m_v, 3, m_dim);
		// Taken after triangulation so the count matches the triangles the loops read.
		m_noe = m_surface.getNumElements();
		m_normal = new PdVector(m_dim);
		m_origin = new PdVector(m_dim);
		// The volume is measured from the coordinate origin, as a sum of cones from it over each
		// triangle.
		m_origin.setConstant(0.0);
		return true;
	}
/**
 *	Default constructor.
 */
public PnAreaVolEnergy() {
	// Subclasses call init themselves, so it runs only once for them.
	if (getClass() == PnAreaVolEnergy.class)
		init();
}
/**
 * Evaluate the Hessian (second derivative) of surface energy. A PdMatrix is created if sinp is null.
 * Evaluates the Hessian of the surface area for current surface coordinates.
 * The size of the array must be the current number ov vertices, or an
 * error is issued. Fixed points are not considered.
 * @param sinp if not null store results to this array of size #Vertices x 3 and return it back.
 * @return hessian if not null result will be returned in this field of dimension 3 x 3*#vert.
 * 		otherwise an appropriate new instance is created and returned back.
 *		If hessian is a sparse matrix cast to PnSparseMatrix for easier access.
 * if a surface was specified.
 */
public PdMatrix evalHessian(PdMatrix sinp) {
	if(sinp == null)
		sinp = new PdMatrix();

	int noi = m_index.length;
	// Dense square matrix with one row and column per free vertex coordinate, noi*m_dim in all.
	sinp.setSize(noi * m_dim);
	sinp.setConstant(0.0);
	for (int i=0; i<noi; i++) {
		// m_invIndex gives -1 for vertices that are not free, and those couplings are dropped.
		// Each stiffness entry goes to the same coordinate slot in every dimension.
		for(int j=0; j<m_stiffMatrix.m_snoe.m_data[m_index[i]]; j++) {
			int index = m_invIndex[m_stiffMatrix.m_sindx[m_index[i]].m_data[j]];
			if(index != -1) {
				for(int nd=0; nd<m_dim; nd++) {
					sinp.m_data[i*m_dim+nd][index*m_dim+nd] = m_stiffMatrix.m_stiff[m_index[i]].m_data[j];
				}
			}
		}
	}
	return sinp;
}
/**
 *	Implement the PsUpdateIf interface. If the argument source is equal to this object,
 *	update only this itself. If the argument is null, update this object and all its
 *	registered sub objects. Update means recompute all internal information if necessary, but
 *	do not call update for registered objects.
 *	Call this functionality after some object creation or modification,
 *	before any extraction of information.
 *	@param event original sender of update request.
 */
public boolean update(Object event) {
	// Changing H only needs the surface to refresh; no other state depends on it.
	if(m_meanCurvature == event) {
		if(m_surface != null)
			m_surface.update(null);
		return true;
	} else
		return super.update(event);
}
/**
 * Compute energy gradient for given geometry coordinate array. A PdVector is created if ginp is null.
 * @param coord surface coordinates
 * @param ginp computed gradient
 */
public PdVector evalGradient(PdVector coord, PdVector ginp) {
	if(coord == null) {
		PsDebug.warning("Missing coordinate array.");
		return null;
	}
	ginp = super.evalGradient(coord, ginp);
	if(ginp == null)
		return null;

	PiVector[] ge;
	double factor;
	// Assign variables.
	ge = m_surface.getElements();
	factor = m_meanCurvature.getValue();
	// Example: H = 1.5 gives factor 1.0, so a triangle of area 0.5 adds 0.5 times its unit normal
	// to each of its three vertices.
	factor *= 2.0/3.0;
	// accumulate accross elements
	for(int i=0; i<m_noe; i++) {
		// extract triangles vertex positions
		for(int j=0; j<3; j++) {
			int k = m_dim*ge[i].getEntry(j);
			for(int l=0; l<m_dim; l++) {
				m_v[j].m_data[l] = coord.m_data[k++];
			}
		}
		// get the normal at this triangle
		m_normal.normalOfPlane(m_v[0], m_v[1], m_v[2]);
		// evaluate the volume gradient
		double volume = factor * PdVector.area(m_v);
		for(int j=0; j<3; j++) {
			int k = m_dim*ge[i].getEntry(j);
			for(int l=0; l<m_dim; l++) {
				ginp.m_data[k++] += volume * m_normal.m_data[l];
			}
		}
	}
	// Called after the volume term is added, so it acts on the complete gradient.
	return constrainGradient(coord, ginp);
}
public void init() {
	super.init();
	// Set boundary values for parameter.
	m_meanCurvature.setDefBounds(-10., 10., .01, .1);
	m_meanCurvature.setDefValue(0.);
	// initialize GUI interface.
	m_meanCurvature.init();
	// Cleared so the next setSurface allocates fresh vertex buffers.
	m_v = null;
}
/**
 * Compute energy for given geometry coordinate array.
 * @param coord surface coordinates
 */
public double eval(PdVector coord) {
	// Needs setSurface first, which also sets m_noe, m_v, m_normal and m_origin used below.
	if(m_stiffMatrix == null) {
		PsDebug.warning("missing m_stiffMatrix, call setSurface before.");
		return 0.;
	}
	PiVector[] ge;
	double factor;
	double value = 0., volume = 0.;

	value = super.eval(coord);

	// Assign variables,
	ge = m_surface.getElements();
	// accumulate accross elements
	for(int i=0; i<m_noe; i++) {
		// extract triangles vertex positions
		for(int j=0; j<3; j++) {
			int k = m_dim*ge[i].getEntry(j);
			for(int l=0; l<m_dim; l++) {
				m_v[j].m_data[l] = coord.m_data[k++];
			}
		}
		// get the normal at this triangle
		m_normal.normalOfPlane(m_v[0], m_v[1], m_v[2]);
		// evaluate the volume
		volume += -PuVectorGeom.distOfPointToPlane(m_origin, m_v[0], m_normal) * PdVector.area(m_v)/3./* vertices/element */;
	}
	factor = m_meanCurvature.getValue();
	// Total energy is area plus 2*H*volume.
	return value + 2.*factor*volume/*integral of 2/3*factor*<n,p>*/;
}
}
