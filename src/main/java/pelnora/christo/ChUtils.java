package pelnora.christo;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Static helpers of the library. */
public final class ChUtils {

	private ChUtils() {
	}

	public static final int[] NO_int = {};

	/**
	 * These caches live for the whole run, and nothing here ever removes an entry.
	 */
	private static final Map<Integer, HashMap<Object, Object>> MAPS = new HashMap<>();
	private static final Map<Integer, boolean[]> CLASSES = new HashMap<>();
	private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
	private static final Set<String> ONCE = new HashSet<>();
	private static ImageIcon _alias8;

	/* ---- Arrays, strings, maps ---- */

	public static int mini(final int a, final int b) {
		return a < b ? a : b;
	}

	/** @return a copy of a with length n, zeros where a is shorter or null */
	public static int[] chSze(final int[] a, final int n) {
		return a == null ? new int[n] : Arrays.copyOf(a, n);
	}

	/** @return element i of an Object[], null when arr is no array or i is out of range */
	public static Object xiThEl(final int i, final Object arr) {
		return arr instanceof Object[] && i >= 0 && i < ((Object[]) arr).length ? ((Object[]) arr)[i] : null;
	}

	public static String iThStrg(final int i, final String[] ss) {
		return (String) xiThEl(i, ss);
	}

	public static int idxOf(final Object o, final Object[] oo) {
		for (int i = 0; oo != null && i < oo.length; i++)
			if (Objects.equals(o, oo[i]))
				return i;
		return -1;
	}

	public static int sze(final Object[] a) {
		return a == null ? 0 : a.length;
	}

	/** @return size in bytes, 0 for null or a missing file */
	public static long sze(final File f) {
		return f == null ? 0 : f.length();
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] toArry(final Collection<?> c, final Class<T> t) {
		// An array of exactly c.size() lets toArray fill it and return it typed as T[].
		return c.toArray((T[]) Array.newInstance(t, c.size()));
	}

	public static Map.Entry[] entryArry(final Map<?, ?> m) {
		return m == null ? new Map.Entry[0] : toArry(m.entrySet(), Map.Entry.class);
	}

	/** @return the one map kept under id for the whole run */
	public static synchronized HashMap<Object, Object> mapNoClr(final int id) {
		return MAPS.computeIfAbsent(id, k -> new HashMap<>());
	}

	/** @return the char at i, 0 when out of range or s null */
	public static char chrAt(final int i, final String s) {
		return s != null && i >= 0 && i < s.length() ? s.charAt(i) : 0;
	}

	/** Like chrAt, counted from the end: 0 is the last char. */
	public static char chrAtR(final int i, final String s) {
		// chrAtR(0, "abc") is 'c'. An i past the start falls to chrAt's range check and gives 0.
		return s == null ? 0 : chrAt(s.length() - 1 - i, s);
	}

	/**
	 * @param id
	 *            0..127 just that char, 131 white space, 133 letters and digits; a negative id is the
	 *            complement of class -id.
	 */
	public static synchronized boolean[] chrClas(final int id) {
		boolean[] cls = CLASSES.get(id);
		if (cls == null) {
			// The base table is built first so the complement can be read from it. -131 is every
			// char that is not white space. Other ids of 128 or more give an all-false table.
			final boolean[] base = id < 0 ? chrClas(-id) : null;
			// One entry per char, built once per id and shared by all callers, so a change to it
			// changes every later result.
			cls = new boolean[65536];
			for (int c = 0; c < cls.length; c++)
				cls[c] = base != null ? !base[c] : id < 128 ? c == id : id == 131 ? Character.isWhitespace(c) : id == 133
						&& Character.isLetterOrDigit(c);
			CLASSES.put(id, cls);
		}
		return cls;
	}

	/** @return index of the first char of s in [from, to) that is in cls, else -1 */
	public static int nxt(final int opt, final boolean[] cls, final String s, final int from, final int to) {
		// cls needs 65536 entries, since any char can index it. A null s gives -1.
		for (int i = Math.max(0, from), end = s == null ? 0 : mini(to, s.length()); i < end; i++)
			if (cls[s.charAt(i)])
				return i;
		return -1;
	}

	/** @return true when needle stands in s at pos and ends at or before end */
	public static boolean strEquAt(final int opt, final String needle, final String s, final int pos, final int end) {
		// end limits the match as well as s. strEquAt(0, "bc", "abcd", 1, 2) is false, since 1 + 2
		// > 2.
		return needle != null && s != null && pos >= 0 && pos + needle.length() <= mini(end, s.length())
				&& s.startsWith(needle, pos);
	}

	/** @return index of needle in s[from, to), -1 when absent. Option 65536: the index just after the match. */
	public static int strstr(final int opt, final String needle, final String s, final int from, final int to) {
		final int i = needle == null || s == null ? -1 : s.indexOf(needle, Math.max(0, from));
		// A match that runs past to counts as absent. strstr(65536, "b", "abc", 0, 3) is 2.
		return i < 0 || i + needle.length() > mini(to, s.length()) ? -1 : (opt & 65536) != 0 ? i + needle.length() : i;
	}

