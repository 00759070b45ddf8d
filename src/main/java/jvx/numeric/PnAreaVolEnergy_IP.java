package jvx.numeric;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * 	User panel for PnAreaVolEnergy, shows the panel of the mean curvature
 *	of the volume constraint.
 */
public class PnAreaVolEnergy_IP
					extends PsPanel {

	/** Energy whose mean curvature is shown. */
	protected PnAreaVolEnergy m_energy;

	/**
	 *	Default constructor.
	 */
	public PnAreaVolEnergy_IP() {
		if (getClass() == PnAreaVolEnergy_IP.class)
			init();
	}
	/**
	* Set the energy and show the panel of its mean curvature.
	* @param parent energy of type PnAreaVolEnergy.
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_energy = (PnAreaVolEnergy) parent;
		add(m_energy.m_meanCurvature.getInfoPanel());
		validate();
	}
}
