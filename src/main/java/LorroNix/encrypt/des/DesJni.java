/*
 * Wraps a native library, loaded once when the class is initialized, that computes message and
 * file MACs, encrypts and decrypts message bodies, derives and checks work keys, and runs several
 * one-call ciphers. MsgEncrypt and MsgDecrypt find the body start by reading the header
 * extension's length from the message itself. They MAC everything after offset 18 in its
 * unencrypted form and store or read that 16-byte MAC at offset 2. Keys come from the Config's Key
 * object, which getworkkey overwrites. Every Java method turns a missing native binding into
 * DomainException 0923.
 */
package LorroNix.encrypt.des;

import LorroNix.common.config.BaseConstants;
import LorroNix.common.config.ClientInstance;
import LorroNix.common.config.Config;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * <p>Class introduction: 加密接口实现类</p>
 * <p>Function introduction: 调用JNI方式实现报文加解密</p>
 */
public class DesJni implements IDesInterface {

	/** 日志输出器 */
	protected static Logger logger = Logger.getLogger(DesJni.class);

	/**
	 * 加载动态库
	 */
	static {
		// Runs once at class initialization. A link failure is logged and rethrown; because it is
		// an Error it propagates as is, and the class cannot initialize. A configuration failure
		// is only logged, and the class initializes without loading the library.
		ClientInstance ci = null;
		String dllName = null;
		try {
			ci = new ClientInstance();
			dllName = ci.getConfig().getClientConfig().getDllName();
			System.loadLibrary(dllName); // 预加载加密动态库
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.error("加载动态库[" + dllName + "]失败:原因=[" + e.getMessage() + "]:动态库路径:[" + BaseConstants.LIBRARY_PATH + "]");
			throw e;
		} catch (DomainException e) {
			logger.error("0921动态库加载配置文件信息失败");
		}
	}

	/**
	 * Native entry points bound against the library loaded above; the public overloads that take a
	 * trailing Config call these and convert UnsatisfiedLinkError into DomainException.
	 */
	public native byte[] PinEncrypt(byte inByte[]);

	public native byte[] KeyDecrypt(byte inByte[]);

	public native byte[] cibrc4cryp(byte inByte[], byte bkey[]);

	public native byte[] GymmEncrypt(byte inByte[]);

	public native byte[] PkgEcbmac(byte inByte[], byte cliMacKey[]);

	public native byte[] PkgEncrypt(byte inByte[], byte cliDesKey[]);

	public native byte[] PkgDecrypt(byte inByte[], byte cliDesKey[]);

	public native byte[] FileEcbmac(byte inByte[], byte cliMacKey[]);

	/**
	 * getworkkey passes the key type, the key version and the current DES, MAC and PIN keys in the
	 * RandNum16, RandNum8 and RandNum8p slots, and accepts only a 96-byte result.
	 */
	public native byte[] GetWorkKey(byte keyType[], byte keyVer[],
											byte RandNum16[], byte RandNum8[], byte RandNum8p[]);

