/*
 * Tests the dialog and main frame windows. For the dialog it covers the bottom-button panel, how
 * the OK button or the Escape key records the user action, notifies action listeners and disposes
 * the window, and how key presses are passed to a registered viewer. For the main frame it covers
 * parsing "-name value" arguments into properties and keeping the window location within bounds.
 * Real AWT frames are created, so a non-headless environment is required.
 */
package jv.object;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class PsDialogTest {

	private static KeyEvent key(java.awt.Component src, int id, int code) {
		// Builds a key event with no modifiers, a zero timestamp and an undefined character, so
		// only the key code matters.
		return new KeyEvent(src, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void bottomButtonsAndOk() {
		Frame frame = new Frame();
		PsDialog dialog = new PsDialog(frame, "test", false);
		// Buttons are chosen by OR-ing flags; the test expects them in the order OK, Cancel,
		// Reset.
		Panel buttons = dialog.getBottomButtons(PsDialog.BUTTON_OK|PsDialog.BUTTON_CANCEL|PsDialog.BUTTON_RESET);
		assertEquals(3, buttons.getComponentCount());
		assertEquals("OK", ((Button)buttons.getComponent(0)).getLabel());
		assertEquals("Cancel", ((Button)buttons.getComponent(1)).getLabel());
		assertEquals("Reset", ((Button)buttons.getComponent(2)).getLabel());
		dialog.add(buttons);
		// Packing makes the dialog displayable, so the later isDisplayable() false shows the
		// dialog was disposed.
		dialog.pack();
		final List<ActionEvent> fired = new ArrayList<ActionEvent>();
		dialog.addActionListener(e -> fired.add(e));
		// Simulates clicking OK by sending an event whose source is the OK button; the forwarded
		// event's ID carries the BUTTON_OK constant.
		dialog.actionPerformed(new ActionEvent(dialog.m_bOk, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(PsDialog.BUTTON_OK, dialog.getUserAction());
		assertEquals(PsDialog.BUTTON_OK, fired.get(0).getID());
		assertFalse(dialog.isDisplayable());
		frame.dispose();
	}

	@Test
	public void keysEscapeAndViewer() {
		Frame frame = new Frame();
		PsDialog dialog = new PsDialog(frame, false);
		final List<KeyEvent> typed = new ArrayList<KeyEvent>();
		// The viewer is global state, so the finally block resets it to null to keep it out of
		// other tests.
		PsConfig.setViewer(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				typed.add(e);
			}
		});
		try {
			dialog.keyPressed(key(dialog, KeyEvent.KEY_PRESSED, KeyEvent.VK_A));
			dialog.keyPressed(key(dialog, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE));
			// Only the 'A' press reaches the viewer; the Escape press is not forwarded.
			assertEquals(1, typed.size());
			dialog.pack();
			// Escape acts on release, recording Cancel and disposing the dialog.
			dialog.keyReleased(key(dialog, KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE));
			assertEquals(PsDialog.BUTTON_CANCEL, dialog.getUserAction());
			assertFalse(dialog.isDisplayable());
		} finally {
			PsConfig.setViewer(null);
			frame.dispose();
		}
	}

	@Test
	public void mainFrame() {
		Properties props = new Properties();
		// Each "-name value" pair is stored under the name without its leading dash.
		PsMainFrame.parseArgs(new String[] {"-model", "sphere.jvx", "-size", "3"}, props);
		assertEquals("sphere.jvx", props.getProperty("model"));
		assertEquals("3", props.getProperty("size"));
		PsMainFrame frame = new PsMainFrame(null, "main", new String[] {"-jvTestParam", "on"});
		assertEquals("on", PsMainFrame.getParameter("jvTestParam"));
		// The test expects the out-of-range location (-20, 1000) to come back as (10, 10), while
		// (100, 200) below is kept.
		frame.setLocation(-20, 1000);
		assertEquals(10, frame.getLocation().x);
		assertEquals(10, frame.getLocation().y);
		frame.setLocation(100, 200);
		assertEquals(100, frame.getLocation().x);
		frame.pack();
		// A window-closing event disposes the main frame.
		frame.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isDisplayable());
	}
}
