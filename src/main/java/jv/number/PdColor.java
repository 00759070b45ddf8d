package jv.number;

import java.awt.Color;

import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * Named color parameter, shown and changed in its panel PdColor_IP.
 * A change of the color is sent to its parent.
 */
public class PdColor extends PsObject {
	/** Current color. */
	protected Color		m_color = Color.black;

/**
 * Create a color parameter of given name which informs its parent about changes.
 */
public PdColor(String name, PsUpdateIf parent) {
	setName(name);
	setParent(parent);
}
/**
 * Get current color.
 */
public Color getColor() {
	return m_color;
}
/**
 * Set color and inform panels and parent.
 */
public void setColor(Color color) {
	m_color = color;
	update(this);
}
}
