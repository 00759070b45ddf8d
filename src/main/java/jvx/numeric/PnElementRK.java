package jvx.numeric;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.vecmath.PdBary;
import jv.vecmath.PdBaryDir;
import jv.vecmath.PdVector;

import jvx.geom.PwBary;

/**
 * The direction field here holds one barycentric direction per element.
 */
public class PnElementRK extends PnGeodesicRK {

	protected PdBaryDir m_vec[] = null;

	public PnElementRK(PgElementSet domain) {
		super(domain);
	}

	public void setVectorField(PdBaryDir vec[]) {
		m_vec = vec;
	}

	public void setVectorField(PgVectorField vf) {
		int n = vf.getNumVectors();
		// Vector i is projected onto element i, so the field needs one vector per element of
		// m_geom; each direction has 3 entries.
		m_vec = PdBaryDir.realloc(m_vec, n, 3);
		PdVector vv[] = vf.getVectors();
		for (int i = 0; i < n; i++)
			PwBary.projectOntoElement(m_geom, i, vv[i], m_vec[i]);
	}
	/**
	 * Evaluate the direction in a given element. The direction is
	 * constant per element and inverted if m_bInvert is set.
	 */
	public void eval(int iElem, PdBary bary, PdBaryDir dir) {
		dir.setSize(3);
		// bary is not used: the direction is constant within the element.
		dir.copy(m_vec[iElem]);
		if (m_bInvert) {
			for (int i = 0; i < 3; i++)
				dir.m_data[i] *= -1.;
		}
	}
}
