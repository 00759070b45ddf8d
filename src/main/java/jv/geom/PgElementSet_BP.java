/*
 * Panel that lists the boundary polygons of an element set, lets the user pick one boundary and
 * switch each boundary's visibility, and can delete all boundaries. setParent binds the element
 * set. update then brings the boundary count, the info panel of the selected boundary and both
 * lists in line with the set. itemStateChanged writes the user's list clicks back to the
 * boundaries. The list rows follow the order of getBoundaries, so a row index is used directly as
 * a boundary index.
 */
package jv.geom;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
  * Boundary polygon management panel for element sets.
  * Present panel allows selection, visibility control and removal of
  * boundaries of the elementset.
  *
  */
public class PgElementSet_BP extends PsPanel
	implements	ActionListener,
				ItemListener {

	protected PgElementSet		m_elementSet;
	/**
	 * Boundary whose info panel is shown now; update compares it with the set's selection so the
	 * panel is rebuilt only when the selection changes.
	 */
	protected PgBndPolygon		m_selectedBnd;
	protected TextField			m_tNumBnds;
	protected PsPanel			m_pVertexIP;
	/**
	 * Both lists hold the boundary names in the order of getBoundaries; the visible list allows
	 * several rows, the select list only one.
	 */
	protected List				m_listVisible;
	protected List				m_listSelect;
	protected Button			m_bSelect;
	protected Button			m_bSelectAll;
	protected Button			m_bDeleteAll;

/** Default constructor.
  */
public PgElementSet_BP() {
	if(getClass() == PgElementSet_BP.class)
		init();
}

/**
  * Catch item state changes of the boundary lists.
  * Processed actions are change of visibility of a boundary
  * and selection of a boundary.
  *
  * @param evt Current item event.
  */
public void itemStateChanged(ItemEvent evt) {
	Object		source;
	int			ibnd;

    // Process the fields to see if a value has been changed.
	source = evt.getSource();
	// Process visibility of boundary
    if(source == m_listVisible) {
		// An AWT List reports the changed row as an Integer index, not as its label.
		ibnd = ((Integer) evt.getItem()).intValue();
		// The index is checked against the list's row count, so this relies on the lists having
		// been synced with the boundaries by update.
		if(ibnd < 0 || m_listVisible.getItemCount() <= ibnd)
			return;
		PgBndPolygon[] bnds = m_elementSet.getBoundaries();
		// Adjust visibility of polygon.
		switch(evt.getStateChange()) {
		case ItemEvent.SELECTED:
			if(!bnds[ibnd].isVisible())
				bnds[ibnd].setVisible(true);
			break;
		case ItemEvent.DESELECTED:
			if(bnds[ibnd].isVisible())
				bnds[ibnd].setVisible(false);
			break;
		}
		// Notify changes to registered.
		bnds[ibnd].update(bnds[ibnd]);
		return;
	} else if(source == m_listSelect) {
		ibnd = ((Integer) evt.getItem()).intValue();
		if(ibnd < 0 || m_listSelect.getItemCount() <= ibnd)
			return;
		PgBndPolygon bndPol[] = m_elementSet.getBoundaries();
		m_elementSet.selectBndPolygon(bndPol[ibnd]);
		m_elementSet.update(bndPol[ibnd]);
		return;
	}
}

/**
  * Set parent of this panel.
  * @param parent  element set whose boundaries are shown.
  */
public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	// The parent must be a PgElementSet or the cast throws; clearing the cached selection makes
	// the next update compare the new set's selection against null.
	m_elementSet = (PgElementSet) parent;
 	m_selectedBnd = null;
} 

/** Update class data.
  * @param source event source object.
  * @return true if update request has been processed.
  */
