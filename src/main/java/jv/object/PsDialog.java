package jv.object;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// class PsDialog

public class PsDialog extends Dialog implements PsUpdateIf, ActionListener, 
								ContainerListener, KeyListener, WindowListener {
							
	static final public int BUTTON_CANCEL     = 1 << 0;	// 0x01
	static final public int BUTTON_HIDE       = 1 << 1;	// 0x02
	static final public int BUTTON_OK         = 1 << 2;	// 0x04
	static final public int BUTTON_RESET      = 1 << 3;	// 0x08
	static final public int BUTTON_CLOSE      = 1 << 4;	// 0x10
	static final public int BUTTON_SAVE       = 1 << 5;	// 0x20
	static final public int BUTTON_CLEAR      = 1 << 6;	// 0x40
	static final public int BUTTON_LOAD       = 1 << 7;	// 0x80

	protected PsUpdateIf	m_parent = null;
	private PsActionSupport m_actionSupport = null;

	protected Button	m_bOk, m_bCancel, m_bReset, m_bHide, m_bClose, m_bSave, 
				m_bClear, m_bLoad;
	protected Label		m_lHeader;
	protected int		m_insetSizeHor = 5, m_insetSizeVer = 5;
	protected int		m_action = BUTTON_CANCEL;

/**
 * Set label showing usage.
 */
public Label setHeader(String text) {
	if (m_lHeader == null) {
		m_lHeader = new Label(text, Label.LEFT);
		m_lHeader.setFont(PsConfig.getFont(3));
	} else {
		m_lHeader.setText(text);
	}
	return m_lHeader;
}
/**
 * Get insets.
 */
public Insets getInsets() {
	Insets insets = super.getInsets();
	insets = new Insets(insets.top+m_insetSizeVer, insets.left+m_insetSizeHor, 
						insets.bottom+m_insetSizeVer, insets.right+m_insetSizeHor);
	return insets;
}
/**
 * Get last user selection of buttons.
 */
public int getUserAction() {
	return m_action;
}
/**
 * Set last user selection of buttons and inform ActionListeners.
 */
protected void setUserAction(int action) {
	m_action = action;
	fireAction(m_action, "");
}
/**
 * Inform ActionListeners on given id and command.
 * @param id id of the action event.
 * @param command activated function.
 */
protected void fireAction(int id, String command) {
	if (m_actionSupport == null) {
		return;
	}
	m_actionSupport.fireAction(new ActionEvent(this, id, command));
}
/**
 * Reset.
 */
public void reset(){
}
/**
 * Set update Listener.
 */
public void setParent(PsUpdateIf parent) {
	m_parent = parent;
}
/**
 * Listener for events when user adds a subcomponent to this container.
 */
public void componentAdded(ContainerEvent ev) {
	addKeyAndContainerListenerRecursively(ev.getChild());
}
/**
 * Listener for events when user removes a subcomponent from this container.
 */
public void componentRemoved(ContainerEvent ev) {
	removeKeyAndContainerListenerRecursively(ev.getChild());
}
/**
 * Listener for events when user types a key.
 */
public void keyTyped(KeyEvent e) {
}
/**
 * Handle event for a key pressed.
 */
public void keyPressed(KeyEvent ev) {
	if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
		return;
	}
	KeyListener listener = PsConfig.getViewer();
	if (listener != null) {
		listener.keyPressed(ev);
	}
}
/**
 * Dialog was deactivated.
 */
public void windowDeactivated(WindowEvent e) {
}
/**
 * Close dialog when window-close is pressed.
 */
public void windowClosing(WindowEvent ev) {
	setUserAction(BUTTON_CANCEL);
	dispose();
}
/**
 * Create dialog container with specified parent and of type modal if modal is true.
 */
public PsDialog(Frame parent, String title, boolean modal) {
	super(parent, title, modal);
	addKeyAndContainerListenerRecursively(this);
	addWindowListener(this);
	setLayout(new PsStackLayout(5));	
	// if not derived call init() here, otherwise this is done at end of inherited 
	// panel's constructor.
	if (instanceOf("PsDialog")) {
		init();
	}
}
/**
 * Create dialog container with default title and of type modal if modal is true.
 */
public PsDialog( Frame parent, boolean modal) {
	this(parent, null, modal);
}
/**
 * Parent component to which panel is added.
 */
public PsUpdateIf getFather(){
	return m_parent;
}
/**
 * Remove given listener from list of ActionListeners.
 */
public void removeActionListener(ActionListener listener) {
	if (m_actionSupport == null) {
		return;
	}
	m_actionSupport.removeActionListener(listener);
}
/**
 * Get all containers of component recursively and add key-listener to all components.
 */
private void addKeyAndContainerListenerRecursively(Component comp) {
	comp.removeKeyListener(this);
	comp.addKeyListener(this);
	if (comp instanceof Container) {
		Container container = (Container) comp;
		container.removeContainerListener(this);
		container.addContainerListener(this);
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			addKeyAndContainerListenerRecursively(components[i]);
		}
	}
}
/**
 * Get all containers of component recursively and remove key-listener from all components.
 */
