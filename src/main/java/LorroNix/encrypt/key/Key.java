/*
 * Holds one key set, a 6-byte version and three 32-byte key fields, and converts it to and from a
 * fixed 102-byte layout. format(buffer, offset, flag) reads that layout from a reply, format(flag)
 * cuts the keys to 16 bytes when flag is 1, and toByte and toString write it back out.
 */
package LorroNix.encrypt.key;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class Key implements Serializable {

	protected static Logger logger = Logger.getLogger(Key.class);

	private static final long serialVersionUID = 2616993488400430129L;

	// 密钥版本号长度
	private final int KEY_BBH_LEN = 6;

	private String KeyType = "";

	// 密钥版本号
	private byte[] Keybbh = new byte[KEY_BBH_LEN];

	// 本地主密钥
	private byte[] CliDesKey = new byte[32];

	// 本地mac密钥
	private byte[] CliMacKey = new byte[32];

	// 本地pin密钥
	private byte[] CliPinKey = new byte[32];

	/**
	 * Key 的构造函数
	 * 
	 */
	public Key() {

	}

	/**
	 * Fixed layout size, 6 + 32 + 32 + 32 = 102; FileKey also uses it to locate the data after the
	 * keys.
	 */
	public static int length() {

		return 102;
	}

	/**
	 * 从应答报文中解析密钥
	 * 
	 * @param buffer
	 * @param len
	 * @param flag
	 * @return
	 * @throws DomainException
	 */
	public Key format(byte[] buffer, int len, int flag)
			throws DomainException {

		// Checks the full 102 bytes from the start offset whatever the flag, though flag 1 reads
		// only 6 + 3 × 16 bytes.
		if (buffer.length < len + length()) {
			logger.error("Key \u62a5\u6587\u957f\u5ea6\u4e0d\u8db3:\u957f\u5ea6=[" + len
					+ "]");
			throw new DomainException("0816", "\u62a5\u6587\u957f\u5ea6\u4e0d\u8db3");
		}
		try {
			int KeyLen = 0;
			// Flag 1 means 16-byte keys, flag 2 means 32-byte keys; each key still occupies a
			// 32-byte slot in the buffer, so the offset always advances by 32.
			if (flag == 1) {
				KeyLen = 16;
			} else if (flag == 2) {
				KeyLen = 32;
			} else {
				logger.error("\u52a0\u5bc6\u7b97\u6cd5\u7c7b\u578b\u9519:\u7c7b\u578b=[" + flag + "]");
				throw new DomainException("0966", "\u52a0\u5bc6\u7b97\u6cd5\u7c7b\u578b\u9519");
			}

			System.arraycopy(buffer, len, Keybbh, 0, KEY_BBH_LEN);
			len += KEY_BBH_LEN;
			// With flag 1 only the first 16 bytes of the field are overwritten; the rest keeps its
			// previous contents.
			System.arraycopy(buffer, len, CliDesKey, 0, KeyLen);
			len += 32;
			System.arraycopy(buffer, len, CliMacKey, 0, KeyLen);
			len += 32;
			System.arraycopy(buffer, len, CliPinKey, 0, KeyLen);

		} catch (DomainException e) {
			// Reached only for an unsupported flag, whose 0966 is replaced by 0801.
			logger.error("\u7533\u8bf7\u5bc6\u94a5\u62a5\u6587\u5904\u7406\u51fa\u9519:\u957f\u5ea6=["
					+ buffer.length + "]");
			throw new DomainException("0801", "\u7533\u8bf7\u5bc6\u94a5\u62a5\u6587\u5904\u7406\u51fa\u9519");
		}
		return this;
	}

	/**
	 * 根据密钥算法生成密钥
	 * 
	 * @param flag
	 * @return
	 * @throws DomainException
	 */
	public Key format(int flag) throws DomainException {
		// Example with flag 1: each key keeps bytes 0 to 15, and the new 32-byte array leaves
		// bytes 16 to 31 zero; any other flag returns the object unchanged.
		if (flag == 1) {
			byte[] buffer = new byte[32];

			System.arraycopy(CliDesKey, 0, buffer, 0, 16);
			CliDesKey = buffer;

			buffer = new byte[32];
			System.arraycopy(CliMacKey, 0, buffer, 0, 16);
			CliMacKey = buffer;

			buffer = new byte[32];
			System.arraycopy(CliPinKey, 0, buffer, 0, 16);
			CliPinKey = buffer;

		}

		return this;
	}

	/* 将所有属性值转化为字符串 */
	public String toString() {
		String str = "";

		// Version text followed by each key's trimmed text, passed through StringUtil.fillString
		// with a space and width 32.
		str = new String(Keybbh) // 密钥版本号
				+ StringUtil.fillString(new String(CliDesKey).trim(), ' ', 32,
						true) // 本地主密钥
				+ StringUtil.fillString(new String(CliMacKey).trim(), ' ', 32,
						true) // 本地MAC密钥
				+ StringUtil.fillString(new String(CliPinKey).trim(), ' ', 32,
						true); // 本地PIN密钥

		return str;
	}

	/**
	 * 将属性值转化为byte数组
	 * 
	 * @return byte[]:属性值转化的字节数组
	 */
	public byte[] toByte() {
		// Offsets advance inside the arraycopy calls, 0 then 6, 38 and 70; an array shorter than
		// its slot, set through a setter, makes arraycopy throw.
		byte[] buffer = new byte[length()];
		int len = 0;

		System.arraycopy(Keybbh, 0, buffer, len, KEY_BBH_LEN);
		System
				.arraycopy(CliDesKey, 0, buffer, len += KEY_BBH_LEN, 32);
		System.arraycopy(CliMacKey, 0, buffer, len += 32,
				32);
		System.arraycopy(CliPinKey, 0, buffer, len += 32,
				32);

		return buffer;
	}

	/*
	 * 密钥版本号
	 */
	public byte[] getKeybbh() {
		return Keybbh;
	}

	/*
	 * 密钥版本号
	 */
	public void setKeybbh(byte[] keybbh) {
		// Stores the caller's array itself, so later changes to it show through here; the key
		// setters below do the same.
		Keybbh = keybbh;
	}

	// 本地主密钥
	public byte[] getCliDesKey() {
		return CliDesKey;
	}

	public void setCliDesKey(byte[] cliDesKey) {
		CliDesKey = cliDesKey;
	}

	public byte[] getCliMacKey() {
		return CliMacKey;
	}

	public void setCliMacKey(byte[] cliMacKey) {
		CliMacKey = cliMacKey;
	}

	public String getKeyType() {
		return KeyType;
	}

	public void setKeyType(String keyType) {
		KeyType = keyType;
	}

	// 本地pin密钥
	public byte[] getCliPinKey() {
		return CliPinKey;
	}

	public void setCliPinKey(byte[] cliPinKey) {
		CliPinKey = cliPinKey;
	}

}
