/*
 * Drives ClientInstance.loadConfig with settings changed one at a time and checks the error code
 * each bad value gives. It then writes timeout lists and checks both the times looked up and the
 * lines refused. Every change is put back before the next check, so each check starts from a
 * configuration that loads.
 */
package LorroNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import LorroNix.common.config.BaseStatics;
import LorroNix.common.config.ClientInstance;
import LorroNix.exception.DomainException;
import LorroNix.jykz.Jykzinfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The loader's validation of client.properties and the rules of the timeout list.
 */
public class ClientConfigTest {
	private static int stamp;

	@BeforeClass
	public static void start() throws Exception {
		// a home folder whose name is not Latin-1, set before ClientConfig reads it
		File home = Files.createTempDirectory("家").toFile();
		new File(home, "etc").mkdirs();
		// The timeout list is copied into the new etc folder so the first load finds it.
		Files.copy(new File("etc/jycslb.cfg").toPath(), new File(home, "etc/jycslb.cfg").toPath());
		System.setProperty("user.home", home.getPath());
		StandIns.start();
	}

	private static String load() {
		try {
			new ClientInstance().loadConfig();
			return "ok";
		} catch (DomainException e) {
			return e.getErrCode();
		}
	}

	/**
	 * Returns the load result for one changed setting.
	 */
	private static String with(String key, String value) throws Exception {
		String old = StandIns.get(key);
		StandIns.set(key, value);
		try {
			return load();
		} finally {
			// Restored in finally, so a failing load does not leave the bad value in place for the
			// next check.
			StandIns.set(key, old);
		}
	}

	@Test
	public void badSettingsAreRefused() throws Exception {
		assertEquals("ok", load());
		assertEquals("0922", with("JRIPAddr", "127.0.0"));
		assertEquals("0922", with("JRIPAddr", "256.0.0.1"));
		assertEquals("0922", with("FilePortAddr", "port"));
		assertEquals("0922", with("FilePortAddr", "12345678901"));
		assertEquals("0922", with("EncryptMode", "3"));
		assertEquals("0922", with("HsmdPortAddr", ""));
		// A file key type equal to the pith key type is refused.
		assertEquals("0922", with("FileKeyType", StandIns.get("PithKeyType")));
		assertEquals("0922", with("PithKeyType", "12"));
		assertEquals("0922", with("LocalFilePath", "files"));
		assertEquals("0922", with("LogLevel", "6"));
		assertEquals("0922", with("DqBlockSize", "33"));
		assertEquals("0922", with("KeyTimeOut", "0"));
		assertEquals("0922", with("DefaultQtxtbh", "CHANNEL"));
		// Pointing the list path at a folder gives 0942, while an empty path still loads.
		assertEquals("0942", with("JycslbPath", StandIns.home.getPath()));
		assertEquals("ok", with("JycslbPath", ""));
		// setClientPath writes the static folder shared by all instances, so the relative "etc"
		// affects the next load and must be reset.
		new BaseStatics().setClientPath("etc");
		try {
			assertEquals("0921", load());
		} finally {
			new BaseStatics().setClientPath(StandIns.etc.getPath());
		}
		assertEquals("ok", load());
	}

	private static void list(String text) throws Exception {
		File f = new File(StandIns.etc, "jycslb.cfg");
		Files.write(f.toPath(), text.getBytes());
		// stamp rises by one per write, so the first list gets 1000000001000 ms and each later one
		// a second more; every rewrite therefore carries a new modification time.
		f.setLastModified(1000000000000L + 1000L * ++stamp);
	}

	@Test
	public void timeoutListRules() throws Exception {
		StandIns.set("TxnTimeOut", "61");
		StandIns.set("KeyTimeOut", "31");
		list("0701|5\n");
		assertEquals("ok", load());
		Jykzinfo j = new ClientInstance().getConfig().getJykzinfo();
		assertEquals(5, j.getJykzTime("0701"));
		// 0031 is not in the list, so it takes KeyTimeOut 31; 1234 falls back to TxnTimeOut 61.
		assertEquals(31, j.getJykzTime("0031"));
		assertEquals(61, j.getJykzTime("1234"));
		try {
			j.getJykzTime(" ");
			fail("no error");
		} catch (DomainException e) {
			assertEquals("0958", e.getErrCode());
		}
		// A five-character code, a six-digit time and a line with no time are each refused with
		// 0922.
		list("07011|5\n");
		assertEquals("0922", load());
		list("0701|123456\n");
		assertEquals("0922", load());
		list("0701\n");
		assertEquals("0922", load());
		// Restores the original list so that later loads succeed.
		list(new String(Files.readAllBytes(new File("etc/jycslb.cfg").toPath())));
		assertEquals("ok", load());
	}
}
