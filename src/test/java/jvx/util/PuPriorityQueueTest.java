/*
 * Tests the indexed priority queue, where each element is an index with a key. The tests cover key
 * changes, removal by index, enqueueing into an empty queue, results on an empty queue, and that a
 * clone changes apart from its source.
 */
package jvx.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PuPriorityQueueTest {

	@Test
	public void elementsComeOutByKey() {
		PuPriorityQueue pq = new PuPriorityQueue(new double[] {5., 1., 4., 2., 3.});
		assertEquals(1., pq.getKeyOfMin(), 0.);
		assertTrue(pq.decreaseKey(0, 0.5));
		// 7 is not below the current key 0.5.
		assertFalse(pq.decreaseKey(0, 7.));
		assertTrue(pq.increaseKey(1, 6.));
		assertEquals(4., pq.extractElement(2), 0.);
		assertFalse(pq.isElement(2));
		// Left are element 0 with key 0.5, 3 with 2, 4 with 3 and 1 with 6.
		int[] order = {0, 3, 4, 1};
		for (int i=0; i<order.length; i++) {
			assertEquals(order[i], pq.extractMin());
		}
		assertTrue(pq.isEmpty());
		assertEquals(-1, pq.extractMin());
		assertEquals(Double.POSITIVE_INFINITY, pq.getKeyOfMin(), 0.);
	}

	@Test
	public void enqueueIntoEmptyQueue() {
		PuPriorityQueue pq = new PuPriorityQueue(4);
		assertTrue(pq.isEmpty());
		assertTrue(pq.enqueue(2, 3.));
		assertTrue(pq.enqueue(0, 1.));
		// Element 0 is already queued, and 4 lies outside the capacity of 4.
		assertFalse(pq.enqueue(0, 2.));
		assertFalse(pq.enqueue(4, 2.));
		// Key 0 puts element 2 ahead of element 0 with key 1.
		assertTrue(pq.enqueueOrDecrease(2, 0.));
		assertEquals(2, pq.extractMin());
		assertEquals(0, pq.extractMin());
	}

	@Test
	public void cloneIsIndependent() {
		PuPriorityQueue pq = new PuPriorityQueue(new double[] {3., 1., 2.});
		PuPriorityQueue copy = (PuPriorityQueue)pq.clone();
		copy.decreaseKey(0, 0.);
		assertEquals(0, copy.extractMin());
		// The original still has element 1 with key 1 as its minimum.
		assertEquals(1., pq.getKeyOfMin(), 0.);
		assertEquals(3, pq.getHeapSize());
		assertEquals(3., pq.getKey(0), 0.);
		assertEquals(1, pq.extractMin());
	}
}
