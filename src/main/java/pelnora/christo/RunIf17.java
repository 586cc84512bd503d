/*
 * Runs file commands selected by number. 558 compares two files by content, while 559 and 560
 * create a hard or symbolic link at arg element 1 pointing to element 0, unless that path already
 * exists. A link failure is reported once per target path and yields null. Any other number
 * returns "CU$$NSM".
 */
package pelnora.christo;

import static pelnora.christo.ChUtils.*;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;

public class RunIf17 implements ChRunnable {

	@Override
	public Object run(final int nr, final Object arg) {
		switch (nr) {
		case 558:
			try {
				// "" means equal content and null means different.
				return compareFiles(((File) xiThEl(0, arg)).toPath(), ((File) xiThEl(1, arg)).toPath()) ? ""
						: null;
			} catch (final IOException e) {
				// Only the Files.size calls can throw out of compareFiles, e.g. when a file is
				// missing.
				return "X";
			}
		case 559:
			try {
				if (!((File) xiThEl(1, arg)).exists())
					Files.createLink(((File) xiThEl(1, arg)).toPath(), ((File) xiThEl(0, arg)).toPath());
				return "";
			} catch (final Exception e) {
				// onlyOnceHC keyed by the target path keeps a repeated failure from being reported
				// again.
				if (onlyOnceHC(302, s(xiThEl(1, arg))))
					errorEx(e, " hardLink ", xiThEl(0, arg), " ==> ", xiThEl(1, arg));
				break;
			}
		case 560:
			try {
				if (!((File) xiThEl(1, arg)).exists())
					Files.createSymbolicLink(((File) xiThEl(1, arg)).toPath(), ((File) xiThEl(0, arg)).toPath());
				return "";
			} catch (final Exception e) {
				if (onlyOnceHC(303, s(xiThEl(1, arg))))
					errorEx(e, " symLink ", xiThEl(0, arg), " ==> ", xiThEl(1, arg));
				break;
			}
		default:
			return "CU$$NSM";
		}
		return null;
	}

	public final static boolean compareFiles(final Path file1, final Path file2) throws IOException {
		final long file1Size = Files.size(file1);
		// Files of different sizes are rejected before anything is mapped.
		if (file1Size != Files.size(file2)) return false;
		try (final FileChannel channel1 = (FileChannel) Files.newByteChannel(file1);
				final FileChannel channel2 = (FileChannel) Files.newByteChannel(file2)) {
			final int FILE_CHUNK_SIZE = 1 << 20;
			// Compares 1 MiB chunks of the two files, which have the same size here.
			for (long filePos = 0; filePos < file1Size; filePos += FILE_CHUNK_SIZE)
				if (mapChannel(channel1, filePos, file1Size, FILE_CHUNK_SIZE).compareTo(mapChannel(channel2, filePos,
						file1Size, FILE_CHUNK_SIZE)) != 0)
					return false;
			return true;
		} catch (final Exception e) {
			// An error while comparing, e.g. on two directories, counts as different.
			return false;
		}
	}

	private static MappedByteBuffer mapChannel(final FileChannel channel, final long position, final long fileSize,
			final int mapSize) throws IOException {
		// The last chunk is shortened to what is left, e.g. a 2.5 MiB file is mapped as 1, 1 and
		// 0.5 MiB.
		final long length = position + mapSize < fileSize ? mapSize : fileSize - position;
		return channel.map(FileChannel.MapMode.READ_ONLY, position, length);
	}

}
