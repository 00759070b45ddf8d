package jvx.util;

import jv.object.PsDebug;
import jv.object.PsObject;

/**
 * This class implements a PriorityQueue.<br>
 * To sort a collection specify their priority values as key, where the lowest key
 * value is the one which is on top of the queue and is returned by getKeyOfMin()
 * and extracted by extractMin().<br>
 *
 */
public final class PuPriorityQueue extends PsObject {
    /** Array containing all elements in the queue */
    protected int [] m_elements;
    /** Array containing the position of the elements in the queue */
    protected int [] m_positions;
    /** Array containing all keys of the elements*/
    protected double [] m_keys;
    /** Maximal number of elements in the queue*/
    protected int m_capacity;
    /** size of the heap array*/
    protected int m_heapSize;
    /**
     * Return the maximal number of elements in PQ.
     */
    public int getCapacity(){
        return m_capacity;
    }

    /**
     * Return element on index i, throw an exepction when i is out of range.
     */
    public int getElement(int i){
        return m_elements[i];
    }

    /**
     * Enqueue a new value/index with specified key priority to the queue.
     *
     */
    public boolean enqueue(int index, double key){
        // The index doubles as a slot in m_positions and m_keys, so it must lie in [0, capacity).
        // The check must come before isElement, which indexes m_positions without a bounds check.
        if ((index < 0) || (index >= m_capacity)){
            PsDebug.warning("Element index out of bounds");
            return false;
        }
        if (isElement(index))
            return false;
        // Starting at +infinity means decreaseKey never rejects the real key, since its "current <
        // new" test is always false here. It then sifts the new element up from the last slot.
        m_keys[index]= Double.POSITIVE_INFINITY;
        // Present elements map one to one onto heap slots. If this index is absent, m_heapSize is
        // at most capacity-1, so this slot is always in range.
        m_elements[m_heapSize]= index;
        m_positions[index]= m_heapSize;
        m_heapSize++;
        decreaseKey(index, key);
        return true;

    }

    /**
     * Print the priority queue to a string.
     * @return A formatted string describing the priority queue.
     */
    public String toString(){
        StringBuffer theString= new StringBuffer("");
        theString.append("\t ******* PuPriorityQueue *******\n");
        theString.append("\t Heap Size: "+m_heapSize+"\n");
        theString.append("\t Capacity:  "+m_elements.length+"\n");
        theString.append("\t Elements: (");
        for (int i=0; i < m_heapSize; i++)
            theString.append(""+m_elements[i]+", ");
        if (m_heapSize > 0)
            theString.setLength(theString.length()-2);
        theString.append(")\n");
        theString.append("\t Keys: (");
        for (int i=0; i < m_heapSize; i++)
            theString.append(""+m_keys[m_elements[i]]+", ");
        if (m_heapSize > 0)
            theString.setLength(theString.length()-2);
        theString.append(")\n");
        return theString.toString();
    }

    /**
     * Constructor used to create a queue for storage of the specified number of elements
     * @param capacity maximal number of elements in queue.
     */
    public PuPriorityQueue(int capacity){
        m_capacity= capacity;
        m_elements= new int[capacity];
        m_positions=  new int[capacity];
        m_keys= new double[capacity];
        m_heapSize=0;
        int i;
        for (i=0; i< capacity; i++){
            // An absent element has a position of at least m_heapSize. Integer.MAX_VALUE keeps
            // isElement false for every heap size.
            m_keys[i]= Double.MAX_VALUE;
            m_elements[i]= -1;
            m_positions[i]= Integer.MAX_VALUE;

        }
    }


    /**
     * Constructor used to initialize the heap array with values
     * from the specified array.
     * @param values lists of double values, one for each element
     */
    public PuPriorityQueue(double values[]){
        m_capacity= values.length;
        m_elements= new int[values.length];
        m_positions= new int[values.length];
        m_keys= new double[values.length];
        m_heapSize= values.length;
        int i;
        for (i=0; i < values.length; i++){
            m_keys[i]= values[i];
            m_elements[i]= i;
            m_positions[i]= i;
        }
        // Bottom-up heap construction. Nodes past (n-2)/2 are leaves and already heaps. For n=5
        // the loop runs heapify on 2, 1, 0, and nodes 3 and 4 are leaves.
        for (i= m_heapSize>>1; i >= 0; i--){
            heapify(i);
        }
    }

    /**
     * Constructor used to create a queue storing the specified number of elements
     * with value of default priority. Priority is lowest for key with highest value.
     * @param capacity maximal number of elements in queue.
     * @param defaultPriority default priority.
     */
    public PuPriorityQueue(int capacity, double defaultPriority){
        m_capacity= capacity;
        m_elements= new int[capacity];
        m_positions=  new int[capacity];
        m_keys= new double[capacity];
        m_heapSize=capacity;
        int i;
        // All keys are equal, so the identity order already satisfies the heap property and no
        // heapify pass is needed.
        for (i=0; i< capacity; i++){
            m_keys[i]= defaultPriority;
            m_elements[i]= i;
            m_positions[i]= i;
        }
    }

