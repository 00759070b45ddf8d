package jvx.numeric;

import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuMath;

/**
 *	A class representing a sparse matrix. It is implemented using a dynamic list
 * 	of columns indices and a dynamic array of real values.
 */
public class PnSparseMatrix extends PsObject	{
	
	/**
	 * If true, the buffers of a row are enlarged when its number of entries is set.
	 */
	public static final boolean USE_LARGER_BUFFER = true;
	
	/** Number of rows */
	protected int m_iSize;

	/** Number of cols */
	protected int m_jSize;

	/** Length of each line. May be smaller than the size of its buffer */
	protected PiVector m_snoe;

	/** Pointer connecting each line with a buffer of columns.	*/
	protected PiVector m_sindx[];

	/**  Pointer towards array of real entries. */
	protected PdVector m_stiff[];

	//---------------------------------------------------------------------------------
	// METHODS
	
	
	public PdVector[] getEntries() {
		return m_stiff;
	}

	/**
	 * Assure that there is enough memory has been allocated for the sparse line.
	 * If there is too little memory, increase size of buffer.
	 */
	private void assureBufferSize(int row, int minSize) {
		if (minSize > this.m_sindx[row].getSize()) {
			// Buffers grow by 30% plus one, or to minSize if that is larger. Example: size 10,
			// minSize 11 gives max(11, 13+1) = 14. Both row buffers are always kept the same
			// length.
			int newSize = Math.max(minSize, (int)(this.m_sindx[row].getSize() * 1.30) + 1);
			this.m_sindx[row].setSize(newSize);
			this.m_stiff[row].setSize(newSize);
		}
	}
	
	/**
	 * Get a full row of value data. 
	 * @return	reference, not copy. Warning, use this method only if you know
	 *			what you're doing. Changes to the returned row may have
	 * 			undesired consequences.
	 */

	public PdVector getEntries(int i) {
		return m_stiff[i];
	}

	/**
	 *	Scalar product each row of a sparse matrix with a vector and returns the
	 *	scalar product transposed vector with the vector
	 */

	public double multQuadratic(PdVector kVec, PdVector tVec) {
		double sum = 0.0, sv = 0.0;
		int noe;
		for (int i = 0; i < m_iSize; i++)	{
			noe = m_snoe.m_data[i];
			if (noe >= 1)	{
				sv = 0.0;
				for (int j = 0; j < noe; j++)	{
					int line = m_sindx[i].m_data[j];
					sv += m_stiff[i].m_data[j] * tVec.m_data[line];
				}

				// Computes kVec · (A tVec). Rows with no entries contribute nothing.
				sum += kVec.m_data[i] * sv;
			}
		}
		return sum;
	}

	/**
	 *	Return an entry
	 */

	public double getEntry(int i, int j) {
		int k;
		if (i >= m_iSize || j >= m_jSize || i < 0 || j < 0)	{
			PsDebug.warning("index out of range.");
			return 0.0;
		}
		// Linear scan that returns the first match. An absent entry or out-of-range indices give
		// 0.
		for (k = 0; k < m_snoe.m_data[i]; k++)	{
			if (m_sindx[i].m_data[k] == j)
				return m_stiff[i].m_data[k];
		}
		return 0.0;
	}

	/**
	 *	Set an entry
	 */

	public void setEntry(int i, int j, double val) {
		// Creates the entry if it does not exist.
		int k = getIndex(i, j);
		m_stiff[i].m_data[k] = val;
	}

	/**
	 *	Append a value to a line.
	 */

	public void appendEntry(int i, int j, double val) {

		// Adds value to matrix, disregarding existence 
		// of previous equal indices.

		if (m_snoe.m_data[i] < m_sindx[i].m_data.length) {
			m_sindx[i].m_data[m_snoe.m_data[i]] = j;
			m_stiff[i].m_data[m_snoe.m_data[i]] = val;
		} else {
			m_sindx[i].addEntry(j);
			m_stiff[i].addEntry(val);			
		}
		m_snoe.m_data[i] ++;
	}

	/**
	 *	Return simple description of the object.
	 */
	public String toShortString()	{
		StringBuffer text = new StringBuffer("");
		PdMatrix m = toPdMatrix();
		m.setConstant(0.0);
		int idx;
		for (int i = 0; i < m_iSize; i++)	{
			for (int j = 0; j < m_snoe.m_data[i]; j++)	{
				idx = m_sindx[i].m_data[j];
				m.m_data[i][idx] = m_stiff[i].m_data[j];
			}
		}

		text.append(m.toShortString());
		return(text.toString());
	}

