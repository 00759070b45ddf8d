package jv.vecmath;

import java.io.Serializable;

/**
 * Base class of vectors: a vector has a size, the number of its entries.
 * Subclasses hold the entries in an array of their own type.
 */
public abstract class P_Vector implements Cloneable, Serializable {

/**
 * Create an empty vector.
 */
P_Vector() {
}
/**
 * Get size of the vector, i.e. the number of entries.
 */
public abstract int getSize();
/**
 * Set size of the vector, keeping the leading entries.
 * @return new size.
 */
public abstract int setSize(int size);
/**
 * Copy the data common to all vectors. The base class holds no data, subclasses
 * copy their entries.
 */
public void copy(P_Vector v) {
}
}
