/*
 * Forwards message encryption and decryption, file MAC generation, work key retrieval and
 * checking, PIN encryption and the other byte operations to an IDesInterface implementation held
 * per thread. Constructing with an implementation stores it in a ThreadLocal, and a no-argument
 * instance later created on the same thread picks it up in its field initializer, so a thread must
 * register an implementation before using the no-argument form. Each method calls the
 * implementation once and turns a thrown DomainException into a new DomainException, either with a
 * fixed error code or keeping the inner code.
 */
package LorroNix.encrypt.des;

import LorroNix.common.config.Config;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

public class DesServer {

	protected static Logger logger = Logger.getLogger(DesServer.class);

	/**
	 * Shared by all instances but holding one implementation per thread; nothing here clears it,
	 * so the last registration on a thread stays in effect for that thread.
	 */
	private static ThreadLocal<IDesInterface> desInterfaceHolder = new ThreadLocal<IDesInterface>();

	// 取当前线程已登记的实现; 带参数的构造函数登记并使用传入的实现
	private IDesInterface des = desInterfaceHolder.get();

	/**
	 * Relies on the field initializer: des is whatever this thread registered earlier, or null if
	 * nothing was registered, in which case every call fails with a NullPointerException rather
	 * than a DomainException.
	 */
	public DesServer() {
	}

	public DesServer(IDesInterface iDes) {

		// Registers for the current thread first so later no-argument DesServer objects on this
		// thread reuse this implementation; des is then set too because the field initializer ran
		// before this body and may hold an older value.
		desInterfaceHolder.set(iDes);
		des = iDes;
	}

	/**
	 * 报文加密
	 */
	public byte[] desEnc(byte[] srcBuffer, Config c) throws DomainException {

		byte[] outBuffer;

		try {

			outBuffer = des.MsgEncrypt(srcBuffer, c);

		} catch (DomainException e) {

			logger.error("DesServer\u62a5\u6587\u52a0\u5bc6\u5931\u8d25");

			// The inner error code and message are dropped, so callers always see code 0932.
			throw new DomainException("0932", "\u62a5\u6587\u52a0\u5bc6\u5931\u8d25");
		} finally {

			// Runs on success and failure alike, after the error log in the failure case.
			logger.debug("\u62a5\u6587\u52a0\u5bc6\u7ed3\u675f");

		}
		return outBuffer;
	}

	/**
	 * 报文解密
	 */
	public byte[] desDec(byte[] srcBuffer, Config c) throws DomainException {

		byte[] outBuffer;
		try {

			outBuffer = des.MsgDecrypt(srcBuffer, c);

		} catch (DomainException e) {

			logger.error("DesServer\u62a5\u6587\u89e3\u5bc6\u5931\u8d25");

			// Unlike encryption, decryption keeps the inner error code and message so the caller
			// sees the underlying cause.
			throw new DomainException(e.getErrCode(), e.getMessage());
		} finally {

			logger.debug("\u62a5\u6587\u89e3\u5bc6\u7ed3\u675f");

		}

		return outBuffer;
	}

	/**
	 * 计算文件MAC
	 */
	public byte[] genFileMac(String fileName, Config c)
			throws DomainException {

		byte[] outBuffer;
		try {

			outBuffer = des.FileMac(fileName, c);

		} catch (DomainException e) {

			logger.error("DesServer\u8ba1\u7b97\u6587\u4ef6MAC\u5931\u8d25");

			// Collapses any failure to code 0934, dropping the inner code and message.
			throw new DomainException("0934", "\u751f\u6210\u6587\u4ef6MAC\u9519");
		} finally {

			logger.debug("\u8ba1\u7b97\u6587\u4ef6MAC\u7ed3\u675f");

		}
		return outBuffer;
	}