	/**
	 * 加密
	 * @param inByte 待加密报文
	 * @param c 配置信息
	 * @return 加密后报文
	 * @throws DomainException
	 */
	public byte[] MsgEncrypt(byte inByte[], Config c) throws DomainException {

		// 1、初始化
		Key key = c.getKey();
		logger.debug("JNI加密,计算MAC开始: 密钥版本号=[" + new String(key.getKeybbh()) + "]...");

		int len = inByte.length;
		// The minimum-length check uses the fixed SysHeadAdd.length(), while len1 below uses the
		// realLength() parsed from the message, so the two sizes can differ.
		if (len < SysHead.length() + SysHeadAdd.length()
				+ Z03OutReqHead.length()) {
			logger.error("JNI加密报文长度不足: 报文[" + len + "],[" + new String(inByte)
					+ "]");
			throw new DomainException("0910", "JNI加密报文长度不足");
		}
		SysHeadAdd sha = new SysHeadAdd();
		sha.format(inByte, SysHead.length());
		// len1 is where the encrypted body begins: the system head, the extension's actual length
		// read at offset SysHead.length(), then the request head; len2 runs from there to the end.
		// With lengths 30, 10 and 40 and a 200-byte message, len1 is 80 and len2 is 120.
		int len1 = SysHead.length() + sha.realLength()
				+ Z03OutReqHead.length();
		int len2 = len - len1;

		byte[] MAC = new byte[16];
		byte[] outByte = new byte[len];
		// outByte starts as a full copy, so the headers pass through unchanged; only the MAC field
		// and the body are overwritten.
		System.arraycopy(inByte, 0, outByte, 0, len);

		try {
			// 2、取除去HEAD字段部分和MAC字段后的报文
			byte[] data0 = new byte[len - 18];
			// The MAC covers offset 18 to the end, which is everything after the 16-byte MAC field
			// at offset 2. It is taken from the unencrypted input, so the receiver can check it
			// after decrypting.
			System.arraycopy(inByte, 18, data0, 0, len - 18);

			// 3、计算MAC
			MAC = this.PkgEcbmac(data0, key.getCliMacKey());
			if (MAC == null || MAC.length == 0) {
				logger.error("JNI加密计算MAC失败: MAC=[空]");
				throw new DomainException("0930", "JNI加密计算MAC失败");
			}
			// A MAC longer than 16 bytes is accepted here; only its first 16 bytes are written
			// into the message.
			if (MAC.length < 16) {
				logger.error("JNI加密计算MAC失败: MAC=[" + new String(MAC) + "]");
				throw new DomainException("0930", "JNI加密计算MAC失败");

			}
			logger.debug("JNI计算MAC: MAC=[" + new String(MAC) + "]");

			// 4、设置MAC到输出报文
			System.arraycopy(MAC, 0, outByte, 2, 16);

			// 5、从原报文取除去HEAD字段和MAC字段部分的报文 ‘X1’
			data0 = new byte[len2];
			System.arraycopy(inByte, len1, data0, 0, len2);

			// 6、加密‘X1’
			logger.debug("JNI加密前报文数据长度: [" + data0.length + "]");
			data0 = PkgEncrypt(data0, key.getCliDesKey());
			// The cipher must return exactly len2 bytes, because the result is written back over
			// the same span and the message length must not change.
			if (data0 == null || (data0 != null && data0.length != len2)) {
				logger.error("JNI加密失败: 加密后报文:[" + (data0 == null ? 0 : data0.length) + "]["
						+ (data0 == null ? "" : new String(data0)) + "]");
				if (data0 != null) {
					StringUtil.printByte2String("JNI加密后报文数据部分:", data0);
				}
				throw new DomainException("0932", "JNI加密失败");
			}

			// 7、用加密后的数据部分替换原数据部分
			System.arraycopy(data0, 0, outByte, len1, len2);

			return outByte;

		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.error("JNI加密:加载动态库[" + c.getClientConfig().getDllName()
					+ "]失败:原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			// A link failure during any native call in this block surfaces as 0923 instead of an
			// Error.
			throw new DomainException("0923", "JNI无法连接加密动态库");
		}

	}

	/**
	 * 解密
	 * @param inByte 解密前报文
	 * @param c 配置信息
	 * @return 解密后报文
	 * @throws DomainException
	 */
	public byte[] MsgDecrypt(byte inByte[], Config c) throws DomainException {

		// 1、初始化
		Key key = c.getKey();
		logger.debug("JNI解密,计算MAC开始: 密钥版本号=[" + new String(key.getKeybbh()) + "]...");
		int len = inByte.length;
		// As in MsgEncrypt, this minimum uses the fixed extension length and the response head,
		// while len1 uses the parsed realLength().
		int length1 = SysHead.length() + SysHeadAdd.length()
				+ Z03OutRspHead.length();
		if (len < length1) {
			logger.error("JNI解密报文长度不足: 报文[" + len + "]<" + length1 + ",["
					+ new String(inByte) + "]");
			throw new DomainException("0816", "JNI解密报文长度不足");
		}
		SysHeadAdd sha = new SysHeadAdd();
		sha.format(inByte, SysHead.length());
		int len1 = SysHead.length() + sha.realLength()
				+ Z03OutRspHead.length();
		int len2 = len - len1;

		byte[] MAC = new byte[16];
		byte[] sMAC = new byte[16];
		byte[] outByte = new byte[len];
		byte[] tmp = new byte[16];
		System.arraycopy(inByte, 0, outByte, 0, len);
		// Only the single byte at offset 32 is read. Unless it trims to "1", the message is
		// returned as an unaltered copy, with no decryption and no MAC check.
		System.arraycopy(outByte, 32, tmp, 0, 1);
		if (!new String(tmp).trim().equals("1"))
			return outByte; // 不加密

		try {
			// 2、从原报文取除去HEAD字段和MAC字段部分的报文 ‘X1’
			byte[] data0 = new byte[len2];
			// Decryption comes before the MAC check. This mirrors MsgEncrypt, which computes the
			// MAC before encrypting, so both sides MAC the same plaintext.
			System.arraycopy(inByte, len1, data0, 0, len2);

			// 3、解密‘X1’
			data0 = PkgDecrypt(data0, key.getCliDesKey());
			if (data0 == null || data0.length != len2) {
				logger.error("JNI解密失败: 解密后报文:[" + (data0 == null ? 0 : data0.length) + "]["
						+ (data0 == null ? "" : new String(data0)) + "]");
				if (data0 != null) {
					StringUtil.printByte2String("JNI解密后报文数据部分:", data0);
				}
				throw new DomainException("0808", "JNI解密计算MAC失败");
			}
			// 4、用解密后的数据部分替换原数据部分
			System.arraycopy(data0, 0, outByte, len1, len2);
			logger.debug("JNI解密后报文数据长度: [" + data0.length + "]");

			// 5、取服务端MAC

			System.arraycopy(inByte, 2, MAC, 0, 16);

			// 6 除去HEAD字段部分和MAC字段后的报文
			data0 = new byte[len - 18];
			// The MAC is computed over outByte, which now holds the decrypted body after the
			// unchanged headers.
			System.arraycopy(outByte, 18, data0, 0, len - 18);

			// 7、计算MAC
			sMAC = this.PkgEcbmac(data0, key.getCliMacKey());
			if (sMAC == null || sMAC.length == 0) {
				logger.error("JNI解密计算MAC失败: MAC=[空]");
				throw new DomainException("0806", "JNI解密计算MAC失败");
			} else if (sMAC.length < 16) {
				logger.error("JNI解密计算MAC失败: MAC=[" + new String(sMAC) + "]");
				throw new DomainException("0806", "JNI解密计算MAC失败");
			}
			logger.debug("JNI计算MAC: MAC=[" + new String(MAC) + "]");

			// 8、校验MAC
			if (!new String(MAC).equals(new String(sMAC))) {
				logger.error("校验MAC失败: 服务端MAC=[" + new String(MAC)
						+ "],本地MAC=[" + new String(sMAC) + "]");
				throw new DomainException("0807", "校验MAC失败");
			}
			return outByte;

		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.error("JNI解密:加载动态库[" + c.getClientConfig().getDllName()
					+ "]失败:原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI无法连接解密动态库");
		}

	}

	/**
	 * 文件MAC计算
	 * @param fileName 文件名
	 * @param c 配置信息
	 * @return MAC
	 * @throws DomainException
	 */
	public byte[] FileMac(String fileName, Config c) throws DomainException {

		// 1、初始化
		Key key = c.getKey();
		byte[] MAC = new byte[16];
		logger.debug("JNI计算文件MAC开始: 密钥版本号=[" + new String(key.getKeybbh())
				+ "]: 文件名=[" + fileName + "]");
		try {
			// The native call receives the file name, encoded with the platform default charset,
			// together with the current MAC key.
			MAC = this.FileEcbmac(fileName.getBytes(), key.getCliMacKey());
		} catch (UnsatisfiedLinkError e) {
			logger.error("JNI计算MAC:加载动态库[" + c.getClientConfig().getDllName()
					+ "]失败:原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI无法连接文件MAC动态库");
		}
		// The result must be exactly 16 bytes; an empty, shorter or longer result raises 0934.
		if (MAC == null || MAC.length == 0) {
			logger.error("JNI计算文件MAC失败: MAC=[空]");
			throw new DomainException("0934", "JNI计算文件MAC失败");
		}
		if (MAC.length < 16) {
			logger.error("JNI计算文件MAC失败: MAC=[" + new String(MAC) + "]");
			throw new DomainException("0934", "JNI计算文件MAC失败");
		}
		if (MAC.length > 16) {
			logger.error("JNI计算文件MAC失败: MAC Length=[" + MAC.length + "]");
			throw new DomainException("0934", "JNI计算文件MAC失败");
		}
		logger.debug("JNI计算文件MAC: MAC=[" + new String(MAC) + "]");
		return MAC;
	}

	/**
	 * 动态库设置本地密钥
	 * @param c 配置信息
	 * @return Key实例
	 * @throws DomainException
	 */
	public Key getworkkey(Config c) throws DomainException {

		// 1、初始化
		Key key = c.getKey();
		logger.debug("JNI设置本地密钥:密钥类型[" + new String(key.getKeyType()) + "]");
		byte[] Keys = new byte[96];

		// 2、调用JNI加密密钥
		try {
			// Key type, version and all three current keys go to the native call. The call returns
			// null or a byte array, and the checks below reject anything but 96 bytes.
			Keys = this.GetWorkKey(key.getKeyType().getBytes(), key.getKeybbh(),
					key.getCliDesKey(), key.getCliMacKey(), key.getCliPinKey());
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.error("JNI设置本地密钥:加载动态库["
					+ c.getClientConfig().getDllName() + "]失败:原因=["
					+ e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI无法连接设置本地密钥动态库");
		}

		// 3、拆密钥
		if (Keys == null || Keys.length == 0) {
			logger.error("JNI设置本地密钥失败: Keys=[空]");
			throw new DomainException("0969", "JNI设置本地密钥失败");
		}
		if (Keys.length < 96) {
			logger.error("JNI设置本地密钥失败");
			throw new DomainException("0969", "JNI设置本地密钥失败");
		}
		if (Keys.length > 96) {
			logger.error("JNI设置本地密钥失败: Keys Length=[" + Keys.length + "]");
			throw new DomainException("0969", "JNI设置本地密钥失败");
		}
		// The 96-byte result is split into three 32-byte parts, which replace the DES, MAC and PIN
		// keys on the Key returned by c.getKey(). That same object is then returned.
		key.setCliDesKey(StringUtil.getBytesFrom(Keys, 0, 32));
		key.setCliMacKey(StringUtil.getBytesFrom(Keys, 32, 64));
		key.setCliPinKey(StringUtil.getBytesFrom(Keys, 64, 96));

		return key;
	}

	/**
	 * 校验密钥
	 * @param inByte 待校验密钥
	 * @param c 配置信息
	 * @return true-通过/false-不通过
	 * @throws DomainException
	 */
	public boolean CheckWorkKey(byte[] inByte, Config c) throws DomainException {

		// 1、初始化
		logger.debug("JNI校验工作密钥开始...");
		Key key = c.getKey();
		byte[] MAC = new byte[16];
		byte[] sMAC = new byte[16];
		byte[] data = new byte[16];

		// Input layout is fixed: 16 bytes of expected MAC followed by 16 bytes of encrypted data,
		// so any length other than 32 raises 0910.
		if (inByte.length != 32) {
			logger.error("JNI校验工作密钥报文长度错: 报文[" + inByte.length + "]!= 32,["
					+ new String(inByte) + "]");
			throw new DomainException("0910", "JNI校验工作密钥报文长度错");
		}
		System.arraycopy(inByte, 0, MAC, 0, 16);
		System.arraycopy(inByte, 16, data, 0, 16);

		try {
			// 2、解密‘X1’
			data = PkgDecrypt(data, key.getCliDesKey());
			if (data == null) {
				logger.error("JNI校验工作密钥解密失败,解密后报文为null");
				throw new DomainException("0992", "JNI校验工作密钥解密失败");
			}
			if (data != null && data.length < 16) {
				logger.error("JNI校验工作密钥解密失败: 解密后报文:[" + data.length + "]["
						+ new String(data) + "]");
				StringUtil.printByte2String("JNI解密后报文数据部分:", data);
				throw new DomainException("0992", "JNI校验工作密钥解密失败");
			}

			// 3、计算MAC
			sMAC = this.PkgEcbmac(data, key.getCliMacKey());
			if (sMAC == null || sMAC.length == 0) {
				logger.error("JNI校验工作密钥计算MAC失败: MAC=[空]");
				throw new DomainException("0992", "JNI校验工作密钥计算MAC失败");
			} else if (sMAC.length < 16) {
				logger.error("JNI校验工作密钥计算MAC失败: MAC=[" + new String(sMAC) + "]");
				throw new DomainException("0992", "JNI校验工作密钥计算MAC失败");
			} else if (sMAC.length > 16) {
				logger.error("JNI校验工作密钥计算MAC失败: MAC长度=[" + sMAC.length + "]");
				throw new DomainException("0992", "JNI校验工作密钥计算MAC失败");
			}
			// 4、校验MAC
			if (!new String(MAC).equals(new String(sMAC))) {
				logger.error("JNI校验工作密钥: 校验MAC失败: 服务端MAC=[" + new String(MAC)
						+ "],本地MAC=[" + new String(sMAC) + "]");
				return false;
			} else
				return true;

		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.error("JNI校验工作密钥失败: 原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI校验工作密钥无法连接动态库");
		}
	}

	/**
	 * PIN加密
	 * @param inbuffer 加密内容
	 * @param c 配置信息
	 * @return 加密后内容
	 * @throws DomainException
	 */
	public byte[] PinEncrypt(byte[] inbuffer, Config c) throws DomainException {
		byte[] sencrypt = null;
		try {
			// Nothing checks the result, so whatever the native call returns, including null, is
			// handed back unchanged.
			sencrypt = PinEncrypt(inbuffer);
		} catch (UnsatisfiedLinkError e) {
			logger.error("JNI pin加密失败: 原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI校验工作密钥无法连接动态库");
		}
		return sencrypt;

	}

	/**
	 * 密钥解密
	 * @param inbuffer 解密内容
	 * @param c 配置信息
	 * @return 解密后内容
	 * @throws DomainException
	 */
	public byte[] KeyDecrypt(byte[] inbuffer, Config c) throws DomainException {
		byte[] sencrypt = null;
		try {
			// As in PinEncrypt, only link failures are converted; the native result is returned
			// unchecked.
			sencrypt = KeyDecrypt(inbuffer);
		} catch (UnsatisfiedLinkError e) {
			logger.error("JNI pin加密失败: 原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI校验工作密钥无法连接动态库");
		}
		return sencrypt;

	}

	/**
	 * 获取rc4密文
	 * @param inbuffer 加密内容
	 * @param bkey 密钥
	 * @param c 配置信息
	 * @return 加密后内容
	 * @throws DomainException
	 */
	public byte[] cibrc4cryp(byte[] inbuffer, byte bkey[], Config c)
			throws DomainException {
		byte[] sencrypt = null;
		try {
			// The key bytes go straight to the native call; nothing checks them or the result.
			sencrypt = cibrc4cryp(inbuffer, bkey);
		} catch (UnsatisfiedLinkError e) {
			logger.error("JNI pin加密失败: 原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI校验工作密钥无法连接动态库");
		}
		return sencrypt;
	}

	/**
	 * GymmEncrypt加密
	 * @param inbuffer 加密内容
	 * @param c 配置信息
	 * @return 加密后内容
	 * @throws DomainException
	 */
	public byte[] GymmEncrypt(byte[] inbuffer, Config c) throws DomainException {
		byte[] sencrypt = null;
		try {
			// Same pattern as the other one-call wrappers: a link failure becomes 0923, and the
			// result is returned as is.
			sencrypt = GymmEncrypt(inbuffer);
		} catch (UnsatisfiedLinkError e) {
			logger.error("JNI pin加密失败: 原因=[" + e.getMessage() + "]:动态库路径:["
					+ BaseConstants.LIBRARY_PATH + "]");
			throw new DomainException("0923", "JNI校验工作密钥无法连接动态库");
		}
		return sencrypt;
	}

}