    /**
     * Heapify takes the left and right side of element i as a heap,
     * while element i violates the heap property.
     * @param index top of the Heap that might be corrupted.
     */
    protected final void heapify(int index){
        int left;
        int right;
        int lowest;
        int next= index;
        do {
            left= left(next);
            right= right(next);
            lowest= next;
            // Strict comparisons mean a child with an equal key is never swapped, so the sift-down
            // stops at ties.
            if ((left < m_heapSize) && (m_keys[m_elements[left]] < m_keys[m_elements[next]])){
                lowest= left;
            }
            if ((right < m_heapSize) && (m_keys[m_elements[right]] < m_keys[m_elements[lowest]])){
                lowest= right;
            }
            if (lowest == next)
                break;
            else {
                // Both m_elements and m_positions are updated for the two swapped entries, so
                // m_positions[m_elements[k]] == k keeps holding for every k below m_heapSize.
                int temp= m_elements[next];
                m_positions[temp]= lowest;
                m_elements[next]= m_elements[lowest];
                m_positions[m_elements[lowest]]= next;
                m_elements[lowest]= temp;
                next= lowest;
            }
        } while (true);
    }


    /**
     * Get the key of the top element in the queue.
     */
    public double getKeyOfMin(){
        if (m_heapSize < 1) {
            PsDebug.warning("cannot return the key of the minimun, because the heap is empty.");
            return Double.POSITIVE_INFINITY;
        }

        return m_keys[m_elements[0]];
    }

    /**
     * Extract the top element with lowest priority from the top of the queue.
     * The top of the queue is the one with lowest key value.
     * @return index of top queue element.
     */
    public int extractMin(){
        int min;
        if (m_heapSize > 1){
            min= m_elements[0];
            // Slots from m_heapSize upward keep stale values. Only positions below m_heapSize are
            // meaningful.
            m_positions[min]= Integer.MAX_VALUE;
            m_positions[m_elements[m_heapSize-1]]= 0;
            m_elements[0]= m_elements[m_heapSize-1];
            m_heapSize--;
            heapify(0);
            return min;
        } else {// heap has only one element or is empty.
            if (m_heapSize == 1){
                m_heapSize= 0;
                m_positions[m_elements[0]]= Integer.MAX_VALUE;
                return m_elements[0];
            } else
                return -1;
        }
    }

    /**
     * Extract specified element from this PriorityQueue.
     * @return key previously associated with the element
     */
    public double extractElement(int which){
        if ((which < 0) || (which >= m_positions.length) || (!isElement(which))){
            PsDebug.warning("Index out of range.");
            return Double.NaN;
        }

        // The key is saved because decreaseKey overwrites it with -infinity to lift the element to
        // the root. It is restored after removal, so getKey still reports it.
        double minPriority= m_keys[which];
        decreaseKey(which, Double.NEGATIVE_INFINITY);
        extractMin();
        m_keys[which]= minPriority;
        return minPriority;
    }


    /**
     * Does priority queue contain specified element?
     *
     */
    public boolean isElement(int i){
        // The index must lie in [0, capacity), since m_positions is read unchecked.
        if (m_positions[i] >= m_heapSize) return false;
        else return true;
    }

    /**
     * Get list of actual elements stored in the list.
     * @return int[] list of elements, where the elements are invalid
     * for which m_positions[index of element] >= m_heapSize.
     */
    public int[] getElements(){
        // Returns the live array, so writes by the caller change the queue. Entries at m_heapSize
        // and above are stale.
        return m_elements;
    }

    /**
     * Return actual size of the heap.
     */
    public int getHeapSize(){
        return m_heapSize;
    }

    /**
     * Increase Key or return false.
     * @param index index of element whose key is to be increased.
     * @param key new key.
     */
    public boolean increaseKey(int index, double key){
        if (!isElement(index))
            return false;
        else {
            // An equal key is accepted and takes the heapify path.
            if (m_keys[index] > key)
                return false;
            else {
                m_keys[index]= key;
                heapify(m_positions[index]);
                return true;
            }
        }
    }


    /**
     * Return the index of the parent of specified element in the
     * Heap array. Returns -1 when the root element is specified.
     * @param i Index of the element whose parent is to be determined.
     */
    protected final int parent(int i){
        if (i == 0) return -1;
        else return (i-1)>>1;
    }

    /**
     * Empty the complete heap
     */
    public void emptyHeap(){
        int i;
        for (i=m_heapSize-1;i >= 0; i--){
            // Only present elements are reset. Absent elements keep whatever key they last held.
            m_keys[m_elements[i]]=Double.MAX_VALUE;
            m_positions[m_elements[i]]=Integer.MAX_VALUE;
            m_elements[i]=-1;
        }
        m_heapSize=0;
    }

