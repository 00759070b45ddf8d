package jv.object;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// class PsObject

public class PsObject implements PsUpdateIf, Cloneable, Serializable {
	/** Object Name, used to address the object though the API interface 
	  * (Application Programmable Interface).
	  */
	protected String		m_name; 		// object name
												
	/** Optional symbol is a string which can be used to determine a 
	  * connection to some other structure. It is to be interpreted by the
	  * object itself ( like ofsLink in ProSurf ).
	  */
	protected String		m_symbol;

	/** Parent component to which object is added.
	  */
	protected PsUpdateIf	m_parent;

	/** Optional list of objects called on update.
	  * Used for example by axises and links to inform depending objects about
	  * a change. Transient to avoid being written to and read from serialized file.
	  */
	protected transient Vector			m_updateList;

	/** List of control panels for this object. Names associated with the
	  * referenced panels are standard entries like Info, Geometry, Material,
	  * Texture, ...
	  * Transient to avoid being written to and read from serialized file.
	  */
	protected transient Hashtable		m_panelList;

	/** Property list which tags an object as used, selected, etc.
	  * For example the standard ofs-tags of the ProSurf system are referenced
	  * here used is tag 0, selected is tag 1, deleted is tag 2, etc. 
	  * For the use of the tags see constant definitions below.
	  */
	protected BitSet		m_tag;				// bit list 0, 1, 2, ....

	/** Default info panel.
	  * Transient to avoid being written to and read from serialized file.
	  */
	protected transient PsPanel			m_infoPanel;


	// --------------- Debugging variables ----------------------------------------------

	/** Counter for objects created.
	  **/
	private static int		m_numObjects = 0;
	// --------------- Tag variables ---------- Property list flags bits --------------------

	/** Number of tags defined for object.
	  */
	final static public int NUM_TAGS			= 32;
	
	/** Bit tags defined: 
	  * 0 - object is used (local only for convenience)
	  */
	final static public int IS_USED				= 0;
	/** Note: local tags up to 12 may be implicid by further class like 
	  * JvSceneGraph, which defines for example his own bit tags.
	  * > 1 - defines in superclass JvSceneGraph: end of IS_USED
	  */
	final static public int IS_SELECTED			= 1;
	final static public int IS_DELETED			= 2;
	final static public int IS_FIXED			= 3;
	final static public int IS_PICKED			= 11;
	final static public int IS_FOCUSSED			= 12;

	/** At least one panel exists.
	  */
	final static public int HAS_INFO_PANEL		= 4;
	
	/** Some standard Panels.
	  */
	final static public int HAS_MATERIAL_PANEL	= 5;
	final static public int HAS_BOUNDARY_PANEL	= 6;
	final static public int HAS_TEXTURE_PANEL	= 7;
	final static public int HAS_VECTOR_PANEL	= 8;
	final static public int HAS_LABEL_PANEL		= 9;
	final static public int HAS_CONFIG_PANEL	= 10;

