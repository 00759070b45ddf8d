/*
 * Checks that the size text field drives the canvas font size: a number applied through
 * actionPerformed becomes the size, while a non-numeric entry keeps the previous size of 24.
 */
package jvx.thirdParty.fonts;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class SystemFontsTest {

	@Test
	public void sizeFieldSetsCanvasSize() {
		SystemFonts fonts = new SystemFonts();
		assertEquals("16", fonts.m_tSize.getText());
		fonts.m_tSize.setText("24");
		fonts.actionPerformed(new ActionEvent(fonts.m_tSize, ActionEvent.ACTION_PERFORMED, "24"));
		assertEquals(24, fonts.m_canvas.m_size);
		fonts.m_tSize.setText("big");
		fonts.actionPerformed(new ActionEvent(fonts.m_tSize, ActionEvent.ACTION_PERFORMED, "big"));
		assertEquals(24, fonts.m_canvas.m_size);
	}
}
