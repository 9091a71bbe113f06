/*
 * Loads, validates and holds the client settings read from client.properties in a directory
 * supplied by BaseStatics, after first pointing a log4j error appender at errlog.log in the user's
 * home directory. Instance() checks the directory and file, then calls loadClientConfig() only
 * when the file's modification time differs from the one recorded at the last successful load, or
 * the current date number has passed the recorded one. Both records are static, so every instance
 * in the JVM shares them. loadClientConfig() copies every key into a field, checks the keys in a
 * fixed nested order, fills defaults for optional ones and throws DomainException at the first
 * missing or invalid required value. LogCheck() then uses a loaded instance's log settings to
 * prepare and test the log directory and file, and the accessors expose the validated values.
 */
package LorroNix.common.config;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Every setting apart from Dll, Enc and SupportOldMsg is kept as a string, numbers and flags
 * included, so callers parse them themselves. The empty-string initial values stay until a load
 * overwrites them.
 */
public class ClientConfig implements Serializable {
    private static final long serialVersionUID = 7707714633956516255L;
    /**
     * InstanceErrorLog attaches the error appender to this logger at INFO, so once Instance() has
     * run, the error and warn calls below are written to errlog.log.
     */
    protected static Logger logger = Logger.getLogger(ClientConfig.class);
    /**
     * Read once when the class loads. It locates errlog.log and the default JycslbPath, and a null
     * or blank value makes InstanceErrorLog put errlog.log in the working directory instead.
     */
    public static final String HomeDir = System.getProperty("user.home");
    public static final boolean Product = true;
    public static final boolean Mac = true;
    /**
     * Optional. After a load it is either "" or a trimmed value of at most 6 bytes in the platform
     * default charset.
     */
    private String DefaultQtxtbh = "";
    /**
     * Access server address and port, filled from JRIPAddr and JRPortAddr. Both are required, and
     * they are stored trimmed once the load succeeds.
     */
    private String PipAddress = "";
    private String PipPort = "";
    /**
     * File server address and port, filled from FileIPAddr and FilePortAddr. Both are required.
     */
    private String FipAddress = "";
    private String FipPort = "";
    /**
     * Filled from HsmdIPAddr and HsmdPortAddr. They are required, validated and trimmed only when
     * EncryptMode is 2; otherwise they keep whatever the file held, possibly null.
     */
    private String DipAddress = "";
    private String DipPort = "";
    /**
     * Derived from EncryptMode: true for 1, false for 2. It decides whether DllName or the Hsmd
     * address pair is required, and it is true before any load.
     */
    private boolean Dll = true;
    private String DllName = "";
    /**
     * Both key types must be four-character non-negative integer strings and must differ from each
     * other.
     */
    private String PithKeyType = "";
    private String FileKeyType = "";
    /**
     * LocalFilePath, LogPath and JycslbPath are re-decoded from ISO 8859-1 with
     * BaseConstants.RUNING_ENCODE during the load. LocalFilePath and LogPath must also be
     * absolute.
     */
    private String LocalFilePath = "";
    private String LogPath = "";
    private String Log = "";
    /**
     * "0" to "5" after a load, "0" when unset.
     */
    private String LogLevel = "";
    private String SaveLogFlag = "";
    private String MaxLogSave = "";
    private String OneLogFileSize = "";
    private String DelLogFlag = "";
    /**
     * Normalised to "0" or "1" during the load; anything but 0 becomes 1.
     */
    private String OutToScreem = "";
    /**
     * "1" to "32" after a load, "32" when unset.
     */
    private String DqBlockSize = "";
    /**
     * TxnTimeOut defaults to "75". KeyTimeOut is required and positive. Both are limited to four
     * characters.
     */
    private String TxnTimeOut = "";
    private String KeyTimeOut = "";
    /**
     * False only when NOENC is exactly 1; true before any load.
     */
    private boolean Enc = true;
    /**
     * Each accepts "1" or "2" and defaults to "1".
     */
    private String CTSPEncryptAlgorithm = "";
    private String OFEPEncryptAlgorithm = "";
    private boolean SupportOldMsg = false;
    private String JycslbPath = "";
    /**
     * Date number parsed from StringUtil.getCurrDate() at the last successful load. The initial 0
     * makes the first Instance() call load whenever the current date parses to a positive number.
     */
    private static long CURRENT_DATE = 0L;
    /**
     * Modification time of client.properties recorded at the last successful load. The initial -1
     * differs from any ordinary lastModified() value, so the first Instance() call loads.
     */
    private static long CLIENT_PROPERTY_TIME = -1L;
    /**
     * Set to true by Instance() after each reload and never cleared in this class. setFlag(false)
     * lets a caller reset it and so detect the next reload.
     */
    private boolean flag = false;
    /**
     * Static, so one configuration of the error log is recorded for all instances.
     */
    private static boolean ErrLogFlag = false;
    /**
     * Full path of client.properties. Instance() sets it before calling loadClientConfig(), which
     * reads only this field to find the file.
     */
    private String ClientProperty = "";

    /**
     * Must run before the getters return loaded values. It configures the error log, checks the
     * configuration directory and then the file, reloads when needed and returns this same object.
     */
    protected synchronized ClientConfig Instance() throws DomainException {
        // Supplies the configuration directory through getClientPath().
        BaseStatics bs = new BaseStatics();
        // Runs first so that the logger.error calls below already reach errlog.log.
        InstanceErrorLog();
        String path = bs.getClientPath();
        // A null or whitespace-only path fails with code 0921 in the final else branch.
        if (path != null && !path.trim().equals("")) {
            path = path.trim();
            // Each check throws DomainException 0921 with its own message. The order is absolute,
            // exists, directory, readable, so a relative path that also does not exist is reported
            // as not absolute.
            if (!(new File(path)).isAbsolute()) {
                logger.error((new StringBuffer()).append("客户端配置文件路径非绝对目录[").append(path).append("]").toString());
                throw new DomainException("0921", "客户端配置文件路径非绝对目录");
            } else if (!(new File(path)).exists()) {
                logger.error((new StringBuffer()).append("客户端配置文件路径不存在[").append(path).append("]").toString());
                throw new DomainException("0921", "客户端配置文件路径不存在");
            } else if (!(new File(path)).isDirectory()) {
                logger.error((new StringBuffer()).append("客户端配置文件路径非目录[").append(path).append("]").toString());
                throw new DomainException("0921", "客户端配置文件路径非目录");
            } else if (!(new File(path)).canRead()) {
                logger.error((new StringBuffer()).append("客户端配置文件路径不可读[").append(path).append("]").toString());
                throw new DomainException("0921", "客户端配置文件路径不可读");
            } else {
                // The file name is fixed as client.properties inside that directory. For example,
                // /opt/client gives /opt/client/client.properties where the separator is /.
                this.ClientProperty = (new StringBuffer()).append(path).append(File.separator).append("client.properties").toString();
                if (!(new File(this.ClientProperty)).exists()) {
                    logger.error((new StringBuffer()).append("客户端配置文件不存在[").append(this.ClientProperty).append("]").toString());
                    throw new DomainException("0921", "客户端配置文件不存在");
                } else if (!(new File(this.ClientProperty)).canRead()) {
                    logger.error((new StringBuffer()).append("客户端配置文件不可读[").append(this.ClientProperty).append("]").toString());
                    throw new DomainException("0921", "客户端配置文件不可读");
                } else {
                    // reload when the file was modified or the day has changed
                    if (CLIENT_PROPERTY_TIME != (new File(this.ClientProperty)).lastModified() || CURRENT_DATE < Long.parseLong(StringUtil.getCurrDate())) {
                        // The timestamps are recorded only at the end of a fully successful load,
                        // so a load that throws leaves them unchanged and the next Instance() call
                        // tries again. A file edited since then is re-read even on the same day.
                        this.loadClientConfig();
                        // Stays true after the first reload; nothing in this method sets it back
                        // to false.
                        this.flag = true;
                    }

                    // When no reload is needed, the object is returned with whatever its fields
                    // already hold. The test uses the static timestamps, so a load done through
                    // another instance counts too.
                    return this;
                }
            }
        } else {
            logger.error("客户端配置文件路径为空");
            throw new DomainException("0921", "客户端配置文件路径为空");
        }
    }