    /**
     * Return the index of the element left to specified element in the
     * Heap array.
     * @param i Index of the element whose left is to be determined.
     */
    protected final int left(int i){
        // Example: slot 2 has children 5 and 6.
        return ((i<<1)+1);
    }

    /**
     * Get the position of all elements in the heap
     * @return position indices of elements in the heap.
     * m_positions[index in the element array] will return index in the heap.
     */
    public int[] getPositions(){
        // Returns the live array, indexed by element. Absent elements hold a value of at least
        // m_heapSize.
        return m_positions;
    }

    /**
     * Get position of the specified element.
     */
    public int getPosition(int index){
        if ((index < 0) || (m_positions.length <= index)){
            PsDebug.warning("specified element: "+index+" is out of the range of the heap.");
            return -1;
        }

        if (m_positions[index] < m_heapSize)
            return m_positions[index];
        else
            return -1;
    }

    /**
     * Get key of the specified element.
     */
    public double getKey(int index){
        if ((index < 0) || (m_positions.length <= index)){
            PsDebug.warning("specified element: "+index+" is out of the range of the heap.");
            return Double.POSITIVE_INFINITY;
        }

        // Also answers for absent elements. It returns the last key set for them, or
        // Double.MAX_VALUE if the capacity constructor created them and no key was set.
        return m_keys[index];
    }

    /**
     * Return the index of the element right to specified element in the
     * Heap array.
     * @param i Index of the element whose right is to be determined.
     */
    protected final int right(int i){
        return ((i<<1)+2);
    }

    /**
     * Decrease the key of specified element.
     * @param index index of element whose key is to be decreased
     * @param key the new key
     */
    public boolean decreaseKey(int index, double key){
        if (!isElement(index)) return false;
        else{
            // An equal key is accepted and leaves the order unchanged.
            if (m_keys[index] < key){
                return false;
            } else {
                int temp;
                int pos= m_positions[index];
                // Binary minus binds tighter than >>, so this is (pos-1)>>1. For pos=0 the
                // arithmetic shift gives -1, which ends the loop at the root. For pos=5 the parent
                // is 2.
                int newpos= pos-1>>1;
                m_keys[index]=key;
                while ((newpos >= 0) && (m_keys[index] < m_keys[m_elements[newpos]])){
                    temp= m_elements[pos];
                    int oldpos= pos;
                    m_positions[m_elements[pos]]=newpos;
                    m_elements[pos]= m_elements[newpos];
                    m_positions[m_elements[newpos]]= oldpos;
                    m_elements[newpos]= temp;
                    pos= newpos;
                    newpos= pos-1>>1;
                }
                return true;
            }
        }
    }

    /**
     * Get list of all keys of the heap entries.
     * @return array of keys of the elements.
     */
    public double[] getKeys(){
        return m_keys;
    }

    /**
     * Change the key of specified element. Increase key if specified key value
     * is higher then the previous one and vice versa.
     * @param index index of element whose key is to be changed.
     * @param key the new key
     */
    public boolean changeKey(int index, double key){
        if (!isElement(index)) return false;
        else{
            // An equal key changes nothing but still returns true. The result of the inner call is
            // not passed on.
            if (m_keys[index] < key){
                increaseKey(index, key);
            } else if (m_keys[index] > key){
                decreaseKey(index, key);
            }
        }
        return true;
    }

    /**
     * Check if Priority Queue is empty.
     */
    public boolean isEmpty(){
        if (m_heapSize != 0)
            return false;
        else
            return true;
    }

    /**
     * Create a true copy of this priority queue
     */
    public Object clone(){
        PuPriorityQueue pq= (PuPriorityQueue)super.clone();
        pq.m_heapSize= m_heapSize;
        // The arrays are copied so the clone and this queue do not share heap storage.
        pq.m_keys= m_keys.clone();
        pq.m_elements= m_elements.clone();
        pq.m_positions= m_positions.clone();
        return pq;
    }

    /**
     * if element is not on the queue then add it and return true
     * else, if the new key is lower then the previous one then decrease the key
     * and return true, otherwise return false.
     * @param index element to add or whose key is to be decreased
     * @param key the new key
     * @return true if it was added or key was decreased, otherwise false
     */
    public boolean enqueueOrDecrease(int index, double key){
        if (isElement(index)){
            // An equal key is neither added nor changed and yields false.
            if (m_keys[index] > key){
                decreaseKey(index, key);
                return true;
            }
            else
                return false;
        }else{
            // This enqueue cannot fail: an index outside [0, capacity) already failed in isElement
            // above.
            enqueue(index, key);
            return true;
        }
    }
}
