/*
 * Checks the upload and download pre-checks by the error code each bad argument gives. It also
 * checks that Gzip round-trips a file, both to a new name and in place.
 */
package LorroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static LorroNix.StandIns.code;

import LorroNix.FileProcess.FileProcess;
import LorroNix.FileProcess.Gzip;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checks before an upload or download, and Gzip both ways.
 */
public class FileRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void uploadAndDownloadChecks() throws Exception {
		final String dir = tmp.getRoot().getPath() + File.separator;
		Files.write(new File(dir, "a.txt").toPath(), "12345".getBytes());
		// The five-byte file passes and its length, 5, comes back.
		assertEquals(5, FileProcess.upFileCheck(dir, "a.txt", "n", "0", 2));
		assertEquals("0940", code(() -> FileProcess.upFileCheck(dir, " ", "n", "0", 0)));
		// A 129-character name gives 0976.
		assertEquals("0976", code(() -> FileProcess.upFileCheck(dir, new String(new char[129]).replace('\0', 'a'), "n", "0", 0)));
		// A bad value in the third, fourth or fifth argument each gives 0973.
		assertEquals("0973", code(() -> FileProcess.upFileCheck(dir, "a.txt", "x", "0", 0)));
		assertEquals("0973", code(() -> FileProcess.upFileCheck(dir, "a.txt", "n", "2", 0)));
		assertEquals("0973", code(() -> FileProcess.upFileCheck(dir, "a.txt", "n", "0", 3)));
		assertEquals("0942", code(() -> FileProcess.upFileCheck(dir, "b.txt", "n", "0", 0)));
		assertEquals("0967", code(() -> FileProcess.upFileCheck(dir, "no/b.txt", "n", "0", 0)));
		// The missing sub folder of the target is created and 0 is returned.
		assertEquals(0, FileProcess.downFileCheck(dir, "a.txt", "sub/new.txt", "12345678", 1));
		assertTrue(new File(dir, "sub").isDirectory());
		assertEquals("0941", code(() -> FileProcess.downFileCheck(dir, "a.txt", "a.txt", " ", 1)));
		assertEquals("0972", code(() -> FileProcess.downFileCheck(dir, "a.txt", "a.txt", "1234567", 3)));
		assertEquals("0940", code(() -> FileProcess.downFileCheck(dir, "", "a.txt", "12345678", 3)));
	}

	@Test
	public void gzipBothWays() throws Exception {
		final File f = tmp.newFile("data.txt");
		byte[] data = new String(new char[5000]).replace('\0', 'z').getBytes();
		Files.write(f.toPath(), data);
		new Gzip().gzip(f.getPath());
		// 5000 repeated bytes compress to under 100, so an uncompressed copy would fail here.
		assertTrue(new File(f.getPath() + ".gz").length() < 100);
		// Source and target may be the same path; the decompressed bytes replace the gzip file.
		new Gzip().gunzip(f.getPath() + ".gz", f.getPath() + ".gz");
		assertArrayEquals(data, Files.readAllBytes(new File(f.getPath() + ".gz").toPath()));
		new Gzip().gzip(f.getPath(), f.getPath());
		new Gzip().gunzip(f.getPath(), tmp.getRoot().getPath() + "/out.txt");
		assertArrayEquals(data, Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()));
		// Decompressing plain text gives 0909.
		assertEquals("0909", code(() -> new Gzip().gunzip(tmp.getRoot().getPath() + "/out.txt", f.getPath() + ".bad")));
		assertEquals("0940", code(() -> new Gzip().gunzip(f.getPath())));
	}
}
