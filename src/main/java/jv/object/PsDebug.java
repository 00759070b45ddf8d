package jv.object;

import java.applet.Applet;
import java.util.Vector;

/**
 * Console output of warnings, errors and messages, and the status line.
 * Warnings and errors are printed to System.err, messages to System.out.
 * The status line is shown in the status bar of the applet if the library runs
 * as applet, else it is printed to the console.
 */
public final class PsDebug {
	/** Current text of the status line. */
	private static String		m_status = "";
	/** Saved texts of the status line, restored by popStatus(). */
	private static Vector		m_statusStack = new Vector();

/**
 * Print a warning to System.err.
 */
public static void warning(String msg) {
	System.err.println("Warning: "+msg);
}
/**
 * Print a warning to System.err naming the class of the source object.
 * @param src object issuing the warning.
 */
public static void warning(String msg, Object src) {
	warning(getClassName(src)+": "+msg);
}
/**
 * Print an error to System.err naming the class of the source object.
 * @param src object issuing the error.
 */
public static void error(String msg, Object src) {
	System.err.println("Error: "+getClassName(src)+": "+msg);
}
/**
 * Print a message to System.out.
 */
public static void message(String msg) {
	System.out.println(msg);
}
/**
 * Set the text of the status line.
 */
public static void showStatus(String msg) {
	m_status = msg;
	Applet applet = PsConfig.getApplet();
	if (applet != null) {
		applet.showStatus(msg);
	} else {
		System.out.println("Status: "+msg);
	}
}
/**
 * Save the current text of the status line and show a new one.
 */
public static void pushStatus(String msg) {
	m_statusStack.addElement(m_status);
	showStatus(msg);
}
/**
 * Restore the status line saved by the last pushStatus().
 */
public static void popStatus() {
	if (m_statusStack.isEmpty()) {
		return;
	}
	String msg = (String)m_statusStack.lastElement();
	m_statusStack.removeElementAt(m_statusStack.size()-1);
	showStatus(msg);
}
/**
 * Name of the class of an object, or "null".
 */
private static String getClassName(Object src) {
	return src == null ? "null" : src.getClass().getName();
}
}
