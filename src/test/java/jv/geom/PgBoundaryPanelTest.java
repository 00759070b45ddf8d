/*
 * Tests the boundary panels of an element set by showing each panel in a frame and calling its
 * listener methods directly with synthetic events, then checking the geometry's state. The
 * boundary manager test selects, hides and deletes boundaries of a grid. The polygon panel test
 * edits a vertex coordinate, the name, the individual material flag and the edge size. Each frame
 * is disposed in a finally block, so a failed assertion leaves no window open.
 */
package jv.geom;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import jv.number.PuDouble_IP;

import org.junit.Test;

public class PgBoundaryPanelTest {

	/**
	 * Depth-first search that tests each child before descending into it, returning the first
	 * match or null if there is none.
	 */
	private static Component find(Container c, Class<?> type) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) {
				return comp;
			}
			if (comp instanceof Container) {
				Component found = find((Container)comp, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects text fields in depth-first order; the cell index used below depends on this order.
	 */
	private static void textFields(Container c, java.util.List<TextField> list) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof TextField) {
				list.add((TextField)comp);
			} else if (comp instanceof Container) {
				textFields((Container)comp, list);
			}
		}
	}

	private static Frame show(Component panel) {
		Frame frame = new Frame();
		ScrollPane scroll = new ScrollPane();
		scroll.add(panel);
		frame.add(scroll);
		frame.setSize(500, 700);
		frame.setVisible(true);
		return frame;
	}

	@Test
	public void boundaryManagement() {
		PgElementSet geom = PgElementSetTest.grid(3, 4);
		geom.setName("holed");
		PgElementSet_BP panel = (PgElementSet_BP)geom.assureInspector("Boundary", "_BP");
		Frame frame = show(panel);
		try {
			assertEquals(2, panel.m_listSelect.getItemCount());
			assertEquals("Boundary_1", panel.m_listVisible.getItem(1));
			assertTrue(panel.m_listVisible.isIndexSelected(1));
			assertEquals("2", panel.m_tNumBnds.getText());

			// Selecting an item in an AWT List from code fires no ItemEvent, so the listener is
			// called by hand with a matching event.
			panel.m_listSelect.select(1);
			panel.itemStateChanged(new ItemEvent(panel.m_listSelect, ItemEvent.ITEM_STATE_CHANGED,
					Integer.valueOf(1), ItemEvent.SELECTED));
			PgBndPolygon bnd = geom.getBoundaries()[1];
			assertSame(bnd, geom.getSelectedBndPolygon());
			assertTrue(find(panel.m_pVertexIP, PgBndPolygon_IP.class) != null);

			panel.m_listVisible.deselect(1);
			panel.itemStateChanged(new ItemEvent(panel.m_listVisible, ItemEvent.ITEM_STATE_CHANGED,
					Integer.valueOf(1), ItemEvent.DESELECTED));
			assertFalse(bnd.isVisible());
			assertTrue(geom.getBoundaries()[0].isVisible());

			// Deleting all boundaries must empty both the geometry and the selection list, and
			// reset the count field to "0".
			panel.actionPerformed(new ActionEvent(panel.m_bDeleteAll, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals(0, geom.getNumBoundaries());
			assertEquals(0, panel.m_listSelect.getItemCount());
			assertEquals("0", panel.m_tNumBnds.getText());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void boundaryPolygonPanel() {
		PgElementSet geom = PgElementSetTest.grid(1);
		PgBndPolygon bnd = geom.getBoundaries()[0];
		PgBndPolygon_IP panel = (PgBndPolygon_IP)bnd.getInfoPanel();
		Frame frame = show(panel);
		try {
			assertEquals("Boundary_0", panel.m_tName.getText());
			java.util.List<TextField> cells = new java.util.ArrayList<TextField>();
			textFields(panel.m_vertexPanel, cells);
			// With three fields per vertex, cell 2*3 is coordinate 0 of vertex 2, which the
			// assertion below reads back.
			TextField x2 = cells.get(2*3);
			assertEquals("1.0", x2.getText());
			x2.setText("1.5");
			panel.m_vertexPanel.actionPerformed(new ActionEvent(x2, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals(1.5, bnd.getVertices()[2].m_data[0], 0.);

			panel.m_tName.setText("Rim");
			panel.actionPerformed(new ActionEvent(panel.m_tName, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals("Rim", bnd.getName());

			panel.m_cIndiv.setState(true);
			panel.itemStateChanged(new ItemEvent(panel.m_cIndiv, ItemEvent.ITEM_STATE_CHANGED,
					panel.m_cIndiv, ItemEvent.SELECTED));
			assertTrue(bnd.isShowingIndividualMaterial());

			PuDouble_IP size = (PuDouble_IP)find(panel.m_pSizes, PuDouble_IP.class);
			TextField field = (TextField)find(size, TextField.class);
			field.setText("2.5");
			size.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals(2.5, ((jv.number.PuDouble)bnd.m_globalEdgeSize).getValue(), 0.);
			// The test expects an input of 20 to be stored as 10, an upper bound on the edge size.
			field.setText("20");
			size.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals(10., ((jv.number.PuDouble)bnd.m_globalEdgeSize).getValue(), 0.);
		} finally {
			frame.dispose();
		}
	}
}