	/**
	 *	Calculate sum with another sparse matrix.
 	 */
	public void add(PnSparseMatrix m) {
		int len1, len2;
		double k1, k2;
		int i1, i2;
		
		if (m == null) {
			PsDebug.warning("m is null");
			return;
		}
		
		// is only possible in desired sizes.
		int iSize = this.getNumRows();
		if (m.getNumRows() != iSize || m.getNumCols() != this.getNumCols()) {
			PsDebug.warning("Dimensions do not match");
			return;		
		}
	
		for (int i = 0; i < iSize; i++) {
			i1 = i2 = 0;
			int max = 0;
	
			// Count the entries of the merged row.
			while (true) {
				// Determine end for the first matrix.
				len1 = (i1 < m_snoe.m_data[i])?
						m_sindx[i].m_data[i1]: Integer.MAX_VALUE;
		
				// Determine end for the second matrix.
				len2 = (i2 < m.m_snoe.m_data[i])?
						m.m_sindx[i].m_data[i2]: Integer.MAX_VALUE;
		
				// Both rows are exhausted:
				if (len1 == Integer.MAX_VALUE && len2 == Integer.MAX_VALUE) {
					// With both rows sorted ascending and free of duplicates, a merged count equal
					// to both row lengths means the two rows hold the same columns in the same
					// order, so the values can be summed position by position. Example: A has
					// columns {0,2} and B has {0,2}, so max is 2 and the values add in place.
					if (
							(max == m_snoe.m_data[i]) &&
							(max == m.m_snoe.m_data[i])
						) {
		
						for (int j = 0; j < max; j++)
							m_stiff[i].m_data[j] += m.m_stiff[i].m_data[j];
		
					} else {
		
						// The merged row gets exact-size buffers of length max. A column present
						// in both rows is written once and receives both values.
						PiVector sIndx_tmp = new PiVector(max);
						PdVector sStiff_tmp = new PdVector(max);
		
						i1 = i2 = 0;
						for (int k = 0; k < max; k++) {
		
							len1 = (i1 < m_snoe.m_data[i])? m_sindx[i].m_data[i1]: Integer.MAX_VALUE;
							len2 = (i2 < m.m_snoe.m_data[i])? m.m_sindx[i].m_data[i2] : Integer.MAX_VALUE;
							if (len1 == Integer.MAX_VALUE && len2 == Integer.MAX_VALUE)
								break;
							if (len1 <= len2) {
								k1 = (i1 < m_snoe.m_data[i])? m_stiff[i].m_data[i1]: 0.0;
								sIndx_tmp.m_data[k] = len1;
								sStiff_tmp.m_data[k] += k1;
								i1++;
							}
		
							if (len2 <= len1) {
								k2 = (i2 < m.m_snoe.m_data[i])? m.m_stiff[i].m_data[i2] : 0.0;
								sIndx_tmp.m_data[k] = len2;
								sStiff_tmp.m_data[k] += k2;
								i2++;
							}
						}
		
						m_sindx[i]	= sIndx_tmp;
						m_stiff[i]	= sStiff_tmp;
						m_snoe.m_data[i]	= max;
					}
					break;
				}
				if (len1 <= len2)
					i1++;
				if (len2 <= len1)
					i2++;
				max++;
			}
	
		}
	}

	/**
	 *	(Re)initialize the arrays and concatenate the 2 local set of matrices
	 */

	public void add(PnSparseMatrix m1, PnSparseMatrix m2) {
		this.clear();
		add(m1); add(m2);
	}

	/**
	 *	Perform the matrix product and return the result.
	 */
	public static PnSparseMatrix multMatrices(
		PnSparseMatrix m1,
		PnSparseMatrix m2,
		PnSparseMatrix result)	{
		if (m1.getNumCols() != m2.getNumRows())	{
			PsDebug.warning("Dimension of matrices do not match.");
			// Returns null on a dimension mismatch and leaves result untouched.
			return null;
		}

		if (result == null)
			result = new PnSparseMatrix();

		int iSize = m1.m_iSize;

		result.setSize(iSize, m2.getNumCols());
		// Counts are zeroed and spare slots marked -1. Products landing on the same column are
		// summed through addEntry.
		result.m_snoe .setConstant(0);
		for (int i = 0; i < iSize; i++)	{
			result.m_sindx[i].setConstant(-1);
			result.m_stiff[i].setConstant(0.0);
		}

		int index1;
		double value;
		int noe1, noe2, idx;
		for (int i = 0; i < iSize; i++)	{
			noe1	= m1.m_snoe .m_data[i];

			for (int j = 0; j < noe1; j++)	{
				index1	= m1.m_sindx[i].m_data[j];
				value	= m1.m_stiff[i].m_data[j];
				noe2	= m2.m_snoe .m_data[index1];
				for (int k = 0; k < noe2; k++)	{
						idx	= m2.m_sindx[index1].m_data[k];
						result.addEntry(i, idx, value * m2.m_stiff[index1].m_data[k]);
				}
			}
		}
		return result;
	}

	/**
	 *	It also eliminates duplicate indices. If indices appear twice
	 * 	the corresponding coefficients are added.
	 * 	See also sortMatrixRow().
	 * */

	public void validate() {
		int sh;
		for (int i = 0; i < this.m_iSize; i++) {

			// avoid duplicate entries
			sortMatrixRow(i);

			// Find position of first positive index
			sh = 0;
			// sortMatrixRow leaves indices ascending and unique, so negative indices such as -1
			// placeholders sit at the front and are shifted out here.
			while (sh < m_snoe.m_data[i] && m_sindx[i].m_data[sh] < 0) 
				sh++;
			if (sh > 0) {
				int len = m_snoe.m_data[i] - sh;
				System.arraycopy(m_sindx[i].m_data, sh, m_sindx[i].m_data, 0, len);	
				System.arraycopy(m_stiff[i].m_data, sh, m_stiff[i].m_data, 0, len);
				m_snoe.m_data[i] -= sh;
			}

			// Correct indices that surpass the boundary
			while (m_snoe.m_data[i] > 0 && m_sindx[i].m_data[m_snoe.m_data[i]-1] >= this.m_jSize) {
				m_snoe.m_data[i]--;
			}
		}
	}
	
