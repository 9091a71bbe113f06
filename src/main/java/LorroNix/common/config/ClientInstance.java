/*
 * Loads the shared Config before a transaction and points the "LorroNix" log4j logger at the file
 * and screen that Config names. loadConfig and getConfig both lock the one static Config, so a
 * reader never sees a load half done. initLog then replaces the named appenders on each load
 * rather than adding to them.
 */
package LorroNix.common.config;

import LorroNix.exception.DomainException;
import LorroNix.log.ExPatternLayout;
import LorroNix.log.LogCut;
import LorroNix.util.StringUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 客户端实例: 所有实例共用一份配置, 每次交易前重新加载(配置文件或日期变化时重读),
 * 并按配置设置客户端日志. getConfig返回该配置的副本.
 */
public class ClientInstance {
	private static final Config config = new Config();

	/** 日志级别 LogLevel 0-5 */
	private static final String[] LEVELS = { "OFF", "FATAL", "ERROR", "WARN", "INFO", "DEBUG" };

	/** 日志格式, 同errlog.log */
	private static final String PATTERN = "%S:%T:%P:%m%D%n";

	/**
	 * One LogCut for the whole JVM, called on every load before the log file is opened.
	 */
	private static final LogCut logCut = new LogCut();

	public void loadConfig() throws DomainException {
		synchronized (config) {
			ClientConfig cc = config.getClientConfig().Instance();
			config.getJykzinfo().getJykz(cc);
			initLog(cc);
		}
	}

	public Config getConfig() throws DomainException {
		synchronized (config) {
			return (Config) StringUtil.deepClone(config);
		}
	}

	/**
	 * 日志文件为LogPath(SaveLogFlag=1时为LogPath/当前日期)下的Log, 超过OneLogFileSize兆时由LogCut转存;
	 * 级别设在"LorroNix"上, OutToScreem=1时同时输出到屏幕.
	 */
	private static void initLog(ClientConfig cc) throws DomainException {
		Logger logger = Logger.getLogger("LorroNix");
		// LogLevel indexes LEVELS, so "4" gives INFO and "0" turns logging off; the level is set
		// before LogCheck, so it applies even when the appenders are left untouched.
		logger.setLevel(Level.toLevel(LEVELS[Integer.parseInt(cc.getLogLevel())]));
		if (!cc.LogCheck(cc)) {
			return;
		}
		String logPath = cc.getLogPath();
		if (cc.getSaveLogFlag().equals("1")) {
			// With SaveLogFlag 1 and LogPath logs, the file goes under logs/<current date>.
			logPath = logPath + File.separator + StringUtil.getCurrDate();
		}
		// LogCut gets the final folder, dated or not, so rotation works on the same path the file
		// appender then opens.
		logCut.cut(logPath, cc);
		String logFile = logPath + File.separator + cc.getLog();
		try {
			setAppender(logger, new FileAppender(new ExPatternLayout(PATTERN), logFile), "Log");
		} catch (IOException e) {
			// The old "Log" appender stays attached when the new file cannot be opened.
			logger.error("打开日志文件失败: Log=[" + logFile + "]");
		}
		// A null appender only removes the screen appender, so setting OutToScreem back to 0 stops
		// screen output at the next load.
		setAppender(logger, cc.getOutToScreem().equals("1") ? new ConsoleAppender(new ExPatternLayout(PATTERN)) : null, "Screen");
	}

	private static void setAppender(Logger logger, Appender appender, String name) {
		Appender old = logger.getAppender(name);
		// Removing and closing by name keeps loads, which run before every transaction, from
		// stacking duplicate appenders and leaving files open.
		if (old != null) {
			logger.removeAppender(old);
			old.close();
		}
		if (appender != null) {
			appender.setName(name);
			logger.addAppender(appender);
		}
	}
}