	/**
	 * 设置本地密钥
	 */
	public Key getworkkey(Config c) throws DomainException {

		Key key = null;

		try {

			key = des.getworkkey(c);

		} catch (DomainException e) {

			logger.error("DesServer\u8bbe\u7f6e\u672c\u5730\u5bc6\u94a5\u9519");

			// FileKey.getFileKeyInstance calls this, and there the 0969 is wrapped again as 0936
			// keeping this message.
			throw new DomainException("0969", "\u8bbe\u7f6e\u672c\u5730\u5bc6\u94a5\u9519");
		} finally {

			logger.debug("\u8bbe\u7f6e\u672c\u5730\u5bc6\u94a5\u7ed3\u675f");

		}
		return key;
	}

	/**
	 * 校验工作密钥(从应答报文中提取)
	 */
	public boolean CheckWorkKey(byte[] inByte, Config c)
			throws DomainException {

		try {

			return des.CheckWorkKey(inByte, c);

		} catch (DomainException e) {

			logger.error("\u6821\u9a8c\u5de5\u4f5c\u5bc6\u94a5\u5931\u8d25");

			// Keeps the inner message but forces code 0992; a false result is returned normally,
			// not thrown, so callers must test it.
			throw new DomainException("0992", e.getMessage());
		} finally {

			logger.debug("\u6821\u9a8c\u5de5\u4f5c\u5bc6\u94a5\u7ed3\u675f");

		}
	}

	/**
	 * pin 加密
	 * 
	 * @param inbuffer
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] PinEncrypt(byte[] inbuffer, Config c)
			throws DomainException {
		byte[] sencrypt = null;
		try {
			sencrypt = des.PinEncrypt(inbuffer, c);

			return sencrypt;
		} catch (DomainException e) {
			logger.error("DesServer pin\u52a0\u5bc6\u9519\u8bef");

			// Keeps the inner code but replaces the message; unlike the methods above there is no
			// finally block, so no end-of-call debug line is logged.
			throw new DomainException(e.getErrCode(), "pin\u52a0\u5bc6\u9519\u8bef");
		}
	}

	/**
	 * KeyDecrypt
	 * 
	 * @param inbuffer
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] KeyDecrypt(byte[] inbuffer, Config c)
			throws DomainException {
		byte[] sencrypt = null;
		try {
			sencrypt = des.KeyDecrypt(inbuffer, c);

			return sencrypt;
		} catch (DomainException e) {
			logger.error("DesServer KeyDecrypt\u9519\u8bef");

			// Same wrapping as PinEncrypt: inner code kept, message replaced.
			throw new DomainException(e.getErrCode(), "KeyDecrypt\u9519\u8bef");
		}
	}

	/**
	 * cibrc4cryp
	 * 
	 * @param inbuffer
	 *            待处理报文
	 * @param bkey
	 *            密钥
	 * @param c
	 *            全局配置
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] cibrc4cryp(byte[] inbuffer, byte[] bkey, Config c)
			throws DomainException {
		byte[] sencrypt = null;
		try {
			// bkey is passed straight through as the key argument; this method neither checks nor
			// transforms it.
			sencrypt = des.cibrc4cryp(inbuffer, bkey, c);

			return sencrypt;
		} catch (DomainException e) {
			logger.error("DesServer cibrc4cryp\u9519\u8bef");

			throw new DomainException(e.getErrCode(), "cibrc4cryp\u9519\u8bef");
		}
	}

	/**
	 * GymmEncrypt
	 * 
	 * @param inbuffer
	 *            待加密数据
	 * @param c
	 *            全局配置
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] GymmEncrypt(byte[] inbuffer, Config c)
			throws DomainException {
		byte[] sencrypt = null;
		try {
			sencrypt = des.GymmEncrypt(inbuffer, c);

			return sencrypt;
		} catch (DomainException e) {
			logger.error("DesServer GymmEncrypt\u9519\u8bef");

			throw new DomainException(e.getErrCode(), "GymmEncrypt\u9519\u8bef");
		}
	}

}