public boolean update(Object source) {
	// With no element set bound, the request counts as handled and nothing is refreshed.
	if(m_elementSet == null) {
		PsDebug.warning("missing elementSet");
		return true;
	}
	if(source == m_elementSet) {
		setTitle(PsConfig.getMessage(true, 24000, "Boundaries") + ": " + m_elementSet.getName());
		PgBndPolygon bndPol[] = m_elementSet.getBoundaries();
		PsPanel.setText(m_tNumBnds, String.valueOf(m_elementSet.getNumBoundaries()));
		PgBndPolygon selBnd = m_elementSet.getSelectedBndPolygon();
		// The info panel is rebuilt only on a change of selection, and validate lays the panel out
		// again after its children change.
		if(selBnd != m_selectedBnd) {
			m_pVertexIP.removeAll();
			m_selectedBnd = selBnd;
			if(m_selectedBnd != null) {
				m_pVertexIP.addLine(1);
				m_pVertexIP.add(m_selectedBnd.getInfoPanel());
			}
			validate();
		}
		boolean	equal = true;
		int		nsize = m_elementSet.getNumBoundaries();
		int		lsize = m_listVisible.getItemCount();
		// The lists are rebuilt only if the count or any name differs; for example, boundaries A,
		// B, C against rows A, B, D fail at row 2 and both lists are filled again.
		if(lsize == nsize) {
			for(int i = 0; i < nsize; i++)
				if((m_listVisible.getItem(i) == null) ||
				   !(m_listVisible.getItem(i).equals(bndPol[i].getName()))) {
					equal = false;
					break;
				} 
		} else
			equal = false;
		if(!equal) {
			if(lsize > 0) {
				m_listVisible.removeAll();
				m_listSelect.removeAll();
			}
			for(int i = 0; i < nsize; i++) {
				String name = bndPol[i].getName();
				m_listVisible.add(name);
				m_listSelect.add(name);
			}
		}
		// Only rows whose selection differs from the boundary's visibility are changed.
		for(int i = 0; i < nsize; i++) {
			if(bndPol[i].isVisible() != m_listVisible.isIndexSelected(i)) {
				if(bndPol[i].isVisible())
					m_listVisible.select(i);
				else
					m_listVisible.deselect(i);
			}
			// The select list allows a single row, so selecting the current boundary's row
			// replaces any earlier selection.
			if(bndPol[i] == m_selectedBnd)
				m_listSelect.select(i);
		}
		return true;
	} else
		return super.update(source);
}
/**
  * Catch actions of user.
  * @param event Current action event.
  */
public void actionPerformed(ActionEvent event) {
	if(m_elementSet == null) return;
    
    Object source = event.getSource();
    
    // Select and Select All do no work of their own here; both only pass this panel as the source
    // to the element set's update.
    if (source == m_bSelect) {
		
		m_elementSet.update(this);

	} else if (source == m_bSelectAll) {
		
		m_elementSet.update(this);
		
	} else if (source == m_bDeleteAll) {

		// After removal the set is updated with itself as the source.
		m_elementSet.removeBoundaries();
		m_elementSet.update(m_elementSet);
 	}
}
/**
  * Initialize.
  */
public void init() {
	// Builds the panel from top to bottom: the boundary count row, a holder for the selected
	// boundary's info panel, the select and visibility lists side by side, and a row of buttons.
	super.init();
	
	setInsetSize(4);
	setBorderType(1);
	addTitle("");
    
    Container p;
	p = new Panel(new GridLayout(1, 2));
	add(p);
	p.add(new Label(PsConfig.getMessage(true, 24000, "Number of Boundaries")));
	m_tNumBnds = new TextField("0", 7);
	m_tNumBnds.addActionListener(this);
	p.add(m_tNumBnds);

	m_pVertexIP = new PsPanel();
	add(m_pVertexIP);

	addLine(1);
	
	PsPanel pPanel;
	pPanel = new PsPanel();
	pPanel.setInsetSize(3);
	add(pPanel);
	PsPanel cPanel = new PsPanel(new GridLayout(1, 2));
	cPanel.addSubTitle(PsConfig.getMessage(true, 24000, "Visible Boundaries"));
	pPanel.add(cPanel);
	p = new Panel(new GridLayout(1, 2));
	
	Container pList;
	pList = new Panel(new BorderLayout());
	pList.add(new Label(PsConfig.getMessage(24068)), BorderLayout.NORTH);
	m_listSelect = new List(5, false);
	m_listSelect.addItemListener(this);
	pList.add(m_listSelect, BorderLayout.CENTER);
	p.add(pList);
	pList = new Panel(new BorderLayout());
	pList.add(new Label(PsConfig.getMessage(24065)), BorderLayout.NORTH);
	// Multiple selection lets several boundaries be visible at the same time, while m_listSelect
	// takes one row only.
	m_listVisible = new List(5, true);
	m_listVisible.addItemListener(this);
	pList.add(m_listVisible, BorderLayout.CENTER);
	p.add(pList);
	pPanel.add(p);
	
	p = new Panel(new FlowLayout());
	add(p);
	m_bSelect = new Button(PsConfig.getMessage(true, 24000, "Select"));
	m_bSelect.addActionListener(this);
	p.add(m_bSelect);
	m_bSelectAll = new Button(PsConfig.getMessage(true, 24000, "Select All"));
	m_bSelectAll.addActionListener(this);
	p.add(m_bSelectAll);
	m_bDeleteAll = new Button(PsConfig.getMessage(true, 24000, "Delete All"));
	m_bDeleteAll.addActionListener(this);
	p.add(m_bDeleteAll);
}

}
