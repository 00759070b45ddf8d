package jvx.numeric;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PuMath;

/**
 *	Compute the smallest or largest eigenvalues of a sparse 
 *	symmetricpositive definite matrix by shift,invert and range strategy.
 */  
public abstract class PnBandEigenSolver
		extends PsObject {
	// Private Attributes:
	private int		  m_stepsize = 25;
	private double 	m_shift;

	private boolean	  m_ascending = true;
	private int		  m_count     = 25;

	/**
	 * Off by default; when on, computeBand logs one residual per eigenpair.
	 */
	private boolean 	  m_checkquali = false;	

	/** dense matrix storage */
	public final static int DENSE  = 0;
	/** sparse matrix storage */
	public final static int SPARSE = 1;

	// Public Methods:
	/** return parameter for test of resulting quality. */
	public boolean isCheckResults() {
		return m_checkquali;
	}	

	protected abstract void       shiftSpectrum(double dd);
	public abstract void   setMatrix(Object mat) ;	
	public abstract Object getMatrix();	

	protected abstract void 					   destroy();
	public    abstract int						   getInputType();		
	protected abstract PnLanczos.PnMatrixVectorProductIf getInverseMatrixVectorProduct();
	public	  abstract boolean					   isAvailable();

	/**
	 *	Default constructor.
	 */
	public PnBandEigenSolver() {
	}
	/**
	 * Compute ascending order of eigenvalues by default.
	 * @param ascending	ascending order if true, descending if false.
	 */
	public void setAscending(boolean ascending) {
		m_ascending = ascending;
	}
	/**
	 * Compute ascending order of eigenvalues by default.
	 * @return ascending order if true, descending if false.
	 */
	public boolean isAscending() {
		return m_ascending;
	}
	/**
	 *	Return number of eigenvectors to be computed in one lanczos step.
	 */
	public int getStepsize() {
		return m_stepsize;
	}
	/**
	 *	Set number of eigenvectors to be computed in one lanczos step.
	 */
	public void setStepsize(int stepsize) {
		m_stepsize = stepsize;
	}
	/**
	 *	Get spectral shift for eigenvalue computation.
	 */
	public double getShift() {
		return m_shift;
	}
	/**
	 *	Check quality of eigenvector computation.
	 */
	private void checkResults(PdVector[] eigenVectors,
							  PdVector    eigenValues ) {
		 PdVector    temp;		 
		 PnSparseMatrix sm;
		 PdMatrix       sb;
		 int         type = getInputType();
		 
		 temp = new PdVector();
		 
		 // Stops at the first null vector, since computeBand may fill fewer slots than the array
		 // holds.
		 for(int count=0; count<eigenVectors.length && eigenVectors[count]!=null; count++) {
		 	if(type == PnBandEigenSolver.DENSE) {
				sb = (PdMatrix) getMatrix();
				temp.rightMultMatrix(eigenVectors[count], sb);
		 	} else {			 	
		 		sm = (PnSparseMatrix) getMatrix();
		 		
		 		PnSparseMatrix.rightMultVector(sm, eigenVectors[count], temp);
		 	}
		 	// temp becomes A*v - lambda*v, which is zero for an exact eigenpair.
		 	temp.add(-1.* eigenValues.m_data[count], eigenVectors[count]);
		 	double residual = temp.length();
		 	// relative residual unless the eigenvalue is close to zero
		 	if(Math.abs(eigenValues.m_data[count]) > 1.e-10)		 		
		 		residual /= eigenValues.m_data[count];
			PsDebug.message("Residual "+count+": "+residual);	 	
	 	}	 
	}
	/**
	 *	Set spectral shift for eigenvalue computation to zero by default.
	 */
	public void setShift(double shift) {
		m_shift = shift;
	}
	/**
	 *	Return number of eigenvectors to be computed.
	 */
	public int getCount() {
		return m_count;
	}
	/**
	 * Calculate spectrum of smallest or largest eigenvalues of Symmetric Matrix by SI/R (shift invert range)
	 * It is required that a matrix setMatrix() is stored beforehand. Also the getInverse*Product
	 * with shift must be implemented.
	 */
	public int computeBand(PdVector   eigenValues ,
							     PdVector[] eigenVectors) {
		double                    	shift  = m_shift;
		int                       	count  = m_count;
		double                    	edge   = shift;
		double                    	edge2;
		PdVector                  	tempValue;
		PdVector[]       			tempVector;
		int                       	index = 0;
		int                       	count1, count2, counter;
		int    						validate=1;

		// Determine validation for number of eigenvalues	
		if(!m_ascending)
			validate=-1;

		// Shift matrix
		if(edge != 0.)
			shiftSpectrum(edge);

		// Allocate memory
		tempVector = new PdVector[m_stepsize];
		tempValue  = new PdVector(m_stepsize);

		// Loop to eigenvalues
		while(true) {
			counter = 0;

			// Preset values which are not computed by the Lanczos step.
			tempValue.setConstant(validate * Double.NEGATIVE_INFINITY);

			(new PnLanczos(getInverseMatrixVectorProduct())).computeEigenpairs(tempValue,
																				tempVector,
																				m_stepsize,
																				0,
																				3*m_stepsize);

			// Convert tempvalue to the real inverse problem values
			for(count2 = 0; count2<m_stepsize; count2++)
				if(tempValue.m_data[count2] != 0.0)
					tempValue.m_data[count2] = 1. / tempValue.m_data[count2] + shift;

			// Sort tempvalues and get permutation matrix
			int[] permute_matrix = new int[m_stepsize];
			PuMath.heapsort(m_stepsize, tempValue.m_data, permute_matrix);

			// If not first run check that no eigenvalues were skipped beyond
			// the edge, otherwise correct the shift and repeat.
			if(index != 0) {
				// The value nearest the edge. If it lies more than 1e-10 past the edge,
				// eigenvalues in the gap may have been skipped. The shift moves back by the gap
				// and the pass repeats without accepting anything.
				edge2 = m_ascending ? tempValue.m_data[permute_matrix[0]] : tempValue.m_data[permute_matrix[permute_matrix.length-1]];
				if((m_ascending && edge+1.e-10 < edge2) ||
				   (!m_ascending && edge-1.e-10 > edge2)) {
					double diff = edge2 - edge;
					shiftSpectrum(-diff);
					shift -= diff;
					continue;
				}
			}

			// Loop to new eigenvalues
			for(count2 = 0; count2<m_stepsize && index!=eigenValues.m_data.length; count2++) {
				count1 = m_ascending ? permute_matrix[count2] : permute_matrix[permute_matrix.length-1-count2];
				// Accept eigenvalues beyond the last one found
				if(m_ascending != (tempValue.m_data[count1] < edge) &&
					 (counter !=0 ||
					  !(Math.abs(tempValue.m_data[count1]-edge)<1.e-10)
					 )
					) {
					edge = eigenValues.m_data[index] = tempValue.m_data[count1];
					eigenVectors[index]=tempVector[count1];
					index++;
					counter++;
				}
			}
			count -=counter;

			// Nothing to shift
			if(counter == 0 || count==0)
				break;

			// This step gives best shift
			edge2 =edge+0.4*(edge - eigenValues.m_data[index-counter]);
			// shiftSpectrum takes a relative change; shift keeps the total applied so far.
			shiftSpectrum(edge2-shift);
			shift = edge2;
		}
		// Removes the whole accumulated shift, so the matrix ends unshifted.
		shiftSpectrum(-shift);
		if(this.isCheckResults()) {
			checkResults(eigenVectors,eigenValues)	;
		}	
		return index;
	}
	/**
	 *	Set how many eigenvectors to compute.
	 */
	public void setCount(int count) {
		m_count = count;
	}
	/**
	 *	Set parameter for test of resulting quality, default value is false.
	 */
	public void setCheckResults(boolean p) {
		m_checkquali = p;
	}	
}
