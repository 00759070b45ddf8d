package jvx.numeric;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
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
 * 	User panel for PnBandEigenSolver (abstract class).
 *	
 */
public class PnBandEigenSolver_IP 
					extends PsPanel
			 		implements ActionListener, ItemListener {
	
	// Protected Attributes:			 		
	protected PnBandEigenSolver m_solver;		
			 		
	/** Textfields for shift */
	protected TextField         m_tShift;
	/** Group of choices for ascending or descending order */
	protected CheckboxGroup 	m_gShift;
	/** Choice to set ascending */
	protected Checkbox 	        m_cAscending;
	/** Choice to set descending */
	protected Checkbox 	        m_cDescending;
	/** Textfield for number of eigenvectors to be computed */
	protected TextField         m_tNumEV;
	/** Textfield for size to compute simulatneously */
	protected TextField         m_tStepSize;
	/** Checkbox to check quality of results */
	protected Checkbox 			m_checkquali ;
		
  	
	/**
	 *	Default constructor.
	 */
	public PnBandEigenSolver_IP() {
		if (getClass() == PnBandEigenSolver_IP.class)
			init();
	}

	/**
	 *	Is called when a field or choice has been modified.
	 *	For field events, the actual value of this field is set to the data.
	 *	For choice events, a corresponding method is called.
	 *	@param event item event, this is called on any change in GUI.
	 */
	public void itemStateChanged(ItemEvent event) {
		if(m_solver==null)
			return;
	
		Object source=event.getSource();
		if(source ==null)
			return;

		if(source == m_cAscending || source == m_cDescending){
			m_solver.setAscending(m_cAscending.getState() );
			m_parent.update(m_parent);						
			return;
		} else if(source == m_checkquali) {
			m_solver.setCheckResults(m_checkquali.getState() );
			return;
		}
	}
	/** 
	* Set a parent to which I should communicate all modifications. Parent must implement
	* the PsUpdateIf Interface. 
	* @param parent directional parent.
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_solver = (PnBandEigenSolver) parent;	
		m_checkquali.setState( m_solver.isCheckResults() );	
		validate();
	}
	/**
	 *	Implement the PsUpdateIf interface. If the argument source is equal to this object,
	 *	update only this itself. If the argument is null, update this object and all its
	 *	registered sub objects. Update means recompute all internal information if necessary, but
	 *	do not call update for registered objects.
	 *	Call this functionality after some object creation or modification,
	 *	before any extraction of information.
	 *	@param event original sender of update request.
	 */	
	public boolean update(Object event) {
		if(event != null && event == m_solver) {
			PsPanel.setText(m_tShift, 	String.valueOf(m_solver.getShift() ) );
			PsPanel.setText(m_tNumEV, 	String.valueOf(m_solver.getCount()) );
			PsPanel.setText(m_tStepSize, String.valueOf(m_solver.getStepsize() ) );
			PsPanel.setState(m_cAscending,  m_solver.isAscending() );
			PsPanel.setState(m_cDescending, !m_solver.isAscending() );
		}
		return super.update(event);
	}
		
	/**
	 *	Standard action call back.
	 *	Changes a parameter value.
	 *	@param event action event.
	 */
	public void actionPerformed(ActionEvent event) {
		Double h;
		if(m_solver == null)
			return;
	
		Object source = event.getSource();
		if(source == m_tShift) {
			try {
				h = new Double(m_tShift.getText() );
				m_solver.setShift(h.doubleValue() );
			} catch(NumberFormatException ex) {
				PsDebug.warning("wrong format = "+m_tShift.getText(),this);
			}	
		} else if(source == m_tNumEV) {
			try {
				m_solver.setCount(Integer.parseInt(m_tNumEV.getText()));
			} catch(NumberFormatException ex) {
				PsDebug.warning("wrong format = "+m_tNumEV.getText(),this);
			}	
 		} else if(source == m_tStepSize) {
			try {
				m_solver.setStepsize(Integer.parseInt(m_tStepSize.getText() ) );
			} catch(NumberFormatException ex) {
				PsDebug.warning("wrong format = "+m_tStepSize.getText(),this);
			}	
 		}
		m_parent.update(m_parent);		
	}		
	public void init() {
		super.init();
		PsPanel panel = new PsPanel();
		
		// Use explicit shift. Default value is zero.
		m_tShift = new TextField(8); 
		m_tShift.addActionListener(this);
        panel.addLabelComponent(PsConfig.getMessage(true,54000,"Shift"), m_tShift);
        Panel panel1=new Panel(new GridLayout(1,2));
        panel.add(panel1);
        m_gShift=new CheckboxGroup();
        m_cAscending  = new Checkbox(PsConfig.getMessage(true,54000,"Ascending"),m_gShift, true);
        m_cAscending.addItemListener(this);
        panel1.add(m_cAscending);
        m_cDescending = new Checkbox(PsConfig.getMessage(true,54000,"Descending"),m_gShift,false);
        m_cDescending.addItemListener(this);
        panel1.add(m_cDescending);
		
		// number of eigenvectors
		m_tNumEV = new TextField(8); 
		m_tNumEV.addActionListener(this);
        panel.addLabelComponent( PsConfig.getMessage(true,54000,"Count"), m_tNumEV);

		m_tStepSize = new TextField(8);
		m_tStepSize.addActionListener(this);
		panel.addLabelComponent( PsConfig.getMessage(true, 54000,"Stepsize"), m_tStepSize);
		
		// Checkbox for quality measurement
        m_checkquali = new Checkbox( PsConfig.getMessage(true,54000,"Check Quality of Results"));
        m_checkquali.addItemListener(this);
        panel.add(m_checkquali);
        
        add(panel);
	}
}
