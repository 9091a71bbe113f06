package LorroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static LorroNix.StandIns.code;

import LorroNix.MessageProcess.MessageProcessService;
import LorroNix.common.config.ClientInstance;
import LorroNix.common.config.Config;
import LorroNix.encrypt.des.DesServer;
import LorroNix.encrypt.des.DesSocket;
import LorroNix.encrypt.key.Key;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J1, J2, J10: online transactions and PIN encryption against the stand-ins.
 */
public class OnlineTransactionTest {
	private static String path;

	@BeforeClass
	public static void start() throws Exception {
		path = StandIns.start();
	}

	/**
	 * The hosts echo the request body. A reply is therefore right when it starts with the expected
	 * head tag (or the transaction code, for the old format) and ends with the body that was sent.
	 * The whole reply is the failure message.
	 */
	private static void assertEcho(String type, byte[] reply, String body) {
		String s = new String(reply);
		assertTrue(s, s.startsWith(type));
		assertTrue(s, s.endsWith(body));
	}


	@Test
	public void transactionComesBackEncryptedOrNotInEveryMode() throws Exception {
		byte[] reply = new TuxedoServerImpl(path).icallTransConn(StandIns.z03("0701", "hello core"));
		assertEcho("Z03", reply, "hello core");
		assertEquals("0", new String(reply, 21, 5).trim());
		assertEquals(path, new MessageProcessService().vgetcfgpath());
		assertEquals(MessageProcessService.vgetclientversion(), TuxedoServerImpl.getCurrentVersion());
		// Modes 1 and NOENC 1 must echo the same way as the default. The last two lines restore
		// NOENC 0 and EncryptMode 2 for the later tests.
		StandIns.set("EncryptMode", "1");
		assertEcho("Z03", new MessageProcessService().ctsptransfer(StandIns.z03("0701", "jni"), 30), "jni");
		StandIns.set("NOENC", "1");
		assertEcho("Z03", new MessageProcessService().ctsptransfer(StandIns.z03("0701", "plain")), "plain");
		StandIns.set("NOENC", "0");
		StandIns.set("EncryptMode", "2");
	}

	@Test
	public void oldFormatsComeBackInTheirOwn() throws Exception {
		MessageProcessService mps = new MessageProcessService();
		assertEcho("Z02", mps.ctsptransfer(StandIns.z02("0701", "z02 body")), "z02 body");
		assertEcho("Z01", mps.ctsptransfer(StandIns.z01("0701", "z01 body")), "z01 body");
		byte[] old = mps.ctsptransfer(StandIns.old("0701", "old body"));
		assertEcho("0701", old, "old body");
	}

	@Test
	public void staleKeyIsFetchedAgain() throws Exception {
		final MessageProcessService mps = new MessageProcessService();
		mps.ctsptransfer(StandIns.z03("0701", "x"));
		stubs.Hosts.coreKey = null;
		assertEquals("0933", code(() -> mps.ctsptransfer(StandIns.z03("0701", "x"))));
		assertEcho("Z03", mps.ctsptransfer(StandIns.z03("0701", "again")), "again");
		// After the same reset, a Z01 request must succeed within the single call.
		stubs.Hosts.coreKey = null;
		assertEcho("Z01", mps.ctsptransfer(StandIns.z01("0701", "retried")), "retried");
	}

	@Test
	public void mistakesAnswerWithTheirCodes() throws Exception {
		final MessageProcessService mps = new MessageProcessService();
		assertEquals("0910", code(() -> mps.ctsptransfer(null)));
		assertEquals("0962", code(() -> mps.ctsptransfer(StandIns.z03("0701", "x"), -1)));
		StandIns.set("SupportOldMsg", "0");
		assertEquals("0996", code(() -> mps.ctsptransfer(StandIns.z02("0701", "x"))));
		StandIns.set("SupportOldMsg", "1");
		String core = StandIns.get("JRPortAddr");
		// free() returns a port that nothing listens on, so the core connection fails with 0901.
		// The finally block restores the real port so later tests still reach the core.
		StandIns.set("JRPortAddr", StandIns.free());
		try {
			assertEquals("0901", code(() -> mps.ctsptransfer(StandIns.z03("0701", "x"))));
		} finally {
			StandIns.set("JRPortAddr", core);
		}
	}

