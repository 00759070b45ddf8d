package jv.geom;

import jv.object.PsConfig;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;

/**
  * Class is used to hold the information about the spokes of an
  * edge. This is a list of the elements at an edge and the neighbour
  * location indices for every element, plus the number of these
  * elements.
  */

public final class PgEdgeStar extends PiVector {

    // Instance variables
    protected int m_maxValence;		// Maximum  array size.
    protected int m_valence		= 0;// Number of valid array entries.
    /**
     * Null until the first setMaxValence call, so the indexed accessors fail on a star built with
     * the default constructor.
     */
    protected int[] m_elementInd;
    protected int[] m_neighbourLocInd;

/**
  * Return neighbournumbers of associated elements as array.
  * @return neighbourLocInd  integer array of neighbourloc indices.
  */
public int[] getNeighbourLocIndices() {
	// Returns the backing array, whose length is the maximum valence; only the first getValence()
	// entries are meaningful.
	return m_neighbourLocInd;
}

/**
  * Get number of elements at this edge.
  * @return m_valence valence of array.
  */
public int getValence() {
    return m_valence;
}

/**
  * Set size of array and allocate array space if necessary.
  * @param valence  valence of aaray.
  */
public void setValence(int valence) {
    // Lowering the valence never shrinks the arrays; entries past the new valence stay in place
    // but no longer count.
    if (m_valence == valence)	return;
    // Growth leaves headroom so repeated addElement calls do not reallocate each time: asking for
    // valence 4 with a maximum of 2 sets the maximum to 4*150/100+3 = 9.
    if (valence > m_maxValence)
	    setMaxValence(valence*150/100+3);
    m_valence = valence;
}

/**
  * Returns a string describing the edge star
  * @return a string describing the edge star.
  */
public String toString() {
    StringBuffer   buf = new StringBuffer(super.toString());

	buf.append("\t ******* PgEdgeStar ***********\n");

	buf.append("\t " + PsConfig.getMessage(33001) + " = " + m_valence + '\n');

	// Add element indices
	if (m_valence > 0) {
		buf.append("\t " + PsConfig.getMessage(33002) + " = [" + m_elementInd[0]);
		for (int i=1; i<m_valence; i++)
			buf.append(", " + m_elementInd[i]);
		buf.append("]\n");

		// Add neighbour location indices
		buf.append("\t " + PsConfig.getMessage(33003) + " = [" + m_neighbourLocInd[0]);
		for (int i=1; i<m_valence; i++)
			buf.append(", " + m_neighbourLocInd[i]);
		buf.append("]\n");
	}

	return buf.toString();
}

/**
  * Constructor. Initialize contents of edge star.
  */
public PgEdgeStar() {
	super();
}

/**
  * Constructor. Create an edge star with the two given vertex indices
  * and a maximum valence of two.
  * @param  vertexInd0	first vertex index of the edge.
  * @param  vertexInd1	second vertex index of the edge.
  */
public PgEdgeStar(int vertexInd0, int vertexInd1) {
    this();
    setSize(2);
    set(vertexInd0,vertexInd1);
    // Capacity for two spokes, but the valence stays 0 until elements are added.
    setMaxValence(2);
}

/**
  * Return vertex index at given position.
  * @param spoke  index of spoke to return the edge index for.
  */
public int getEdgeInd(int spoke) {
    return getVertexInd(spoke);
}

/**
  * Return index of vertex starting at this edge,
  * @param   spoke   index of spoke to return the edge index for.
  * @return  vertex index.
  */
public int getVertexInd(int spoke) {
	return getEntry(spoke);
}


/**
  * Return array of mother element indices.
  * @return  array of mother element indices.
  */
public int[] getElementInd() {
	return m_elementInd;
}

/**
  * Return index of associated element.
  * @param   spoke      index of spoke to return the element index for.
  * @return  element index at given spoke.
  */
public int getElementInd(int spoke) {
    // Checked only against the array length, not against the valence.
    return (m_elementInd[spoke]);
}

/**
  * Set index of associated element.
  * @param   spoke       index of spoke neighbour is additionally set to.
  * @param   elementInd  index of element set to list is.
  */
public void setElementInd(int spoke, int elementInd) {
    m_elementInd[spoke] = elementInd;
}

/**
  * Return array of associated element indices.
  * @return  elementInd array of element indices.
  */
public int[] getElements() {
    return  getElementInd();
}

/**
  * Reset maximum valence of edge star. Previous values
  * are retained.
  * @param  maxValence maximum valence of spokes to set.
  */
public void setMaxValence(int maxValence) {
    if (m_maxValence == maxValence)
    	return;
    m_maxValence = maxValence;

    // Check against valence.
    if (m_maxValence < m_valence)
    	m_valence = m_maxValence;

    // Reallocate arrays.
    m_elementInd = PuData.realloc(m_elementInd, m_maxValence);
    m_neighbourLocInd = PuData.realloc(m_neighbourLocInd, m_maxValence);
}

/**
  * Add a new definition to the list of spokes.
  * @param element  index of element at which neighbour is added.
  * @param neighbourLocInd index of element neighbour to add.
  */
public void addElement(int element, int neighbourLocInd) {
    // Grow first, because setValence may reallocate both arrays; the new spoke is then written at
    // the last valid index.
    setValence(m_valence+1);
    m_elementInd[m_valence-1] = element;
	m_neighbourLocInd[m_valence-1] = neighbourLocInd;
}

/**
  * Copy neighbour information to current object field.
  * @param src  source object to copy.
  */

public void copy(PiVector src) {
	if (src == null)	return;
	// Match sizes before the superclass copy.
	setSize(src.getSize());
	// Copy the protected data fields.
	super.copy(src);
	// A source that is not an edge star leaves the element and neighbour lists unchanged.
	if (!(src instanceof PgEdgeStar ))
		return;
    PgEdgeStar nbStar = (PgEdgeStar)src;
    setValence(nbStar.getValence());
	for (int i=0; i<m_valence; i++) {
	    m_elementInd[i] = nbStar.m_elementInd[i];
		m_neighbourLocInd[i] = nbStar.m_neighbourLocInd[i];
	}
}
/**
  * Creates a copy of the specified Object.
  * @return the cloned object.
  */
public Object clone() {
	PgEdgeStar	edgeStar;
	edgeStar = (PgEdgeStar) super.clone();
	if (edgeStar==null) return null;
	// The arrays are cloned so the copy does not share spoke lists with this star.
	if (m_elementInd!=null) edgeStar.m_elementInd = m_elementInd.clone();
	if (m_neighbourLocInd!=null) edgeStar.m_neighbourLocInd = m_neighbourLocInd.clone();
	return edgeStar;
}


/**
  * Return array of neighbour location indices.
  * @return  neighbourLocInd array of neighbour location indices.
  */
public int[] getNeighbourLocInd() {
	return m_neighbourLocInd;
}

/**
  * Return neighbour location index at given spoke.
  * @param   spoke      index of spoke to return the neighbour index for.
  * @return  neighbour location index.
  */
public int getNeighbourLocInd(int spoke) {
	return m_neighbourLocInd[spoke];
}

/**
  * Set neighbour location index at given spoke.
  * @param   spoke neighbour index at which neighbour is additionally set to.
  * @param neighbourLoc   neighbour location index to set.
  */
public void setNeighbourLocInd(int spoke, int neighbourLoc) {
    m_neighbourLocInd[spoke] = neighbourLoc;
}

}
