package jv.vecmath;

import java.io.Serializable;

/**
 * Dense matrix of double entries.
 */
public class PdMatrix implements Cloneable, Serializable {
	/** Entries, m_data[i][j] is row i and column j. */
	public double[][]	m_data;
	/** Number of rows. */
	public int			m_iSize;
	/** Number of columns. */
	public int			m_jSize;

/**
 * Create a matrix of size zero.
 */
public PdMatrix() {
	this(0, 0);
}
/**
 * Create a square matrix of given size.
 */
public PdMatrix(int size) {
	this(size, size);
}
/**
 * Create a matrix with given numbers of rows and columns, entries zero.
 */
public PdMatrix(int iSize, int jSize) {
	m_iSize = iSize;
	m_jSize = jSize;
	m_data = new double[iSize][jSize];
}
/**
 * Make this a square matrix of given size, entries zero.
 */
public void setSize(int size) {
	m_iSize = size;
	m_jSize = size;
	m_data = new double[size][size];
}
/**
 * Set all entries to a constant.
 */
public void setConstant(double c) {
	for (int i=0; i<m_iSize; i++) {
		java.util.Arrays.fill(m_data[i], c);
	}
}
/**
 * Get number of rows.
 */
public int getISize() {
	return m_iSize;
}
/**
 * Get number of columns.
 */
public int getJSize() {
	return m_jSize;
}
/**
 * Get entry of row i and column j.
 */
public double getEntry(int i, int j) {
	return m_data[i][j];
}
/**
 * Get rows as lines "(a, b, c)".
 */
public String toShortString() {
	StringBuffer buf = new StringBuffer();
	for (int i=0; i<m_iSize; i++) {
		buf.append('(');
		for (int j=0; j<m_jSize; j++) {
			buf.append(j == 0 ? "" : ", ").append(m_data[i][j]);
		}
		buf.append(")\n");
	}
	return buf.toString();
}
}