	/** Localization of connection between panels and the info string
	  * like PsInspector + getGeometryInfo() ..
	  */
	final static public String INSPECTOR_INFO_EXT	= "_IP";
	final static public String INSPECTOR_INFO		= "Info";



/**
 * Test if given updateList entry exists.
 * @param listener listener to be tested.
 */
public boolean hasUpdateListener(PsUpdateIf listener){
	if (m_updateList == null) {
		return false;
	}
	return m_updateList.contains(listener);
}
/**
 * Remove listener if found in updateList.
 * @param listener listener to be surely removed.
 */
public boolean removeUpdateListener(PsUpdateIf listener) {
	if (m_updateList == null) {
		return false;
	} else {
		return m_updateList.removeElement(listener);
	}
}
/**
 * Get symbol associated with object.
 * The symbol is a string which can be used to determine a connection to some 
 * other structure. It is just interpreted by the class using it. 
 * For example a JvGeometry class may use it to address a PyObject which is associated
 * with a group of elements in a mesh point structure.
 */
public String getSymbol(){
	return m_symbol;
}
/**
 * Set symbol associated with object.
 * The symbol is a string which can be used to determine a connection to some 
 * other structure. It is just interpreted by the class using it. 
 * For example a JvGeometry class may use it to address a PyObject which is associated
 * with a group of elements in a mesh point structure.
 */
public void setSymbol(String symbol){
	// A null symbol clears the current one, while an empty string is refused and the old symbol
	// stays.
	if (symbol != null && "".equals(symbol)) {
		PsDebug.warning("empty string not allowed, object = "+m_name);
		return;
	}
	m_symbol = symbol;
}
/**
 * Get panel with object information.
 * This method to display the info panel is in the same index position as
 * the respective for the other inspectors, like getGeometryInfoPanel(), ....
 * If that panel for m_infoPanel does not exists yet, it will get created here.
 * @return info panel for PsObject & subclasses 
 */
public PsPanel getInfoPanel() {

	// INSPECTOR_INFO_EXT is passed as the class-name argument of assureInspector, so the panel is
	// created on first use or when the language changed.
	return assureInspector(INSPECTOR_INFO, INSPECTOR_INFO_EXT);
}
/**
 * Clear property list item.
 */
public void clearTag(int id) {
	if (m_tag == null) {
		return;
	}
	m_tag.clear(id);
}
/**
 * Get parent container to which the object was added.
 */
public PsUpdateIf getFather(){
	return m_parent;
}
/**
 * Update object. It is assumed that a sub class will overwrite this method.
 */
public boolean update(Object event) {
	// Can be called by superclass or parent.
	// Check for inheritance.
	if (event == this || (event != null && m_panelList != null && m_panelList.contains(event))) {
		// Set all inspectors to out of date.
		updatePanels(event);
	} else if (event != null) {
		// Warning on not handled event.
		String text = "could not handle event:"
					+"\n\tthis     = "+getClass().getName()
						+ ", name " + getName()
					+"\n\tevent    = "+event.getClass().getName();
		if (event instanceof PsUpdateIf) {
			text += ", name=" + ((PsUpdateIf)event).getName();
		}		
		PsDebug.warning(text
						+"\n\tmissing implementation of update(Object)");
		return false;
	}
	// Inform list of update listener if any.
	if (m_updateList != null) {
		// Listener results are ignored; every listener receives this object as the event.
		Enumeration list = m_updateList.elements();
		while (list.hasMoreElements()) {
			((PsUpdateIf)list.nextElement()).update(this);
		}
	}
	// Inform own parent.
	if (m_parent != null) {
		// The return value is the parent's result, or true when there is no parent.
		return m_parent.update(this);
	} else {
		return true;
	}
}
/**
 * Get tag as test for given property like IS_SELECTED.
 * @return m_tag[id] true if tag is set, i.e. id exists and is true.
 */
public boolean hasTag(int id) {
	if (m_tag == null) {
		return false;
	}
	// Returns false for ids never set, including ids beyond the current BitSet size, without
	// allocating the set.
	return m_tag.get(id);
}
/**
 * Test if inspector panel exists.
 * @param name name of panel like PsObject.INSPECTOR_INFO.
*/
public boolean hasInspector(String name){
	if (m_panelList == null) {
		return false;
	}
	return m_panelList.containsKey(name);
}
/**
 * Remove inspector panel from list.
 * @param name name of panel like PsObject.INSPECTOR_INFO.
 *	@return true if panel existed and finally could be removed.
*/
public boolean removeInspector(String name){
	if (!hasInspector(name)) {
		return false;
	}
	if (m_panelList == null) {
		return false;
	}
	m_panelList.remove(name);
	if (INSPECTOR_INFO.equals(name)){
		m_infoPanel = null;
	}
	return true;
}
/**
 * Remove inspector panel from list.
 * @param panel inspector panel to be removed.
*/
public boolean removeInspector(PsPanel panel){
	// Return error if no panel has been passed.
	if (panel == null) {
		return false;
	}
	if (m_panelList == null) {
		return false;
	}
	// Test if panel is indeed in list:
	if (!m_panelList.contains(panel)){
		return false;
	}
	// Find panel name and remove panel.
	Enumeration iter = m_panelList.keys();
	String name;
	while (iter.hasMoreElements()) {
		name = (String)iter.nextElement();
		if (panel == m_panelList.get(name)) {
			return removeInspector(name);
		}
	}
	return false;
}
/**
 * Get the name of this object.
 */
public String getName() {
	return m_name;
}
/**
 * Set the name of this object.
 * Check for wrong name.
 */
public void setName(String name) {
	if (name == null) {
		PsDebug.warning("missing name, object = "+m_name);
		return;
	}
	if ("".equals(name)) {
		PsDebug.warning("empty name=\"\" not allowed, object = "+m_name);
		return;
	}
	m_name = name;
}
/**
 * Make a clone of given class array.
 * @param org array to be cloned
 * @return clone.
 */
static public PsObject[][] clone(PsObject[][] org) {
	PsObject[][] clone = org.clone();
	if (clone == null) {
		return null;
	}
	for (int i=0; i<org.length; i++) {
		clone[i] = clone(org[i]);
	}
	return clone;
}
/**
 * Make a clone of given class array.
 * @param org array to be cloned
 * @return clone.
 */
static public PsObject[] clone(PsObject[] org) {
	PsObject[] clone = org.clone();
	if (clone == null) {
		return null;
	}
	for (int i=0; i<org.length; i++) {
		clone[i] = (PsObject)org[i].clone();
	}
	return clone;
}
/**
 * Create clone of class (deep copy).
 * Note: Info panel and other panels are not cloned !
 */
public Object clone() {
	PsObject cloned = null;

	// Make shallow copy first.
	try {
		// Object.clone bypasses the constructor, so clones do not increase m_numObjects.
		cloned = (PsObject)super.clone();
	} catch (CloneNotSupportedException e){
		// Cannot happen.
		e.printStackTrace();
		return null;
	}
	// Now copy specifics of this class.
	// Property list flags.
	if (m_tag != null) {
		// The tag set is copied so flags of the clone and the original change independently; name
		// and symbol strings are shared.
		cloned.m_tag = (BitSet)m_tag.clone();
	}
	// Don't clone dependencies.
	cloned.m_parent = null;
	// The clone starts detached: no parent and no listeners, so updating it does not reach the
	// original's dependents.
	cloned.m_updateList = null;
	// Don't clone user interfaces.
	cloned.m_panelList = null;
	cloned.m_infoPanel = null;
	return cloned;
}
/**
 * Print contents to a string for debugging purposes.
 */
public String toString() {
	StringBuffer text = new StringBuffer("");
	text.append("PsObject.toString(): "+super.toString()+"\n");
	text.append("\t ******* jv.object.PsObject *************\n");
	text.append("\t Name = "+m_name+",  Version = "+PsConfig.getVersion()
								+" by "+PsConfig.getAuthors()+"\n");
	text.append("\t m_tag = "+m_tag + "\n");

	return text.toString();
}
/**
 * Set container to which window is added.
 */
public void setParent(PsUpdateIf parent){
	m_parent = parent;
}
/**
 * Construct object with required initial values.
 */
public PsObject() {
	// The counter is shared by all subclasses and never decremented; init uses it for default
	// names.
	m_numObjects++;
	m_name = "";
	m_tag = null;
	// Dependencies.
	m_parent = null;
	m_updateList = null;
	// UI elements higher in hierarchy.
	m_panelList = null;
	m_infoPanel = null;
}
/**
 * Add to property list item.
 * Use clearTag in order to reset bit.
 */
public void setTag(int id) {
	if (m_tag == null) {
		// The BitSet grows past NUM_TAGS when needed, so NUM_TAGS only sizes the first allocation;
		// a negative id throws IndexOutOfBoundsException.
		m_tag = new BitSet(NUM_TAGS);
	}
	m_tag.set(id);
}
/**
 * Add listener object to this object.
 * For example a location or matrix section which depend on another object.
 * @param listener listener to be added for call back.
 */
public boolean addUpdateListener(PsUpdateIf listener){
	if (listener == null) {
		return false;
	} else if (this == listener) {
		// Self and parent are refused because update() already reaches the parent, and
		// self-registration would make update() call itself.
		PsDebug.warning("name = "+listener.getName()
							+" may not be equal to base class which is automatically updated.");
		return false;
	} else if (m_parent == listener) {
		PsDebug.warning("name = "+listener.getName()
							+" may not be equal to parent which is automatically updated.");
		return false;
	}

	if (m_updateList == null) {
		m_updateList = new Vector();
	} else if (hasUpdateListener(listener)){
		PsDebug.warning("name = "+listener.getName()
							+" of listener already used.");
		return false;
	}
	m_updateList.addElement(listener);
	return true;
}
/**
 * Get the inspector panel with specified name.
 * @param name name of inspector panel. See INSPECTOR_.. for some 
 *			available inspectors, i.e. control panels. For example 
 *			INSPECTOR_INFO.
 */
public PsPanel getInspector(String name){
	if (m_panelList == null) {
		return null;
	}
	return (PsPanel)m_panelList.get(name);
}
/**
 * Assure inspector panel with specified name exists in required language.
 * If panel is missing, or in wrong language it is created newly.
 * @param nameInspector name of existing inspector panel.
 * @param nameNewClass class name of inspector panel to create if current one does not exist
 */
public PsPanel assureInspector(String nameInspector, String nameNewClass){
	// Assure existance of inspector panel in proper language.
	if (hasInspector(nameInspector)) {
		PsPanel pan = getInspector(nameInspector);
		// An existing panel is reused only when its language matches the current configuration;
		// otherwise it is removed and rebuilt.
		if (pan.getLanguage().equals(PsConfig.getLanguage())){
			return pan;
		} else {
			removeInspector(nameInspector);
		}
	}
	// Create new inspector of required class.
	PsPanel pan = (PsPanel)PsUtil.newInstance(getClass(), nameNewClass);
	// When no panel could be created, nothing is registered and the old panel, if removed above,
	// stays removed.
	if (pan == null) {
		return null;
	}
	addInspector(nameInspector, pan);
	return pan;
}
/**
 * Update all inspector panels for object.
 */
public boolean updatePanels(Object event) {
	// Can be called by superclass or parent.
	// Check for inheritance.
	if (m_panelList == null) {
		return true;
	}
	if (event == null) {
		PsDebug.warning("unknown event==null");
		// A null event is treated as coming from this object, so all panels are refreshed.
		event = this;
	}
	if (event == this || m_panelList.contains(event)) {
		Enumeration list = m_panelList.elements();
		PsPanel panel;
		while (list.hasMoreElements()) {
			panel = (PsPanel)list.nextElement();
			// The panel that raised the event is skipped so that its own update does not trigger
			// it again.
			if (panel != event) {
				// Don't update yourself to avoid infinite processing.
				// UpdatePanel only if the panel is visible.
				if (panel.isShowing()) {
					// Update panel.
					panel.update(this);
				} else {
					// Set panel out of date.
					panel.setOutOfDate(true);
				}
			}
		}
	} else {
		// Warning on not handled event.
		String text = "could not handle event:"
					+"\n\tthis     = "+getClass().getName()
						+ ", name " + getName()
					+"\n\tevent    = "+event.getClass().getName();
		if (event instanceof PsUpdateIf) {
			text += ", name=" + ((PsUpdateIf)event).getName();
		}		
		PsDebug.warning(text
						+"\n\tmissing implementation of updatePanel(Object)");
		return false;
	}
	return true;
}
/**
 * Copy contents of given class instance into this class.
 * Note: don't copy links to other instances here.
 */
public void copy(PsObject org) {
	if (org == null) {
		return;
	}
	// Autoname, just a backup name.
	if (m_name == null || m_name.length() == 0) {
		// The name of org is taken only when this object has no name yet; an existing name is
		// kept.
		m_name = org.getName();
	}
	// Property list flags
	if (org.m_tag != null) {
		// Tags are replaced entirely, so a null tag set in org also clears this object's tags.
		m_tag = (BitSet)org.m_tag.clone();
	} else {
		m_tag = null;
	}
}
/**
 * Statistics on created instances.
 *@return m_numObjects integer.
 */
public static int getNumObjects(){
	return m_numObjects;
}
/**
 * Test if this class is an instance of or derived from clazz denoted by className.
 * Usage: test.instanceOf("PsObject") where PsObject is the base class.
 */
final public boolean instanceOf(String className) {
	// Only the runtime class name's ending is compared; superclasses are not checked, and a suffix
	// such as "Object" matches "jv.object.PsObject".
	return (this.getClass().getName().endsWith(className));
}
/**
 * Test if the class of the object equals the given class or one of its
 * interfaces or superclasses.
 * @param subject object.
 * @param clazz base class.
 */
static public boolean instanceOf(Object subject, Class clazz) {
	// A null subject or class yields false instead of an exception.
	if (subject == null || clazz == null) {
		return false;
	}
	// Check the class of the subject, its interfaces and superclasses.
	return clazz.isInstance(subject);
}
/**
 * Initialize default values.
 */
public void init() {
	// Set default name.
	if (m_name == null || m_name.length() == 0) {
		// With m_numObjects at 7 the default name becomes "Object_7"; an already set name is kept.
		m_name = "Object_" + m_numObjects;
	}
}
/**
 * Add Inspector panel to this object.
 * Each object may hold several panels (displayed in dialog) showing 
 * different information of the object, like material, geometry, normal, loop, texture, etc.
 * @param name name of inspector panel to be added. See INSPECTOR_.. for some available 
 *			inspectors, i.e. control panels. For example INSPECTOR_INFO.
 * @param panel default info panel for PsObject & subclasses.
 */
public boolean addInspector(String name, PsPanel panel){

	if (m_panelList == null) {
		m_panelList = new Hashtable();
	} else if (hasInspector(name)) {
		PsDebug.warning("name = "+name+" of panel already used.");
		return false;
	}
	// Add panel to hashtable.
	m_panelList.put(name, panel);
	panel.setParent(this);
	// The panel gets its parent before the first update so that it can refer back to this object.
	panel.update(this);

	// Keep reference to info panel too
	if (INSPECTOR_INFO.equals(name)) {
		// The info panel is also cached in m_infoPanel; removeInspector(String) clears that cache.
		m_infoPanel = panel;
	}

	return true;
}
/**
 * Create Inspector panel of specified class.
 * @param name name of PsPanel to be created.
 * @param className class name of PsPanel of object to be created.
 * @return panel newly created or null.
 */
public PsPanel newInspector(String name, String className) {
	// Create new control panel.
	PsPanel pan = (PsPanel)PsUtil.newInstance(getClass(), className);
	if (pan == null) {
		return null;
	}
	// Add panel to panel list.
	addInspector(name, pan);

	return pan;
}
/**
 * Create Inspector panel of specified class with a generic name followed
 * by the number of panels.
 * Typically used if the name of the panel is not crucial. Better to use method
 * newInspector(String name, String className)
 * @param className class name of PsPanel of object to be created.
 */
public PsPanel newInspector(String className) {
	// The generic name is a configured message text followed by the current PsPanel.getNumPanels()
	// value.
	return newInspector(PsConfig.getMessage(15018)+PsPanel.getNumPanels(), className);
}
}
