/*
 * Checks ImgUtils through its numbered jobs. 815 decodes a base64 data URI into an ImageIcon that
 * later calls get back from a cache, and saves the bytes as a file. A failed decode gives the
 * shared placeholder with one warning. Each filter type is tried on one pixel, 818 and getScaled
 * resize images, and 1212 wraps an image as an icon.
 */
package pelnora.christo;

import static org.junit.Assert.*;
import static pelnora.christo.ChUtils.*;
import static pelnora.christo.ImgUtils.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class ImgUtilsTest {

	/**
	 * Blank transparent PNG bytes of w by h pixels, so the decoded icon's size can be checked.
	 */
	private static byte[] png(final int w, final int h) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void decodesCachesAndSavesDataUriIcons() throws Exception {
		final byte[] png = png(5, 3);
		final String uri = "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
		final File[] f = new File[1];
		// The one-slot File array receives the file that the decoded bytes were saved to.
		final Object icon = new ImgUtils().run(815, new Object[] { uri, f });
		assertTrue(icon instanceof ImageIcon);
		assertEquals(5, imgW(icon));
		assertEquals(3, imgH(icon));
		// A fresh ImgUtils returns the identical icon, so the cache is not held per instance.
		assertSame(icon, new ImgUtils().run(815, new Object[] { uri }));
		assertEquals(new File(iPath(10), "png/" + uri.hashCode() + ".png"), f[0]);
		assertArrayEquals(png, Files.readAllBytes(f[0].toPath()));
		// "image/..." is taken too, and TextMatches turns such a string into its icon
		assertEquals(5, imgW(new TextMatches(0, null, 9, uri.substring(5))._colorOrIcon));
	}

	@Test
	public void failedDecodeWarnsOnceAndGivesPlaceholder() {
		final PrintStream sysOut = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			assertSame(alias(8), new ImgUtils().run(815, new Object[] { "data:image/png;base64,AAAA" }));
			assertSame(alias(8), new ImgUtils().run(815, new Object[] { "data:image/png;base64,AAAA" }));
		} finally {
			System.setOut(sysOut);
		}
		// With limit -1 no trailing part is dropped, so the number of parts minus one counts the
		// warnings: one for two failed calls.
		assertEquals(1, out.toString().split("failed to decode", -1).length - 1);
		// A type other than image/ gives null, not the placeholder.
		assertNull(new ImgUtils().run(815, new Object[] { "text/plain;base64,AAAA" }));
	}

	/**
	 * Runs one filter type on a single pixel through a FilteredImageSource; grabPixels waits until
	 * that pixel is delivered.
	 */
	private static int filter(final int type, final int rgb) throws InterruptedException {
		final ImgUtils f = new ImgUtils();
		f._filterType = type;
		final BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, rgb);
		final int[] px = new int[1];
		new PixelGrabber(new FilteredImageSource(img.getSource(), f), 0, 0, 1, 1, px, 0, 1).grabPixels();
		return px[0];
	}

	@Test
	public void filterTypes() throws InterruptedException {
		assertEquals(0xFF202020, filter(1, 0xFF102030));
		assertEquals(0xFF40FFFF, filter(2, 0xFF1040C0));
		assertEquals(0, filter(3, 0xFFE0F0FF));
		assertEquals(0xFFD0F0FF, filter(3, 0xFFD0F0FF));
		assertEquals(0, filter(4, 0xFF080808));
		assertEquals(0xFF000059, filter(5, 0xFF1040C0));
		assertEquals(0xFFEFBF3F, filter(6, 0xFF1040C0));
		assertEquals(0xFFFF0000, filter(7, 0xFF000000));
		assertEquals(0xFF9B0000, filter(7, 0xFF646464));
		assertEquals(0, filter(8, 0xFF1040C0));
	}

	@Test
	public void scalesImages() {
		final BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
		// The array gives width 8, height 6 and a colour; the blank source leaves that colour at
		// the bottom-right pixel.
		final BufferedImage argb = (BufferedImage) new ImgUtils().run(818, new Object[] { img, new int[] { 8, 6, 0xFF00FF00 } });
		assertEquals(BufferedImage.TYPE_INT_ARGB, argb.getType());
		assertEquals(8, imgW(argb));
		assertEquals(6, imgH(argb));
		assertEquals(0xFF00FF00, argb.getRGB(7, 5));
		final Image toolkitImg = img.getScaledInstance(3, 1, Image.SCALE_FAST);
		assertEquals(3, imgW(toolkitImg));
		assertEquals(1, imgH(toolkitImg));
		// A toolkit image scaled with type 0 comes back as an opaque RGB BufferedImage.
		assertEquals(BufferedImage.TYPE_INT_RGB, getScaled(toolkitImg, 2, 2, 0).getType());
		assertNull(getScaled(null, 2, 2, 0));
		assertSame(img, ((ImageIcon) new ImgUtils().run(1212, img)).getImage());
	}

}
