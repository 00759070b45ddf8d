package jv.number;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Panel of a PuDouble: its name, a text field and a scrollbar within its bounds.
 */
public class PuDouble_IP extends PsPanel implements ActionListener, AdjustmentListener {
	/** Number of scrollbar positions between the bounds. */
	protected static final int	STEPS = 1000;
	/** Parameter shown. */
	protected PuDouble		m_double;
	/** Label with name of parameter. */
	protected Label			m_lName;
	/** Text field of the value. */
	protected TextField		m_tValue;
	/** Scrollbar of the value. */
	protected Scrollbar		m_sValue;

/**
 * Create the panel.
 */
public PuDouble_IP() {
	if (getClass() == PuDouble_IP.class) {
		init();
	}
}
/**
 * Create name, text field and scrollbar.
 */
public void init() {
	super.init();
	Panel p = new Panel(new BorderLayout());
	m_lName = new Label();
	p.add(m_lName, BorderLayout.CENTER);
	m_tValue = new TextField(8);
	m_tValue.addActionListener(this);
	p.add(m_tValue, BorderLayout.EAST);
	add(p);
	m_sValue = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, STEPS+1);
	m_sValue.addAdjustmentListener(this);
	add(m_sValue);
}
/**
 * Set the parameter shown.
 */
public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	m_double = (PuDouble)parent;
}
/**
 * Show the value of the parameter.
 */
public boolean update(Object event) {
	if (m_double != null && event == m_double) {
		m_lName.setText(m_double.getName());
		PsPanel.setText(m_tValue, String.valueOf(m_double.getValue()));
		double range = m_double.m_max-m_double.m_min;
		if (range > 0.) {
			m_sValue.setValue((int)Math.round((m_double.getValue()-m_double.m_min)/range*STEPS));
			m_sValue.setUnitIncrement(Math.max(1, (int)Math.round(m_double.m_line/range*STEPS)));
			m_sValue.setBlockIncrement(Math.max(1, (int)Math.round(m_double.m_block/range*STEPS)));
		}
	}
	return super.update(event);
}
/**
 * Set value typed into the text field; a non-number is refused with a warning.
 */
public void actionPerformed(ActionEvent event) {
	if (m_double == null || event.getSource() != m_tValue) {
		return;
	}
	try {
		m_double.setValue(Double.parseDouble(m_tValue.getText()));
	} catch (NumberFormatException e) {
		PsDebug.warning("wrong format = "+m_tValue.getText(), this);
	}
	update(m_double);
}
/**
 * Set value from the scrollbar.
 */
public void adjustmentValueChanged(AdjustmentEvent event) {
	if (m_double == null) {
		return;
	}
	m_double.setValue(m_double.m_min+(m_double.m_max-m_double.m_min)*event.getValue()/STEPS);
	update(m_double);
}
}
