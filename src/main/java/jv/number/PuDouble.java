package jv.number;

import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * Named double parameter with bounds, shown and changed in its panel PuDouble_IP.
 * A change of its value is sent to its parent.
 */
public class PuDouble extends PsObject {
	/** Current value. */
	protected double	m_value;
	/** Current bounds of the value. */
	protected double	m_min, m_max;
	/** Increments of the value by a line and by a block of the scrollbar. */
	protected double	m_line, m_block;
	/** Default value. */
	protected double	m_defValue;
	/** Default bounds and increments. */
	protected double	m_defMin, m_defMax = 1., m_defLine = .01, m_defBlock = .1;

/**
 * Create a parameter of given name which informs its parent about changes.
 */
public PuDouble(String name, PsUpdateIf parent) {
	setName(name);
	setParent(parent);
	if (getClass() == PuDouble.class) {
		init();
	}
}
/**
 * Set value and bounds to their defaults.
 */
public void init() {
	super.init();
	m_min = m_defMin;
	m_max = m_defMax;
	m_line = m_defLine;
	m_block = m_defBlock;
	m_value = m_defValue;
}
/**
 * Set default bounds and increments of the value.
 * @param min lower bound.
 * @param max upper bound.
 * @param line increment by a line of the scrollbar.
 * @param block increment by a block of the scrollbar.
 */
public void setDefBounds(double min, double max, double line, double block) {
	m_defMin = min;
	m_defMax = max;
	m_defLine = line;
	m_defBlock = block;
}
/**
 * Set default value.
 */
public void setDefValue(double value) {
	m_defValue = value;
}
/**
 * Get current value.
 */
public double getValue() {
	return m_value;
}
/**
 * Set value, clamped to the bounds, and inform panels and parent.
 */
public void setValue(double value) {
	m_value = Math.max(m_min, Math.min(m_max, value));
	update(this);
}
}
