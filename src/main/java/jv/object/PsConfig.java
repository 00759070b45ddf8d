package jv.object;

import java.applet.Applet;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration of the library: name and version, language and texts of messages,
 * fonts of dialogs, program parameters, and the environment the library runs in.
 */
public final class PsConfig {
	/** Name of the library. */
	private static final String	PROGRAM		= "JavaView numerics";
	/** Version of the library. */
	private static final String	VERSION		= "1.0";
	/** Authors of the library. */
	private static final String	AUTHORS		= "the JavaView developers";
	/** Language of the messages. */
	private static final String	LANGUAGE	= "en";
	/** Resource name of the toolbar image. */
	private static final String	IMAGE_TOOLBAR	= "jv/objectGui/images/toolbar.png";
	/** Texts of messages by id, read from the resource of the language. */
	private static Properties		m_messages;
	/** Listener of keys typed in dialogs, usually the display. */
	private static KeyListener		m_viewer;

/**
 * Get version of the library.
 */
public static String getVersion() {
	return VERSION;
}
/**
 * Get authors of the library.
 */
public static String getAuthors() {
	return AUTHORS;
}
/**
 * Get name and version of the library, for example as title of a window.
 */
public static String getProgramAndVersion() {
	return PROGRAM+" "+VERSION;
}
/**
 * Get language of the messages, like "en".
 */
public static String getLanguage() {
	return LANGUAGE;
}
/**
 * Get text of message with given id, read from the messages file of the language.
 * @param id id of message.
 * @return text of message, or a text naming the missing id.
 */
public static String getMessage(int id) {
	String text = getMessages().getProperty(String.valueOf(id));
	if (text == null) {
		PsDebug.warning("missing message id = "+id);
		return "Message_"+id;
	}
	return text;
}
/**
 * Get text of message with given id, or a default text if the messages file
 * has no entry for this id.
 * @param bDefault if true then the default text is used for a missing id,
 *			else a missing id is reported as in getMessage(int).
 * @param id id of message.
 * @param def default text.
 */
public static String getMessage(boolean bDefault, int id, String def) {
	if (bDefault && !getMessages().containsKey(String.valueOf(id))) {
		return def;
	}
	return getMessage(id);
}
/**
 * Load the messages of the language on first use.
 */
private static synchronized Properties getMessages() {
	if (m_messages == null) {
		m_messages = new Properties();
		String name = "messages_"+LANGUAGE+".properties";
		try {
			InputStream in = PsConfig.class.getResourceAsStream(name);
			m_messages.load(in);
			in.close();
		} catch (Exception e) {
			PsDebug.warning("could not read messages = "+name);
		}
	}
	return m_messages;
}
/**
 * Get font of dialogs.
 * @param type 3 a bold font for headers, else the plain font.
 */
public static Font getFont(int type) {
	if (type == 3) {
		return new Font("Dialog", Font.BOLD, 14);
	}
	return new Font("Dialog", Font.PLAIN, 12);
}
/**
 * Get listener of keys typed in dialogs, usually the display; null if none is set.
 */
public static KeyListener getViewer() {
	return m_viewer;
}
/**
 * Set listener which receives keys typed in dialogs, usually the display.
 */
public static void setViewer(KeyListener viewer) {
	m_viewer = viewer;
}
/**
 * Put pairs of arguments "-name value" into the given properties.
 * @param args arguments from the command line.
 * @param props properties to be filled.
 */
public static void parseArgs(String[] args, Properties props) {
	for (int i=0; i<args.length; i++) {
		if (!args[i].startsWith("-") || args[i].length() < 2 || i+1 >= args.length) {
			PsDebug.warning("argument ignored = "+args[i]);
			continue;
		}
		props.put(args[i].substring(1), args[i+1]);
		i++;
	}
}
/**
 * Get program parameter, read from the system properties.
 * @param name name of parameter.
 * @return value of parameter, or null.
 */
public static String getParameter(String name) {
	return System.getProperty(name);
}
/**
 * Get applet in which the library runs, null in an application.
 */
public static Applet getApplet() {
	return null;
}
/**
 * Test if the library runs as application and not as applet.
 */
public static boolean isApplication() {
	return getApplet() == null;
}
/**
 * Get the folder the program runs from as URL, ending with a slash.
 */
public static String getCodeBase() {
	try {
		return new File(System.getProperty("user.dir")).toURI().toURL().toString();
	} catch (Exception e) {
		PsDebug.warning("could not get code base, "+e);
		return "";
	}
}
/**
 * Get resource name of the image holding the icons of the toolbar.
 */
public static String getImageToolbar() {
	return IMAGE_TOOLBAR;
}
}