	public PdVector rightMultVector(
		PdVector vec_in,
		PdVector vec_out,
		int      blockSize
	) {
		return rightMultVector(this, vec_in, vec_out, blockSize);
	}

	public PdVector rightMultVector(
		PdVector vec_in,
		PdVector vec_out
	) {
		return rightMultVector(vec_in, vec_out, 1);
	}

	/**
	 *	 Multiply the sparse matrix by the blocked vector up.
	 *	 If out is null a new vector is created, otherwise it is enlarged if needed.
	 */

	public static PdVector rightMultVector(
		PnSparseMatrix sparseMat, 
		PdVector		up, 
		PdVector		out,
		int             blockSize
	) {
		if (sparseMat == null) {
			PsDebug.warning("Cannot compute multiplication with sparse matrix, sparse matrix is null.");
			return null;
		}
		int outDim = sparseMat.getNumRows()*blockSize;
		int inDim = sparseMat.getNumCols()*blockSize;
		if (up.getSize() < inDim) {
			PsDebug.warning("Cannot compute multiplication with sparse matrix, input array has wrong size.");
			return null;
		}
		if (out == null) {
			out = new PdVector(outDim);
		}
		else {
			// An out vector that is too short is grown but never shrunk. It is zeroed first
			// because the loop below accumulates.
			if (out.getSize() < outDim)
				out.setSize(outDim);			
			out.setConstant(0.0);
		}

		int idx;
		for (int i = 0; i < sparseMat.m_iSize; i++) {
			for (int j = 0; j < sparseMat.m_snoe.m_data[i]; j++) {
				// Blocked product: out[blockSize*i+b] += a_ij * up[blockSize*j+b]. Example: with
				// blockSize 3, column 2 reads up[6..8] into out[3i..3i+2]. Negative column indices
				// such as -1 placeholders are skipped.
				idx = blockSize*sparseMat.m_sindx[i].m_data[j];
				if (idx >= 0) {
					for (int b = 0; b < blockSize; b++) {
						out.m_data[blockSize*i+b] += sparseMat.m_stiff[i].m_data[j] * up.m_data[idx+b];					
					}
				}
			}
		}
		return out;
	}

	/**
	 *	 Multiply the sparse matrix by the vector up.
	 */

	public static PdVector rightMultVector(
		PnSparseMatrix	sparseMat, 
		PdVector 		up, 
		PdVector 		out) {
		if (sparseMat == null) {
			PsDebug.warning("Cannot compute multiplication with sparse matrix, sparse matrix is null.");
			return null;
		} else {
			return rightMultVector(sparseMat, up, out, 1);
		}
	}

	/**
	 *	Sorts the indices in each row in increasing ascending order and removes
	 * 	duplicates (and sums them).
	 **/
	private void sortMatrixRow(int aRow) {
		int row_size = m_snoe.m_data[aRow];
		if(row_size==0) return;
		PiVector iperm = new PiVector(row_size);
		// iperm receives the order of positions in sorted order, and m_data is read through it.
		// Example: columns {3,1,3} with values {a,b,c} give singles = 2, columns {1,3} and values
		// {b, a+c}.
		PuMath.heapsort(row_size,m_sindx[aRow].m_data,iperm.m_data);

		int singles = 1;

		for(int i = 0; i < row_size-1;i++){
			if(m_sindx[aRow].m_data[iperm.m_data[i]]!=
					m_sindx[aRow].m_data[iperm.m_data[i+1]])singles++;
		}
		PdVector ste = new PdVector(singles);
		PiVector sin = new PiVector(singles);


		int counter = 0;
		for(int i = 0; i < row_size-1;i++){
			ste.m_data[counter]+=m_stiff[aRow].m_data[iperm.m_data[i]];
			sin.m_data[counter]=m_sindx[aRow].m_data[iperm.m_data[i]];
			if(m_sindx[aRow].m_data[iperm.m_data[i+1]]
				!=sin.m_data[counter])counter++;
		}
		// The loop compares element i with i+1, so it stops one short and the last sorted element
		// is folded in here.
		ste.m_data[counter]+=m_stiff[aRow].m_data[iperm.m_data[row_size-1]];
		sin.m_data[counter]=m_sindx[aRow].m_data[iperm.m_data[row_size-1]];


		m_snoe.m_data[aRow] = singles;
		// The row now owns fresh exact-size buffers, and its count equals the number of distinct
		// columns.
		m_sindx[aRow] = sin;
		m_stiff[aRow] = ste;
	}

	/**
	 *	Delete a row from the matrix.
	 **/
	public void deleteRow(int i) {
		if (i < 0 || i >= getNumRows()) {
			PsDebug.warning("Row index out of range.");
			return;
		}
		PiVector newNoe = new PiVector(getNumRows() - 1);		
		PdVector[] newStiff = new PdVector[getNumRows() - 1];
		PiVector[] newIndx	= new PiVector[getNumRows() - 1];
		if (i > 0) {
			System.arraycopy(m_snoe.m_data, 0, newNoe.m_data, 0, i);
			// The row vectors themselves move into the new arrays; only the outer arrays are new.
			System.arraycopy(m_stiff, 0, newStiff, 0, i);
			System.arraycopy(m_sindx, 0, newIndx, 0, i);
		}
		if (i < getNumRows() - 1) {
			System.arraycopy(m_snoe.m_data, i + 1, newNoe.m_data, i, getNumRows()-i-1);
			System.arraycopy(m_stiff, i + 1, newStiff, i, getNumRows()-i-1);
			System.arraycopy(m_sindx, i+1, newIndx, i, getNumRows()-i-1);
		}
		m_snoe  = newNoe;
		m_stiff = newStiff;
		m_sindx	= newIndx;
		// A column count of -1 means "same as rows". It is fixed to the current row count before
		// the decrement so that deleting a row leaves the column count unchanged.
		if (m_jSize == -1) 
			m_jSize = m_iSize;
		this.m_iSize--;
	}

