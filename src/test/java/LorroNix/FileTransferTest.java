/*
 * Runs every upload and download path of FileProcessService against what StandIns.start sets up,
 * comparing each downloaded file byte for byte with what was sent. Other tests cover the
 * delete-after-upload variants, deletion on the server, a connection cut mid-download through a
 * local relay, and the file information checks. The rest cover messages passed through in three
 * formats, key renewal after the held key is cleared or replaced, and the timeout-list download.
 */
package LorroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static LorroNix.StandIns.code;

import LorroNix.FileProcess.FileProcessService;
import LorroNix.common.message.FileBody;
import LorroNix.common.message.FileHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.exception.DomainException;
import LorroNix.tools.DownLoadJykzb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J3-J8: file upload, download, delete, information, OFEP transactions and the timeout-list
 * download against the stand-ins.
 */
public class FileTransferTest {
	private static FileProcessService fps;

	@BeforeClass
	public static void start() throws Exception {
		fps = new FileProcessService(StandIns.start());
	}

	/**
	 * Seeding Random with the size makes each file's content repeatable; every byte is one of the
	 * letters a to d.
	 */
	private static byte[] write(String name, int size) throws Exception {
		byte[] b = new byte[size];
		Random r = new Random(size);
		for (int i = 0; i < size; i++) {
			b[i] = (byte) ('a' + r.nextInt(4));
		}
		Files.write(StandIns.file(name).toPath(), b);
		return b;
	}

	private static byte[] read(String name) throws Exception {
		return Files.readAllBytes(StandIns.file(name).toPath());
	}

	@Test
	public void everyUploadComesBackWhole() throws Exception {
		// Sizes include exactly 8192 and an empty file.
		int[] sizes = { 10000, 8192, 100, 0 };
		for (int size : sizes) {
			byte[] data = write("up.txt", size);
			// Five upload variants; each id must be 8 characters long and must download back to
			// the same bytes.
			String[] ids = { fps.ofepsendfile("up.txt"), fps.ofepsendgzipfile("up.txt"), fps.ofepsendfileex("up.txt", "n", 2, "0"),
					fps.uploadToTuxedoServer("up.txt", 1, 1, 0), fps.uploadToTuxedoServer("up.txt", 2, 0, "", "") };
			for (String id : ids) {
				assertEquals(8, id.length());
				assertTrue(fps.ofepgetfile("up.txt", id, "down.txt"));
				assertArrayEquals("size " + size, data, read("down.txt"));
			}
			// No .gz file may be left beside the source after the gzip uploads.
			assertFalse(StandIns.file("up.txt.gz").exists());
		}
		// The loop ends on size 0, so this is the information for an empty gzip upload.
		String info = new String(fps.ofepgetfileinfo("up.txt", fps.ofepsendgzipfile("up.txt")));
		assertEquals("0", info.substring(25, 26));
	}

	@Test
	public void deleteFlagRemovesTheLocalFile() throws Exception {
		String[] kinds = { "ow", "owgz", "tmp", "tmpgz" };
		for (String kind : kinds) {
			byte[] data = write("gone.txt", 9000);
			// Each of the four variants removes both the file and any .gz from the local folder;
			// downloading by id brings the file back.
			String id = kind.equals("ow") ? fps.ofepsendowfile("gone.txt") : kind.equals("owgz") ? fps.ofepsendowgzipfile("gone.txt")
					: kind.equals("tmp") ? fps.ofepsendtmpfile("gone.txt") : fps.ofepsendtmpgzipfile("gone.txt");
			assertFalse(kind, StandIns.file("gone.txt").exists());
			assertFalse(kind, StandIns.file("gone.txt.gz").exists());
			assertTrue(fps.downloadFromTuxedoServer("gone.txt", id));
			assertArrayEquals(data, read("gone.txt"));
		}
	}

	@Test
	public void deletedFileCannotBeDownloaded() throws Exception {
		write("del.txt", 50);
		final String id = fps.ofepsendfile("del.txt");
		assertTrue(fps.ofepdelfile("del.txt", id));
		// The failed download must leave no partial del2.txt behind.
		DomainException err = StandIns.error(() -> fps.ofepgetfile("del.txt", id, "del2.txt"));
		assertEquals("0948", err.getErrCode());
		assertTrue(err.getMessage(), err.getMessage().startsWith("文件不存在"));
		assertFalse(StandIns.file("del2.txt").exists());
	}

