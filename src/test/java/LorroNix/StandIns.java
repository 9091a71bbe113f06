/*
 * Shared test setup for the client, run once per JVM. start creates a temporary home and passes
 * three free ports and a store folder to stubs.Hosts. It then loads the sample
 * etc/client.properties from the working directory, overrides its ports and paths, copies
 * jycslb.cfg beside it, and registers the folder as the client path. Later settings go through
 * set, which rewrites the file from the in-memory props. error and code unwrap the DomainException
 * a call must throw, and z01, z02, z03 and old build request bytes.
 */
package LorroNix;

import LorroNix.common.config.BaseStatics;
import LorroNix.common.message.OldOutReqHead;
import LorroNix.common.message.Z01OutReqHead;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.exception.DomainException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts the stand-ins of stubs/ on free ports once per test JVM and writes the sample
 * configuration, pointed at them and at a temporary folder, as the client's configuration.
 */
public final class StandIns {
	public static File home;
	public static File etc;
	private static Properties props;
	private static int stamp;

	/**
	 * The null check on etc, under synchronized, makes every later call return the same folder
	 * without starting the hosts again.
	 */
	public static synchronized String start() throws Exception {
		if (etc == null) {
			home = Files.createTempDirectory("lorronix").toFile();
			etc = new File(home, "etc");
			etc.mkdirs();
			// Hosts.main takes the ports in the order core, file front-end, encryption service.
			String[] ports = { free(), free(), free() };
			stubs.Hosts.main(new String[] { ports[0], ports[1], ports[2], new File(home, "store").getPath() });
			props = new Properties();
			try (FileInputStream in = new FileInputStream("etc/client.properties")) {
				props.load(in);
			}
			props.setProperty("JRPortAddr", ports[0]);
			props.setProperty("FilePortAddr", ports[1]);
			props.setProperty("HsmdPortAddr", ports[2]);
			props.setProperty("LocalFilePath", new File(home, "files").getPath());
			props.setProperty("LogPath", new File(home, "log").getPath());
			props.setProperty("JycslbPath", etc.getPath());
			Files.copy(new File("etc/jycslb.cfg").toPath(), new File(etc, "jycslb.cfg").toPath());
			write();
			new BaseStatics().setClientPath(etc.getPath());
		}
		return etc.getPath();
	}

	/** Changes one setting; the client reloads at its next call. */
	public static void set(String key, String value) throws Exception {
		props.setProperty(key, value);
		write();
	}

	public static String get(String key) {
		return props.getProperty(key);
	}

	private static void write() throws Exception {
		File f = new File(etc, "client.properties");
		try (FileOutputStream out = new FileOutputStream(f)) {
			props.store(out, null);
		}
		// Each write gets a distinct, later modification time, one second apart, even when writes
		// land within the same second. For example, the first write gives 1000000001000 ms and the
		// second gives 1000000002000 ms.
		f.setLastModified(1000000000000L + 1000L * ++stamp);
	}

	/**
	 * Binding port 0 lets the system pick an unused port. The socket is then closed, so nothing
	 * listens on the returned port.
	 */
	static String free() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return Integer.toString(s.getLocalPort());
		}
	}

	public static File file(String name) {
		return new File(props.getProperty("LocalFilePath"), name);
	}

	public interface Call {
		void run() throws Exception;
	}

	/** The DomainException that the call throws. */
	public static DomainException error(Call call) {
		try {
			call.run();
		} catch (DomainException e) {
			return e;
		} catch (Exception e) {
			// Any other exception becomes an AssertionError. A call that returns normally fails
			// with "no error", so callers never get null.
			throw new AssertionError(e);
		}
		throw new AssertionError("no error");
	}

	public static String code(Call call) {
		return error(call).getErrCode();
	}

	/**
	 * Only the type tag and the transaction code are set. Other head fields keep their defaults,
	 * and the body follows the head's string form.
	 */
	public static byte[] z03(String code, String body) {
		Z03OutReqHead h = new Z03OutReqHead();
		h.setJytbbh("Z03".getBytes());
		h.setJydm(code.getBytes());
		return (h.toString() + body).getBytes();
	}

	public static byte[] z02(String code, String body) {
		Z02OutReqHead h = new Z02OutReqHead();
		h.setJytbbh("Z02".getBytes());
		h.setJydm(code.getBytes());
		return (h.toString() + body).getBytes();
	}

	public static byte[] z01(String code, String body) {
		Z01OutReqHead h = new Z01OutReqHead();
		h.setJytbbh("Z01".getBytes());
		h.setJydm(code.getBytes());
		return (h.toString() + body).getBytes();
	}

	/**
	 * The old head has no type tag, only its transaction code.
	 */
	public static byte[] old(String code, String body) {
		OldOutReqHead h = new OldOutReqHead();
		h.setJydh(code.getBytes());
		return (h.toString() + body).getBytes();
	}
}
