/*
 * Wraps a String array so it can be a hash key, using a null-aware, element-by-element equality.
 */
package pelnora.christo;

/** Array of strings that is compared by its elements. */
public class StrgArray {

	private final String[] _ss;

	public StrgArray(final String... ss) {
		_ss = ss;
	}

	public String[] ss() {
		return _ss;
	}

	@Override
	public int hashCode() {
		// The sum of the element hashes skips nulls and ignores order, yet stays consistent with
		// equals because equal arrays give equal sums.
		int hc = 0;
		for (final String s : _ss) {
			if (s != null)
				hc += s.hashCode();
		}
		return hc;
	}

	@Override
	public boolean equals(final Object oa) {
		if (!(oa instanceof StrgArray))
			return false;
		final String[] s1 = ss(), s2 = ((StrgArray) oa).ss();
		final int n1 = ss().length;
		if (s2 == null || s2.length != n1)
			return false;
		for (int i = 0; i < n1; i++) {
			// A null element equals only a null element at the same index.
			if (s1[i] == null ? s2[i] != null : !s1[i].equals(s2[i]))
				return false;
		}
		return true;
	}

}