	//---------------------------------------------------------------------------------
	// GETTERS SETTERS

	/**
	 *	Sets Size of matrix in number of rows and columns.
	 *	The arrays are reallocated.
	 */
	public void setSize(int iS, int jS) {
		setSize(iS,jS,0);
	}

	/**
	 *	Sets Size of matrix in number of rows and columns.
	 *	The arrays are reallocated, and each row buffer gets at least bufferSize entries.
	 */
	public void setSize(int iS, int jS, int bufferSize) {
		this.m_iSize = iS;
		this.m_jSize = jS;

		// Allocate the arrays
		if (m_snoe == null)
			m_snoe  = new PiVector(m_iSize);
		else
			m_snoe.setSize(m_iSize);
		this.m_sindx = PiVector.realloc(m_sindx, m_iSize);
		this.m_stiff = PdVector.realloc(m_stiff, m_iSize);
		if (bufferSize > 0) {
			for (int l = 0; l < iS; l++) {
				assureBufferSize(l, bufferSize);
			}
		}
			
	}

	/**
	 *	Sets Size of matrix
	 *	The arrays are reallocated.
	 */
	public void setSize(int size) {
		setSize(size,size);
	}

	/**
	 *	Set number of entries in the line i.
	 */

	public void setNumEntries(int i, int noe) {
		// The count is set before the buffers grow. Slots between the old and new count are not
		// cleared here.
		m_snoe.m_data[i] = noe;
		if (USE_LARGER_BUFFER) {
			assureBufferSize(i, noe);
		}
	}

	/**
	 *	Return the value at sparse position idx in the line i.
	 */

	public double getEntrySparse(int i, int idx) {
		return m_stiff[i].m_data[idx];
	}

	/**
	 *	Return the array of number of entries in each line.
	 */
	public PiVector getNumEntries() {
		return m_snoe;
	}

	/**
	 *	Return the number of entries in Line i.
	 */
	public int getNumEntries(int i) {
		return m_snoe.m_data[i];
	}

	/**
	 *	Return the arrays of column indices of all lines.
	 */
	public PiVector[] getColIndices() {
		return m_sindx;
	}

	/**
	 *	Return an array of indices for this line.
	 */

	public PiVector getColIndices(int i) {
		return m_sindx[i];
	}

	/**
	 *	Set an two-idx entry. It is better to use setEntry() if possible
	 */
	public void setEntrySparse(int i, int idx, double val) {
		m_stiff[i].m_data[idx] = val;
	}

	/**
	 * Delete column from matrix
	 */
	public void deleteColumn(int jj) {
		if (jj < 0 || jj >= this.getNumCols()) {
			PsDebug.warning("Col index out of range.");
			return;
		}
		for (int i = 0; i < m_iSize; i++) {
			int noe = m_snoe.m_data[i];
			for (int l = 0; l < noe; l++) {
				int j = m_sindx[i].m_data[l];
				if (j == jj) {
					// deleteEntry shifts later entries left. l-- re-examines the same slot and
					// noe-- keeps the loop bound in step. Indices above jj shift down by one so
					// the columns stay contiguous.
					this.deleteEntry(i, l);
					noe--;
					l--;
				} else if (j > jj) {
					m_sindx[i].m_data[l]--;
				}
			}
		}
		this.m_jSize--;
	}

	/**
	 * Delete entry in matrix
	 */
	private void deleteEntry(int i, int l) {
		int noe = m_snoe.m_data[i];
		// Copy back
		if (noe-1-l > 0) {
			System.arraycopy(m_sindx[i].m_data, l+1, m_sindx[i].m_data, l, noe-1-l);
			System.arraycopy(m_stiff[i].m_data, l+1, m_stiff[i].m_data, l, noe-1-l);
		}
		// The buffers are shrunk to the new count, so any spare capacity of this row is released.
		m_sindx[i].setSize(noe-1);
		m_stiff[i].setSize(noe-1);
		m_snoe.m_data[i]--;
	}

	//---------------------------------------------------------------------------------
	// MISC METHODS

	/**
	 * Sort all entries in each row of sparse matrix in ascending order of index.
	 */
	public void sortEntries() {
		int noe_max = 0;
		for (int i = 0; i < m_iSize; i++) {
			if (m_snoe.m_data[i] > noe_max) {
				noe_max = m_snoe.m_data[i];
			}
		}
		int   iperm[]   = new int[noe_max];
		// Scratch arrays are sized to the longest row and reused for every row. Duplicates are
		// kept.
		double buffer_s[] = new double[noe_max];
		int   buffer_i[] = new int[noe_max];
		for (int i = 0;i < m_iSize;i++) {
			int size = m_snoe.m_data[i];
			PuMath.heapsort(size, m_sindx[i].m_data, iperm);
			for (int j = 0;j < size;j++) {
				buffer_i[j] = m_sindx[i].m_data[iperm[j]];
				buffer_s[j] = m_stiff[i].m_data[iperm[j]];			
			}
			for (int j = 0; j < size; j++) {
				m_sindx[i].m_data[j] = buffer_i[j];
				m_stiff[i].m_data[j] = buffer_s[j];
			}
		}
	}

