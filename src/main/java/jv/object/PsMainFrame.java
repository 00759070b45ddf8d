package jv.object;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Properties;

// class PsMainFrame

public class PsMainFrame extends Frame implements WindowListener, Serializable
{

	/** Short title of frame, displayed in task bar.
	  */
	protected String 				m_shortTitle;


/**
 * Modify location to avoid out of frame areas.
 */
public void setLocation(int h, int v) {
	// Clamp to make visible.
	if (h < 0 || h > 635) {
		// Any horizontal position outside 0..635 is reset to 10 rather than clamped to the edge,
		// so setLocation(700, 200) places the frame at (10, 200).
		h = 10;
	}
	// The vertical check is independent, so only the out-of-range coordinate is replaced; 0 and
	// 475 themselves are kept.
	if (v < 0 || v > 475) {
		v = 10;
	}
	super.setLocation(h,v);
}
/**
 * Parse arguments from command line to existing program properties.
 */
static public void parseArgs(String[] args, Properties props){
	PsConfig.parseArgs(args, props);
}
/**
 * Set size but adapt to have inner area as given.
 */
public void setInnerSize(int width, int height) {
	Insets insets = getInsets();
	// With insets left 4, right 4, top 23, bottom 4, an inner 400x300 becomes an outer 408x327.
	// The insets are read at call time.
	int outerWidth = width + insets.left + insets.right;
	int outerHeight = height + insets.bottom + insets.top;
	super.setSize(outerWidth, outerHeight);
}
/**
 * Set size but adapt to have inner area as given.
 */
public void setInnerSize(Dimension dim) {
	setInnerSize(dim.width, dim.height);
}
/**
 * Set bounds but adapt height and width to have inner area as given.
 * Location stays the same.
 */
public void setInnerBounds(Rectangle box) {
	Insets insets = getInsets();
	int outerWidth	 = insets.left + insets.right + box.width;
	int outerHeight  = insets.bottom + insets.top + box.height;
	// Only width and height are grown by the insets; box.x and box.y are passed through unchanged
	// as the outer frame location.
	super.setBounds(box.x, box.y, outerWidth, outerHeight);
}
/**
 * Set bounds but adapt height and width to have inner area as given.
 * Location stays the same.
 */
public void setInnerBounds(int x, int y, int width, int height) {
	Rectangle box = new Rectangle(x,y,width,height);
	setInnerBounds(box);
}
/**
 * Create a program window with given title where the argument <tt>parentPan</tt> 
 * is the main panel of the program.
 * @param parentPan top panel of program. 
 * 			If parentPan==null it is skipped.
 * @param args		program arguments from command line, or programs Main method.
 *			If args==null this is skipped.
 */
public PsMainFrame(Component parentPan, String title, String[] args) {
	// Create frame with title.
	super(title);
	// Parse args into the system properties.
	if (args != null) {
		// Arguments go into the JVM-wide system properties, so every later reader of those
		// properties sees them, not only this frame.
		PsConfig.parseArgs( args, System.getProperties());
	}
	// Add parent panel to frame.
	if (parentPan != null) {
		// The panel fills the center region of the frame's layout.
		add(parentPan,"Center");
	}
	// Add listener to frame.
	addWindowListener(this);
}
/**
 * Set default title and defaults of config-file.
 */
public PsMainFrame(String title) {
	this(null, title, null);
}
/**
 * Set default title and defaults of config-file.
 */
public PsMainFrame(String title, String[] args) {
	this(null, title, args);
}
/**
 * Dispose frame when window-close is pressed.
 **/
public void windowClosing(WindowEvent ev) {
	// Only this frame is disposed; nothing here ends the program.
	dispose();
}
/**
 * Set default title and defaults of config-file.
 */
public PsMainFrame(Component mainPan, String[] args) {
	this(mainPan, PsConfig.getProgramAndVersion(), args);
	// The short title is set after this(...) because the chained constructor call has to come
	// first.
	setShortTitle("Main Display");
}
/**
 *  Respond to a Frame open.
 */
public void windowOpened(WindowEvent e) {
}
/**
 *  Respond to a Frame close.
 */
public void windowClosed(WindowEvent e) {
}
/**
 *  Respond to a Frame deiconification (from minimized window state).
 */
public void windowDeiconified(WindowEvent e) {
}
/**
 *  Respond to a Frame deactivation (when focus left main window) 
 */
public void windowDeactivated(WindowEvent e) {
}
/**
 *  Respond to a Frame activation (when main window get focus).
 */
public void windowActivated(WindowEvent e) {
}
/**
 * Get parameter as a string.
 * @param name name of parameter.
 */
public static String getParameter(String name){
	return PsConfig.getParameter(name);
}
/**
 *  Respond to a Frame iconification (-> minimize window)
 */
public void windowIconified(WindowEvent e) {
}
/**
 * Get title to be set in task bar.
 */
public String getShortTitle() {
	return m_shortTitle;
}
/**
 * Set title to be set in task bar.
 */
public void setShortTitle(String title) {
	m_shortTitle = title;
}
}