    /**
     * Ensures errlog.log exists and is writable, then configures log4j from an in-memory
     * Properties object. Failures are reported on standard output, since the appender this method
     * defines does not exist yet when these checks fail.
     */
    private static void InstanceErrorLog() throws DomainException {
        if (ErrLogFlag) {
            ;
        }

        // Codes used here: 0967 home directory missing, 0989 home directory not writable, 0945 log
        // file could not be created, 0968 log file not writable.
        String path = HomeDir;
        String file = "";
        // A null or blank user.home puts errlog.log in the working directory instead of failing.
        if (path != null && !path.trim().equals("")) {
            path = path.trim();
            if (!(new File(path)).exists()) {
                System.out.println((new StringBuffer()).append("当前用户目录[").append(path).append("]不存在").toString());
                throw new DomainException("0967", "当前用户目录不存在");
            } else if (!(new File(path)).canWrite()) {
                System.out.println((new StringBuffer()).append("当前用户目录[").append(path).append("]不可写").toString());
                throw new DomainException("0989", "当前用户目录不可写");
            } else {
                file = (new StringBuffer()).append(path).append(File.separator).append("errlog.log").toString();
            }
        } else {
            file = "errlog.log";
        }

        // Only an IOException from createNewFile leads to code 0945.
        if (!(new File(file)).exists()) {
            try {
                (new File(file)).createNewFile();
            } catch (IOException e) {
                System.out.println((new StringBuffer()).append("创建客户端出错日志文件[").append(file).append("]失败").toString());
                throw new DomainException("0945", "创建客户端出错日志文件失败");
            }
        }

        // An existing file that cannot be written throws 0968; otherwise log4j is configured.
        if ((new File(file)).exists() && !(new File(file)).canWrite()) {
            System.out.println((new StringBuffer()).append("客户端出错日志文件[").append(file).append("]不可写").toString());
            throw new DomainException("0968", "客户端出错日志文件不可写");
        } else {
            // Defines an appender named error that writes to the chosen file. Its conversion
            // pattern is interpreted by LorroNix.log.ExPatternLayout.
            Properties p = new Properties();
            p.setProperty("log4j.appender.error", "org.apache.log4j.RollingFileAppender");
            p.setProperty("log4j.appender.error.File", file);
            p.setProperty("log4j.appender.error.layout", "LorroNix.log.ExPatternLayout");
            p.setProperty("log4j.appender.error.layout.ConversionPattern", "%S:%T:%P:%m%D%n");
            // RollingFileAppender rolls over at 8000000 bytes. With maxBackupIndex 0 no backup
            // file is kept, so at rollover the file is truncated and starts again empty.
            p.setProperty("log4j.appender.error.maxFileSize", "8000000");
            p.setProperty("log4j.appender.error.maxBackupIndex", "0");
            // This class's logger always gets INFO and above on the error appender, whatever
            // _LogPath holds.
            p.setProperty("log4j.logger.LorroNix.common.config.ClientConfig", "INFO,error");
            // When the _LogPath system property is unset, every logger under LorroNix writes
            // to the error file. Additivity is switched off so nothing also reaches the root
            // logger. When the property is set, only this class's logger gets the error appender.
            // It keeps default additivity, so its messages also reach parent appenders.
            String tmp = System.getProperty("_LogPath");
            if (tmp == null) {
                p.setProperty("log4j.logger.LorroNix", "INFO,error");
                p.setProperty("log4j.additivity.LorroNix.common.config.ClientConfig", "false");
                p.setProperty("log4j.additivity.LorroNix", "false");
            }

            PropertyConfigurator.configure(p);
            ErrLogFlag = true;
        }
    }