	@Test
	public void pinEncryptionAgreesThroughHsmdAndJni() throws Exception {
		MessageProcessService mps = new MessageProcessService();
		byte[] pin = mps.PinEncrypt("123456".getBytes());
		assertArrayEquals(stubs.Cipher.pin("123456".getBytes()), pin);
		byte[] dyn = mps.cibpin_encrypt("123".getBytes());
		byte[] sta2dyn = mps.cibpin_sta2dyn(mps.PinEncrypt("123".getBytes()));
		byte[] gymm = mps.GymmEncrypt("pass".getBytes());
		assertArrayEquals(dyn, sta2dyn);
		// "pass" is compared padded with spaces to eight bytes.
		assertArrayEquals(stubs.Cipher.teller("pass    ".getBytes()), gymm);
		// Mode 1 must give the same bytes as mode 2, so both encryption paths agree. The finally
		// block restores mode 2 even when an assertion fails.
		StandIns.set("EncryptMode", "1");
		try {
			assertArrayEquals(pin, mps.PinEncrypt("123456".getBytes()));
			assertArrayEquals(dyn, mps.cibpin_encrypt("123".getBytes()));
			assertArrayEquals(gymm, mps.GymmEncrypt("pass".getBytes()));
		} finally {
			StandIns.set("EncryptMode", "2");
		}
		assertEquals("0999", code(() -> mps.PinEncrypt("12a456".getBytes())));
		assertEquals("0999", code(() -> mps.PinEncrypt(new byte[0])));
		assertEquals("0999", code(() -> mps.cibpin_sta2dyn("123".getBytes())));
		assertEquals("0999", code(() -> mps.GymmEncrypt(null)));
		// a DesServer made with its implementation uses it, on a thread that had none before
		final Config c = new ClientInstance().getConfig();
		// The one-element array lets the lambda hand out its result. join() makes the write
		// visible here. If the call throws, out[0] stays null and the comparison fails.
		final byte[][] out = new byte[1][];
		Thread t = new Thread(() -> {
			try {
				out[0] = new DesServer(new DesSocket()).PinEncrypt("123456".getBytes(), c);
			} catch (Exception e) {
				// out stays null
			}
		});
		t.start();
		t.join();
		assertArrayEquals(pin, out[0]);
	}

	/** A Hsmd that answers "ok" three times, then sends the pieces a moment apart and hangs up. */
	private static Config hsmd(final String... pieces) throws Exception {
		final ServerSocket ss = new ServerSocket(0);
		new Thread(() -> {
			try (ServerSocket server = ss; Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				byte[] head = new byte[102];
				in.readFully(head);
				s.getOutputStream().write("ok".getBytes());
				in.readFully(new byte[Integer.parseInt(new String(head, 1, 5))]);
				// Receipt and work acknowledgements go out in one write. Each piece then follows
				// 200 ms later, so the client gets its result over several reads.
				s.getOutputStream().write("okok".getBytes());
				for (String piece : pieces) {
					Thread.sleep(200);
					s.getOutputStream().write(piece.getBytes());
				}
			} catch (Exception e) {
				// the client sees the connection end
			}
		}).start();
		Config c = new ClientInstance().getConfig();
		c.getClientConfig().setDipPort(Integer.toString(ss.getLocalPort()));
		c.getKey().setKeyType("0001");
		return c;
	}

	@Test
	public void hsmdAnswersAreReadWhole() throws Exception {
		// Ninety-six 'K' characters arrive as 40 and then 56. Work keys sit in 32-byte slots in
		// the order DES, MAC, PIN, so the PIN key is characters 64 to 95.
		String keys = new String(new char[96]).replace('\0', 'K');
		Key key = new DesSocket().getworkkey(hsmd(keys.substring(0, 40), keys.substring(40)));
		assertEquals(keys.substring(64), new String(key.getCliPinKey()));
		assertEquals("0123456789ABCDEF", new String(new DesSocket().FileMac("f.txt", hsmd("0123456789", "ABCDEF"))));
		// With no pieces, the fake hangs up right after its acknowledgements, which must give
		// 0808.
		assertEquals("0808", code(() -> new DesSocket().CheckWorkKey(new byte[32], hsmd())));
	}
}
