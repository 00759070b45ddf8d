/*
 * Tests the toolbar and its items. Adding an item yields one component with a 16x16 icon. A mouse
 * release inside a plain item fires an action carrying the item's id and label, and a release
 * outside fires nothing. After a second choice is added, a release no longer fires directly;
 * picking a popup menu entry fires with that entry's label.
 */
package jv.objectGui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PsToolbarTest {

	private static MouseEvent release(PsToolbarItem item, int x, int y) {
		// Builds a single-click release at (x, y) with no modifiers and no popup trigger.
		return new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false);
	}

	@Test
	public void itemsFireActionsAndPopups() {
		final List<ActionEvent> fired = new ArrayList<ActionEvent>();
		PsToolbar toolbar = new PsToolbar();
		toolbar.addItem(PsToolbar.TOOLBAR_PRINT, e -> fired.add(e));
		assertEquals(1, toolbar.getComponentCount());
		Image icon = PsToolbar.getImage(toolbar, PsToolbar.TOOLBAR_PRINT);
		assertEquals(16, icon.getWidth(null));
		assertEquals(16, icon.getHeight(null));
		// MAX_NUM_ITEMS is past the last valid item id, so no image exists for it.
		assertNull(PsToolbar.getImage(toolbar, PsToolbar.MAX_NUM_ITEMS));

		Frame frame = new Frame();
		frame.add(toolbar);
		frame.pack();
		// The frame is shown so the item gets a real size (22 pixels wide), which puts x=50
		// outside it.
		frame.setVisible(true);
		try {
			PsToolbarItem item = (PsToolbarItem)toolbar.getComponent(0);
			assertEquals(22, item.getSize().width);
			item.mouseReleased(release(item, 50, 5));
			assertTrue(fired.isEmpty());
			item.mouseReleased(release(item, 5, 5));
			assertEquals(1, fired.size());
			assertEquals(PsToolbar.TOOLBAR_PRINT, fired.get(0).getID());
			assertEquals("Print", fired.get(0).getActionCommand());

			item.addChoice("Print Preview");
			// With two choices, a release fires nothing, and the item's menu holds two entries.
			item.mouseReleased(release(item, 5, 5));
			assertEquals(1, fired.size());
			assertEquals(2, item.m_menuItem.length);
			item.actionPerformed(new ActionEvent(item.m_menuItem[1], ActionEvent.ACTION_PERFORMED, ""));
			assertEquals(2, fired.size());
			assertEquals("Print Preview", fired.get(1).getActionCommand());
			// After a menu entry is chosen, the popup reference is cleared.
			assertNull(item.m_popup);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void everyToolbarLoadsTheIconsAndEveryActionType() {
		// Icons must also be available to a toolbar created after another one has already added an
		// item.
		new PsToolbar().addItem(PsToolbar.TOOLBAR_PRINT, null);
		PsToolbar toolbar = new PsToolbar();
		toolbar.addItem(PsToolbar.TOOLBAR_PANEL_CONTROL, null);
		assertNotNull(PsToolbar.getImage(toolbar, PsToolbar.TOOLBAR_PANEL_CONTROL));
		// TOOLBAR_CHOICE has one entry per item id.
		assertEquals(PsToolbar.MAX_NUM_ITEMS, PsToolbar.TOOLBAR_CHOICE.length);
	}
}
