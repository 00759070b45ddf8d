package jv.object;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * List of ActionListeners of a component, which are informed together when the
 * component fires an action.
 */
public class PsActionSupport {
	/** Registered listeners. */
	protected Vector		m_listeners;

/**
 * Create an empty list of listeners.
 */
public PsActionSupport() {
	m_listeners = new Vector();
}
/**
 * Add a listener, unless it is already registered.
 */
public void addActionListener(ActionListener listener) {
	if (listener != null && !m_listeners.contains(listener)) {
		m_listeners.addElement(listener);
	}
}
/**
 * Remove a listener from the list.
 */
public void removeActionListener(ActionListener listener) {
	m_listeners.removeElement(listener);
}
/**
 * Send the event to every registered listener.
 * @param ev action event to be sent.
 */
public void fireAction(ActionEvent ev) {
	Vector list = (Vector)m_listeners.clone();
	for (int i=0; i<list.size(); i++) {
		((ActionListener)list.elementAt(i)).actionPerformed(ev);
	}
}
}
