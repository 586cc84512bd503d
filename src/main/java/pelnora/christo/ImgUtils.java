/*
 * Recolors pixels as an AWT RGB filter, scales images, reads image sizes, and serves image
 * commands through run. filterRGB picks its per-pixel transform from _filterType and uses
 * _filterRGB only as the tint for type 5, so both fields must be set before the filter is applied.
 * The static getScaled, imgW and imgH are shared by the run commands: 815 decodes a base64 image
 * string into an ImageIcon cached per string, 818 scales an image and 1212 wraps an Image in an
 * ImageIcon.
 */
package pelnora.christo;

import static pelnora.christo.ChUtils.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImgUtils extends RGBImageFilter implements ChRunnable, ImageObserver {

	/**
	 * _filterType picks the case in filterRGB, and 0 or any value outside 1 to 7 turns every pixel
	 * into 0. _filterRGB is a packed 0xRRGGBB tint whose default of 255 fills only the blue byte.
	 */
	int _filterType, _filterRGB = 255;

	@Override
	public int filterRGB(final int x, final int y, final int rgb) {
		// Extract the RGB components directly from the pixels color value
		final int b = (rgb >>> 0) & 0xFF;
		final int g = (rgb >>> 8) & 0xFF;
		final int r = (rgb >>> 16) & 0xFF;
		final int a = (rgb >>> 24) & 0xFF;
		switch (_filterType) {
		case 1:
			// The average is replicated into all three color bytes and alpha is kept, e.g. r=30,
			// g=60, b=90 gives gray 60.
			int gray = (r + g + b) / 3;
			if (gray > 255)
				gray = 255;
			return gray | (gray << 8) | (gray << 16) | (a << 24);
		case 2:
			int rgbblue;
			// Each channel is multiplied by 4 and clamped, so 50 becomes 200 and 70 becomes 255
			// instead of 280.
			if ((rgbblue = (int) (b * 4f)) > 255)
				rgbblue = 255;
			int rgbgreen;
			if ((rgbgreen = (int) (g * 4f)) > 255)
				rgbgreen = 255;
			int rgbred;
			if ((rgbred = (int) (r * 4f)) > 255)
				rgbred = 255;
			return rgbblue | (rgbgreen << 8) | (rgbred << 16) | (a << 24);
		case 3:
			// Near-white pixels, with every channel above 222, become fully transparent 0; case 4
			// does the same for near-black pixels below 9.
			return r > 222 && g > 222 && b > 222 ? 0 : rgb;
		case 4:
			return r < 9 && g < 9 && b < 9 ? 0 : rgb;
		case 5:
			final int gray2 = (r + g + b) / 3, f = _filterRGB;
			// Each tint byte is scaled by gray/256, e.g. gray 128 and a tint byte of 200 give
			// 128*200>>8 = 100; with the default tint only the blue byte gets a value.
			return gray2 * (f & 0xff) >> 8 | gray2 * (f >>> 8 & 0xff) >> 8 << 8 | gray2 * (f >>> 16 & 0xff) >> 8 << 16
					| a << 24;
		case 6:
			// Inverts each color channel and keeps alpha.
			return (255 - b) | ((255 - g) << 8) | ((255 - r) << 16) | (a << 24);
		case 7:
			// Puts the inverted gray in the red byte only, e.g. r+g+b = 300 gives (765-300)/3 =
			// 155.
			return (((765 - (r + g + b)) / 3 & 0xff) << 16) | (a << 24);

		}
		return 0;
	}

	/** Scales the image to width x height. A non-zero argb gives an image with alpha channel whose background is
	 * first filled with that color. */
	public static BufferedImage getScaled(final Image img, final int width, final int height, final int argb) {
		if (img == null)
			return null;
		// argb 0 selects an image without an alpha channel and skips the background fill.
		final BufferedImage scaledImage = new BufferedImage(width, height, argb == 0 ? BufferedImage.TYPE_INT_RGB
				: BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = scaledImage.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (argb != 0) {
			// The true flag makes Color take the alpha from the top byte of argb.
			g.setColor(new Color(argb, true));
			g.fillRect(0, 0, width, height);
		}
		// Stretches the whole source rectangle, sized by imgW and imgH, onto the whole target
		// rectangle.
		g.drawImage(img, 0, 0, width, height, 0, 0, imgW(img), imgH(img),
				(ImageObserver) mkInstance(1073741824, iClass(26)));
		return scaledImage;
	}

	/** @return height of a BufferedImage, Image or Icon, otherwise 0 */
	public static int imgH(final Object img) {
		// A plain Image reports its size through an observer, and AWT returns -1 while the size is
		// still unknown.
		return img == null ? 0 : img instanceof BufferedImage ? ((BufferedImage) img).getHeight() : img instanceof Image ? ((Image) img)
				.getHeight((ImageObserver) mkInstance(1073741824, iClass(26))) : img instanceof Icon ? ((Icon) img).getIconHeight() : 0;
	}

	/** @return width of a BufferedImage, Image or Icon, otherwise 0 */
	public static int imgW(final Object img) {
		return img == null ? 0 : img instanceof BufferedImage ? ((BufferedImage) img).getWidth() : img instanceof Image ? ((Image) img)
				.getWidth((ImageObserver) mkInstance(1073741824, iClass(26))) : img instanceof Icon ? ((Icon) img).getIconWidth() : 0;
	}

	@Override
	public Object run(final int nr, final Object arg) {
		switch (nr) {
		case 815:
			// Decodes a base64 image string into a cached icon, optionally saving it to a file
			String prfx = "image/";
			// Only strings starting with "image/" or "data:image/" are handled; prfx keeps the
			// matched prefix so the suffix can be cut right after it, and other strings return
			// null without being cached.
			if (!strEquAt(0, prfx, (String) xiThEl(0, arg), 0, Integer.MAX_VALUE)) {
				prfx = "data:image/";
				if (!strEquAt(0, prfx, (String) xiThEl(0, arg), 0, Integer.MAX_VALUE)) {
					return null;
				}
			}
			// The cache is keyed by the whole string, and failed decodes are cached too, so each
			// bad string is decoded and warned about once.
			Object icon = mapNoClr(363).get(xiThEl(0, arg));
			if (icon == null) {
				// A negative bgn means "base64," was not found, which leaves ba and icon null.
				final int bgn = strstr(65536, "base64,", (String) xiThEl(0, arg), 0, Integer.MAX_VALUE);
				BA ba = bgn < 0 ? null : decode64(toByts((String) xiThEl(0, arg)), bgn, Integer.MAX_VALUE);
				icon = ba == null ? null : new ImageIcon(toByts(ba));
				// A positive width is the test that the bytes decoded into a usable image.
				if (imgW(icon) > 0) {
					// Element 1 of arg is an optional one-slot File array that receives the file
					// the image was written to.
					final File[] f2Write = (File[]) xiThEl(1, arg);
					if (f2Write != null) {
						final String suffix = ((String) xiThEl(0, arg)).substring(prfx.length(), nxt(0, chrClas(-133),
								(String) xiThEl(0, arg), prfx.length(), Integer.MAX_VALUE));
						// The file name comes from the string's hashCode plus the format suffix,
						// so the same string always maps to the same file.
						f2Write[0] = file(iPath2(10, suffix).a('/').a(((String) xiThEl(0, arg)).hashCode()).a('.')
								.a(suffix));
						// Bytes are written only when sze reports 0, so an existing file is not
						// rewritten.
						if (sze(f2Write[0]) == 0)
							wrte(f2Write[0], ba);
					}
				}
				if (imgW(icon) <= 0) {
					// A failed decode is replaced by alias(8), and that replacement is what gets
					// cached.
					icon = alias(8);
					baOut("\u001b[45m\u001b[41mWarning\u001b[0m ").a("failed to decode ").aln((String) xiThEl(0, arg));
				}
				mapNoClr(363).put(xiThEl(0, arg), icon);
			}
			return icon;
		case 818:
			// wh holds width, height and background argb in the order getScaled takes them.
			final int wh[] = (int[]) xiThEl(1, arg);
			return getScaled(((Image) xiThEl(0, arg)), wh[0], wh[1], wh[2]);
		case 1212:
			final ImageIcon ii = new ImageIcon();
			ii.setImage((Image) arg);
			return ii;
		}
		return null;
	}

	@Override
	public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y, final int width,
			final int height) {
		// Returning true tells AWT that further updates for the image are still wanted.
		return true;
	}

}
