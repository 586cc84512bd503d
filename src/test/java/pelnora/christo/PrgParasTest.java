/*
 * Checks PrgParas on a spec of one parameter per line with ';'-separated name, optional type and
 * label, and default. Job 264 builds the panel once and returns it again. Job 829 reads the
 * arguments from the widgets' current states.
 */
package pelnora.christo;

import static org.junit.Assert.*;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class PrgParasTest {

	/**
	 * Rows come from the non-blank lines: five parameters plus the last line's row, six in all;
	 * spaces around fields, as in the -n line, are trimmed.
	 */
	private static final String TXT = "-v;[x]Verbose output\n--mode=;{fast slow exact}Method;slow\n\n  -n ; i Iterations ; 10 \n"
			+ "-o;Output file;out.txt\n--dry=;[X]Dry run\nALIAS_PRGPARAS_FURTHER\n";

	/** The arguments of 829 without the unused trailing slots. */
	private static List<String> args(final PrgParas p) {
		final List<String> aa = new ArrayList<>();
		for (final String a : (String[]) p.run(829, null))
			if (a != null)
				aa.add(a);
		return aa;
	}

	/** Component k of row i of the panel. */
	private static Object c(final JPanel panel, final int i, final int k) {
		return ((Container) panel.getComponent(i)).getComponent(k);
	}

	private static void assertPair(final List<String> aa, final String name, final String value) {
		assertEquals(value, aa.get(aa.indexOf(name) + 1));
	}

	@Test
	public void buildsPanelAndGivesChangedArguments() {
		final PrgParas p = new PrgParas(TXT);
		final JPanel panel = (JPanel) p.run(264, null);
		assertSame(panel, p.run(264, null));
		assertEquals(6, panel.getComponentCount());
		assertEquals("Iterations", ((JLabel) c(panel, 2, 1)).getText());
		List<String> aa = args(p);
		// Five: --mode=slow, then -n 10 and -o out.txt as separate name and value; the unchecked
		// -v and the untouched --dry add none.
		assertEquals(5, aa.size());
		assertTrue(aa.contains("--mode=slow"));
		assertPair(aa, "-n", "10");
		assertPair(aa, "-o", "out.txt");

		final ChButton verbose = (ChButton) c(panel, 0, 1);
		assertFalse(verbose.isSelected());
		assertEquals("Verbose output", verbose.getText());
		verbose.doClick();
		((ChJCombo) c(panel, 1, 1)).setSelectedItem("exact");
		((ChTextField) c(panel, 3, 0)).setText("x.txt");
		((ChTextField) c(panel, 5, 1)).setText("--ignored");
		aa = args(p);
		// Six: -v now checked, --mode=exact and both pairs; text typed into the last row adds no
		// argument.
		assertEquals(6, aa.size());
		assertTrue(aa.contains("-v"));
		assertTrue(aa.contains("--mode=exact"));
		assertPair(aa, "-n", "10");
		assertPair(aa, "-o", "x.txt");
	}

	@Test
	public void equalsCheckBoxBlankValueAndDisabledField() {
		final PrgParas p = new PrgParas(TXT);
		final JPanel panel = (JPanel) p.run(264, null);
		final ChButton dry = (ChButton) c(panel, 4, 1);
		assertTrue(dry.isSelected());
		dry.doClick();
		// A name ending in '=' carries the box state joined on: --dry=false, then --dry=true.
		assertTrue(args(p).contains("--dry=false"));
		dry.doClick();
		assertTrue(args(p).contains("--dry=true"));
		((ChTextField) c(panel, 2, 0)).setText("  ");
		// Blank text drops the parameter, name included.
		assertFalse(args(p).contains("-n"));
		final ChTextField out = (ChTextField) c(panel, 3, 0);
		out.setEnabled(false);
		out.setText("y.txt");
		// The text of a disabled field is not read, so the default stays.
		assertPair(args(p), "-o", "out.txt");
	}

}
