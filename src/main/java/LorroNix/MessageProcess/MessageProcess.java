/*
 * Static helpers that stamp, frame, encrypt and decrypt message byte arrays. EncryptMessage writes
 * the six-byte getKeybbh() value of the config key at offset 33 and an encryption flag at offset
 * 32. When the client config enables encryption, it then DES-encrypts the whole packet through
 * DesServer. addKeyVersion does only the key stamp. addHeadMessage prepends a SysHead and a
 * SysHeadAdd and writes the total length into the first two bytes. DecryptMessage reads the flag
 * at offset 32 and decrypts only when it is "1"; the stamping methods need input of at least 39
 * bytes.
 */
package LorroNix.MessageProcess;

import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.encrypt.des.DesServer;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class MessageProcess {
	protected static Logger logger = Logger.getLogger(MessageProcess.class);

	/**
	 * Returns a copy of inByte with bytes 33 to 38 replaced by the first six bytes of the config
	 * key's getKeybbh(); inByte itself is left untouched, and input shorter than 39 bytes makes
	 * System.arraycopy throw.
	 */
	public static byte[] addKeyVersion(byte[] inByte, Config c) {
		byte[] outbyte = new byte[inByte.length];

		System.arraycopy(inByte, 0, outbyte, 0, inByte.length);
		System.arraycopy(c.getKey().getKeybbh(), 0, outbyte, 33, 6);

		return outbyte;
	}

	/**
	 * 添加报头
	 * 
	 * @param inByte
	 *            加密后的数据包
	 * @return 返回：加头后的数据包
	 */
	public static byte[] addHeadMessage(byte[] inByte) {
		logger.debug("报文加头之前: [" + inByte.length + "][" + new String(inByte) + "]");

		int len = inByte.length;

		SysHead sh = new SysHead();
		SysHeadAdd sha = new SysHeadAdd();
		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		int length = sha.length();

		// The packet is header, extension and payload back to back, so its size is the sum of the
		// three; for example, a 20-byte header, a 10-byte extension and a 100-byte payload give
		// 130.
		byte[] outbyte = new byte[sh.length() + length + len];
		sh.setBwlx("F01".getBytes());
		sh.setJmbz("0".getBytes());
		sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes());

		System.arraycopy(sh.toByte(), 0, outbyte, 0, sh.length());
		System.arraycopy(sha.toByte(), 0, outbyte, sh.length(), length);
		System.arraycopy(inByte, 0, outbyte, sh.length() + length, len);

		// Runs after the header copy so that copy cannot overwrite it: the first two bytes
		// StringUtil.int2byte returns for the full packet length replace the start of the header.
		System.arraycopy(StringUtil.int2byte(outbyte.length), 0, outbyte, 0, 2);
		logger.debug("报文加头之后: [" + outbyte.length + "][" + new String(outbyte) + "]");

		return outbyte;
	}

	/**
	 * 加密
	 * 
	 * @param inByte
	 *            加密前的数据包
	 * @param c
	 *            配置
	 * @return 返回：加密后的数据包
	 * @throws DomainException
	 */
	public static byte[] EncryptMessage(byte[] inByte, Config c) throws DomainException {
		int len = inByte.length;
		byte[] outbyte = new byte[len];

		System.arraycopy(inByte, 0, outbyte, 0, len);
		Key key = c.getKey();
		ClientConfig cc = c.getClientConfig();

		// The key stamp goes into the working copy, never into inByte.
		System.arraycopy(key.getKeybbh(), 0, outbyte, 33, 6);
		// Offset 32 holds the flag DecryptMessage tests: "0" when encryption is off, otherwise the
		// first byte of the configured algorithm code.
		if (!cc.isEnc()) {
			System.arraycopy("0".getBytes(), 0, outbyte, 32, 1); // 是否加密(0:不加密,1:加密)
		} else {
			// Algorithm code "2" is refused with error 0932 before anything is encrypted.
			if (cc.getCTSPEncryptAlgorithm().equals("2")) {// 国密算法
				logger.error("暂不支持国密算法！");
				throw new DomainException("0932", "暂不支持国密算法！");
			}
			System.arraycopy(cc.getCTSPEncryptAlgorithm().getBytes(), 0, outbyte, 32, 1); // 加密类型
		}
		logger.debug("请求报文长度: [" + outbyte.length + "]");

		// 加密报文结构
		if (cc.isEnc()) {
			DesServer ds = new DesServer();
			try {
				outbyte = ds.desEnc(outbyte, c);
			} catch (DomainException e) {
				logger.error("报文加密失败");
				// Any DesServer failure is replaced by a fixed 0932 error, so the original
				// exception's code and message are dropped.
				throw new DomainException("0932", "报文加密失败");
			}
		}

		return outbyte;
	}

	/**
	 * 解密
	 * 
	 * @param inByte
	 *            解密前的数据包
	 * @param c
	 *            配置
	 * @return 返回：解密后的数据包
	 */
	public static byte[] DecryptMessage(byte[] inByte, Config c) throws DomainException {
		int len = inByte.length;

		byte[] outbyte = new byte[len];
		byte[] tmp = new byte[1];

		// Needs at least 33 bytes; only a flag byte that trims to "1" leads to decryption, and any
		// other value, blank included, returns inByte itself rather than a copy.
		System.arraycopy(inByte, 32, tmp, 0, 1);
		if (!new String(tmp).trim().equals("1")) {
			return inByte;
		}

		System.arraycopy(inByte, 0, outbyte, 0, len);

		DesServer ds = new DesServer();
		try {
			outbyte = ds.desDec(outbyte, c);
		} catch (DomainException e) {
			logger.error("报文解密失败");
			// Failures surface as 0808 whatever code DesServer raised.
			throw new DomainException("0808", "报文解密失败");
		}

		return outbyte;
	}

}
