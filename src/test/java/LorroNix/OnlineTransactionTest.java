package LorroNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static LorroNix.StandIns.code;

import LorroNix.MessageProcess.MessageProcessService;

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
		assertArrayEquals(stubs.Cipher.teller("pass    ".getBytes()), gymm);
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
	}
}
