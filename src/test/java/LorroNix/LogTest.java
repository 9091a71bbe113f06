/*
 * Runs real transactions and uploads and reads back the log file the client writes, across log
 * levels, screen output, size rotation and dated folders. It then tests LogCut and LogCheck
 * directly on temporary folders. Settings are changed through StandIns and take effect at the next
 * load, which each transaction triggers.
 */
package LorroNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import LorroNix.FileProcess.FileProcessService;
import LorroNix.MessageProcess.MessageProcessService;
import LorroNix.common.message.AllReqMessage;
import LorroNix.common.message.FileHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.config.ClientConfig;
import LorroNix.log.LogCut;
import LorroNix.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J9: the client log that ClientInstance sets up, LogCut's rotation and LogCheck.
 */
public class LogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		StandIns.start();
	}

	private static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void transactionsAndUploadsAreLogged() throws Exception {
		File log = new File(StandIns.get("LogPath"), "Log");
		StandIns.set("LogLevel", "5");
		StandIns.set("OutToScreem", "1");
		PrintStream out = System.out;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		// System.out is swapped before the calls because the screen appender is built during each
		// load and writes to whatever System.out is at that time.
		System.setOut(new PrintStream(screen, true));
		try {
			new MessageProcessService().ctsptransfer(StandIns.z03("0701", "logged"));
			Files.write(StandIns.file("log.txt").toPath(), "abc".getBytes());
			new FileProcessService().ofepsendfile("log.txt");
		} finally {
			System.setOut(out);
		}
		String s = text(log);
		// Each WAR line must read a number, 0, the level, the text and a 14-digit stamp.
		assertTrue(s, Pattern.compile("^-?\\d+:0:WAR:#联机交易开始:\\d{14}$", Pattern.MULTILINE).matcher(s).find());
		assertTrue(s.contains(":DEB:"));
		assertTrue(s.contains("#上传文件成功"));
		assertTrue(screen.toString().contains("#联机交易开始"));

		StandIns.set("LogLevel", "2");
		StandIns.set("OutToScreem", "0");
		// Only bytes written after this offset are checked, so the earlier DEBUG lines don't
		// count.
		long before = log.length();
		try {
			// With LogLevel 2, only ERR and FAT lines may appear from here on, and this failing
			// request must add at least one.
			new MessageProcessService().ctsptransfer(StandIns.z03("0A01", "x"));
		} catch (Exception e) {
			// 0958 is logged as an error
		}
		new MessageProcessService().ctsptransfer(StandIns.z03("0701", "quiet"));
		byte[] all = Files.readAllBytes(log.toPath());
		for (String line : new String(all, (int) before, all.length - (int) before).split("\n")) {
			assertTrue(line, line.contains(":ERR:") || line.contains(":FAT:"));
		}
		assertTrue(log.length() > before);

		StandIns.set("OneLogFileSize", "1");
		// Exactly 1 MiB with OneLogFileSize 1 makes the next load rotate Log to Log.1; LogLevel 4
		// lets the INFO success line into the new file.
		Files.write(log.toPath(), new byte[1024 * 1024]);
		StandIns.set("LogLevel", "4");
		new MessageProcessService().ctsptransfer(StandIns.z03("0701", "rotated"));
		assertTrue(new File(log.getPath() + ".1").exists());
		assertTrue(text(log).contains("#联机交易成功"));

		StandIns.set("SaveLogFlag", "1");
		new MessageProcessService().ctsptransfer(StandIns.z03("0701", "dated"));
		assertTrue(text(new File(StandIns.get("LogPath") + "/" + StringUtil.getCurrDate(), "Log")).contains("#联机交易成功"));
		StandIns.set("SaveLogFlag", "0");
	}

	@Test
	public void printingIsSkippedUnderAnInheritedLevel() throws Exception {
		// With the level set to null the logger inherits one, and every print method must still
		// run without error.
		Logger main = Logger.getLogger("LorroNix");
		Level level = main.getLevel();
		main.setLevel(null);
		try {
			AllReqMessage.print(new byte[0]);
			new AllReqMessage().print();
			new FileHead().print();
			new SysHeadAdd().print();
		} finally {
			main.setLevel(level);
		}
	}

	private ClientConfig config(String dir, String size, String max, String save) {
		ClientConfig cc = new ClientConfig();
		cc.setLogPath(dir);
		cc.setLog("Log");
		cc.setOneLogFileSize(size);
		cc.setMaxLogSave(max);
		cc.setSaveLogFlag(save);
		return cc;
	}

	@Test
	public void logCutRotatesAtTheSizeAndWraps() throws Exception {
		String dir = tmp.getRoot().getPath();
		File log = new File(dir, "Log");
		// One byte below 1 MiB with size 1 stays in place, and size 0 leaves even a full 1 MiB
		// file.
		Files.write(log.toPath(), new byte[1024 * 1024 - 1]);
		new LogCut().cut(dir, config(dir, "1", "2", "0"));
		assertTrue(log.exists());
		Files.write(log.toPath(), new byte[1024 * 1024]);
		new LogCut().cut(dir, config(dir, "0", "2", "0"));
		assertTrue(log.exists());
		// With MaxLogSave 2 the rotations go to Log.1, Log.2, then back to Log.1, so round 3
		// overwrites round 1 and .log_index ends at 1.
		for (int i = 1; i <= 3; i++) {
			// The round number written first marks which round each rotated file holds.
			Files.write(log.toPath(), Integer.toString(i).getBytes(), java.nio.file.StandardOpenOption.CREATE);
			Files.write(log.toPath(), new byte[1024 * 1024], java.nio.file.StandardOpenOption.APPEND);
			new LogCut().cut(dir, config(dir, "1", "2", "0"));
			assertFalse(log.exists());
		}
		assertEquals("1", text(new File(dir, ".log_index")));
		assertEquals('3', text(new File(dir, "Log.1")).charAt(0));
		assertEquals('2', text(new File(dir, "Log.2")).charAt(0));
	}

	@Test
	public void logCheckBranches() throws Exception {
		File f = tmp.newFile("plain");
		// A plain file given as LogPath fails the check.
		assertFalse(new ClientConfig().LogCheck(config(f.getPath(), "1", "1", "0")));
		String dir = tmp.getRoot().getPath();
		// SaveLogFlag 1 creates the dated folder and passes.
		assertTrue(new ClientConfig().LogCheck(config(dir, "1", "1", "1")));
		assertTrue(new File(dir, StringUtil.getCurrDate()).isDirectory());
		// A folder where the Log file should be fails the check.
		tmp.newFolder("Log");
		assertFalse(new ClientConfig().LogCheck(config(dir, "1", "1", "0")));
	}
}