private void removeKeyAndContainerListenerRecursively(Component comp) {
	comp.removeKeyListener(this);
	if (comp instanceof Container) {
		Container container = (Container) comp;
		container.removeContainerListener(this);
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			removeKeyAndContainerListenerRecursively(components[i]);
		}
	}
}
/**
 * Update from outside.
 */
public boolean update(Object event){
	if (event == null) {
		return true;
	}
	// Check link to parent.
	if (event == m_parent) {
		return true;
	}
	// Warning on not handled event.
	PsDebug.warning("could not handle event = "+event.toString()
							+"\n\tmissing implementation of update(Object)");
	return false;
}
/**
 *  Respond to a button activation.
 */
public void actionPerformed(ActionEvent ev) {
	Object source = ev.getSource();
	if (source == m_bOk) {
		setUserAction(BUTTON_OK);
		dispose();
		
	} else if (source == m_bClear) {
		setUserAction(BUTTON_CLEAR);
		
	} else if (source == m_bCancel) {
		setUserAction(BUTTON_CANCEL);
		dispose();
		
	} else if (source == m_bReset) {
		setUserAction(BUTTON_RESET);
		reset();
		
	} else if (source == m_bHide){
		setUserAction(BUTTON_HIDE);
		setVisible(false);
		
	} else if (source == m_bClose){
		setUserAction(BUTTON_CLOSE);
		dispose();
		
	} else if (source == m_bLoad){
		setUserAction(BUTTON_LOAD);
		
	} else if (source == m_bSave){
		setUserAction(BUTTON_SAVE);
	}
}
/**
 * Respond to key events.
 */
public void keyReleased(KeyEvent ev) {
	if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
		setUserAction(BUTTON_CANCEL);
		dispose();
	}
}
/**
 * Dialog was opened.
 */
public void windowOpened(WindowEvent e) {
}
/**
 * Dialog was closed.
 */
public void windowClosed(WindowEvent e) {
}
/**
 * Dialog was made a window from its minimized form.
 */
public void windowDeiconified(WindowEvent e) {
}
/**
 * Dialog was minimized.
 */
public void windowIconified(WindowEvent e) {
}
/**
 * Dialog was made the active window.
 */
public void windowActivated(WindowEvent e) {
}
/**
 * Add Listener to this control.
 */
public void addActionListener(ActionListener listener) {
	if (m_actionSupport == null) {
		m_actionSupport = new PsActionSupport();
	}
	m_actionSupport.addActionListener(listener);	
}
/**
 * Set inset size.
 * @param insetSize inset size.
 */
public void setInsetSize(int insetSize) {
	m_insetSizeHor = insetSize;
	m_insetSizeVer = insetSize;
}
/**
 * Test if this class is an instance of or derived from clazz denoted by className.
 * Usage: test.instanceOf("PsObject") where PsObject is the base class.
 */
final public boolean instanceOf(String className) {
	return (this.getClass().getName().endsWith(className));
}
/**
 * Create panel holding all currently activated buttons.
 * @param mask show button if mask has its bit set for this button.
 */
public Panel getBottomButtons(int mask) {
	Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
	// Determine active control buttons.
	if (PsUtil.hasBits(mask, BUTTON_OK)) {
		m_bOk = new Button(PsConfig.getMessage(24137));
		m_bOk.addActionListener(this);
		buttons.add(m_bOk);
	}
	if (PsUtil.hasBits(mask, BUTTON_CANCEL)) {						
		m_bCancel = new Button(PsConfig.getMessage(24138));
		m_bCancel.addActionListener(this);
		buttons.add(m_bCancel);
	}
	if (PsUtil.hasBits(mask, BUTTON_RESET)) {						
		m_bReset = new Button(PsConfig.getMessage(24104));
		m_bReset.addActionListener(this);
		buttons.add(m_bReset);
	}
	if (PsUtil.hasBits(mask, BUTTON_HIDE)) {						
		m_bHide = new Button(PsConfig.getMessage(24139));
		m_bHide.addActionListener(this);
		buttons.add(m_bHide);
	}
	if (PsUtil.hasBits(mask, BUTTON_CLOSE)) {						
		m_bClose = new Button(PsConfig.getMessage(24140));
		m_bClose.addActionListener(this);
		buttons.add(m_bClose);					}
	if (PsUtil.hasBits(mask, BUTTON_LOAD)) {						
		m_bLoad = new Button(PsConfig.getMessage(24094));
		m_bLoad.addActionListener(this);
		m_bLoad.setEnabled(PsConfig.isApplication());
		buttons.add(m_bLoad);
	}
	if (PsUtil.hasBits(mask, BUTTON_SAVE)) {						
		m_bSave = new Button(PsConfig.getMessage(24141));
		m_bSave.addActionListener(this);
		buttons.add(m_bSave);
	}
	if (PsUtil.hasBits(mask, BUTTON_CLEAR)) {						
		m_bClear = new Button(PsConfig.getMessage(24136));
		m_bClear.addActionListener(this);
		buttons.add(m_bClear);
	}
	return buttons;
}
/**
 * Initialize default values.
 */
public void init() {
	// Font.
	setFont(PsConfig.getFont(0));
}
}
