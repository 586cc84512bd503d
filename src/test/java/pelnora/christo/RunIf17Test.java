/*
 * Checks RunIf17's file jobs on files in a temporary folder. 558 compares contents, giving "" when
 * they are equal, null when they differ and "X" when a file is missing. 559 makes a hard link and
 * 560 a symbolic link, each giving "" on success and null on failure. Each kind of failed link is
 * reported to System.err only once.
 */
package pelnora.christo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunIf17Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File f(final String name, final byte[] data) throws Exception {
		return Files.write(new File(tmp.getRoot(), name).toPath(), data).toFile();
	}

	private static Object run(final int nr, final File f1, final File f2) {
		return new RunIf17().run(nr, new Object[] { f1, f2 });
	}

	@Test
	public void comparesAndLinksFiles() throws Exception {
		final File a = f("a", "abc".getBytes()), b = f("b", "abc".getBytes()), hard = new File(tmp.getRoot(), "h"),
				sym = new File(tmp.getRoot(), "s");
		assertEquals("", run(558, a, b));
		assertNull(run(558, a, f("c", "abd".getBytes())));
		assertEquals("", run(559, a, hard));
		assertTrue(Files.isSameFile(a.toPath(), hard.toPath()));
		assertEquals("", run(560, a, sym));
		assertTrue(Files.isSymbolicLink(sym.toPath()));
		assertEquals(a.toPath(), Files.readSymbolicLink(sym.toPath()));
		// A second hard link onto the existing path h still gives "".
		assertEquals("", run(559, b, hard));
		assertEquals("CU$$NSM", run(557, a, b));
	}

	@Test
	public void differentSizesLargeFilesAndMissingFile() throws Exception {
		final File abc = f("abc", "abc".getBytes()), abcdef = f("abcdef", "abcdef".getBytes());
		assertNull(run(558, abc, abcdef));
		assertNull(run(558, abcdef, abc));
		final byte[] big = new byte[(1 << 20) + 500];
		final File big1 = f("big1", big);
		assertEquals("", run(558, big1, f("big2", big)));
		// The changed byte lies beyond the first MiB, and 558 still sees the difference.
		big[(1 << 20) + 10] = 1;
		assertNull(run(558, big1, f("big3", big)));
		assertEquals("X", run(558, abc, new File(tmp.getRoot(), "missing")));
		final File d1 = tmp.newFolder("d1"), d2 = tmp.newFolder("d2");
		tmp.newFile("d1/x");
		tmp.newFile("d2/y");
		// Two folders with different entries count as different, not as missing.
		assertNull(run(558, d1, d2));
	}

	@Test
	public void comparingClosesTheFiles() throws Exception {
		// /proc/self/fd lists this process's open descriptors; the test is skipped where that
		// folder does not exist.
		final File fds = new File("/proc/self/fd"), a = f("a", "abc".getBytes());
		Assume.assumeTrue(fds.isDirectory());
		final int open = fds.list().length;
		assertEquals("", run(558, a, a));
		// An unchanged count shows the comparison closes its files, even when it reads the same
		// file twice.
		assertEquals(open, fds.list().length);
	}

	@Test
	public void failedLinkGivesNullAndReportsOnce() throws Exception {
		final File a = f("a", "abc".getBytes()), bad = new File(tmp.getRoot(), "no/dir/link");
		final PrintStream sysErr = System.err;
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			assertNull(run(559, a, bad));
			assertNull(run(559, a, bad));
			assertNull(run(560, a, bad));
		} finally {
			System.setErr(sysErr);
		}
		// Two failed hard links and one failed symbolic link give one report line each kind, so
		// the once-only check is per link kind.
		assertEquals(1, err.toString().split(" hardLink ", -1).length - 1);
		assertEquals(1, err.toString().split(" symLink ", -1).length - 1);
	}

}
