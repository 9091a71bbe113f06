/*
 * Obtains the file key from the core system over a socket and caches it for reuse. getKey returns
 * the cached Key, fetching only when none exists or its version is blank; the fetch sends a
 * request carrying transaction code 0041 to the configured address and port, parses key material
 * from the reply, obtains the work key through DesServer and checks it against 32 bytes of
 * verification data from the same reply. Address, port, key type, configuration and the cached Key
 * are static, so every FileKey instance shares them and the last configuration applied wins.
 */
package LorroNix.encrypt.key;

import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.common.message.OFEPAllReqMessage;
import LorroNix.common.message.OFEPAllRspMessage;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.encrypt.des.DesServer;
import LorroNix.exception.DomainException;
import LorroNix.jykz.Jykzinfo;
import LorroNix.socket.client.SocketProcess;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class FileKey extends KeyService {

	protected static Logger logger = Logger.getLogger(FileKey.class);

	/*
	 * 前置机IP 地址
	 */
	private static String Ip = "";

	/*
	 * 端口号
	 */
	private static String Port = "";

	/**
	 * 交易代码
	 */
	private static final String Jydm = "0041";

	/*
	 * 本地密钥
	 */
	private static Key key = new Key();

	/**
	 * Kept apart from the cached Key's type; setKeyType below changes only the Key, so this value
	 * stays as configured.
	 */
	private static String KeyType = "";

	/**
	 * Static like the other fields: the Config passed to either constructor path or
	 * setClientConfig replaces it for all instances, and getFileKeyInstance reads it.
	 */
	private static Config config = new Config(); // 全局变量

	public FileKey() {
		super();
	}

	/**
	 * This constructor or setClientConfig must run before getKey, otherwise the address and port
	 * stay empty strings.
	 */
	public FileKey(Config c) {
		ClientConfig cc = c.getClientConfig();
		this.Ip = cc.getFipAddress();
		this.Port = cc.getFipPort();
		key.setKeyType(cc.getFileKeyType());
		KeyType = cc.getFileKeyType();
		config = c;
	}

	/**
	 * Same assignments as the Config constructor, for instances made with the no-argument one.
	 */
	public void setClientConfig(Config c) {
		ClientConfig cc = c.getClientConfig();
		this.Ip = cc.getFipAddress();
		this.Port = cc.getFipPort();
		key.setKeyType(cc.getFileKeyType());
		KeyType = cc.getFileKeyType();
		config = c;
	}

	/**
	 * 向核心获取文件密钥
	 * 
	 * @throws DomainException
	 */

	public synchronized Key getKey() throws DomainException {

		// Refetches when the version trims to blank, so setting a blank version through setKeybbh
		// forces a new request on the next call.
		if (key == null || new String(key.getKeybbh()).trim().equals("")) {
			try {
				// Assigns the static cache, so the fetched key serves all instances; on failure
				// the previous cache is kept.
				key = getFileKeyInstance();

			} catch (DomainException e) {
				logger.error("\u5411\u6587\u4ef6\u7533\u8bf7\u5bc6\u94a5\u5931\u8d25");
				throw e;
			}
		}

		return key;
	}

	public synchronized Key getFileKeyInstance() throws DomainException {

		// Shadows the static cache; the static field changes only when getKey stores this method's
		// result.
		Key key = new Key();

		Config c = this.getConfig();

		Jykzinfo jykzinfo = c.getJykzinfo();

		logger.info("\u7533\u8bf7\u5bc6\u94a5\u5f00\u59cb:" + StringUtil.getCurrDateTime());

		SysHead sh = new SysHead();

		SysHeadAdd sha = new SysHeadAdd();

		Z02OutReqHead newReqHead = new Z02OutReqHead();

		Z02OutRspHead newRspHead = new Z02OutRspHead();

		RspErrHead reh = new RspErrHead();

		OFEPAllReqMessage allReq = new OFEPAllReqMessage();

		OFEPAllRspMessage allRsp = new OFEPAllRspMessage();

		byte[] desByte = new byte[1];

		byte[] dateByte = new byte[32];

		// Request header: message type F01, encryption flag 0 and a MAC field of sixteen F
		// characters.
		sh.setBwlx("F01".getBytes()); // 报文类型
		sh.setJmbz("0".getBytes()); // 加密标志
		sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes()); // 报文MAC

		sha.setXttkzys("0"); // XTTKZYS 系统用控制源
		sha.setXttkzcd("0"); // XTTKZCD 系统用控制长度

		newReqHead.setJytbbh("Z02".getBytes());
		newReqHead.setJydm(this.getJydm().getBytes()); // 交易代码

		allReq.setSysHead(sh);
		allReq.setSysHeadAdd(sha);
		allReq.setNewOutReqHead(newReqHead);

		byte[] inBuffer = allReq.toByte();

		logger.debug("\u7533\u8bf7\u5bc6\u94a5\u8bf7\u6c42\u62a5\u6587\u957f\u5ea6: [" + inBuffer.length + "]");

		try {

			// The timeout comes from Jykzinfo, looked up by this transaction code.
			byte[] outBuffer = SocketProcess.SendResvMessage(this.getIp(), this
					.getPort(), inBuffer, jykzinfo.getJykzTime(this.getJydm()));

			allRsp = allRsp.format(outBuffer);

			newRspHead = allRsp.getNewOutRspHead();

			logger.debug("\u7533\u8bf7\u5bc6\u94a5\u5e94\u7b54: \u62a5\u6587\u957f\u5ea6:[" + outBuffer.length + "]");

			String Msgid = new String(newRspHead.getMsgid());

			// Any reply code other than 0 is a rejection; the additional message then becomes the
			// error text.
			if (!Msgid.trim().equals("0")) {

				reh.setCwms(allRsp.getAddMessage());

				logger.error("\u7533\u8bf7\u5bc6\u94a5\u6838\u5fc3\u5e94\u7b54\u5931\u8d25: \u5e94\u7b54\u7801=[" + Msgid + "],\u5e94\u7b54\u63cf\u8ff0=[" + reh.toString().trim() + "]");

				throw new DomainException("0936", reh.toString().trim());
			}
			// Expected reply layout: 102 bytes of key data (Key.length()), 32 bytes of check data,
			// then one algorithm digit at offset 102 + 16 + 16 = 134, so the reply must hold at
			// least 135 bytes.
			byte[] addMessage = allRsp.getAddMessage();

			// 密钥数据及32字节校验数据之后为加密算法类型
			desByte[0] = addMessage[key.length() + 16 + 16];

			String type = new String(desByte);

			// Rejects anything that is not a non-negative integer before parseInt; values other
			// than 1 or 2 still pass here and are rejected by Key.format.
			if (!StringUtil.isNotNegativeInteger(type)) {
				logger.error("\u52a0\u5bc6\u7b97\u6cd5\u7c7b\u578b\u9519:\u7c7b\u578b=[" + type + "]");
				throw new DomainException("0966", "\u52a0\u5bc6\u7b97\u6cd5\u7c7b\u578b\u9519");
			}

			int flag = Integer.parseInt(type);

			// Parses from offset 0; flag 1 copies 16 bytes per key, flag 2 all 32.
			key = key.format(addMessage, 0, flag);

			// Check data starts right after the key data, at offset 102, and ends at 133, just
			// before the algorithm digit.
			System.arraycopy(addMessage, key.length(), dateByte, 0, 32);

			logger.info("\u5bc6\u94a5\u7248\u672c\u53f7:[" + new String(key.getKeybbh()) + "]:\u52a0\u5bc6\u7b97\u6cd5[" + flag + "]:"
					+ StringUtil.getCurrDateTime());

			key.setKeyType(this.getKeyType());

			// 取工作密钥,报文加密用
			DesServer ds = new DesServer();
			// The new key must be in the Config before getworkkey, which receives only the Config;
			// ds uses the implementation this thread registered with DesServer.
			c.setKey(key);

			key = ds.getworkkey(c);

			// 将双密钥转化为单密钥
			key = key.format(flag);

			// 校验工作密钥是否和核心一致
			if (!ds.CheckWorkKey(dateByte, c)) {

				logger.error("\u5de5\u4f5c\u5bc6\u94a5\u4e0d\u4e00\u81f4: \u5bc6\u94a5\u7248\u672c\u53f7=[" + new String(key.getKeybbh()) + "]");
				throw new DomainException("0957", "\u5de5\u4f5c\u5bc6\u94a5\u4e0d\u4e00\u81f4");
			}

		} catch (DomainException e) {
			logger.error("\u7533\u8bf7\u5bc6\u94a5\u5931\u8d25: \u9519\u8bef\u7801=[" + e.getErrCode() + "],\u9519\u8bef\u63cf\u8ff0=["
					+ e.getMessage() + "]");
			// Every DomainException from this block, including the 0966 and 0957 raised here,
			// reaches the caller as 0936 with the inner message.
			throw new DomainException("0936", e.getMessage());
		} finally {
			logger.info("\u7533\u8bf7\u5bc6\u94a5\u7ed3\u675f:" + StringUtil.getCurrDateTime());
		}

		return key;
	}

	public String getIp() {

		return Ip;
	}

	public String getPort() {

		return Port;
	}

	public String getJydm() {
		return Jydm;
	}

	/**
	 * Writes into the shared cached Key itself, affecting every instance.
	 */
	public void setKeybbh(byte[] keybbh) {

		key.setKeybbh(keybbh);
	}

	/**
	 * Static field: the new address applies to all instances.
	 */
	public void setIp(String ip) {

		this.Ip = ip;
	}

	public void setPort(String port) {

		this.Port = port;
	}

	/**
	 * Changes only the cached Key's type; getKeyType still returns the configured value.
	 */
	public void setKeyType(String keyType) {

		key.setKeyType(keyType);
	}

	public Config getConfig() {
		return config;
	}

	public String getKeyType() {
		return KeyType;
	}

}
