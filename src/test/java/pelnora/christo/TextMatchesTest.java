/*
 * Checks how TextMatches stores pairs. The third constructor argument caps how many initial pairs
 * count, and add appends a pair. fromTo(1) gives the used pairs trimmed, fromTo(0) the whole grown
 * array, and an empty instance gives NO_int.
 */
package pelnora.christo;

import static org.junit.Assert.*;
import static pelnora.christo.ChUtils.*;

import org.junit.Test;

public class TextMatchesTest {

	@Test
	public void countsGrowsAndTrimsPairs() {
		final TextMatches capped = new TextMatches(0, new int[] { 1, 2, 3, 4, 5 }, 1, null);
		assertEquals(1, capped.count());
		capped.add(7, 8);
		assertEquals(2, capped.count());
		assertArrayEquals(new int[] { 1, 2, 7, 8 }, capped.fromTo(1));

		final TextMatches empty = new TextMatches(0, null, 9, null);
		assertSame(NO_int, empty.fromTo(1));
		empty.add(1, 2);
		assertEquals(100, empty.fromTo(0).length);
		assertArrayEquals(new int[] { 1, 2 }, empty.fromTo(1));
		assertEquals(2, new TextMatches(0, new int[] { 1, 2, 3, 4, 5 }, 9, null).count());
	}

}
