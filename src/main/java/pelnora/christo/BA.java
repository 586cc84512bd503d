/*
 * Collects text as UTF-8 bytes in an array that grows when needed. Every append overload ends in
 * the byte[] append. aln adds a newline and, in a printing buffer, writes the content to
 * System.out and empties it.
 */
package pelnora.christo;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.util.Arrays;

/** Growing byte buffer for text (UTF-8) and data. One made with out = true prints what it holds at each aln. */
public class BA {

	byte[] _bytes;
	int _end;
	private final boolean _out;

	public BA(final int capacity) {
		this(capacity, false);
	}

	BA(final int capacity, final boolean out) {
		_bytes = new byte[Math.max(capacity, 16)];
		_out = out;
	}

	BA a(final byte[] bb) {
		// Grows to double the size, or to the exact need if that is larger: a 16-byte array
		// holding 10 bytes that gets 10 more becomes 32.
		if (_end + bb.length > _bytes.length)
			_bytes = Arrays.copyOf(_bytes, Math.max(2 * _bytes.length, _end + bb.length));
		System.arraycopy(bb, 0, _bytes, _end, bb.length);
		_end += bb.length;
		return this;
	}

	public BA a(final String s) {
		return s == null ? this : a(s.getBytes(UTF_8));
	}

	public BA a(final char c) {
		return a(String.valueOf(c));
	}

	public BA a(final int i) {
		return a(Integer.toString(i));
	}

	public BA a(final File f) {
		return a(f.getPath());
	}

	public BA aFile(final File f) {
		return a(f.getAbsolutePath());
	}

	public BA aln() {
		a('\n');
		if (_out) {
			System.out.print(this);
			// Resetting the end keeps the array for reuse, so each printed line appears only once.
			_end = 0;
		}
		return this;
	}

	public BA aln(final String s) {
		return a(s).aln();
	}

	/** Removes every occurrence of s. */
	public BA del(final String s) {
		final String t = toString().replace(s, "");
		_end = 0;
		return a(t);
	}

	@Override
	public String toString() {
		return new String(_bytes, 0, _end, UTF_8);
	}

}