	/**
	 *	Deletes the indices and strength of this line i
	 * 	The number of entries and the sizes of the row arrays are set to zero.
	 */
	public void clearRow(int i) {
		m_snoe.m_data[i] = 0;
		m_sindx[i].setSize(0);
		m_stiff[i].setSize(0);
	}

	/**
	 *	Scalar multiplication of whole matrix with coefficient
	 */
	public void multScalar(double coef) {
		for (int i = 0; i < m_iSize; i++)
			for (int j = 0; j < m_snoe.m_data[i]; j++)
				m_stiff[i].m_data[j] *= coef;
	}

	/**
	 *	Static scalar multiplication interface
	 *	@return Scaled matrix.
	 */
	public static PnSparseMatrix multScalar(PnSparseMatrix m, double coef) {
		int iSize = m.m_iSize;

		// Scales the whole buffer, including slots beyond the entry count. The argument itself is
		// changed and returned.
		for (int i = 0; i < iSize; i++)
			m.m_stiff[i].multScalar(coef);

		return m;
	}


	/**
	 *	Store the transpose of this matrix in sparseTrans and return it.
	 *	If sparseTrans is null a new matrix is created.
	 */
	private PnSparseMatrix transposeThis(PnSparseMatrix sparseTrans)	{
		int iSize = this.m_iSize;
		int jSize = this.getNumCols();
		if (sparseTrans == null)
			sparseTrans = new PnSparseMatrix();

		sparseTrans.setSize(jSize, iSize);

		//Set size of columns. Zero it first
		sparseTrans.m_snoe.setConstant(0);
		int mtemp;
		for (int i = 0; i < iSize; i++)	{
			for (int j = 0; j < m_snoe.m_data[i]; j++)	{
				// First pass counts the entries per column, which become the row lengths of the
				// transpose. Every column index must lie in [0, getNumCols()).
				mtemp = m_sindx[i].m_data[j];
				sparseTrans.m_snoe.m_data[mtemp]++;
			}
		}

		// Size the row buffers of the transposed matrix
		for (int i = 0; i < jSize; i++)	{

			int length = sparseTrans.m_snoe.m_data[i];
			if (sparseTrans.m_sindx[i] == null) {
				sparseTrans.m_sindx[i] = new PiVector(length);
			} else {
				if (sparseTrans.m_sindx[i].m_data.length != length )
					sparseTrans.m_sindx[i].setSize(length);
			}
			if (sparseTrans.m_stiff[i] == null) {
				sparseTrans.m_stiff[i] = new PdVector(length);
			} else {
				if (sparseTrans.m_stiff[i].m_data.length != length )
					sparseTrans.m_stiff[i].setSize(length);
			}
		}

		// l[n] is the next free slot in transposed row n. Because source rows are visited in
		// ascending order, each transposed row comes out sorted by index.
		int[] l = new int[jSize];
		int   n;		

		for (int i = 0; i < iSize; i++)	{

			for (int j = 0; j < m_snoe.m_data[i]; j++)	{
				n = m_sindx[i].m_data[j];
				sparseTrans.m_stiff[n].m_data[l[n]] = m_stiff[i].m_data[j];
				sparseTrans.m_sindx[n].m_data[l[n]] = i;
				l[n]++;
			}
		}
		return sparseTrans;
	}