	/** @return the non-empty tokens of s[from, to) between chars of delim, white space when delim is null */
	public static String[] splitTkns(final int opt, final String s, final int from, final int to, final boolean[] delim) {
		final List<String> tt = new ArrayList<>();
		// from and to are clamped to s, so to may be Integer.MAX_VALUE. s must not be null.
		for (final String t : cut(s.substring(Math.max(0, from), mini(to, s.length())), delim == null ? chrClas(131) : delim))
			if (!t.isEmpty())
				tt.add(t);
		return toArry(tt, String.class);
	}

	/**
	 * Cuts text into lines at lineDelim and each line into fields at fieldDelim. Option 1536 trims lines and
	 * fields and leaves out the lines that are then empty.
	 */
	public static String[][] toDoubleArry(final Object text, final boolean[] lineDelim, final int opt1,
			final boolean[] fieldDelim, final int opt2) {
		if (text == null)
			return null;
		final List<String[]> ll = new ArrayList<>();
		for (String line : cut(s(text), lineDelim)) {
			// Only lines that are empty after trimming are dropped. A line of blank fields stays.
			if ((opt1 & 1536) != 0 && (line = line.trim()).isEmpty())
				continue;
			final String[] ff = cut(line, fieldDelim);
			// Fields are trimmed but never dropped, so positions keep their meaning.
			for (int i = 0; (opt2 & 1536) != 0 && i < ff.length; i++)
				ff[i] = ff[i].trim();
			ll.add(ff);
		}
		return toArry(ll, String[].class);
	}

	/** Cuts s at each char of delim, keeping empty parts. */
	private static String[] cut(final String s, final boolean[] delim) {
		final List<String> pp = new ArrayList<>();
		// Each delimiter ends a part. "a,,b" cut at ',' gives "a", "", "b", a trailing ',' gives a
		// trailing "", and "" gives one empty part.
		for (int i = 0, j;; i = j + 1) {
			if ((j = nxt(0, delim, s, i, Integer.MAX_VALUE)) < 0)
				j = s.length();
			pp.add(s.substring(i, j));
			if (j == s.length())
				return toArry(pp, String.class);
		}
	}

	public static String addSfx(final String sfx, final String s) {
		// Either side null gives the other, so both null gives null.
		return s == null ? sfx : sfx == null ? s : s + sfx;
	}

	/** @return the text of o: a text field's text, a combo box's selected item, a File's path, else toString() */
	public static String s(final Object o) {
		// A combo box with no selection gives null.
		return o instanceof JTextComponent ? ((JTextComponent) o).getText() : o instanceof JComboBox ? s(((JComboBox<?>) o)
				.getSelectedItem()) : o instanceof File ? ((File) o).getPath() : o == null ? null : o.toString();
	}

	public static byte[] toByts(final String s) {
		return s.getBytes(UTF_8);
	}

	public static byte[] toByts(final BA ba) {
		// Copies only the used part [0, _end), never the spare capacity.
		return Arrays.copyOf(ba._bytes, ba._end);
	}

