/*
 * Builds a two-page PDF with PDFBox, each page holding a filled rectangle of a different width.
 * Job 1262 must write one namespaced SVG per page next to the PDF, named by page index, and job
 * 1263 must split the PDF into one-page PDFs. A file that is not a PDF makes jobs 1262, 1263 and
 * 1264 return null.
 */
package pelnora.christo;

import static org.junit.Assert.*;
import static pelnora.christo.ChUtils.*;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class Pdf2svgTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersPagesToSvgAndSplitsPages() throws Exception {
		final File pdf = tmp.newFile("report.pdf");
		try (PDDocument d = new PDDocument()) {
			for (int i = 0; i < 2; i++) {
				final PDPage p = new PDPage();
				d.addPage(p);
				try (PDPageContentStream cs = new PDPageContentStream(d, p)) {
					// Widths 50 and 150 make the two pages differ, which the final comparison of
					// the two SVG texts relies on.
					cs.addRect(10, 10, 50 + 100 * i, 20);
					cs.fill();
				}
			}
			d.save(pdf);
		}
		final File[] svgs = (File[]) new Pdf2svg().run(1262, pdf);
		assertEquals(2, svgs.length);
		for (int i = 0; i < 2; i++) {
			assertEquals(new File(tmp.getRoot(), "report-" + i + ".svg"), svgs[i]);
			final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			// Stops the parser from fetching an external DTD that the SVG may declare.
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final Element root = f.newDocumentBuilder().parse(svgs[i]).getDocumentElement();
			assertEquals("svg", root.getLocalName());
			assertEquals(iPath(202), root.getNamespaceURI());
			// At least one path element shows that the rectangle came out as SVG geometry.
			assertTrue(root.getElementsByTagNameNS(iPath(202), "path").getLength() > 0);
		}
		assertNotEquals(Files.readString(svgs[0].toPath()), Files.readString(svgs[1].toPath()));

		final File[] pages = (File[]) new Pdf2svg().run(1263, pdf);
		assertEquals(2, pages.length);
		for (int i = 0; i < 2; i++) {
			assertEquals(new File(tmp.getRoot(), "report-" + i + ".pdf"), pages[i]);
			try (PDDocument d = PDDocument.load(pages[i])) {
				assertEquals(1, d.getNumberOfPages());
			}
		}
	}

	@Test
	public void brokenFileGivesNull() throws Exception {
		final File bad = tmp.newFile("bad.pdf");
		Files.writeString(bad.toPath(), "no pdf");
		assertNull(new Pdf2svg().run(1262, bad));
		assertNull(new Pdf2svg().run(1263, bad));
		assertNull(new Pdf2svg().run(1264, bad));
	}

}
