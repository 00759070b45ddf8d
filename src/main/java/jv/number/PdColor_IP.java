package jv.number;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Panel of a PdColor: its name, a swatch of the color, and a text field of the
 * color as hexadecimal RGB value "#rrggbb".
 */
public class PdColor_IP extends PsPanel implements ActionListener {
	/** Color shown. */
	protected PdColor		m_pdColor;
	/** Label with name of color. */
	protected Label			m_lName;
	/** Swatch painted in the color. */
	protected Canvas		m_swatch;
	/** Text field of the color. */
	protected TextField		m_tColor;

/**
 * Create the panel.
 */
public PdColor_IP() {
	if (getClass() == PdColor_IP.class) {
		init();
	}
}
/**
 * Create name, swatch and text field.
 */
public void init() {
	super.init();
	Panel p = new Panel(new BorderLayout(4, 0));
	m_lName = new Label();
	p.add(m_lName, BorderLayout.CENTER);
	m_swatch = new Canvas();
	m_swatch.setSize(new Dimension(20, 16));
	p.add(m_swatch, BorderLayout.WEST);
	m_tColor = new TextField(8);
	m_tColor.addActionListener(this);
	p.add(m_tColor, BorderLayout.EAST);
	add(p);
}
/**
 * Set the color shown.
 */
public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	m_pdColor = (PdColor)parent;
}
/**
 * Show the color.
 */
public boolean update(Object event) {
	if (m_pdColor != null && event == m_pdColor) {
		m_lName.setText(m_pdColor.getName());
		m_swatch.setBackground(m_pdColor.getColor());
		m_swatch.repaint();
		PsPanel.setText(m_tColor, String.format("#%06x", Integer.valueOf(m_pdColor.getColor().getRGB() & 0xffffff)));
	}
	return super.update(event);
}
/**
 * Set color typed into the text field; an invalid color is refused with a warning.
 */
public void actionPerformed(ActionEvent event) {
	if (m_pdColor == null || event.getSource() != m_tColor) {
		return;
	}
	try {
		m_pdColor.setColor(java.awt.Color.decode(m_tColor.getText().trim()));
	} catch (NumberFormatException e) {
		PsDebug.warning("wrong format = "+m_tColor.getText(), this);
	}
	update(m_pdColor);
}
}
