package LorroNix.common.config;

/**
 * 客户端常量
 */
public interface BaseConstants {
	/** 运行编码: 按ISO8859-1读入的配置文本以此编码还原 */
	public static final String RUNING_ENCODE = System.getProperty("file.encoding");

	/** 客户端编码, 与版本号一起写入日志 */
	public static final String ENCODING = RUNING_ENCODE;

	/** 动态库路径 */
	public static final String LIBRARY_PATH = System.getProperty("java.library.path");

	/** 系统头扩展域结束标志 */
	public static final byte[] EXTEND_END = { '#' };
}