	@Test
	public void downloadCutShortFailsWithItsOwnError() throws Exception {
		write("cut.txt", 20000);
		final String id = fps.ofepsendfile("cut.txt");
		final String front = StandIns.get("FilePortAddr");
		// passes the front-end's answers on until the header, one block and a little more are through
		final int limit = 1 + SysHead.length() + SysHeadAdd.length() + Z02OutRspHead.length() + FileHead.length() + 2
				* (1 + FileBody.length()) + 4096 + 100;
		// The limit above is one leading byte plus the system head, its addition, the response
		// head and the file head, then twice one byte plus a FileBody, then 4096 and 100 more; the
		// relay listens on any free port.
		final ServerSocket proxy = new ServerSocket(0);
		new Thread(() -> {
			while (true) {
				// One relay per accepted connection; closing both sockets at the end of the try is
				// what the client sees as the cut.
				try (Socket c = proxy.accept(); Socket s = new Socket("127.0.0.1", Integer.parseInt(front))) {
					new Thread(() -> {
						try {
							// Requests pass through whole on a second thread, since only answers
							// are cut.
							c.getInputStream().transferTo(s.getOutputStream());
						} catch (Exception e) {
							// closed below
						}
					}).start();
					byte[] b = new byte[1024];
					int n;
					// Reading at most min(1024, left) bytes at a time lets exactly limit bytes
					// through, never more.
					for (int left = limit; left > 0 && (n = s.getInputStream().read(b, 0, Math.min(b.length, left))) > 0; left -= n) {
						c.getOutputStream().write(b, 0, n);
					}
				} catch (Exception e) {
					// Ends the relay thread once proxy.close makes accept throw.
					return;
				}
			}
		}).start();
		// Points the file port at the relay and restores it in finally.
		StandIns.set("FilePortAddr", Integer.toString(proxy.getLocalPort()));
		try {
			assertEquals("0904", code(() -> fps.ofepgetfile("cut.txt", id, "cut2.txt")));
			assertFalse(StandIns.file("cut2.txt").exists());
		} finally {
			StandIns.set("FilePortAddr", front);
			proxy.close();
		}
	}

	@Test
	public void fileInformationAndItsChecks() throws Exception {
		write("info.txt", 5000);
		String id = fps.ofepsendgzipfile("info.txt");
		String info = new String(fps.ofepgetfileinfo("info.txt", id));
		// The information is 91 characters long, and single characters at 14 and 25 are checked.
		assertEquals(91, info.length());
		assertEquals("n", info.substring(14, 15));
		assertEquals("2", info.substring(25, 26));
		assertEquals("0940", code(() -> fps.ofepgetfileinfo(" ", id)));
		assertEquals("0976", code(() -> fps.ofepgetfileinfo(new String(new char[129]).replace('\0', 'a'), id)));
		assertEquals("0941", code(() -> fps.ofepgetfileinfo("info.txt", "")));
		assertEquals("0972", code(() -> fps.ofepgetfileinfo("info.txt", "1234")));
		// A valid id asked for under another name gives 0965.
		assertEquals("0965", code(() -> fps.ofepgetfileinfo("other.txt", id)));
	}

	@Test
	public void ofepTransactionsComeBackInTheirFormat() throws Exception {
		assertTrue(new String(fps.ofeptransfer(StandIns.z02("0801", "front"))).matches("Z020801.*front"));
		// The Z01 form takes a timeout of 30; the old format starts with the code and no type
		// prefix.
		assertTrue(new String(fps.ofeptransfer(StandIns.z01("0801", "front"), 30)).matches("Z010801.*front"));
		assertTrue(new String(fps.ofeptransfer(StandIns.old("0801", "front"))).matches("0801.*front"));
	}

	@Test
	public void staleKeyIsRenewedAndWrongMacFails() throws Exception {
		byte[] data = write("key.txt", 6000);
		final String id = fps.ofepsendfile("key.txt");
		// Clearing the held file key makes the next download work with a renewed one.
		stubs.Hosts.fileKey = null;
		assertTrue(fps.ofepgetfile("key.txt", id, "key2.txt"));
		assertArrayEquals(data, read("key2.txt"));
		// A different key under the current version number; a download checked with it fails with
		// 0935 and writes nothing.
		stubs.Hosts.WorkKey other = new stubs.Hosts.WorkKey(1);
		other.version = stubs.Hosts.fileKey.version;
		stubs.Hosts.fileKey = other;
		assertEquals("0935", code(() -> fps.ofepgetfile("key.txt", id, "key3.txt")));
		assertFalse(StandIns.file("key3.txt").exists());
		other.version = stubs.Hosts.fileKey.version;
		stubs.Hosts.fileKey = other;
		// The upload likewise fails with 0935, and the download after it succeeds again.
		assertEquals("0935", code(() -> fps.ofepsendfile("key.txt")));
		assertTrue(fps.ofepgetfile("key.txt", id, "key3.txt"));
	}

	@Test
	public void timeoutListIsDownloaded() throws Exception {
		InputStream in = System.in;
		try {
			// Input 12 makes main fetch the list into jycslb.cfg, while exit quits without writing
			// it.
			System.setIn(new ByteArrayInputStream("12\n".getBytes()));
			StandIns.file("jycslb.cfg").delete();
			DownLoadJykzb.main(new String[0]);
			assertTrue(new String(read("jycslb.cfg")).contains("0031|"));
			System.setIn(new ByteArrayInputStream("exit\n".getBytes()));
			StandIns.file("jycslb.cfg").delete();
			new DownLoadJykzb("").downLoadJykzb();
			assertFalse(StandIns.file("jycslb.cfg").exists());
		} finally {
			// Puts the real System.in back for the other tests.
			System.setIn(in);
		}
	}
}
