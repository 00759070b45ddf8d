package jv.object;

/**
 * Static utility methods of the object package.
 */
public final class PsUtil {

/**
 * Test if all bits of a given set are set in a mask.
 * @param mask bit mask to be tested.
 * @param bits bits which must be set in the mask.
 * @return true if every bit of <code>bits</code> is set in <code>mask</code>.
 */
public static boolean hasBits(int mask, int bits) {
	return (mask & bits) == bits;
}
/**
 * Create an instance of the class whose name is the name of the given class followed
 * by an extension, for example the info panel <code>PgElementSet_IP</code> of
 * <code>PgElementSet</code>. If no such class exists then the superclasses are tried
 * in turn, such that a subclass without own panel gets the panel of its superclass.
 * @param clazz class whose name is extended.
 * @param ext extension of the class name, like "_IP".
 * @return new instance, or null if no class in the chain has such an extension.
 */
public static Object newInstance(Class clazz, String ext) {
	for (Class cl = clazz; cl != null; cl = cl.getSuperclass()) {
		Class found;
		try {
			found = Class.forName(cl.getName()+ext);
		} catch (ClassNotFoundException e) {
			continue;
		}
		try {
			return found.newInstance();
		} catch (Exception e) {
			PsDebug.warning("could not create instance of class = "+found.getName()+", "+e);
			return null;
		}
	}
	return null;
}
}
