/*
 * Tests the base object's update mechanism, tag bits, inspector panels, cloning and its instanceOf
 * helper. The Recorder listener stores every event it gets and always reports success, so tests
 * can check both what was sent and to whom.
 */
package jv.object;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PsObjectTest {

	/** Listener recording the events it gets. */
	public static class Recorder implements PsUpdateIf {
		public List<Object> events = new ArrayList<Object>();
		public boolean update(Object event) {
			events.add(event);
			return true;
		}
		public String getName() {
			return "recorder";
		}
	}

	@Test
	public void updateInformsListenersAndParent() {
		PsObject obj = new PsObject();
		Recorder listener = new Recorder(), parent = new Recorder();
		assertTrue(obj.addUpdateListener(listener));
		// Duplicate registrations are refused, and once the recorder is the parent it cannot also
		// be added as a listener.
		assertFalse(obj.addUpdateListener(listener));
		obj.setParent(parent);
		assertFalse(obj.addUpdateListener(parent));
		// The event reaches the listener once and the parent once, each receiving the object
		// itself.
		assertTrue(obj.update(obj));
		assertEquals(1, listener.events.size());
		assertSame(obj, listener.events.get(0));
		assertSame(obj, parent.events.get(0));
		assertTrue(obj.removeUpdateListener(listener));
		// With the listener removed, the test expects update with an unrelated event object to
		// return false.
		assertFalse(obj.update(new Object()));
	}

	@Test
	public void tags() {
		PsObject obj = new PsObject();
		assertFalse(obj.hasTag(PsObject.IS_SELECTED));
		obj.setTag(PsObject.IS_SELECTED);
		assertTrue(obj.hasTag(PsObject.IS_SELECTED));
		obj.clearTag(PsObject.IS_SELECTED);
		assertFalse(obj.hasTag(PsObject.IS_SELECTED));
	}

	@Test
	public void inspectors() {
		PsObject obj = new PsObject();
		assertNull(obj.getInfoPanel());
		PsPanel panel = new PsPanel();
		assertTrue(obj.addInspector(PsObject.INSPECTOR_INFO, panel));
		// Only one info inspector is accepted; a second panel for the same type is refused, and
		// the first stays in place.
		assertFalse(obj.addInspector(PsObject.INSPECTOR_INFO, new PsPanel()));
		assertTrue(obj.hasInspector(PsObject.INSPECTOR_INFO));
		assertSame(panel, obj.getInfoPanel());
		// Updating with the inspector panel as the event returns true.
		assertTrue(obj.update(panel));
		assertTrue(obj.removeInspector(panel));
		assertFalse(obj.hasInspector(PsObject.INSPECTOR_INFO));
		assertNull(obj.getInfoPanel());
	}

	@Test
	public void cloneDropsParentAndListeners() {
		PsObject obj = new PsObject();
		Recorder listener = new Recorder();
		obj.setName("orig");
		obj.setTag(PsObject.IS_FIXED);
		obj.setParent(listener);
		obj.addUpdateListener(new Recorder());
		// The clone keeps the name and tags but drops the parent and the listeners; its tags are
		// independent, as the clear below shows.
		PsObject copy = (PsObject)obj.clone();
		assertEquals("orig", copy.getName());
		assertTrue(copy.hasTag(PsObject.IS_FIXED));
		assertNull(copy.getFather());
		copy.clearTag(PsObject.IS_FIXED);
		assertTrue(obj.hasTag(PsObject.IS_FIXED));
		copy.update(copy);
		// The recorder was only the original's parent, so the clone's update must not reach it.
		assertTrue(listener.events.isEmpty());
	}

	@Test
	public void instanceOfWalksTheSubjectsAncestors() {
		// An anonymous subclass is used so the check must walk up to its superclass and to the
		// interfaces it inherits, including Serializable. The reverse direction (a plain object
		// against the subclass) is false.
		PsObject sub = new PsObject() {};
		assertTrue(PsObject.instanceOf(sub, PsObject.class));
		assertTrue(PsObject.instanceOf(sub, PsUpdateIf.class));
		assertTrue(PsObject.instanceOf(sub, java.io.Serializable.class));
		assertFalse(PsObject.instanceOf(new PsObject(), sub.getClass()));
		assertFalse(PsObject.instanceOf(new PsObject(), PsPanel.class));
	}
}