	/** Decodes the base64 text in b[from, to). Chars outside the base64 alphabet are skipped. */
	public static BA decode64(final byte[] b, final int from, final int to) {
		// to is clamped to b.length. A from at or past to gives an empty result.
		final byte[] t = new byte[Math.max(0, mini(to, b.length) - from)];
		int n = 0;
		for (int i = 0; i < t.length; i++) {
			final byte c = b[from + i];
			// Padding '=' is dropped as well. The decoder takes unpadded text, so 6 chars give 4
			// bytes.
			if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '+' || c == '/')
				t[n++] = c;
		}
		// A single char left over holds no whole byte.
		return new BA(n).a(Base64.getDecoder().decode(Arrays.copyOf(t, n % 4 == 1 ? n - 1 : n)));
	}

	/** @return true the first time (id, s) is seen in the run */
	public static boolean onlyOnceHC(final int id, final String s) {
		synchronized (ONCE) {
			// The newline keeps (1, "2x") apart from (12, "x"), since an int's text holds no
			// newline.
			return ONCE.add(id + "\n" + s);
		}
	}

	/* ---- Files, output, errors ---- */

	public static File file(final BA ba) {
		return new File(ba.toString());
	}

	/** Deletes f if it exists. */
	public static File fileDel(final int opt, final File f) {
		// f is returned whether or not the delete succeeded.
		if (f != null && f.exists())
			f.delete();
		return f;
	}

	/** Writes data to f, making its parent folders. @return true when written */
	public static boolean wrte(final File f, final BA data) {
		try {
			// The absolute form has a parent even for a bare file name.
			final File dir = f.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			Files.write(f.toPath(), toByts(data));
			return true;
		} catch (final IOException e) {
			// The false result is the only sign of a failed write.
			return false;
		}
	}

	/** @return 202 the SVG namespace, 10 the folder of decoded images */
	public static String iPath(final int id) {
		return id == 202 ? "http://www.w3.org/2000/svg" : id == 10 ? new File(System.getProperty("java.io.tmpdir"),
				"images").getPath() : null;
	}

	public static BA iPath2(final int id, final String sub) {
		// An id that iPath does not know gives just "/" + sub, since a(null) adds nothing.
		return new BA(99).a(iPath(id)).a('/').a(sub);
	}

	/** @return a BA holding s that prints to System.out at each aln */
	public static BA baOut(final String s) {
		return new BA(99, true).a(s);
	}

	/** Prints the parts on one line to System.err, then the stack trace of the Throwable among them. */
	public static void errorEx(final Object... parts) {
		final StringBuilder sb = new StringBuilder();
		Throwable t = null;
		for (final Object o : parts) {
			// Every part is followed by one space, the last one too. Only the last Throwable among
			// them gets its trace printed.
			sb.append(o).append(' ');
			if (o instanceof Throwable)
				t = (Throwable) o;
		}
		System.err.println(sb);
		if (t != null)
			t.printStackTrace();
	}

	/* ---- Classes, images, Swing ---- */

	/** @return 26 ImgUtils.class */
	public static Class<?> iClass(final int id) {
		return id == 26 ? ImgUtils.class : null;
	}

	/** Option 1073741824: the one shared instance of c, made on first call. */
	public static synchronized Object mkInstance(final int opt, final Class<?> c) {
		Object o = INSTANCES.get(c);
		if (o == null)
			try {
				// A failed construction stores nothing and returns null, so the next call tries
				// again.
				INSTANCES.put(c, o = c.getDeclaredConstructor().newInstance());
			} catch (final ReflectiveOperationException e) {
				errorEx("mkInstance", c, e);
			}
		return o;
	}

	/** @return 8 a blank 16x16 placeholder icon */
	public static synchronized Object alias(final int id) {
		if (id == 8 && _alias8 == null)
			_alias8 = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		// Made once, so every call returns the same icon, and callers may compare it by identity.
		return id == 8 ? _alias8 : null;
	}

	/** @return the icon of an image string such as "data:image/png;base64,..." */
	public static Icon iicon(final String s) {
		// Job 815 of the shared ImgUtils takes the image string in a one-element array.
		return (Icon) ((ChRunnable) mkInstance(1073741824, iClass(26))).run(815, new Object[] { s });
	}

	/**
	 * @param a
	 *            a[0] the layout: "vB" vertical box, "hB" horizontal box, "HBL" row aligned left, "CNSEW" a
	 *            BorderLayout with a[1..5] at center, north, south, east, west. A String becomes a label,
	 *            null is skipped.
	 */
	public static JPanel pnl(final Object... a) {
		final JPanel p = new JPanel();
		final boolean border = "CNSEW".equals(a[0]);
		// Any other a[0] gives a horizontal box.
		p.setLayout(border ? new BorderLayout() : "HBL".equals(a[0]) ? new FlowLayout(FlowLayout.LEFT) : new BoxLayout(p,
				"vB".equals(a[0]) ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
		final String[] where = { BorderLayout.CENTER, BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST,
				BorderLayout.WEST };
		for (int i = 1; i < a.length; i++) {
			final Object c = a[i] instanceof String ? new JLabel((String) a[i]) : a[i];
			if (c != null)
				p.add((Component) c, border && i <= where.length ? where[i - 1] : null);
		}
		return p;
	}

	public static void adC(final Object c, final Object container) {
		((Container) container).add((Component) c);
	}

	/**
	 * Makes each change a person makes to c call li.run(102, event) with c as the event source: a click on a
	 * button, a choice in a combo box, every edit of a text field's text.
	 */
	public static Object addLi(final ChRunnable li, final int opt, final Object c) {
		if (c instanceof AbstractButton)
			((AbstractButton) c).addActionListener(e -> li.run(102, e));
		else if (c instanceof JComboBox)
			((JComboBox<?>) c).addActionListener(e -> li.run(102, e));
		else if (c instanceof JTextComponent)
			((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(final DocumentEvent e) {
					// Every edit sends a new ActionEvent with c as its source, so evtSrc works the
					// same as for buttons and combo boxes.
					li.run(102, new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
				}

				@Override
				public void removeUpdate(final DocumentEvent e) {
					insertUpdate(e);
				}

				@Override
				public void changedUpdate(final DocumentEvent e) {
					insertUpdate(e);
				}
			});
		return c;
	}

	public static Object evtSrc(final Object ev) {
		return ev instanceof EventObject ? ((EventObject) ev).getSource() : null;
	}

	public static boolean isEnbld(final Object c) {
		return c instanceof Component && ((Component) c).isEnabled();
	}

	public static boolean isSlct(final Object b) {
		return b instanceof AbstractButton && ((AbstractButton) b).isSelected();
	}

	/** Selects o when it is one of the items of c. */
	public static void setSelO(final Object o, final JComboBox<?> c) {
		if (o != null)
			c.setSelectedItem(o);
	}

}