	/**
	 *	Concatenates 4 matrices of arbitrary but appropriate size into the
	 *	block matrix [m1 m2; m3 m4].
	 */
	public void concatMatrices(
		PnSparseMatrix m1,
		PnSparseMatrix m2,
		PnSparseMatrix m3,
		PnSparseMatrix m4)	{

		int m1ln = (m1 == null)? 0 : m1.getNumRows();
		int m1cn = (m1 == null)? 0 : m1.getNumCols();
		int m2ln = (m2 == null)? 0 : m2.getNumRows();
		int m2cn = (m2 == null)? 0 : m2.getNumCols();
		int m3ln = (m3 == null)? 0 : m3.getNumRows();
		int m3cn = (m3 == null)? 0 : m3.getNumCols();
		int m4ln = (m4 == null)? 0 : m4.getNumRows();
		int m4cn = (m4 == null)? 0 : m4.getNumCols();

		// A null block counts as 0x0. The row check is skipped when the whole right column is
		// null, and the column check is skipped when the whole bottom row is null.
		if (!(
			((m1ln == m2ln && m3ln == m4ln) || (m2 == null && m4 == null)) &&
			((m1cn == m3cn && m2cn == m4cn) || (m3 == null && m4 == null))
		)) {
			PsDebug.warning("Dimensions of matrices do not match.");
			return;
		}


		setSize(m1ln+m3ln, m1cn+m2cn);

		for (int i = 0; i < m1ln; i++)	{

			m_snoe.m_data[i] = m1.m_snoe.m_data[i] +
			((m2 == null)? 0 : m2.m_snoe.m_data[i]);
			// A row is reallocated only when its buffer size differs from the combined entry
			// count, so the buffers end up exactly full.
			if (m_stiff[i].getSize() != m_snoe.m_data[i]) {
				m_sindx[i] = new PiVector(m_snoe.m_data[i]);
				m_stiff[i] = new PdVector(m_snoe.m_data[i]);
			}
			// Copy first matrix at zero offset
			System.arraycopy(m1.m_sindx[i].m_data, 0, m_sindx[i].m_data, 0, m1.m_snoe.m_data[i]);
			System.arraycopy(m1.m_stiff[i].m_data, 0, m_stiff[i].m_data, 0, m1.m_snoe.m_data[i]);
			// Copy second matrix with offset in indices
			if (m2 != null) {
				for (int j = 0; j < m2.m_snoe.m_data[i]; j++) {
					// Right-hand blocks are shifted by the left block's column count. Example: if
					// m1 has 3 columns, column 1 of m2 becomes column 4.
					m_sindx[i].m_data[m1.m_snoe.m_data[i] + j] = m2.m_sindx[i].m_data[j] + m1cn;
				}
			    System.arraycopy(m2.m_stiff[i].m_data, 0, 
				m_stiff[i].m_data, m1.m_snoe.m_data[i], m2.m_snoe.m_data[i]);
			}
		}

		for (int i = 0; i < m3ln; i++)	{

			m_snoe.m_data[m1ln + i] = m3.m_snoe.m_data[i] +
			((m4 == null)? 0 : m4.m_snoe.m_data[i]);
			if (m_stiff[m1ln + i].getSize() != m_snoe.m_data[m1ln + i]) {
				m_sindx[m1ln + i] = new PiVector(m_snoe.m_data[m1ln + i]);
				m_stiff[m1ln + i] = new PdVector(m_snoe.m_data[m1ln + i]);
			}
			// Copy third matrix at zero offset
			System.arraycopy(m3.m_sindx[i].m_data, 0, m_sindx[m1ln + i].m_data, 0, m3.m_snoe.m_data[i]);
			System.arraycopy(m3.m_stiff[i].m_data, 0, m_stiff[m1ln + i].m_data, 0, m3.m_snoe.m_data[i]);
			// Copy fourth matrix with offset in indices
			if (m4 != null) {
				for (int j = 0; j < m4.m_snoe.m_data[i]; j++) {
					m_sindx[m1ln + i].m_data[m3.m_snoe.m_data[i] + j] = m4.m_sindx[i].m_data[j] + m3cn;
				}
			    System.arraycopy(m4.m_stiff[i].m_data, 0, 
				m_stiff[m1ln + i].m_data, m3.m_snoe.m_data[i], m4.m_snoe.m_data[i]);
			}
		}

	}

	//---------------------------------------------------------------------------------
	// TOSTRING

	public String toString()	{
		StringBuffer text = new StringBuffer("");
		text.append(super.toString());
		text.append("\t ").append(PsConfig.getMessage(63028)).append("= \n");
		for (int i = 0; i < m_iSize; i++)	{
			text.append("\t [")
			  .append(PuString.intToString(i, 3))
			  .append("] (len = ")
			  .append(PuString.intToString(m_snoe.m_data[i], 3))
			  .append(") = ");

			text.append(m_sindx[i].toShortString());
		}

		PdMatrix m = toPdMatrix();
		m.setConstant(0.0);
		int idx;
		for (int i = 0; i < m_iSize; i++)	{
			for (int j = 0; j < m_snoe.m_data[i]; j++)	{
				idx = m_sindx[i].m_data[j];
				m.m_data[i][idx] = m_stiff[i].m_data[j];
			}
		}
		text.append(PsConfig.getMessage(63029)).append("\n").append(m.toShortString());

		return(text.toString());

	}

	//---------------------------------------------------------------------------------
	// CONSTRUCTORS

	/**
	 *	Default constructor.
	 */
	public PnSparseMatrix()	{
		super();
		setSize(0);
	}

	/**
	 *	Constructs a new sparse matrix with specific size and number of rows/columns.
	 */
	public PnSparseMatrix(int sizeRows, int sizeCols)	{
		super();
		setSize(sizeRows, sizeCols);
	}

	/**
	 *	Constructs a new sparse matrix with specific size and number of rows/columns.
	 */
	public PnSparseMatrix(int sizeRows, int sizeCols, int bufferSize)	{
		super();
		setSize(sizeRows, sizeCols, bufferSize);
	}

	/**
	 *	Constructor by regular matrix.
	 */
	public PnSparseMatrix(PdMatrix aMat)	{
		this();
		if (aMat == null) {
			PsDebug.warning("Dense matrix is null.");
			return;
		}
		
		int jSize = aMat.getJSize();
		setSize(aMat.getISize(), jSize);

		m_snoe.setConstant(0);
		int[] sin = new int[aMat.getJSize()];
		double[] ste = new double[aMat.getJSize()];

		for (int i = 0; i < m_iSize; i++)	{
			for (int j = 0; j < jSize; j++)	{
				// Entries with magnitude up to 1e-10 are treated as zero, the same threshold
				// compress uses. The scratch arrays are sized to the column count and reused for
				// every row.
				if (Math.abs(aMat.getEntry(i,j)) > 1.0e-10)	{
					sin[m_snoe.m_data[i]] = j;
					ste[m_snoe.m_data[i]] = aMat.getEntry(i, j);
					m_snoe.m_data[i]++;
				}
			}

			m_sindx[i] = new PiVector(m_snoe.m_data[i]);
			m_stiff[i] = new PdVector(m_snoe.m_data[i]);
			System.arraycopy(sin, 0, m_sindx[i].m_data, 0, m_snoe.m_data[i]);
			System.arraycopy(ste, 0, m_stiff[i].m_data, 0, m_snoe.m_data[i]);
		}
	}
	