    /**
     * Validation runs as nested ifs. Each required key is tested only inside the branch of the one
     * before it, and its "empty" error is the throw after that branch, so the throws at the bottom
     * appear in reverse order of the checks. Validation failures use code 0922. On success the
     * static timestamps are recorded and this is returned.
     */
    private ClientConfig loadClientConfig() throws DomainException {
        // Locals for the keys that become booleans rather than being stored as strings.
        String EncryptMode = "";
        String NoEnc = "";
        String SptOldMsg = "";
        // Checked again here, with code 0920 rather than the 0921 Instance() uses for the same
        // condition.
        if (!(new File(this.ClientProperty)).exists()) {
            logger.error((new StringBuffer()).append("配置文件不存在:[").append(this.ClientProperty).append("]").toString());
            throw new DomainException("0920", "配置文件不存在");
        }
        Properties p = new Properties();
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(this.ClientProperty));
            // A key absent from the file later reads back as null, and an I/O error while reading
            // gives code 0921.
            p.load(in);
            in.close();
        } catch (FileNotFoundException e) {
            logger.error((new StringBuffer()).append("配置文件不存在:[").append(this.ClientProperty).append("]").toString());
            throw new DomainException("0920", "配置文件不存在");
        } catch (IOException e) {
            logger.error((new StringBuffer()).append("读取配置文件失败:[").append(this.ClientProperty).append("]").toString());
            throw new DomainException("0921", "读取配置文件失败");
        } finally {
            try {
                // The null test covers the case where the FileInputStream constructor threw before
                // the stream was assigned.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                logger.error((new StringBuffer()).append("读取配置文件[").append(this.ClientProperty).append("]失败").toString());
                throw new DomainException("0921", "读取配置文件失败");
            }
        }

        // Each field is overwritten with its raw value before any validation. If a check below
        // throws, the object keeps this mix of raw new values and earlier ones, while the static
        // timestamps stay unchanged.
        this.DefaultQtxtbh = p.getProperty("DefaultQtxtbh");
        // Key names differ from field names: JRIPAddr and JRPortAddr fill the Pip fields,
        // FileIPAddr and FilePortAddr the Fip fields, HsmdIPAddr and HsmdPortAddr the Dip fields.
        this.PipAddress = p.getProperty("JRIPAddr");
        this.PipPort = p.getProperty("JRPortAddr");
        this.FipAddress = p.getProperty("FileIPAddr");
        this.FipPort = p.getProperty("FilePortAddr");
        this.DipAddress = p.getProperty("HsmdIPAddr");
        this.DipPort = p.getProperty("HsmdPortAddr");
        EncryptMode = p.getProperty("EncryptMode");
        this.DllName = p.getProperty("DllName");
        this.PithKeyType = p.getProperty("PithKeyType");
        this.FileKeyType = p.getProperty("FileKeyType");
        this.LocalFilePath = p.getProperty("LocalFilePath");
        this.LogPath = p.getProperty("LogPath");
        this.Log = p.getProperty("Log");
        this.LogLevel = p.getProperty("LogLevel");
        this.SaveLogFlag = p.getProperty("SaveLogFlag");
        this.MaxLogSave = p.getProperty("MaxLogSave");
        this.OneLogFileSize = p.getProperty("OneLogFileSize");
        this.DelLogFlag = p.getProperty("DelLogFlag");
        this.OutToScreem = p.getProperty("OutToScreem");
        this.DqBlockSize = p.getProperty("DqBlockSize");
        this.TxnTimeOut = p.getProperty("TxnTimeOut");
        this.KeyTimeOut = p.getProperty("KeyTimeOut");
        NoEnc = p.getProperty("NOENC");
        this.CTSPEncryptAlgorithm = p.getProperty("CTSPEncryptAlgorithm");
        this.OFEPEncryptAlgorithm = p.getProperty("OFEPEncryptAlgorithm");
        SptOldMsg = p.getProperty("SupportOldMsg");
        this.JycslbPath = p.getProperty("JycslbPath");
        // A value of only spaces trims to empty and is rejected, while a missing or "" value
        // becomes "". Length is counted in default-charset bytes: ABCDEF (6 bytes) passes, ABCDEFG
        // (7) fails, and one non-ASCII character can count as several bytes.
        if (this.DefaultQtxtbh != null && !this.DefaultQtxtbh.equals("")) {
            this.DefaultQtxtbh = this.DefaultQtxtbh.trim();
            if (this.DefaultQtxtbh.length() == 0 || this.DefaultQtxtbh.getBytes().length > 6) {
                logger.error((new StringBuffer()).append("默认前台系统编号长度不符合要求 DefaultQtxtbh=[").append(this.DefaultQtxtbh).append("]").toString());
                throw new DomainException("0922", "默认前台系统编号长度不符合要求 DefaultQtxtbh");
            }
        } else {
            this.DefaultQtxtbh = "";
        }
        // Order of required checks from here: access IP, access port, file server IP, file server
        // port, EncryptMode, PithKeyType, FileKeyType, LocalFilePath, LogPath, Log, MaxLogSave,
        // KeyTimeOut.
        if (this.PipAddress != null && !this.PipAddress.equals("")) {
            this.PipAddress = this.PipAddress.trim();
            // StringUtil.isIP and StringUtil.isPort decide which formats are accepted. A rejection
            // throws 0922 naming the key.
            if (!StringUtil.isIP(this.PipAddress)) {
                logger.error((new StringBuffer()).append("接入服务器IP地址非法 JRIPAddr=[").append(this.PipAddress).append("]").toString());
                throw new DomainException("0922", "接入服务器IP地址非法 JRIPAddr");
            }
            if (this.PipPort != null && !this.PipPort.trim().equals("")) {
                this.PipPort = this.PipPort.trim();
                if (!StringUtil.isPort(this.PipPort)) {
                    logger.error((new StringBuffer()).append("接入服务器端口非法 PipPort=[").append(this.PipPort).append("]").toString());
                    throw new DomainException("0922", "接入服务器端口非法 PipPort");
                }
                if (this.FipAddress != null && !this.FipAddress.trim().equals("")) {
                    this.FipAddress = this.FipAddress.trim();
                    if (!StringUtil.isIP(this.FipAddress)) {
                        logger.error((new StringBuffer()).append("文件服务器IP地址非法 FileIPAddr=[").append(this.FipAddress).append("]").toString());
                        throw new DomainException("0922", "文件服务器IP地址非法 FileIPAddr");
                    }
                    if (this.FipPort != null && !this.FipPort.trim().equals("")) {
                        this.FipPort = this.FipPort.trim();
                        if (!StringUtil.isPort(this.FipPort)) {
                            logger.error((new StringBuffer()).append("文件服务器端口非法 FipPort=[").append(this.FipPort).append("]").toString());
                            throw new DomainException("0922", "文件服务器端口非法 FipPort");
                        }
                        // EncryptMode 1 selects the JNI library (Dll true), 2 selects the TCP
                        // address pair (Dll false), and any other value throws.
                        if (EncryptMode != null && !EncryptMode.trim().equals("")) {
                            EncryptMode = EncryptMode.trim();
                            if (EncryptMode.equals("1")) {
                                this.setDll(true);
                            } else {
                                if (!EncryptMode.equals("2")) {
                                    logger.error((new StringBuffer()).append("客户端加密方式非法 EncryptMode=[").append(EncryptMode).append("]").toString());
                                    throw new DomainException("0922", "客户端加密方式非法 EncryptMode");
                                }

                                this.setDll(false);
                            }

                            // In TCP mode both HsmdIPAddr and HsmdPortAddr must be present and
                            // valid; in JNI mode they are left as read and never checked.
                            if (!this.isDll()) {
                                if (this.DipAddress == null || this.DipAddress.trim().equals("")) {
                                    logger.error("TCP加密IP地址为空 HsmdIPAddr");
                                    throw new DomainException("0922", "TCP加密IP地址为空 HsmdIPAddr");
                                }
                                this.DipAddress = this.DipAddress.trim();
                                if (!StringUtil.isIP(this.DipAddress)) {
                                    logger.error((new StringBuffer()).append("TCP加密IP地址非法 HsmdIPAddr=[").append(this.DipAddress).append("]").toString());
                                    throw new DomainException("0922", "TCP加密IP地址非法 HsmdIPAddr");
                                }
                                if (this.DipPort == null || this.DipPort.trim().equals("")) {
                                    logger.error("TCP加密Port为空 HsmdPortAddr");
                                    throw new DomainException("0922", "TCP加密Port为空 HsmdPortAddr");
                                }
                                this.DipPort = this.DipPort.trim();
                                if (!StringUtil.isPort(this.DipPort)) {
                                    logger.error((new StringBuffer()).append("TCP加密Port非法 HsmdPortAddr=[").append(this.DipPort).append("]").toString());
                                    throw new DomainException("0922", "TCP加密Port非法 HsmdPortAddr");
                                }
                            }

                            // In JNI mode DllName must be non-blank; its content is not checked
                            // further.
                            if (this.isDll() && (this.DllName == null || this.DllName.trim().equals(""))) {
                                logger.error("JNI加密库名为空 DllName");
                                throw new DomainException("0922", "JNI加密库名为空 DllName");
                            }
                            if (this.PithKeyType != null && !this.PithKeyType.trim().equals("")) {
                                this.PithKeyType = this.PithKeyType.trim();
                                // Exactly four characters are required, so 12 and 12345 both fail
                                // on length. Leading zeros count toward the length.
                                if (StringUtil.isNotNegativeInteger(this.PithKeyType) && this.PithKeyType.length() == 4) {
                                    if (this.FileKeyType != null && !this.FileKeyType.trim().equals("")) {
                                        this.FileKeyType = this.FileKeyType.trim();
                                        if (StringUtil.isNotNegativeInteger(this.FileKeyType) && this.FileKeyType.length() == 4) {
                                            // Compared as strings, so the two types must differ in
                                            // at least one character.
                                            if (this.PithKeyType.equals(this.FileKeyType)) {
                                                logger.error((new StringBuffer()).append("核心密钥类型与文件密钥类型不能一致 PithKeyType=FileKeyType=[").append(this.FileKeyType).append("]").toString());
                                                throw new DomainException("0922", "核心密钥类型与文件密钥类型不能一致");
                                            }
                                            if (this.LocalFilePath != null && !this.LocalFilePath.trim().equals("")) {
                                                this.LocalFilePath = this.LocalFilePath.trim();

                                                // Properties reads ISO8859-1; re-decode with the runtime encoding
                                                try {
                                                    // Worked case: a character stored as two bytes
                                                    // arrives from the properties loader as two chars,
                                                    // one per byte. getBytes gives back those two bytes,
                                                    // and decoding them with BaseConstants.RUNING_ENCODE
                                                    // rebuilds the character when that encoding reads
                                                    // the pair as one.
                                                    this.LocalFilePath = new String(this.LocalFilePath.getBytes("ISO8859-1"), BaseConstants.RUNING_ENCODE);
                                                } catch (UnsupportedEncodingException e) {
                                                    logger.error((new StringBuffer()).append("配置文件转码失败: LocalFilePath=[").append(this.LocalFilePath).append("]").toString());
                                                    throw new DomainException("0922", "配置文件转码失败");
                                                }

                                                // Checks run on the re-decoded path. It must be
                                                // absolute, is created with mkdirs when missing (a
                                                // failed mkdirs throws), and must then be a
                                                // directory.
                                                if (!(new File(this.LocalFilePath)).isAbsolute()) {
                                                    logger.error((new StringBuffer()).append("上传下载文件目录非法: LocalFilePath=[").append(this.LocalFilePath).append("]非绝对目录").toString());
                                                    throw new DomainException("0922", "上传下载文件目录非绝对目录");
                                                }
                                                if (!(new File(this.LocalFilePath)).exists()) {
                                                    logger.warn((new StringBuffer()).append("上传下载文件目录不存在: 创建LocalFilePath=[").append(this.LocalFilePath).append("]").toString());
                                                    if (!(new File(this.LocalFilePath)).mkdirs()) {
                                                        logger.error((new StringBuffer()).append("创建上传下载目录失败: LocalFilePath=[").append(this.LocalFilePath).append("]").toString());
                                                        throw new DomainException("0922", "创建上传下载目录失败");
                                                    }
                                                }

                                                if (!(new File(this.LocalFilePath)).isDirectory()) {
                                                    logger.error((new StringBuffer()).append("上传下载文件目录非法: LocalFilePath=[").append(this.LocalFilePath).append("]非目录").toString());
                                                    throw new DomainException("0922", "上传下载文件目录非目录");
                                                }
                                                // LogPath gets the same re-decode and absolute
                                                // check. Its creation and the directory, read and
                                                // write tests below only log errors and do not stop
                                                // the load; LogCheck later repeats these tests and
                                                // returns false instead.
                                                if (this.LogPath != null && !this.LogPath.trim().equals("")) {
                                                    this.LogPath = this.LogPath.trim();

                                                    try {
                                                        this.LogPath = new String(this.LogPath.getBytes("ISO8859-1"), BaseConstants.RUNING_ENCODE);
                                                    } catch (UnsupportedEncodingException e) {
                                                        logger.error((new StringBuffer()).append("配置文件转码失败: LogPath=[").append(this.LogPath).append("]").toString());
                                                        throw new DomainException("0922", "配置文件转码失败");
                                                    }

                                                    if (!(new File(this.LogPath)).isAbsolute()) {
                                                        logger.error((new StringBuffer()).append("日志路径非法: LogPath=[").append(this.LogPath).append("]非绝对目录").toString());
                                                        throw new DomainException("0922", "日志路径非绝对目录");
                                                    }
                                                    if (!(new File(this.LogPath)).exists()) {
                                                        logger.warn((new StringBuffer()).append("日志路径不存在: 创建LogPath=[").append(this.LogPath).append("]").toString());
                                                        (new File(this.LogPath)).mkdirs();
                                                    }

                                                    if (!(new File(this.LogPath)).isDirectory()) {
                                                        logger.error((new StringBuffer()).append("日志路径 LogPath=[").append(this.LogPath).append("]非目录").toString());
                                                    }

                                                    if (!(new File(this.LogPath)).canRead()) {
                                                        logger.error((new StringBuffer()).append("日志路径非法 LogPath=[").append(this.LogPath).append("]不可读").toString());
                                                    }

                                                    if (!(new File(this.LogPath)).canWrite()) {
                                                        logger.error((new StringBuffer()).append("日志路径非法 LogPath=[").append(this.LogPath).append("]不可写").toString());
                                                    }

                                                    // Log is the log file name, which LogCheck joins to
                                                    // the log directory. Apart from the re-decode it is
                                                    // not checked.
                                                    if (this.Log != null && !this.Log.trim().equals("")) {
                                                        this.Log = this.Log.trim();

                                                        try {
                                                            this.Log = new String(this.Log.getBytes("ISO8859-1"), BaseConstants.RUNING_ENCODE);
                                                        } catch (UnsupportedEncodingException e) {
                                                            logger.error((new StringBuffer()).append("配置文件转码失败: Log=[").append(this.Log).append("]").toString());
                                                            throw new DomainException("0922", "配置文件转码失败");
                                                        }

                                                        // Optional with default 0. A given value must be a
                                                        // non-negative integer no greater than 5, so 5
                                                        // passes and 6 throws.
                                                        if (this.LogLevel != null && !this.LogLevel.trim().equals("")) {
                                                            this.LogLevel = this.LogLevel.trim();
                                                            if (!StringUtil.isNotNegativeInteger(this.LogLevel)) {
                                                                logger.error((new StringBuffer()).append("日志级别非法 LogLevel=[").append(this.LogLevel).append("]").toString());
                                                                throw new DomainException("0922", "日志级别非法 LogLevel");
                                                            }
                                                            if (StringUtil.isNotNegativeInteger(this.LogLevel) && Integer.parseInt(this.LogLevel) > 5) {
                                                                logger.error((new StringBuffer()).append("日志级别非法 LogLevel=[").append(this.LogLevel).append("]").toString());
                                                                throw new DomainException("0922", "日志级别非法 LogLevel");
                                                            }
                                                        } else {
                                                            this.LogLevel = "0";
                                                        }

                                                        // Accepts only 0 or 1, default 0. LogCheck treats 1
                                                        // as "put logs in a per-date subdirectory".
                                                        if (this.SaveLogFlag != null && !this.SaveLogFlag.trim().equals("")) {
                                                            this.SaveLogFlag = this.SaveLogFlag.trim();
                                                            if (!this.SaveLogFlag.equals("0") && !this.SaveLogFlag.equals("1")) {
                                                                logger.error((new StringBuffer()).append("日志是否按日保存非法 SaveLogFlag=[").append(this.SaveLogFlag).append("]").toString());
                                                                throw new DomainException("0922", "日志是否按日保存非法 SaveLogFlag");
                                                            }
                                                        } else {
                                                            this.SaveLogFlag = "0";
                                                        }

                                                        // MaxLogSave is required and must be a non-negative
                                                        // integer. The settings after it are reached only
                                                        // once it passes.
                                                        if (this.MaxLogSave != null && !this.MaxLogSave.trim().equals("")) {
                                                            this.MaxLogSave = this.MaxLogSave.trim();
                                                            if (!StringUtil.isNotNegativeInteger(this.MaxLogSave)) {
                                                                logger.error((new StringBuffer()).append("日志保存个数或天数非法 MaxLogSave=[").append(this.MaxLogSave).append("]").toString());
                                                                throw new DomainException("0922", "日志保存个数或天数非法 MaxLogSave");
                                                            }
                                                            // Defaults to 50 when absent; any non-negative
                                                            // integer is accepted.
                                                            if (this.OneLogFileSize != null && !this.OneLogFileSize.trim().equals("")) {
                                                                this.OneLogFileSize = this.OneLogFileSize.trim();
                                                                if (!StringUtil.isNotNegativeInteger(this.OneLogFileSize)) {
                                                                    logger.error((new StringBuffer()).append("单个日志文件大小非法 OneLogFileSize=[").append(this.OneLogFileSize).append("]").toString());
                                                                    throw new DomainException("0922", "单个日志文件大小非法 OneLogFileSize");
                                                                }
                                                            } else {
                                                                this.OneLogFileSize = "50";
                                                            }

                                                            // Accepts 0 or 1, default 0.
                                                            if (this.DelLogFlag != null && !this.DelLogFlag.trim().equals("")) {
                                                                this.DelLogFlag = this.DelLogFlag.trim();
                                                                if (!this.DelLogFlag.equals("0") && !this.DelLogFlag.equals("1")) {
                                                                    logger.error((new StringBuffer()).append("日志自动删除标志非法 DelLogFlag=[").append(this.DelLogFlag).append("]").toString());
                                                                    throw new DomainException("0922", "日志自动删除标志 DelLogFlag");
                                                                }
                                                            } else {
                                                                this.DelLogFlag = "0";
                                                            }

                                                            // Anything other than a trimmed 0 becomes 1: blank,
                                                            // 1 or yes all give 1. A value such as " 0 " is kept
                                                            // untrimmed here and trimmed later when it is stored
                                                            // through its setter.
                                                            if (this.OutToScreem == null || this.OutToScreem.trim().equals("") || !this.OutToScreem.trim().equals("0")) {
                                                                this.OutToScreem = "1";
                                                            }

                                                            // Must be a positive integer up to 32 and defaults
                                                            // to 32, so 0 and 33 both throw.
                                                            if (this.DqBlockSize != null && !this.DqBlockSize.trim().equals("")) {
                                                                this.DqBlockSize = this.DqBlockSize.trim();
                                                                if (!StringUtil.isPositiveInteger(this.DqBlockSize) || Integer.parseInt(this.DqBlockSize) > 32) {
                                                                    logger.error((new StringBuffer()).append("单个文件块大小非法 DqBlockSize=[").append(this.DqBlockSize).append("]").toString());
                                                                    throw new DomainException("0922", "单个文件块大小 DqBlockSize");
                                                                }
                                                            } else {
                                                                this.DqBlockSize = Integer.toString(32);
                                                            }

                                                            // A given value must be a non-negative integer of at
                                                            // most four characters, so 9999 passes and 10000
                                                            // fails on length.
                                                            if (this.TxnTimeOut != null && !this.TxnTimeOut.trim().equals("")) {
                                                                this.TxnTimeOut = this.TxnTimeOut.trim();
                                                                if (!StringUtil.isNotNegativeInteger(this.TxnTimeOut) || this.TxnTimeOut.trim().length() > 4) {
                                                                    logger.error((new StringBuffer()).append("交易超时时间非法 TxnTimeOut=[").append(this.TxnTimeOut).append("]").toString());
                                                                    throw new DomainException("0922", "交易超时时间非法 TxnTimeOut");
                                                                }
                                                            } else {
                                                                this.TxnTimeOut = Integer.toString(75);
                                                            }

                                                            // Required; it must be a positive integer of at most
                                                            // four characters. A present but bad value falls
                                                            // through to the throw just after this block.
                                                            if (this.KeyTimeOut != null && !this.KeyTimeOut.trim().equals("")) {
                                                                this.KeyTimeOut = this.KeyTimeOut.trim();
                                                                if (StringUtil.isPositiveInteger(this.KeyTimeOut) && this.KeyTimeOut.trim().length() <= 4) {
                                                                    // Only trimmed here. Later, only the exact value 1
                                                                    // turns encryption off.
                                                                    if (NoEnc != null && !NoEnc.trim().equals("")) {
                                                                        NoEnc = NoEnc.trim();
                                                                    } else {
                                                                        NoEnc = "";
                                                                    }

                                                                    // Both message encryption algorithm keys accept 1 or
                                                                    // 2 and default to 1.
                                                                    if (this.CTSPEncryptAlgorithm != null && !this.CTSPEncryptAlgorithm.trim().equals("")) {
                                                                        this.CTSPEncryptAlgorithm = this.CTSPEncryptAlgorithm.trim();
                                                                        if (!this.CTSPEncryptAlgorithm.equals("1") && !this.CTSPEncryptAlgorithm.equals("2")) {
                                                                            logger.error((new StringBuffer()).append("交易报文加密算法非法 CTSPEncryptAlgorithm=[").append(this.CTSPEncryptAlgorithm).append("]").toString());
                                                                            throw new DomainException("0922", "交易报文加密算法非法 CTSPEncryptAlgorithm");
                                                                        }
                                                                    } else {
                                                                        this.CTSPEncryptAlgorithm = "1";
                                                                    }

                                                                    if (this.OFEPEncryptAlgorithm != null && !this.OFEPEncryptAlgorithm.trim().equals("")) {
                                                                        this.OFEPEncryptAlgorithm = this.OFEPEncryptAlgorithm.trim();
                                                                        if (!this.OFEPEncryptAlgorithm.equals("1") && !this.OFEPEncryptAlgorithm.equals("2")) {
                                                                            logger.error((new StringBuffer()).append("交易报文加密算法非法 OFEPEncryptAlgorithm=[").append(this.OFEPEncryptAlgorithm).append("]").toString());
                                                                            throw new DomainException("0922", "交易报文加密算法非法 OFEPEncryptAlgorithm");
                                                                        }
                                                                    } else {
                                                                        this.OFEPEncryptAlgorithm = "1";
                                                                    }

                                                                    // Only trimmed here. Later, only the exact value 1
                                                                    // makes SupportOldMsg true.
                                                                    if (SptOldMsg != null && !SptOldMsg.trim().equals("")) {
                                                                        SptOldMsg = SptOldMsg.trim();
                                                                    } else {
                                                                        SptOldMsg = "";
                                                                    }

                                                                    // A blank value falls back to HomeDir/etc with a
                                                                    // warning rather than failing.
                                                                    if (this.JycslbPath == null || this.JycslbPath.trim().equals("")) {
                                                                        logger.warn("交易超时列表存放路径为空 JycslbPath, 取当前用户HOME下面的etc目录");
                                                                        this.JycslbPath = (new StringBuffer()).append(HomeDir).append(File.separator).append("etc").toString();
                                                                    } else {
                                                                        this.JycslbPath = this.JycslbPath.trim();

                                                                        try {
                                                                            // Only a path read from the file is re-decoded from
                                                                            // ISO8859-1; the fallback is already text.
                                                                            this.JycslbPath = new String(this.JycslbPath.getBytes("ISO8859-1"), BaseConstants.RUNING_ENCODE);
                                                                        } catch (UnsupportedEncodingException e) {
                                                                            logger.error((new StringBuffer()).append("配置文件转码失败: JycslbPath=[").append(this.JycslbPath).append("]").toString());
                                                                            throw new DomainException("0922", "配置文件转码失败");
                                                                        }
                                                                    }

                                                                    // The directory must exist, be a directory and be
                                                                    // readable (0922). It must also hold jycslb.cfg: a
                                                                    // missing file gives 0942, an unreadable one 0943.
                                                                    if (!(new File(this.JycslbPath)).exists()) {
                                                                        logger.error((new StringBuffer()).append("交易超时列表存放路径 JycslbPath=[").append(this.JycslbPath).append("]不存在").toString());
                                                                        throw new DomainException("0922", "交易超时列表存放路径不存在");
                                                                    }
                                                                    if (!(new File(this.JycslbPath)).isDirectory()) {
                                                                        logger.error((new StringBuffer()).append("交易超时列表存放路径非法 JycslbPath=[").append(this.JycslbPath).append("]非目录").toString());
                                                                        throw new DomainException("0922", "交易超时列表存放路径非法");
                                                                    }
                                                                    if (!(new File(this.JycslbPath)).canRead()) {
                                                                        logger.error((new StringBuffer()).append("交易超时列表存放路径 JycslbPath=[").append(this.JycslbPath).append("]不可读").toString());
                                                                        throw new DomainException("0922", "交易超时列表存放路径不可读");
                                                                    }
                                                                    String JycslbFile = (new StringBuffer()).append(this.JycslbPath).append(File.separator).append("jycslb.cfg").toString();
                                                                    if (!(new File(JycslbFile)).exists()) {
                                                                        logger.error((new StringBuffer()).append("交易超时列表文件[").append(JycslbFile).append("]不存在").toString());
                                                                        throw new DomainException("0942", "交易超时列表文件不存在");
                                                                    }
                                                                    if (!(new File(JycslbFile)).canRead()) {
                                                                        logger.error((new StringBuffer()).append("交易超时列表文件[").append(JycslbFile).append("]不可读").toString());
                                                                        throw new DomainException("0943", "交易超时列表文件不可读");
                                                                    }
                                                                    // All checks have passed and the setters store
                                                                    // trimmed values. DipAddress and DipPort are skipped
                                                                    // in JNI mode and DllName in TCP mode, because those
                                                                    // may still be null and trim would throw
                                                                    // NullPointerException.
                                                                    this.setPipAddress(this.PipAddress.trim());
                                                                    this.setPipPort(this.PipPort.trim());
                                                                    this.setFipAddress(this.FipAddress.trim());
                                                                    this.setFipPort(this.FipPort.trim());
                                                                    if (!this.isDll()) {
                                                                        this.setDipAddress(this.DipAddress.trim());
                                                                        this.setDipPort(this.DipPort.trim());
                                                                    } else {
                                                                        this.setDllName(this.DllName.trim());
                                                                    }

                                                                    this.setPithKeyType(this.PithKeyType);
                                                                    this.setFileKeyType(this.FileKeyType);
                                                                    this.setLocalFilePath(this.LocalFilePath.trim());
                                                                    this.setLogPath(this.LogPath.trim());
                                                                    this.setLog(this.Log.trim());
                                                                    this.setLogLevel(this.LogLevel.trim());
                                                                    this.setSaveLogFlag(this.SaveLogFlag.trim());
                                                                    this.setMaxLogSave(this.MaxLogSave.trim());
                                                                    this.setOneLogFileSize(this.OneLogFileSize.trim());
                                                                    this.setDelLogFlag(this.DelLogFlag.trim());
                                                                    this.setOutToScreem(this.OutToScreem.trim());
                                                                    this.setDqBlockSize(this.DqBlockSize.trim());
                                                                    this.setTxnTimeOut(this.TxnTimeOut.trim());
                                                                    this.setKeyTimeOut(this.KeyTimeOut.trim());
                                                                    // Only NOENC=1 disables encryption; any other value,
                                                                    // absence included, leaves Enc true.
                                                                    if (NoEnc.equals("1")) {
                                                                        this.setEnc(false);
                                                                    } else {
                                                                        this.setEnc(true);
                                                                    }

                                                                    this.setCTSPEncryptAlgorithm(this.CTSPEncryptAlgorithm);
                                                                    this.setOFEPEncryptAlgorithm(this.OFEPEncryptAlgorithm);
                                                                    if (SptOldMsg.equals("1")) {
                                                                        this.setSupportOldMsg(true);
                                                                    } else {
                                                                        this.setSupportOldMsg(false);
                                                                    }

                                                                    this.setJycslbPath(this.JycslbPath.trim());
                                                                    // Recorded last, so both change only after a fully
                                                                    // successful load, which is what Instance() compares
                                                                    // against.
                                                                    CLIENT_PROPERTY_TIME = (new File(this.ClientProperty)).lastModified();
                                                                    CURRENT_DATE = Long.parseLong(StringUtil.getCurrDate());
                                                                    return this;
                                                                }
                                                                // Reached when KeyTimeOut is present but fails the
                                                                // positive-integer or length test.
                                                                logger.error((new StringBuffer()).append("密钥超时时间非法 KeyTimeOut=[").append(this.KeyTimeOut).append("]").toString());
                                                                throw new DomainException("0922", "交易超时时间非法 KeyTimeOut");
                                                            }
                                                            // Each throw from here down reports a required key
                                                            // that was absent or blank, in reverse order of the
                                                            // checks above.
                                                            logger.error("密钥超时时间为空 KeyTimeOut");
                                                            throw new DomainException("0922", "密钥超时时间为空 KeyTimeOut");
                                                        }
                                                        logger.error("日志保存个数或天数为空 MaxLogSave");
                                                        throw new DomainException("0922", "日志保存个数或天数为空 MaxLogSave");
                                                    }
                                                    logger.error("日志名为空 Log");
                                                    throw new DomainException("0922", "日志名为空 Log");
                                                }
                                                logger.error("日志路径为空 LogPath");
                                                throw new DomainException("0922", "日志路径为空 LogPath");
                                            }
                                            logger.error("上传下载文件目录为空 LocalFilePath");
                                            throw new DomainException("0922", "上传下载文件目录为空 LocalFilePath");
                                        }
                                        // Reached when FileKeyType is present but not a
                                        // four-character non-negative integer.
                                        logger.error((new StringBuffer()).append("文件密钥类型非法 FileKeyType=[").append(this.FileKeyType).append("]").toString());
                                        throw new DomainException("0922", "文件密钥类型非法 FileKeyType");
                                    }
                                    logger.error("文件密钥类型为空 FileKeyType");
                                    throw new DomainException("0922", "文件密钥类型为空 FileKeyType");
                                }
                                // Reached when PithKeyType is present but not a four-character
                                // non-negative integer.
                                logger.error((new StringBuffer()).append("核心密钥类型非法 PithKeyType=[").append(this.PithKeyType).append("]").toString());
                                throw new DomainException("0922", "核心密钥类型非法 PithKeyType");
                            }
                            logger.error("核心密钥类型为空 PithKeyType");
                            throw new DomainException("0922", "核心密钥类型为空 PithKeyType");
                        }
                        logger.error("客户端加密方式为空 EncryptMode");
                        throw new DomainException("0922", "客户端加密方式为空 EncryptMode");
                    }
                    logger.error("文件服务器端口为空 FilePortAddr");
                    throw new DomainException("0922", "文件服务器端口为空 FilePortAddr");
                }
                logger.error("文件服务器IP地址为空 FileIPAddr");
                throw new DomainException("0922", "文件服务器IP地址为空 FileIPAddr");
            }
            logger.error("接入服务器端口为空 JRPortAddr");
            throw new DomainException("0922", "接入服务器端口为空 JRPortAddr");
        }
        // Reached when JRIPAddr is absent or "". A whitespace-only value passes the presence test
        // above and is then judged by StringUtil.isIP.
        logger.error("接入服务器IP地址为空 JRIPAddr");
        throw new DomainException("0922", "接入服务器IP地址为空 JRIPAddr");
    }

    /**
     * Works on the ClientConfig passed in, not on this, and returns false rather than throwing
     * when the log location is unusable. cc must already be loaded, since Integer.parseInt on the
     * initial empty SaveLogFlag would throw NumberFormatException.
     */
    public boolean LogCheck(ClientConfig cc) throws DomainException {
        String dir = cc.getLogPath();
        String LogPath = dir;
        String LogFile;
        // SaveLogFlag 1 uses a subdirectory named by StringUtil.getCurrDate() under LogPath; 0
        // uses LogPath itself.
        if (Integer.parseInt(cc.getSaveLogFlag()) == 1) {
            String curLogDir = (new StringBuffer()).append(dir).append(File.separator).append(StringUtil.getCurrDate()).toString();
            LogPath = curLogDir;
            File file = new File(curLogDir);
            // A failed mkdirs is only logged; the exists test below turns it into a false result.
            if (!file.exists() && !file.mkdirs()) {
                logger.error((new StringBuffer()).append("创建日期日志目录失败: Dir=[").append(curLogDir).append("]").toString());
            }
        } else {
            LogPath = dir;
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                logger.error((new StringBuffer()).append("创建日志目录失败: Dir=[").append(dir).append("]").toString());
            }
        }

        // Tests run in order: exists, directory, readable, writable. The first failure is logged
        // and returns false.
        if (!(new File(LogPath)).exists()) {
            logger.error((new StringBuffer()).append("日志目录不存在: LogPath=[").append(LogPath).append("]").toString());
            return false;
        } else if (!(new File(LogPath)).isDirectory()) {
            logger.error((new StringBuffer()).append("日志目录非目录: LogPath=[").append(LogPath).append("]").toString());
            return false;
        } else if (!(new File(LogPath)).canRead()) {
            logger.error((new StringBuffer()).append("日志目录不可读: LogPath=[").append(LogPath).append("]").toString());
            return false;
        } else if (!(new File(LogPath)).canWrite()) {
            logger.error((new StringBuffer()).append("日志目录不可写: LogPath=[").append(LogPath).append("]").toString());
            return false;
        } else {
            // The log file need not exist yet. If it does, it must be a regular file that can be
            // read and written.
            LogFile = (new StringBuffer()).append(LogPath).append(File.separator).append(cc.getLog()).toString();
            if ((new File(LogFile)).exists()) {
                if (!(new File(LogFile)).isFile()) {
                    logger.error((new StringBuffer()).append("日志文件非文件: LogFile=[").append(LogFile).append("]").toString());
                    return false;
                }

                if (!(new File(LogFile)).canRead()) {
                    logger.error((new StringBuffer()).append("日志文件不可读: LogFile=[").append(LogFile).append("]").toString());
                    return false;
                }

                if (!(new File(LogFile)).canWrite()) {
                    logger.error((new StringBuffer()).append("日志文件不可写: LogFile=[").append(LogFile).append("]").toString());
                    return false;
                }
            }

            // true means the directory is ready and the log file is either absent or usable.
            return true;
        }
    }

    /**
     * After a load: "" or a trimmed value of at most 6 bytes.
     */
    public String getDefaultQtxtbh() {
        return this.DefaultQtxtbh;
    }

    /**
     * Setters store values as given with no validation, and the next reload overwrites them.
     */
    public void setDefaultQtxtbh(String defaultQtxtbh) {
        this.DefaultQtxtbh = defaultQtxtbh;
    }

    /**
     * A string accepted by StringUtil.isIP once the load has succeeded.
     */
    public String getPipAddress() {
        return this.PipAddress;
    }

    public void setPipAddress(String pipAddress) {
        this.PipAddress = pipAddress;
    }

    /**
     * A string accepted by StringUtil.isPort once the load has succeeded.
     */
    public String getPipPort() {
        return this.PipPort;
    }

    public void setPipPort(String pipPort) {
        this.PipPort = pipPort;
    }

    public String getFipAddress() {
        return this.FipAddress;
    }

    public void setFipAddress(String fipAddress) {
        this.FipAddress = fipAddress;
    }

    public String getFipPort() {
        return this.FipPort;
    }

    public void setFipPort(String fipPort) {
        this.FipPort = fipPort;
    }

    /**
     * Validated and trimmed only in TCP mode (EncryptMode 2); otherwise the raw value from the
     * file, possibly null.
     */
    public String getDipAddress() {
        return this.DipAddress;
    }

    public void setDipAddress(String dipAddress) {
        this.DipAddress = dipAddress;
    }

    public String getDipPort() {
        return this.DipPort;
    }

    public void setDipPort(String dipPort) {
        this.DipPort = dipPort;
    }

    /**
     * Trimmed and non-blank in JNI mode; in TCP mode the raw value, possibly null.
     */
    public String getDllName() {
        return this.DllName;
    }

    public void setDllName(String dllName) {
        this.DllName = dllName;
    }

    /**
     * A four-character non-negative integer string that differs from getFileKeyType().
     */
    public String getPithKeyType() {
        return this.PithKeyType;
    }

    public void setPithKeyType(String pithKeyType) {
        this.PithKeyType = pithKeyType;
    }

    public String getFileKeyType() {
        return this.FileKeyType;
    }

    public void setFileKeyType(String fileKeyType) {
        this.FileKeyType = fileKeyType;
    }

    /**
     * An absolute, re-decoded directory that existed or was created during the load.
     */
    public String getLocalFilePath() {
        return this.LocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.LocalFilePath = localFilePath;
    }

    /**
     * Absolute and re-decoded, but unlike LocalFilePath it may have failed the directory or access
     * tests without stopping the load.
     */
    public String getLogPath() {
        return this.LogPath;
    }

    public void setLogPath(String logPath) {
        this.LogPath = logPath;
    }

    /**
     * File name only; LogCheck joins it to the log directory.
     */
    public String getLog() {
        return this.Log;
    }

    public void setLog(String log) {
        this.Log = log;
    }

    /**
     * "0" to "5", "0" when unset.
     */
    public String getLogLevel() {
        return this.LogLevel;
    }

    public void setLogLevel(String logLevel) {
        this.LogLevel = logLevel;
    }

    /**
     * "0" or "1". LogCheck parses it to choose between LogPath and a per-date subdirectory.
     */
    public String getSaveLogFlag() {
        return this.SaveLogFlag;
    }

    public void setSaveLogFlag(String saveLogFlag) {
        this.SaveLogFlag = saveLogFlag;
    }

    /**
     * Non-negative integer string, "50" when unset.
     */
    public String getOneLogFileSize() {
        return this.OneLogFileSize;
    }

    public void setOneLogFileSize(String oneLogFileSize) {
        this.OneLogFileSize = oneLogFileSize;
    }

    /**
     * "0" or "1", "0" when unset.
     */
    public String getDelLogFlag() {
        return this.DelLogFlag;
    }

    public void setDelLogFlag(String delLogFlag) {
        this.DelLogFlag = delLogFlag;
    }

    /**
     * "0" or "1" after a load.
     */
    public String getOutToScreem() {
        return this.OutToScreem;
    }

    public void setOutToScreem(String outToScreem) {
        this.OutToScreem = outToScreem;
    }

    /**
     * "1" to "32", "32" when unset.
     */
    public String getDqBlockSize() {
        return this.DqBlockSize;
    }

    public void setDqBlockSize(String dqBlockSize) {
        this.DqBlockSize = dqBlockSize;
    }

    /**
     * Required non-negative integer string.
     */
    public String getMaxLogSave() {
        return this.MaxLogSave;
    }

    public void setMaxLogSave(String maxLogSave) {
        this.MaxLogSave = maxLogSave;
    }

    /**
     * true for EncryptMode 1, false for 2; true before any load.
     */
    public boolean isDll() {
        return this.Dll;
    }

    public void setDll(boolean dll) {
        this.Dll = dll;
    }

    /**
     * At most four characters, "75" when unset.
     */
    public String getTxnTimeOut() {
        return this.TxnTimeOut;
    }

    public void setTxnTimeOut(String txnTimeOut) {
        this.TxnTimeOut = txnTimeOut;
    }

    /**
     * false only when NOENC is 1; true before any load.
     */
    public boolean isEnc() {
        return this.Enc;
    }

    public void setEnc(boolean enc) {
        this.Enc = enc;
    }

    /**
     * "1" or "2", "1" when unset.
     */
    public String getCTSPEncryptAlgorithm() {
        return this.CTSPEncryptAlgorithm;
    }

    public void setCTSPEncryptAlgorithm(String ctspencalg) {
        this.CTSPEncryptAlgorithm = ctspencalg;
    }

    /**
     * "1" or "2", "1" when unset.
     */
    public String getOFEPEncryptAlgorithm() {
        return this.OFEPEncryptAlgorithm;
    }

    public void setOFEPEncryptAlgorithm(String ofepencalg) {
        this.OFEPEncryptAlgorithm = ofepencalg;
    }

    /**
     * true only when SupportOldMsg is 1.
     */
    public boolean getSupportOldMsg() {
        return this.SupportOldMsg;
    }

    public void setSupportOldMsg(boolean sptoldmsg) {
        this.SupportOldMsg = sptoldmsg;
    }

    /**
     * A directory that existed and held a readable jycslb.cfg at load time; HomeDir/etc when
     * unset.
     */
    public String getJycslbPath() {
        return this.JycslbPath;
    }

    public void setJycslbPath(String jycslbPath) {
        this.JycslbPath = jycslbPath;
    }

    /**
     * true once Instance() has reloaded this object, until a caller sets it back with
     * setFlag(false).
     */
    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Positive integer string of at most four characters.
     */
    public String getKeyTimeOut() {
        return this.KeyTimeOut;
    }

    public void setKeyTimeOut(String keyTimeOut) {
        this.KeyTimeOut = keyTimeOut;
    }
}
