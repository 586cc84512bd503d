package pelnora.christo;

import static pelnora.christo.ChUtils.*;

/** Holds the begin and end indices of marks in a text as consecutive from/to pairs. */
public class TextMatches {

	boolean[] _delimiterL;
	boolean[] _delimiterR;
	Object _needle;
	/** Icon or color. A String is converted to an icon. */
	final Object _colorOrIcon;
	private int[] _fromTo;
	private int _count;
	int[] _yy;
	int _mcYY;
	int _opt;

	public TextMatches(final int opt, final int[] fromTo, final int max, final Object colorOrIcon) {
		_colorOrIcon = colorOrIcon instanceof String ? iicon((String) colorOrIcon) : colorOrIcon;
		setFromTo(fromTo, max);
		_opt = opt;
	}

	public void setFromTo(final int[] fromTo, final int max) {
		_yy = null;
		_fromTo = fromTo;
		// The count is capped by max and by the number of complete pairs. An odd trailing element
		// is ignored.
		_count = mini((fromTo == null ? 0 : fromTo.length) / 2, max);
	}

	public void add(final int from, final int to) {
		int[] fromTo = _fromTo;
		final int countL = count() * 2;
		// Grows to twice the used length plus 100, e.g. 10 pairs (20 ints) give length 140.
		if (fromTo == null || fromTo.length <= countL + 1)
			_fromTo = fromTo = chSze(fromTo, 2 * countL + 100);
		fromTo[countL] = from;
		fromTo[countL + 1] = to;
		// Always appends after count(), so pairs beyond the max given earlier are overwritten.
		_count = countL / 2 + 1;
	}

	/** @param options
	 *            if bit 1 is set, the array is trimmed to the used from/to pairs.
	 * @return Array with the from/to indices of the found elements. */
	public int[] fromTo(final int options) {
		int[] fromTo = _fromTo;
		if (fromTo == null)
			return NO_int;
		if (0 != (options & 1)) {
			final int count = count();
			if (fromTo.length > 2 * count)
				fromTo = _fromTo = chSze(_fromTo, 2 * count);
		}
		return fromTo;
	}

	public int count() {
		// Never more than the pairs the current array holds.
		return mini(_count, (_fromTo == null ? 0 : _fromTo.length) / 2);
	}

}
