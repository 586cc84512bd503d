/*
 * Checks that StrgArray works as a HashMap key through its elements: an equal sequence, nulls
 * included, finds the entry, while another order, length or null position does not.
 */
package pelnora.christo;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StrgArrayTest {

	@Test
	public void findsMapEntryByElements() {
		final Map<StrgArray, String> m = new HashMap<>();
		m.put(new StrgArray("a", null, "b"), "x");
		assertEquals("x", m.get(new StrgArray("a", null, "b")));
		assertNull(m.get(new StrgArray("b", null, "a")));
		assertNull(m.get(new StrgArray("a", "b")));
		assertNull(m.get(new StrgArray(null, "a", "b")));
	}

}
