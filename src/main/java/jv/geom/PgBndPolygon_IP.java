package jv.geom;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdArray_IP;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/** 
  * The infoPanel class for objects of the type PgBndPolygon.
  *
  */
  
public class PgBndPolygon_IP extends PsPanel
							 implements ActionListener, ItemListener {
	protected PgBndPolygon	m_bndPolygon;
	protected TextField		m_tName;
	protected PdArray_IP	m_vertexPanel;
	protected int			m_visibleVectors = 5;
	protected int			m_visibleDim = 3;
	protected Checkbox		m_cIndiv;
	protected	PsPanel		m_pSizes;

/**
  * Default constructor.
  */
  
public PgBndPolygon_IP() {
	if(getClass() == PgBndPolygon_IP.class)
		init();
}

/**
  * Specify parent object. Register parent object to receive notifications of
  * changes through the update method.
  * Set parent and parent specific information.
  * @param parent to be registered.
  */

public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	m_bndPolygon = (PgBndPolygon) parent;
	m_pSizes.removeAll();
	m_pSizes.add(m_bndPolygon.m_globalEdgeColor.newInspector("_IP"));
	m_pSizes.add(m_bndPolygon.m_globalEdgeSize.newInspector("_IP"));
	m_pSizes.validate();
}
	
/**
  * Update changed values of the boundary polygon.
  * @param  source    source which initiated update.
  * @return true if update request has been processed by this object.
  */

public boolean update(Object source) {
	if(m_bndPolygon == null) {
		PsDebug.warning("missing pointSet");
		return true;
	}
	if(source == m_bndPolygon) {
		// Reflect changes in user interface.
		PsPanel.setText(m_tName, m_bndPolygon.getName());
		if(m_bndPolygon.getVertices()!=null) {
			m_vertexPanel.setVector(m_bndPolygon.getVertices(),
								   PgPointSet_IP.m_header,
								   m_bndPolygon.getNumVertices(),
								   m_bndPolygon.getDimOfVertices());
		}
   		boolean state = m_bndPolygon.isShowingIndividualMaterial();
		PsPanel.setState(m_cIndiv, state);
		return true;
	} else if(source == m_vertexPanel) {
		m_bndPolygon.update(this);
		return true;
	}
	return super.update(source);
}

/**
  * Catch state changes of items.
  * Notify registered objects about changes of the data of the
  * boundary polygon. Processed actions are:
  * - switch individual material of the polygon.
  */
  
public void itemStateChanged(ItemEvent evt) {
	Object source;
	
	source = evt.getSource();
    if(source == m_cIndiv) {
    	boolean state = m_cIndiv.getState();
		m_bndPolygon.showIndividualMaterial(state);
        m_bndPolygon.update(m_bndPolygon);
    	return;
    }
}

/** Catch actions of user.
  * @param event action event sent by sending object containing information.
  */
public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();
	if(source == m_tName) {
		m_bndPolygon.setName(m_tName.getText());
        m_bndPolygon.update(this);
	}
}

/**
  * Initialize.
  */
public void init() {
	super.init();
	Container panel;

	addTitle( PsConfig.getMessage( 24035));

	// Name of polygon
	Container p = new Panel( new GridLayout( 1, 2));
	p.add( new Label( PsConfig.getMessage( 24052)));
	m_tName = new TextField("", 7);
	m_tName.addActionListener( this);
	p.add( m_tName);
	add( p);

	m_vertexPanel = new PdArray_IP(m_visibleVectors, m_visibleDim);
	m_vertexPanel.setParent(this);
	m_vertexPanel.update(this);
	add(m_vertexPanel);

	// Individual material properties, sizes.
	addLine(1);

	panel = new PsPanel();
	PsPanel cPanel = new PsPanel( new GridLayout( 1, 2));
	cPanel.addSubTitle( PsConfig.getMessage( 24102));
	p = new Panel( new GridLayout( 1, 2));
	m_cIndiv = new Checkbox( PsConfig.getMessage( 24324));
	m_cIndiv.addItemListener( this);
	p.add( m_cIndiv);
	cPanel.add( p);
	panel.add( cPanel);
	m_pSizes = new PsPanel();
	panel.add( m_pSizes);
	add( panel);
}

}
