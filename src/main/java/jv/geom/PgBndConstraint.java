/*
 * Holds one boundary constraint: a dimension, a set of shape flags and several vectors in that
 * dimension that give the constraint's geometry. The constructor allocates the five main vectors
 * at the given size, while the start and end directions stay null until they are assigned. copy
 * overwrites those vectors in place, clone gives each copy its own vectors, and
 * applyModelingMatrix maps them all through one affine matrix.
 */
package jv.geom;

import java.util.BitSet;

import jv.object.PsObject;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

public class PgBndConstraint extends PsObject {
	/**
	 * Length of every vector the constructor allocates, and of the scratch vector in
	 * applyModelingMatrix.
	 */
	protected			int				m_dim;
	public static final	int				FIX_CURVE = 3;
	public static final	int				FIX_STRAIGHT = 4;
	public static final	int				FIX_PLANE = 5;
	public static final	int				FIX_THREAD = 6;
	public static final	int				EDGE_STRAIGHT = 7;
	public static final	int				EDGE_CIRCLE = 8;
	public static final	int				EDGE_HELIX = 9;
	public static final	int				EDGE_SPLINE = 10;
	public static final int				FIX_CIRCLE = 11;
	public static final int				FIX_HELIX = 12;
	public static final int				FIX_POLYGON = 13;
	/**
	 * Initial capacity passed to BitSet when setShape(int) has to create the set; BitSet grows
	 * past it if a larger code is set.
	 */
	protected static final int			m_numShapeBits = 32;
	/**
	 * Bit i is set when shape code i applies, so a constraint can carry several codes at once,
	 * such as FIX_CURVE together with EDGE_CIRCLE; it can be null after setShape(BitSet) is given
	 * null.
	 */
	protected	BitSet					m_shape;
	public		PdVector				m_start;
	public		PdVector				m_end;
	public		PdVector				m_vec1;
	public		PdVector				m_vec2;
	public		PdVector				m_dir;
	/**
	 * Neither direction field is allocated by the constructor, so copy, clone, toString and
	 * applyModelingMatrix all test them for null.
	 */
	public		PdVector				m_startDir;
	public		PdVector				m_endDir;

/**
  * Return string of class attributes.
  * @return class attributes as string.
  */

public String toString() {
    StringBuffer buffer = new StringBuffer( "");

    buffer.append( super.toString());

    buffer.append( "\t ******* PgBndConstraint ***********\n");
	// Only the codes from FIX_CURVE to EDGE_SPLINE are written out; the FIX_* names are appended
	// with no separator.
	if( m_shape != null) {
		String	shtxt = "";
		if( hasShape(FIX_CURVE))	shtxt += "FIX_CURVE";
		if( hasShape(FIX_STRAIGHT))	shtxt += "FIX_STRAIGHT";
		if( hasShape(FIX_PLANE))	shtxt += "FIX_PLANE";
		if( hasShape(FIX_THREAD))	shtxt += "FIX_THREAD";
		if( hasShape(EDGE_STRAIGHT)) shtxt+=", EDGE_STRAIGHT";
		if( hasShape(EDGE_CIRCLE)) shtxt+=", EDGE_CIRCLE";
		if( hasShape(EDGE_HELIX)) shtxt+=", EDGE_HELIX";
		if( hasShape(EDGE_SPLINE)) shtxt+=", EDGE_SPLINE";
		buffer.append( "\t Shape = "+shtxt+"\n");
	}
	else buffer.append( "\t Shape = null\n");
	if( m_start != null)
		buffer.append( "\t Start = "+m_start.toShortString());
	else buffer.append( "\t Start = null\n");
	if( m_end != null)
		buffer.append( "\t End = "+m_end.toShortString());
	else buffer.append( "\t End = null\n");
	if( m_vec1 != null)
		buffer.append( "\t Vec1 = "+m_vec1.toShortString());
	else buffer.append( "\t Vec1 = null\n");
	if( m_vec2 != null)
		buffer.append( "\t Vec2 = "+m_vec2.toShortString());
	else buffer.append( "\t Vec2 = null\n");
	if( m_dir != null)
		buffer.append( "\t Dir = "+m_dir.toShortString());
	else buffer.append( "\t Dir = null\n");
	if( m_startDir != null)
		buffer.append( "\t StartDir = "+m_startDir.toShortString());
	else buffer.append( "\t StartDir = null\n");
	if( m_endDir != null)
		buffer.append( "\t EndDir = "+m_endDir.toShortString());
	else buffer.append( "\t EndDir = null\n");
    return buffer.toString();
}


/**
  * Constructor with dimension of the constraint vectors.
  */
public PgBndConstraint(int dim) {
	m_dim = dim;
	m_shape = new BitSet();
	m_start = new PdVector(m_dim);
	m_end   = new PdVector(m_dim);
	m_vec1  = new PdVector(m_dim);
	m_vec2  = new PdVector(m_dim);
	m_dir   = new PdVector(m_dim);
	// init runs here only for this exact class, so a subclass can set up its own fields before it
	// calls init.
	if(getClass() == PgBndConstraint.class)
		init();
}

/** Clear boundary shape descriptor.
  * @param shape integer code describing shape.
  */
public void clearShape(int shape) {
	// With no shape set there is nothing to clear; a negative code makes BitSet.clear throw
	// IndexOutOfBoundsException.
	if (m_shape==null) return;
	m_shape.clear(shape);
}
/** Set boundary shape descriptor.
  * @param shape integer code describing shape.
  */
public void setShape(int shape) {
	// The set is created on first use, for example after setShape(BitSet) was given null.
	if (m_shape==null) m_shape = new BitSet(m_numShapeBits);
	m_shape.set(shape);
}
/** Set boundary shape descriptor.
  * @param shape bit set of shape codes.
  */
public void setShape(BitSet shape) {
  	// Stores the caller's BitSet itself, so later setShape(int) or clearShape calls change the
  	// caller's set as well.
  	m_shape = shape;
}

/** Return geometrical dimension of boundary.
  * @return geometrical dimension.
  */
public int getDim() {
	return m_dim;
}

/** Copy boundary constraint.
  * @param  object   boundary constraint to copy.
  */
public void copy(PsObject object) {
	// The superclass copy runs before the null and type checks, so even a rejected argument
	// reaches it.
	super.copy(object);
	if(object==null) return;
	if(!(object instanceof PgBndConstraint))
		return;
	PgBndConstraint bc = (PgBndConstraint) object;

	// The shape set is cloned so the two constraints do not share flags; the five main vectors are
	// filled in place, so references other code holds to them stay valid.
	m_shape   = (BitSet) bc.m_shape.clone();
	m_start.copy(bc.m_start);
	m_end.copy(bc.m_end);
	m_vec1.copy(bc.m_vec1);
	m_vec2.copy(bc.m_vec2);
	m_dir.copy(bc.m_dir);
	// The directions are replaced by clones, or by null, so they match the source exactly.
	if(bc.m_startDir != null)
		m_startDir = (PdVector) bc.m_startDir.clone();
	else
		m_startDir = null;
	if(bc.m_endDir != null)
		m_endDir = (PdVector) bc.m_endDir.clone();
	else
		m_endDir = null;
}

/**
  * Applies modeling matrix to constraint.
  * @param matrix affine mapping matrix.
  */
public boolean applyModelingMatrix(PdMatrix matrix) {
	// One scratch vector is reused: each field is mapped into vec and copied back, so the input
	// vector is never also the output. Start and end pass true to leftMultAffin and all
	// direction-like vectors pass false.
	PdVector vec = new PdVector( m_dim);
	vec.leftMultAffin( matrix, m_start, true);
	m_start.copy( vec);	
	vec.leftMultAffin( matrix, m_end, true);
	m_end.copy( vec);	
	vec.leftMultAffin( matrix, m_vec1, false);
	m_vec1.copy( vec);	
	vec.leftMultAffin( matrix, m_vec2, false);
	m_vec2.copy( vec);	
	vec.leftMultAffin( matrix, m_dir, false);
	m_dir.copy( vec);	
	if(m_startDir != null) {
		vec.leftMultAffin( matrix, m_startDir, false);
		m_startDir.copy( vec);	
	}
	if(m_endDir != null) {
		vec.leftMultAffin( matrix, m_endDir, false);
		m_endDir.copy( vec);	
	}
	// Always reports success.
	return true;
}

/** Check for boundary shape descriptor.
  * @param shape integer code describing shape.
  */
public boolean hasShape(int shape) {
	// A null shape set means no shape code is present.
	if (m_shape==null) return false;
	return m_shape.get(shape);
}


/**
  * Initialize.
  */
public void init() {
	super.init();
}

/**
  * Creates a deep copy of this constraint.
  * @return the cloned PgBndConstraint object.
  */

public Object clone() {
	// After the superclass clone, each non-null reference is replaced by its own clone, so the
	// result shares no BitSet or vector with this object; null fields stay null.
	PgBndConstraint bc = (PgBndConstraint) super.clone();
	if(bc == null) return null;
	if(m_shape != null)
		bc.m_shape = (BitSet) m_shape.clone();
	if(m_start != null)
		bc.m_start = (PdVector) m_start.clone();
	if(m_end != null)
		bc.m_end = (PdVector) m_end.clone();
	if(m_vec1 != null)
		bc.m_vec1 = (PdVector) m_vec1.clone();
	if(m_vec2 != null)
		bc.m_vec2 = (PdVector) m_vec2.clone();
	if(m_dir != null)
		bc.m_dir = (PdVector) m_dir.clone();
	if(m_startDir != null)
		bc.m_startDir = (PdVector) m_startDir.clone();
	if(m_endDir != null)
		bc.m_endDir = (PdVector) m_endDir.clone();
	return bc;
}

}
