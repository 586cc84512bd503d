import java.io.File;
import java.util.Arrays;

import pelnora.christo.Pdf2svg;
import pelnora.christo.PrgParas;
import pelnora.christo.RunIf17;

/** Renders and splits the PDF named on the command line, compares two page files and prints a PrgParas' arguments. */
public class Example {

	/**
	 * Needs the PDF path as args[0]. Job 1262 gives SVG files, 1263 one PDF per page. Either can
	 * be null for a broken file, which the prints and the length check allow.
	 */
	public static void main(final String[] args) {
		final File pdf = new File(args[0]);
		final File[] svgs = (File[]) new Pdf2svg().run(1262, pdf);
		final File[] pages = (File[]) new Pdf2svg().run(1263, pdf);
		System.out.println("SVG files: " + Arrays.toString(svgs));
		System.out.println("page PDFs: " + Arrays.toString(pages));
		if (pages != null && pages.length > 1)
			System.out.println("558 on the first two pages: " + new RunIf17().run(558, new Object[] { pages[0], pages[1] }));
		final PrgParas paras = new PrgParas("-v;[x]Verbose\n--mode=;{fast slow}Method;slow\n-o;Output file;out.txt");
		// The panel is built with 264 before 829 reads the arguments.
		paras.run(264, null);
		System.out.println("arguments: " + Arrays.toString((String[]) paras.run(829, null)));
	}

}
