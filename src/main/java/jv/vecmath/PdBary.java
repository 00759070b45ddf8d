package jv.vecmath;

import jv.object.PsDebug;

/**
* The class PdBary defines barycentric coordinates with double precision. 
*/

public class PdBary extends P_Vector 
{
	public double[]	m_data;		/* contains the data of the vector.   */
	public int 		m_elementInd =-1;

	/**
	 * Work vectors shared by every call of the triangle getBary; they are reallocated only when
	 * the point dimension changes.
	 */
	private static PdVector	m_c[];
	private static PdVector	m_jc[];

	/**
	 * The entries are mutable objects, so changing one alters it for every user of this constant.
	 */
	public static final PdBary[] TRIANGLE_VERTEX =	{new PdBary(1.,0.,0.),new PdBary(0.,1.,0.),new PdBary(0.,0.,1.)};
	public static final PdBary	 TRIANGLE_CENTER = new PdBary(1./3.,1./3.,1./3.);
	/**
	 * TRIANGLE_MID is the same object as TRIANGLE_CENTER, so a change to one shows in the other.
	 */
	public static final PdBary	 TRIANGLE_MID = TRIANGLE_CENTER;

/////////////////////////////////////////////////////////////////////////
//	Constructor methods
/////////////////////////////////////////////////////////////////////////

/**
* Constructor of empty vector.
*/
public PdBary ()				{  this(0);				}

/**
* Constructor of vectors of given size, first entry is set to 1.
*/
public PdBary (int size)	
{	m_data = new double[size];	
	// The first entry is 1 so that a new vector is a valid coordinate summing to one, i.e. vertex
	// 0. Size 0 gives an empty array.
	if(size>0)
		m_data[0] = 1;
}

/**
* Constructor of 2D vectors by x, y coordinates.
*/
public PdBary (double x, double y) 
{	this(2);	m_data[ 0] = x;	m_data[ 1] = y;		
}

/**
* Constructor of 3D vectors by x, y, z coordinates.
*/
public PdBary (double x, double y, double z) 
{	this(3);	m_data[ 0] = x;	m_data[ 1] = y;	m_data[ 2] = z;			
}

/**
* Constructor of 3D vectors by x, y, z coordinates and triangle index.
*/
public PdBary (int tInd,double x, double y, double z) 
{	this(3);	m_elementInd=tInd;m_data[ 0] = x;	m_data[ 1] = y;	m_data[ 2] = z;			
}

/**
* Constructor of 4D vectors by x, y, z, s coordinates.
*/
public PdBary (double x, double y, double z, double s) 
{	this(4);
	m_data[ 0] = x;	
	m_data[ 1] = y;	
	m_data[ 2] = z;	
	m_data[ 3] = s;			
}
////////////////////////////////////////////////////////////////////////
//	Data access methods
////////////////////////////////////////////////////////////////////////

/**
* Get size of the vector, i.e. the number of entries.
*/
@Override
public int getSize()					
{	if(m_data==null) 
		return 0;			
	else 
		return m_data.length;	
}

/**
* Set size of the vector.
*/
@Override
public int setSize(int size)					
{	if(m_data == null || m_data.length!=size) 
		m_data = PuData.realloc(m_data,size);
	// Returns the requested size, not the resulting array length.
	return size;
}

/**
* Get the data values of the vector.
* @return a copy of the data array.
*/
public double[] getEntries()			
{	return m_data.clone();	
}

/**
* Get an entry of the vector.
*/
public double getEntry(int index)					
{	if(index<0 || m_data==null || m_data.length<=index)	
	{ PsDebug.warning("index out of range, index="+index);
		// An out-of-range index yields 0 with a warning instead of an exception.
		return 0; 
	}
	return m_data[index];	
}

/**
* Set an entry of the vector. If the vector is too short, it is enlarged automatically
*/
public void setEntry(int index,double value)					
{	if(m_data==null || m_data.length<=index)
		setSize(index+1);
	m_data[index] = value;	
}
////////////////////////////////////////////////////////////////////////
//	Data access methods
////////////////////////////////////////////////////////////////////////

/**
* Get the element index of the vector.
*/
public int getElementInd()					
{	
	return m_elementInd;	
}

/**
* Set the element index of the vector.
*/
public void setElementInd(int tInd)					
{	
	m_elementInd = tInd;	
}
////////////////////////////////////////////////////////////////////////
//	Output to String
////////////////////////////////////////////////////////////////////////

/**
*	Returns a multi-line description of the vector.
*/
@Override
public String toString()
{ StringBuffer sb=new StringBuffer(super.toString());
	sb.append("\t ******* PdBary *********\n");
	int size=getSize();
	sb.append("\t size\t = "+String.valueOf(size)+"\n");
	if(size>0)
	{	sb.append("\t m_data = ("+String.valueOf(m_data[0]) );
		for(int i=1; i<size;i++)
			sb.append(", "+String.valueOf(m_data[i]));
		sb.append(")\n");
	}
	else if (m_data != null)
			sb.append("\t m_data = {}\n");
	else
			sb.append("\t m_data = null\n");
	sb.append("\t m_elementInd = "+String.valueOf(m_elementInd)+"\n");
	
	return sb.toString();
}

/**
*	Same as toString() excpet, that only the data values and elementInd are printed
*	in a line.
*/
public String toShortString()
{	StringBuffer sb=new StringBuffer("\t ");
	int size=getSize();
	if(size>0)
	{	sb.append("{"+String.valueOf(m_data[0]));
		for(int i=1; i<size;i++)
			sb.append(", "+String.valueOf(m_data[i]));
	}
	else if (m_data != null)
		 sb.append("m_data = {");
	else
			 sb.append("m_data = {null");
	sb.append("}, m_elementInd = "+String.valueOf(m_elementInd)+"\n");
	
	return sb.toString();
}
////////////////////////////////////////////////////////////////////////
//	Methods for projection of values
////////////////////////////////////////////////////////////////////////

/** 
* Set entries near zero to zero and normalize the coordinates to sum one.
*/
public void validate()
{	if(m_data==null) return;

	// Entries below 1e-10 in magnitude are zeroed and left out of the sum. Only nonzero entries
	// are divided, so an all-zero vector stays zero. Example: (0.2, 0.6, 1e-12) has sum 0.8 and
	// becomes (0.25, 0.75, 0).
	int dim=m_data.length;
	
	double sum=0;
	for(int i=0; i<dim; i++)
	{	if(Math.abs(m_data[i])<1e-10)
			m_data[i]=0;
		else
			sum += m_data[i];
	}
	// A sum already within 1e-10 of one is left unscaled.
	if(Math.abs(sum-1)<1e-10)
		return;
	
	for(int i=0; i<dim; i++)
		if(m_data[i]!=0)
			m_data[i]/=sum;
}

/** 
* Changes the vector, such that it is projected onto the element:
	negative coordinates are set to zero and the remaining ones are shifted.
	Assumes the vector to be a barycentric coordinate.
*/
public void projectToInside()
{	if(m_data==null) return;

	// Normalizing first makes the shift below restore a sum of one.
	this.validate();

	boolean settled=false;
	double sum2;
	int num2;
	double deltaValue2 = 0;
	// Each pass zeroes the entries below the current shift, since they would turn negative. The
	// shift is then recomputed from the survivors until no entry is dropped. Example: (1.2, 0.3,
	// -0.5) drops -0.5 and gets shift (1.5-1)/2 = 0.25. The next pass drops nothing, so the result
	// is (0.95, 0.05, 0).
	while(!settled)
	{ settled = true;
		num2=0;
		sum2 = 0;
		for(int i=0; i<m_data.length; i++)
		{ if(m_data[i]!=0)
			{	if(m_data[i]<deltaValue2)
				{	m_data[i]=0; 
					settled = false;
				}
				else
				{ sum2 += m_data[i];
					num2++;
				}
			}
		}
		// With no survivors num2 is 0 and the shift is infinite or NaN. The final loop then finds
		// no positive entry, so it is never applied.
		deltaValue2 = (sum2-1)/num2;
	}

	for(int i=0; i<m_data.length; i++)
		if(m_data[i]>0)
			m_data[i]-=deltaValue2;
		
}

////////////////////////////////////////////////////////////////////////////////////
//	getting Sub-Structures
////////////////////////////////////////////////////////////////////////////////////

/**
* Gets the vertex of edge that is mapped to the lower barycentric coordinate.
*	Returns -1 if the point is not on the face.
*/
public int getFirstVertexOfEdge()
{ if(isOnEdge()==-1) return -1;
	if(m_data.length<3) return 0;

	// For triangles the edge is taken cyclically: with (0.4, 0, 0.6) the pair (2,0) is nonzero, so
	// the first vertex is 2 and the second is 0.
	if(m_data.length==3)
	{ for(int j=0; j<m_data.length; j++)
			if(m_data[j]!=0 && m_data[(j+1)%m_data.length]!=0)
				return j;
	}
	// Otherwise the lowest nonzero index is returned, and getSecondVertexOfEdge returns the
	// highest.
	for(int j=0; j<m_data.length; j++)
		if(m_data[j]!=0)
			return j;
				
	return 0;				
}

/**
* Gets the vertex of edge that is mapped to the higher barycentric coordinate.
*	Returns -1 if the point is not on the face.
*/
public int getSecondVertexOfEdge()
{ if(isOnEdge()==-1) return -1;
	if(m_data.length<3)
		return 1;

	if(m_data.length==3)
	{ for(int j=0; j<m_data.length; j++)
			if(m_data[j]!=0 && m_data[(j+1)%m_data.length]!=0)
				return (j+1)%m_data.length;
	}
	for(int j=m_data.length-1; j>=0; j--)
		if(m_data[j]!=0)
			return j;
				
	return 0;				
}

/**
* Gets the corner vertex that is mapped to a 1-coordinate.
*	Returns -1 if the point is not mapped to a vertex of the face.
*/
public int isOnVertex()
{	return isOnVertex(0);
}

/**
* Gets the corner vertex that is mapped to a 1-coordinate
	within a tolerance epsilon.
*	Returns -1 if the point is not mapped to a vertex of the face.
*/
public int isOnVertex(double epsilon)
{ if(m_data==null) return -1;

	// validate() normalizes m_data in place, so this query changes the vector.
	this.validate();
	for(int j=0; j<m_data.length; j++)
		if(m_data[j] >= 1-epsilon && m_data[j] <=1+epsilon)
			return j;
				
	return -1;				
}

/**
* Gets the edge (i,j) that is mapped to the point.
*	Returns -1 if the point is not on an edge of the face.
*/
public int isOnEdge()
{	return isOnEdge(0);
}

/**
* Gets the edge (i,j) that is mapped to the point within a tolerance epsilon.
*	Returns -1 if the point is not on an edge of the face.
*/
public int isOnEdge(double epsilon)
{ if(m_data.length==3) //triangle
	{ return isOnFace(epsilon);
	}
	else
	{ if(!isInside(epsilon)) return -1;
		// A two-entry vector that is inside always counts as on its single edge, with result 1.
		if(m_data.length==2) return 1;
			
		this.validate();
		int cnt=0;
		for(int j=0; j<m_data.length; j++)
		{ if(m_data[j] > epsilon) 
				cnt++;
		}
		// The result is 1, not an edge index, when exactly two coordinates exceed epsilon.
		if(cnt==2)  // is on an edge
			return 1;
	}
	return -1;			
}

/**
* Gets the face of edge that is mapped to the point.
*	Returns -1 if the point is not on the face.
*/
public int isOnFace()
{	return isOnFace(0);
}

/**
* Gets the face of edge that is mapped to the point within a tolerance epsilon.
*	Returns -1 if the point is not on the face.
*/
public int isOnFace(double epsilon)
{ if(m_data.length==2) //line
	{ return isOnVertex(epsilon);
	}
	else
	{ this.validate();
		// For triangles the returned index is the first coordinate within epsilon of zero, which
		// is the edge opposite that vertex. An interior point gives -1.
		if(!isInside(epsilon)) return -1;
			
		for(int j=0; j<m_data.length; j++)
		{ if(m_data[j] >= -epsilon && m_data[j] <= epsilon) 
				return j;
		}
	}
	return -1;			
}

////////////////////////////////////////////////////////////////////////////////////
//	testing/fitting points
////////////////////////////////////////////////////////////////////////////////////

/**
* Test if no barycentric coordinate is negative.
*	@return true if the point can be contained in the element,
*	@return false if it is completely outside of the element.
*/
public boolean isInside()			
{	return isInside(0);
}

/**
* Test if no barycentric coordinate is smaller than -epsilon.
* @return true if the point can be contained in the element,
*	@return false if it is completely outside of the element.
*/
public boolean isInside(double epsilon)			
{	if(m_data==null) return false;
	// validate() rescales m_data in place, so testing also changes the vector.
	this.validate();
	for(int j=0; j<m_data.length; j++)
	{ if(m_data[j]<-epsilon)
			return false;
	}
	return true;
}

/**
* Test if one of the barycentric coordinates is negative.
*	@return -1 if the point can be contained in the element,
*	@return index if it is outside of the element by index-th coordinate.
*/
public int isOutside()			
{	return isOutside(0);
}

/**
* Test if one of the barycentric coordinates is smaller than epsilon.
* @return -1 if the point can be contained in the element,
*	@return index if it is outside of the element by index-th coordinate.
*/
public int isOutside(double epsilon)			
{	if(m_data==null) return -1;

	// Unlike isInside, no normalization happens here. The default epsilon 0 reports only strictly
	// negative entries.
	for(int j=0; j<m_data.length; j++)
	{ if(m_data[j]<epsilon)
			return j;
	}
	return -1;
}

////////////////////////////////////////////////////////////////////////////////////
//	changing values of vectors
////////////////////////////////////////////////////////////////////////////////////

/**
* Set entries of vector.
*/
public void set(double x, double y)		
{ if(m_data==null || m_data.length<2) setSize(2);
	m_data[ 0] = x;	m_data[ 1] = y;
}

/**
* Set entries of vector and element index.
*/
public void set(int tInd, double x, double y)		
{ if(m_data==null || m_data.length<2) setSize(2);
	m_data[ 0] = x; m_data[ 1] = y;
	m_elementInd = tInd;
}

/**
* Set entries of vector.
*/
public void set(double x, double y, double z)		
{ if(m_data==null || m_data.length<3) setSize(3);
	m_data[ 0] = x;	m_data[ 1] = y;	m_data[ 2] = z;
}

/**
* Set entries of vector and element index.
*/
public void set(int tInd, double x, double y, double z)		
{ if(m_data==null || m_data.length<3) setSize(3);
	m_data[ 0] = x; m_data[ 1] = y;	m_data[ 2] = z;
	m_elementInd = tInd;
}

////////////////////////////////////////////////////////////////////////////////////
//	manipulating vectors
////////////////////////////////////////////////////////////////////////////////////

/**
* Add a barycentric direction to the barycentric coordinate.
* Call validate() afterwards to normalize the coordinates.
*/
public void add(PdBaryDir other)		
{	for(int i=m_data.length-1; i>=0; i--)
			m_data[i] = m_data[i] + other.m_data[i];
}

/**
* Add a barycentric direction to the barycentric coordinate.
* Call validate() afterwards to normalize the coordinates.
*/
public void add(PdBary other, PdBaryDir dir)		
{	for(int i=m_data.length-1; i>=0; i--)
			m_data[i] = other.m_data[i] + dir.m_data[i];
}

/**
* Add a multiplied barycentric direction to the barycentric coordinate.
* Call validate() afterwards to normalize the coordinates.
*/
public static void add(PdBary dataSrc1, double fac, PdBaryDir dataSrc2, PdBary dataDst)
{	 int size = dataSrc1.getSize();
		// The length is taken from dataSrc1, so dataSrc2 and dataDst must be at least as long.
		for(int i=0; i<size; i++)
			dataDst.m_data[i] = dataSrc1.m_data[i] + fac*dataSrc2.m_data[i];
}

/**
* Compute the linear combination this = v0 + fac * v1.
*/
public void blendBase(PdBary v0, double fac, PdBaryDir v1)		
{	if(v0==null || v1==null)
		{ PsDebug.warning("missing argument");
			return;
		}
	// An empty or null vector takes the size of v0, then still needs v1 to match.
	if(m_data==null || m_data.length==0) setSize(v0.m_data.length);
	if (m_data.length==v0.m_data.length && m_data.length==v1.m_data.length)
		for(int i=0; i<m_data.length; i++)
			m_data[i] = v0.m_data[i] + fac*v1.m_data[i];
	else
	{ PsDebug.warning("different size of this and argument");
		return;
	}
}

/**
* Blend two Vectors by multiplying the first with fac1 and second with fac2 and sum them.
	The element index is taken from the vector with the larger factor.
*/
public void blend(double fac1, PdBary v1, double fac2, PdBary v2)		
{	if(v1==null || v2==null)
		{ PsDebug.warning("missing argument");
			return;
		}
	if(m_data==null) setSize(v1.m_data.length);
	if(m_data.length==v1.m_data.length && m_data.length==v2.m_data.length)
	{	for(int i=0; i<m_data.length; i++)
			m_data[i] = fac1*v1.m_data[i] + fac2*v2.m_data[i];
		// With equal factors the element index comes from v2.
		if(fac1>fac2)
			m_elementInd = v1.m_elementInd;
		else
			m_elementInd = v2.m_elementInd;
	}
	else
	{ PsDebug.warning("different size of this and argument");
		return;
	}
}

/**
* Multiply (left) with matrix.
* this = mat * this.
*/
public void leftMultMatrix(PdMatrix mat)
{ int size = m_data.length;
	// The copy is needed because m_data is overwritten while its old values are still being read.
	// mat must be at least size by size.
	double[] vec = m_data.clone();
	for(int r=0;r<size;r++)
	{ m_data[r] = 0;
		for(int c=0; c<size; c++)
			m_data[r] += mat.m_data[r][c] * vec[c];
	}
}

/**
* Multiply (left) vecArray with matrix.
* this = mat * vecArray.
*/
public void leftMultMatrix(PdMatrix mat, PdBary vecArray)
{ if(this==vecArray)
	{ PsDebug.warning("this vector must be different from argument vector");
		return;
	}
	int size=vecArray.m_data.length;
	// The result has mat.m_iSize rows, while the column count comes from vecArray.
	if(m_data.length != mat.m_iSize)
		setSize(mat.m_iSize);

	for(int r=0; r<mat.m_iSize; r++)
	{ m_data[r] = 0;
		for(int c=0; c< size; c++)
			m_data[r] += mat.m_data[r][c]*vecArray.m_data[c];
	}
}


////////////////////////////////////////////////////////////////////////////////////
//	assigning vectors without new instanciation
////////////////////////////////////////////////////////////////////////////////////

/**
* Copies the data from the argument vector to this vector and resizes
	this data vector if necessary.
*/
public void copy(PdBary v1)		
{ if(this==v1) return;
	if(v1==null)
		{ PsDebug.warning("missing argument");
			return;
		}
	// super.copy runs before the early return, so the base state and element index are copied even
	// when the data is null.
	super.copy(v1);
	m_elementInd = v1.m_elementInd;
	if(v1.m_data==null) {m_data = null; return; }

	if(m_data==null || m_data.length != v1.getSize() )
		setSize(v1.getSize());
	System.arraycopy(v1.m_data,0,m_data,0,m_data.length);
}

/**
* Special array-copy function: Copy an array of vectors in Dest from
* Src, from,...,to.
* NOTE: Instances in destinations array MUST be provided!
* Size must be fit, otherwise the operation is aborted.
*/
public static boolean copy(PdBary[] dataDest, int toDest,
											PdBary[] dataSrc, int to, int size)
{ if(size==0) 
		return true;

	// The destination elements must already exist; only the array bounds are checked. "to" is the
	// start index in dataSrc.
	if(dataDest==null || dataDest.length < (toDest+size))
		{ PsDebug.warning("missing space in dataDest",dataDest);
			return false;
		}
	if(dataSrc==null || dataSrc.length < (to+size))
		{ PsDebug.warning("missing space in dataSrc",dataSrc);
			return false;
		}
	for(int i=0; i<size; i++)
			dataDest[toDest+i].copy(dataSrc[to+i]);
	return true;
}
////////////////////////////////////////////////////////////////////////////////////
//		copy, clone
////////////////////////////////////////////////////////////////////////////////////

/**
* Returns a clone of the object.
*/
@Override
public Object clone()
{ PdBary clone = null;
	try { clone = (PdBary)super.clone(); } 
	catch(CloneNotSupportedException e){};
	if(clone==null) return null;
	// The data array is cloned so that the clone does not share entries with this vector.
	if (m_data != null)
			clone.m_data = m_data.clone();
	return clone;
}

/**
* Returns a deep copy of the given instance.
*/
public static PdBary copyNew(PdBary ptIn)
{ if(ptIn==null)
		{ PsDebug.warning("missing argument vector");
			return null;
		}
	if(ptIn.m_data==null)
		{ PsDebug.warning("missing data of argument vector.");
			return null;
		}
	PdBary ptOut = new PdBary(ptIn.getSize());
	ptOut.copy(ptIn);
	return ptOut;
}

////////////////////////////////////////////////////////////////////////////////////
//	computation methods
////////////////////////////////////////////////////////////////////////////////////

/**
* Computes the square distance between point p0 and p1.
* Returns 0 if the sizes differ.
*/
public static double sqrDist(PdBary p0, PdBary p1)
{ if(p0==null || p1==null)
	{	PsDebug.warning("missing argument");
		return 0;
	}
	// Mismatched sizes return 0, which looks the same as identical points.
	if(p0.m_data.length != p1.m_data.length)
		{	PsDebug.warning("vectors have incompatible size");
			return 0;
		}
	double dx,dsq = 0;
	for (int j=0;j<p0.m_data.length;j++)
	{ dx = p0.m_data[j] - p1.m_data[j];
		dsq = dsq+dx*dx;
	}
	return dsq;
}

/**
* Computes the distance between point p0 and p1.
* Returns 0 if the sizes differ.
*/
public static double dist(PdBary p0, PdBary p1)
{ return(Math.sqrt(sqrDist(p0,p1)));		
}
////////////////////////////////////////////////////////////////////////////////////
//	misc methods
////////////////////////////////////////////////////////////////////////////////////

/**
* Computes barycentric coordinates of point p with respect to the triangle v0, v1, v2.
*/
public static void getBary(PdBary bary, PdVector p, PdVector v0, PdVector v1, PdVector v2)
{	getBary(bary, p, new PdVector[]{ v0,v1,v2 } );
}

/**
* Computes barycentric coordinates of point p with respect to the triangle v.
*/
public static void getBary(PdBary bary, PdVector p, PdVector[] v)
{	int size=p.getSize();
	// Only v[0] is checked against p. bary needs at least three entries.
	if(size!=v[0].getSize())
	{ PsDebug.warning("point and vertex have different dimension");
		return;
	}
	if(m_c==null || m_c.length != 3 || m_c[0].getSize()!=size)
		m_c = PdVector.realloc(null, 3, size);
	if(m_jc==null || m_jc.length != 3 || m_jc[0].getSize()!=size)
		m_jc = PdVector.realloc(null, 3, size);

	// m_c[i] = v[i+2] - v[i+1], the edge opposite vertex i.
	for(int i=0; i<3; i++)
		m_c[i].sub(v[(i+2)%3], v[(i+1)%3]);

	// i1 trails i2 cyclically, giving pairs (0,2), (1,0), (2,1). m_jc[i2] is m_c[i1] with its
	// component along m_c[i2] removed, so it is perpendicular to edge i2 within the triangle's
	// plane.
	int i1=2;
	for(int i2=0; i2<3; i2++)
	{ double nomin	= m_c[i2].sqrLength();
		double p1		= PdVector.dot(m_c[i2],m_c[i1]);
		m_jc[i2].blend(1, m_c[i1], -p1/nomin, m_c[i2]);
		if(++i1==3) i1 = 0;
	}
	double res=0;
	// Entry i is the area of the sub-triangle (p, v[i+1], v[i+2]). It is negated when p lies on
	// the side of edge i where the dot with m_jc[i] is negative. The division by res makes the
	// entries sum to one, so a sign common to all three cancels.
	for(int i=0; i<3; i++)
	{	bary.m_data[i] = PdVector.area(p,v[(i+1)%3],v[(i+2)%3]);
		m_c[0].sub(p,v[(i+1)%3]);
		if(PdVector.dot(m_jc[i],m_c[0]) < 0)
			bary.m_data[i] = - bary.m_data[i];
		res += bary.m_data[i];
	}

	for(int i=0; i<3; i++)
			bary.m_data[i]/=res;
}

/**
* Computes barycentric coordinates of point p with respect to the line v0, v1.
* Returns false if the coordinates cannot be normalized.
*/
public static boolean getBary(PdBary bary, PdVector p, PdVector v0, PdVector v1)
{	bary.m_data[0] = PdVector.dot(v1,v0,p);
	bary.m_data[1] = PdVector.dot(v0,v1,p);
	double sum = bary.m_data[0]+bary.m_data[1];
	// If the sum is near zero, false is returned and bary keeps the unnormalized values.
	if(Math.abs(sum)<1e-10)
	{ return false;
	}

	for(int i=0; i<2; i++)
		bary.m_data[i]/=sum;
	return true;
}

/**
* Get the vertex associated to the barycentric coordinates from the three triangle vertices.
*/
public static void getVertex(PdVector vertex,PdBary bary, 
										 PdVector v0,PdVector v1,PdVector v2)
{	bary.getVertex(vertex, v0,v1,v2);
}
////////////////////////////////////////////////////////////////////////////////////
//	misc methods
////////////////////////////////////////////////////////////////////////////////////

/**
* Get the vertex associated to the barycentric coordinates from the three triangle vertices.
* If result is null a vector is instantiated and returned.
*/
public PdVector getVertex(PdVector res,PdVector v0, PdVector v1,PdVector v2)
{	int size = v0.getSize(); // could be smaller than this.m_data.length ==3;
	if(res==null) res = new PdVector(size);
	for(int i=0; i<size; i++)
	{	res.m_data[i] = m_data[0]*v0.m_data[i] + m_data[1]*v1.m_data[i] + m_data[2]*v2.m_data[i];
	}
	return res;
}

/**
* Get the vertex associated to the barycentric coordinates from two line vertices.
* If result is null a vector is instantiated and returned.
*/
public PdVector getVertex(PdVector res,PdVector v0, PdVector v1)
{	int size = v0.getSize(); // could be smaller than this.m_data.length ==3;
	if(res==null) res = new PdVector(size);
	for(int i=0; i<size; i++)
	{	res.m_data[i] = m_data[0]*v0.m_data[i] + m_data[1]*v1.m_data[i] ;
	}
	return res;
}
////////////////////////////////////////////////////////////////////////////////////
//	Array methods : allocation with defined size
////////////////////////////////////////////////////////////////////////////////////

/**
* Create a 2D array with dimension [m][n] containing size dimensional vectors.
*/
public static PdBary[][] alloc(int m, int n, int size)
{	PdBary[][] vArray = new PdBary[m][n];
	for(int i=0; i<m; i++)
		for(int j=0; j<n; j++)
			vArray[i][j] = new PdBary(size);
	return vArray;
}

/**
* Reallocate an array of size dimensional vectors.
	If input is null, new is allocated, if array has wrong size it is reallocated.
*/
public static PdBary[] realloc(PdBary[] array,int size, int sizeBary)
{	// check if old size was correct
	if(array==null || array.length!=size)
	{	PdBary[] arrayNew = new PdBary[size];
		int oldSize=0;
		if(array!=null)
		{ oldSize = Math.min(array.length,size);
			System.arraycopy(array, 0, arrayNew, 0, oldSize);
		}
		// Surviving slots keep their instances but are resized; slots past the old length get new
		// vectors.
		for(int i=0; i<oldSize; i++)
		{	if(arrayNew[i]==null)
				arrayNew[i] = new PdBary(sizeBary);
			else if(arrayNew[i].m_data==null || arrayNew[i].m_data.length!=sizeBary)
				arrayNew[i].setSize(sizeBary);
		}
		for(int i=oldSize; i<size; i++)
			arrayNew[i] = new PdBary(sizeBary);

		// When the length differs a new array is returned, so callers must use the return value.
		return arrayNew;
	}
	for(int i=0; i<array.length; i++)
		if(array[i]==null)
			array[i] = new PdBary(sizeBary);
		else if(array[i].m_data==null || array[i].m_data.length!=sizeBary)
			array[i].setSize(sizeBary);
	return array;
}
}