	/**
	 * Set this matrix to the transpose of sparseTrans.
	 * @param	sparseTrans matrix to be transposed.
	 */
	public void transpose(PnSparseMatrix sparseTrans)	{
		if (sparseTrans == null) {
			PsDebug.warning("Cannot transpose matrix. Given matrix is null.");
			return;
		}
		// This matrix is overwritten with the transpose of the argument, and the argument is left
		// unchanged.
		sparseTrans.transposeThis(this);
	}
	
	/**
	 * Static interface.
	 * @param	sparseMat	the sparse matrix.
	 * @param	vec_in		the vector to multiplicatieve muliply with sparseMat.
	 * @param	vec_out		[out] resulting vector. If NULL a new vector is created.
	 * @param	blockSize		size of the block for blocked vector. 
	 */
		public static PdVector leftMultVector(
		PnSparseMatrix sparseMat, 
		PdVector vec_in, 
		PdVector vec_out, 
		int      blockSize) 
	{	
		if (sparseMat == null) {
			PsDebug.warning("Cannot compute multiplication with sparse matrix, sparse matrix is null.");
			return null;
		}
		// This computes the transpose of the matrix times vec_in. The input needs rows*blockSize
		// entries and the output gets cols*blockSize entries.
		int outDim = sparseMat.m_iSize*blockSize;
		int inDim  = sparseMat.getNumCols()*blockSize;
		if (vec_in.getSize() < outDim) {
			PsDebug.warning("Cannot compute multiplication with sparse matrix, input array has wrong size.");
			return null;
		}
		if (vec_out == null) {
			vec_out = new PdVector(inDim);			
		}
		else {
			if (vec_out.getSize() < inDim)
				vec_out.setSize(inDim);			
			vec_out.setConstant(0.0);
		}

		int idx;
		for (int i = 0; i < sparseMat.m_iSize; i++) {
			for (int j = 0; j < sparseMat.m_snoe.m_data[i]; j++) {
				idx = blockSize*sparseMat.m_sindx[i].m_data[j];
				if (idx >= 0) {
					for (int b = 0; b < blockSize; b++) {
						vec_out.m_data[idx+b] += sparseMat.m_stiff[i].m_data[j] * vec_in.m_data[blockSize*i+b];					
					}
				}
			}
		}
		return vec_out;
	}

	/**
	 *	Left multiplication of this sparse matrix with a vector
	 */
	public PdVector leftMultVector(
		PdVector vec_in,
		PdVector vec_out, 
		int      blockSize) 
	{	
		return leftMultVector(this, vec_in, vec_out, blockSize);		
	}

	public PdVector leftMultVector(
		PdVector vec_in,
		PdVector vec_out) 
	{	
		return leftMultVector(vec_in, vec_out, 1);		
	}


	/**
	 *	Static interface to left multiplication of a sparse matrix with a vector
	 */
	public static PdVector leftMultVector(
		PnSparseMatrix	sparseMat, 
		PdVector 		vec_in, 
		PdVector 		vec_out) 
	{	
		return leftMultVector(sparseMat, vec_in, vec_out, 1);		
	}

	/**
	 *	Copy sparse matrix.
	 */
	public void copy(PnSparseMatrix aMat) {
		if (aMat == null) {
			PsDebug.warning("Sparse matrix is null.");
			return;
		}

		this.m_iSize  = aMat.m_iSize;
		this.m_jSize  = aMat.m_jSize;
		// m_jSize is copied as is, including -1.
		this.m_snoe  = PiVector.copyNew(aMat.m_snoe);

		this.m_sindx = PiVector.copyNew(aMat.m_sindx);
		this.m_stiff = PdVector.copyNew(aMat.m_stiff);
	}

	/**
	 *	Return the index of the entry (aLine, aCol) in the sparse array storing the entry.
	 *	If the entry does not exist, it will be created.
	 */
	public int getIndex(int aLine, int aCol) {
		if (aLine >= m_iSize) {
			PsDebug.warning("aLine out of bounds, aLine = " + aLine);
			// For a row past the end this warns and returns 0, so the caller writes to slot 0.
			return 0;
		}

		int pos=0;	// search position of col index in buffer array.
		for (pos = 0; pos < m_snoe.m_data[aLine]; pos++) {
			// The search stops at the first -1 placeholder or at a matching column. A placeholder
			// slot is claimed for aCol with value 0.
			if (m_sindx[aLine].m_data[pos] == -1 || m_sindx[aLine].m_data[pos] == aCol)
				break; 
		}
	
		// The column is missing, so it is appended with value 0. The old count equals the position
		// of the new entry, so pos stays valid.
		if (pos >= m_snoe.m_data[aLine]) {
			this.appendEntry(aLine, aCol, 0.0);
		} else {
			if (m_sindx[aLine].m_data[pos] == -1) {
				m_sindx[aLine].m_data[pos] = aCol;
				m_stiff[aLine].m_data[pos] = 0.0;
			}
		}
		return pos;
	}

	/**
	 *	Get the number of rows.
	 */
	public int getNumRows() {
		return(m_iSize);
	}

	/**
	 *	Get the number of columns.
	 */
	public int getNumCols() {
		// -1 marks a square matrix whose column count follows the row count.
		if (m_jSize == -1)
			return m_iSize;
		else
			return m_jSize;
	}

