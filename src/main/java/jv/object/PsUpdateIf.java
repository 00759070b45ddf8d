package jv.object;

/**
 * Interface of objects and panels which are informed about changes of other
 * objects. An object sends itself to its parent and listeners by calling their
 * method <code>update(Object)</code>.
 */
public interface PsUpdateIf {
	/**
	 * Update the receiver after a change of the given event source.
	 * @param event object which was changed, or which requests the update.
	 * @return true if the event has been handled.
	 */
	boolean update(Object event);
	/**
	 * Get the name of this object.
	 */
	String getName();
}
