package jv.objectGui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import jv.object.PsActionSupport;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;

/**
* This class offers a toolbar button which either fires an action (ActionEvent)
* upon mouse click or opens a popup menu to select amongst a list of actions.
*/
public final class PsToolbarItem extends PsPanel implements ActionListener,
		MouseListener {

	/**
	* Flat border type.
	*/
	protected int m_defBorderType = 0;

	/**
	* Action type, used as id of fired events and to select the toolbar image.
	*/
	protected int m_actionType;

	/**
	* Check, whether there is only one choice in the list of actions.
	*/
	protected boolean m_bSingleChoice = true;

	/**
	* Popup menu in case of several action choices per toolbar item.
	*/
	protected PopupMenu m_popup;
	protected MenuItem[] m_menuItem;
	protected Vector m_actionCommand;

	/**
	* Label associated to toolbar item to be displayed in information mode
	*/
	protected String m_actionString;

	/**
	* The object controlling actionListeners,
	* i.e. adding, firing, etc. Is not allocated until acutal use.
	*/
	private PsActionSupport m_actionSupport;

	/**
	* Notify all listeners that have registered interest for notification on this event type.
	* The event instance is lazily created using the parameters passed into the fire method.
	*
	* @param  id  id of fired event
	* @param  comm  Command of fired event
	*/
	protected void fireAction(int id, String comm) {
		// With no listener ever added there is no support object, and nothing fires.
		if(m_actionSupport != null)
			m_actionSupport.fireAction(new ActionEvent(this, id, comm));
	}

    /**
     * Notify all listeners that have registered interest for notification on this event type.
     * The event instance is lazily created using the parameters passed into the fire method.
     *
     * @param id        id of fired event
     * @param comm      Command of fired event
     * @param modifiers Modifiers active during event.
     */
    protected void fireAction(int id, String comm, int modifiers) {
        if(m_actionSupport != null)
            m_actionSupport.fireAction(new ActionEvent(this, id, comm, modifiers));
        }

    public void mouseClicked(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
        setBorderType(2);
        repaint();
	}

	/**
	* Default constructor to create an empty Toolbaritem.
	*/
	public PsToolbarItem() {
	    // Action type 2 is PsToolbar.TOOLBAR_SELECT_DIRECTORY.
	    this(2);
	}

	/**
	* Fire the action or open the popup menu if the mouse is released inside the item.
	*/
	public void mouseReleased(MouseEvent evt) {
		Dimension dim = getSize();
		int x = evt.getX();
		int y = evt.getY();
		// AWT delivers the release to the pressed component even outside it. Releasing outside
		// cancels the click and restores the idle border.
		if(x >= 0 && x < dim.width && y >= 0 && y < dim.height) {
			setBorderType(1);
			// A single command fires directly. Several commands, or a list that is still empty, go
			// to the popup, which warns on an empty list.
			if(m_bSingleChoice && !m_actionCommand.isEmpty()) {
				PsDebug.showStatus(m_actionString);
				fireAction(m_actionType, (String) m_actionCommand.elementAt(0));
			} else {
				showPopup(x, y);
			}
		} else {
			PsDebug.popStatus();
			setBorderType(m_defBorderType);
		}
		repaint();
	}

	/**
	* Constructor to create an empty Toolbaritem of given action type.
	*/
	public PsToolbarItem(int actionType) {
		m_actionType = actionType;
		m_actionCommand = new Vector();
		init();
	}

	/**
	 * Remove a registered ActionListener.
	 *
	 * @param listener ActionListener to be removed.
	 */
	public void removeActionListener(ActionListener listener) {
		if(m_actionSupport != null)
			m_actionSupport.removeActionListener(listener);
	}

	/**
	* Define single choice of toolbar item.
	*/
	public void setChoice(String comm) {
		m_actionCommand.removeAllElements();
		m_actionCommand.addElement(comm);
		// Replaces any earlier commands and returns the item to direct-fire mode, even after
		// addChoice.
		m_bSingleChoice = true;
	    this.setActionString(comm);
	}

	/**
	* Action performed, possible invoked by toolbar popup menu.
	*/
	public void actionPerformed(ActionEvent e) {
        if(m_menuItem == null)
            return;
		Object src = e.getSource();
		for(int i = 0; i < m_menuItem.length; i++) {
			if(src == m_menuItem[i]) {
			    fireAction(m_actionType, m_menuItem[i].getLabel());
	            if(m_popup != null) {
	                // The popup is discarded after each choice, so the next release rebuilds it
	                // from the current commands. Clearing m_menuItem makes stale menu events
	                // return early.
	                remove(m_popup);
	                m_popup = null;
	                m_menuItem = null;
	            }
				break;
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
        // Paired with popStatus on exit or on a release outside the item.
        PsDebug.pushStatus(m_actionString);
        setBorderType(1);
        repaint();
    }

	public void mouseExited(MouseEvent e) {
	    PsDebug.popStatus();
	    setBorderType(m_defBorderType);
        repaint();
	}

	/**
	* Add an ActionListener to the toolbar item.
	*/
	public void addActionListener(ActionListener l) {
		if(m_actionSupport == null)
			m_actionSupport = new PsActionSupport();
		m_actionSupport.addActionListener(l);
	}

	/**
	* Open popup menu with list of action commands.
	*/
	private void showPopup(int mX, int mY) {

		if(m_actionCommand.isEmpty()) {
			PsDebug.warning("missing action command in toolbar item");
			return;
		}
		// Delete old popup menu first.
		if(m_popup != null) {
			remove(m_popup);
			m_popup = null;
		}

		// Fill popup menu by actions
		m_popup = new PopupMenu(PsConfig.getMessage(21184));
		int num = m_actionCommand.size();
		m_menuItem = new MenuItem[num];
		for(int i = 0; i < num; i++) {
			m_menuItem[i] = new MenuItem((String) m_actionCommand.elementAt(i));
			m_menuItem[i].addActionListener(this);
			m_popup.add(m_menuItem[i]);
		}
		add(m_popup);

		// Display popup menu
		m_popup.show(this, 10, 10);
	}

	/**
	* Initiate toolbar.
	*/
	public void init() {
		// Get the toolbar image.
		Image img = PsToolbar.getImage(this, m_actionType);
		// Without an icon, a visible border marks the button, and that border is restored on exit
		// and cancel.
		if(img == null) {
		    m_defBorderType = 1;
		    setBorderType(m_defBorderType);
		} else {
			setImage(img);
		}

		// Set size and register component as mouse listener.
        setPreferredSize(16+6, 16+6);
        // Insets of 3 on each side account for the 6 added to the 16-pixel icon, giving a 22 by 22
        // preferred size.
        setInsetSize(3);
		addMouseListener(this);
	}

    public void setActionString(String actionString) {
        m_actionString = actionString;
    }

    public void addChoice(String comm) {
        m_actionCommand.addElement(comm);
        // Appends a command and switches the item to popup mode. Call it after setChoice, which
        // would clear it.
        m_bSingleChoice = false;
    }
}