	/**
	 *	Delete the entries with zero values;
	 */

	public void compress() {
		PiVector tmp_noe = new PiVector(m_iSize);
		PiVector[] tmp_sindx = new PiVector[m_iSize];		
		PdVector[] tmp_stiff = new PdVector[m_iSize];
		int j;
		for (int i = 0; i < m_iSize; i++)	{
			tmp_noe.m_data[i] = 0;
			// Drops entries whose magnitude is at most 1e-10, and every row gets exact-size
			// buffers.
			for (j = 0; j < this.m_snoe.m_data[i]; j++)
				if (Math.abs(m_stiff[i].m_data[j]) > 1.0e-10)
					tmp_noe.m_data[i]++;

			tmp_sindx[i] = new PiVector(tmp_noe.m_data[i]);
			tmp_stiff[i] = new PdVector(tmp_noe.m_data[i]);

			int ii = 0;
			for (j = 0; j < m_snoe.m_data[i]; j++) {
				if (Math.abs(m_stiff[i].m_data[j]) > 1.0e-10) {
					tmp_sindx[i].m_data[ii] = m_sindx[i].m_data[j];
					tmp_stiff[i].m_data[ii] = m_stiff[i].m_data[j];
					ii++;
				}
			}
		}
		m_snoe	= tmp_noe;
		m_stiff = tmp_stiff;
		m_sindx	= tmp_sindx;
	}

	/**
	 *	Return column index at corresponding sparse array position.
	 */
	public int getColIndex(int row, int arrayPosition) {
		return m_sindx[row].m_data[arrayPosition];
	}

	/**
	 *	Get the array index of the diagonal element in the row.
	 */
	public int getDiagIndex(int row) {
		// Creates the diagonal entry with value 0 if it is absent.
		return getIndex(row, row);
	}

	/**
	 *	Deletes all this matrix from all entries, but keeps
	 * 	memory allocation the same.
	 */

	public void clear() {
		// Only the counts are reset. The buffers keep their capacity, so later appends reuse them.
		m_snoe.setConstant(0);
	}

	/**
	 *	Set aRow in the matrix.
	 * 	Existing information on this aRow is replaced.
	 **/
	public void setRow(int aRow, int aNoe, PiVector aSin, PdVector aSte) {
		m_snoe.m_data[aRow] = aNoe;
		// The given vectors are stored themselves, not copied. aNoe must not exceed their length.
		m_sindx[aRow] = aSin;
		m_stiff[aRow] = aSte;
	}

	/**
	 *	Add the  value to the entry of the row i, column j.
	 */
	public void addEntry(int i, int j, double val)	{
		// Bounds are checked against m_jSize directly. Out-of-range input only warns, and nothing
		// is added.
		if (i >= 0 && i < m_iSize && j >= 0 && j < m_jSize) {
			int index = getIndex(i,j);
			m_stiff[i].m_data[index] += val;
		} else {
			PsDebug.warning("i or j out of bounds, i = " + i + ", j = " + j);
		}
	}

	/**
	 *	Return transposed matrix object. It will be redimensioned and filled by the
	 * 	transposed matrix.
	 */
		public PnSparseMatrix transposeNew() {
			return transposeThis(new PnSparseMatrix());		
		}


	//---------------------------------------------------------------------------------
	// STATIC

/**
 *	Static interface to transpose matrix.
 */
	public static PnSparseMatrix transposeNew(PnSparseMatrix sparseMat) {
		if (sparseMat == null) {
			PsDebug.warning("Cannot transpose, sparse matrix is null.");
			return null;
		}
		return sparseMat.transposeNew();
	}


	/**
	 *	Add val to the diagonal entries, the matrix must be square.
	 */
	public void addDiagonal(double val) {
		if (!isSquare()) {
			PsDebug.warning("Matrix is not square.");
			return;
		}

		for (int i = 0; i < m_iSize; i++)
			addEntry(i, i, val);
	}

	/**
	 *	Return the representation of the sparse matrix in a full matrix of the type PdMatrix.
	 */
	public PdMatrix toPdMatrix() {
		PdMatrix mat;
		if (m_jSize == -1) {
			mat = new PdMatrix(m_iSize);
		} else {
			mat = new PdMatrix(m_iSize, m_jSize);
		}
		mat.setConstant(0.0);
		int idx;
		for (int i = 0; i < m_iSize; i++)	{
			for (int j = 0; j < m_snoe.m_data[i]; j++)	{
				idx = m_sindx[i].m_data[j];
				// When a column repeats in a row, the last value wins rather than the values being
				// summed.
				mat.m_data[i][idx] = m_stiff[i].m_data[j];
			}
		}
		return mat;
	}

	/**
	 *	Add val to the diagonal entries, the matrix must be square.
	 */
	public void addDiagonal(PdVector val) {
		if (!isSquare() || m_iSize != val.getSize()) {
			PsDebug.warning("Matrix is not square or dimensions do not match.");
			return;
		}

		for (int i = 0; i < m_iSize; i++)
			addEntry(i, i, val.m_data[i]);
	}

	/**
	 *	Return true if the matrix is square, i.e. rows and col dimension are equal.
	 */
	public boolean isSquare() {
		// A column count of -1 counts as square.
		if (m_jSize == -1 || m_jSize == m_iSize)
			return true;
		else
			return false;
	}
}
