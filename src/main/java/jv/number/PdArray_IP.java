package jv.number;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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
import jv.vecmath.PdVector;

/**
 * Panel showing an array of vectors as rows of text fields below a header. A given number
 * of rows is visible at a time, a scrollbar moves through the others. A number typed into
 * a field is written into the vector and the parent is informed.
 */
public class PdArray_IP extends PsPanel implements ActionListener, AdjustmentListener {
	/** Labels of the header. */
	protected Label[]		m_lHeader;
	/** Labels of the indices of the visible rows. */
	protected Label[]		m_lIndex;
	/** Text fields of the visible rows. */
	protected TextField[][]	m_tField;
	/** Scrollbar through the rows. */
	protected Scrollbar		m_sRows;
	/** Vectors shown. */
	protected PdVector[]	m_vector;
	/** Number of vectors shown. */
	protected int			m_num;
	/** Number of coordinates shown. */
	protected int			m_dim;
	/** Index of the vector in the first visible row. */
	protected int			m_offset;

/**
 * Create a table of given numbers of visible rows and columns of coordinates.
 * @param numVisible number of rows visible at a time.
 * @param dim maximal number of coordinates shown.
 */
public PdArray_IP(int numVisible, int dim) {
	super(new BorderLayout());
	Panel table = new Panel(new GridLayout(numVisible+1, dim+1));
	m_lHeader = new Label[dim+1];
	for (int j=0; j<=dim; j++) {
		m_lHeader[j] = new Label();
		table.add(m_lHeader[j]);
	}
	m_lIndex = new Label[numVisible];
	m_tField = new TextField[numVisible][dim];
	for (int i=0; i<numVisible; i++) {
		m_lIndex[i] = new Label();
		table.add(m_lIndex[i]);
		for (int j=0; j<dim; j++) {
			m_tField[i][j] = new TextField(6);
			m_tField[i][j].addActionListener(this);
			table.add(m_tField[i][j]);
		}
	}
	add(table, BorderLayout.CENTER);
	m_sRows = new Scrollbar(Scrollbar.VERTICAL, 0, numVisible, 0, numVisible);
	m_sRows.addAdjustmentListener(this);
	add(m_sRows, BorderLayout.EAST);
}
/**
 * Show an array of vectors.
 * @param vec vectors to be shown and edited.
 * @param header titles of the index column and of the coordinates.
 * @param num number of vectors shown.
 * @param dim number of coordinates shown.
 */
public void setVector(PdVector[] vec, String[] header, int num, int dim) {
	m_vector = vec;
	m_num = num;
	m_dim = Math.min(dim, m_lHeader.length-1);
	for (int j=0; j<m_lHeader.length; j++) {
		m_lHeader[j].setText(j < header.length && j <= m_dim ? header[j] : "");
	}
	m_offset = Math.max(0, Math.min(m_offset, num-m_lIndex.length));
	m_sRows.setValues(m_offset, m_lIndex.length, 0, Math.max(num, m_lIndex.length));
	showRows();
}
/**
 * Fill the visible rows from the vectors.
 */
protected void showRows() {
	for (int i=0; i<m_lIndex.length; i++) {
		int ind = m_offset+i;
		m_lIndex[i].setText(ind < m_num ? String.valueOf(ind) : "");
		for (int j=0; j<m_tField[i].length; j++) {
			boolean bUsed = ind < m_num && j < m_dim;
			PsPanel.setText(m_tField[i][j], bUsed ? String.valueOf(m_vector[ind].m_data[j]) : "");
			m_tField[i][j].setEnabled(bUsed);
		}
	}
}
/**
 * Scroll through the rows.
 */
public void adjustmentValueChanged(AdjustmentEvent event) {
	m_offset = event.getValue();
	showRows();
}
/**
 * Write the number typed into a field into its vector and inform the parent;
 * a non-number is refused with a warning.
 */
public void actionPerformed(ActionEvent event) {
	for (int i=0; i<m_tField.length; i++) {
		for (int j=0; j<m_tField[i].length; j++) {
			if (event.getSource() != m_tField[i][j] || m_offset+i >= m_num) {
				continue;
			}
			try {
				m_vector[m_offset+i].m_data[j] = Double.parseDouble(m_tField[i][j].getText());
			} catch (NumberFormatException e) {
				PsDebug.warning("wrong format = "+m_tField[i][j].getText(), this);
				showRows();
				return;
			}
			if (m_parent != null) {
				m_parent.update(this);
			}
			return;
		}
	}
}
}
