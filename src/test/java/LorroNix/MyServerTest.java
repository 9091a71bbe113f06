/*
 * Starts MyServer in the background on port 5678 and talks to it with hand-built Z03 requests and
 * with MyClient. Each reply is checked for its leading byte, its length framing and its body.
 */
package LorroNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import LorroNix.common.message.SysHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.socket.client.MyClient;
import LorroNix.socket.server.MyServer;
import LorroNix.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J11, J12: MyServer on port 5678 answering MyClient and hand-made requests.
 */
public class MyServerTest {
	@BeforeClass
	public static void start() throws Exception {
		Thread t = new Thread(() -> {
			try {
				MyServer.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread, so the blocking server doesn't keep the JVM alive after the tests; the
		// sleep gives it time to bind, since nothing signals readiness.
		t.setDaemon(true);
		t.start();
		Thread.sleep(500);
	}

	private static String ask(String code, String body) throws Exception {
		Z03OutReqHead h = new Z03OutReqHead();
		h.setJytbbh("Z03".getBytes());
		h.setJydm(code.getBytes());
		byte[] msg = (new SysHead().toString() + h.toString() + body).getBytes();
		// The first two bytes are overwritten with the message's total length, which counts those
		// two bytes.
		System.arraycopy(StringUtil.int2byte(msg.length), 0, msg, 0, 2);
		try (Socket s = new Socket("127.0.0.1", 5678)) {
			// A leading byte 6 goes before the message, and a 3 is expected back before the reply.
			s.getOutputStream().write(6);
			s.getOutputStream().write(msg);
			DataInputStream in = new DataInputStream(s.getInputStream());
			assertEquals(3, in.read());
			byte[] l = new byte[2];
			in.readFully(l);
			// The reply's length counts its own two bytes, so length - 2 remain; the returned text
			// lacks them, which is why the echo check starts at SysHead.length() - 2.
			byte[] rest = new byte[StringUtil.byte2Int(l) - 2];
			in.readFully(rest);
			return new String(rest);
		}
	}

	@Test
	public void keyRequestAndEchoAreAnswered() throws Exception {
		String key = ask("0031", "");
		assertTrue(key, key.endsWith("123456" + "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
		String echo = ask("0701", "echo body");
		assertTrue(echo, echo.substring(SysHead.length() - 2).startsWith("Z0307012009052512000"));
		assertTrue(echo, echo.endsWith("echo body"));
	}

	@Test
	public void myClientPrintsTheReply() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(screen, true));
		try {
			MyClient.main(new String[] { "127.0.0.1", "5678" });
		} finally {
			System.setOut(out);
		}
		assertTrue(screen.toString(), screen.toString().contains("响应=[3]"));
		assertTrue(screen.toString(), screen.toString().matches("(?s).*read\\[\\d+\\] =\\[.*HHHHHHHHHHHHHHHHHHHHHHHHH\\]\\s*"));
	}
}
