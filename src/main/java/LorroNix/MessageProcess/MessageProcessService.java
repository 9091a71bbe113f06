/*
 * Client-side service that sends request packets through the inherited tuxtransfer and turns short
 * PIN and teller passwords into encrypted bytes with DesServer. Each encryption method reloads the
 * configuration, fixes its input to a set width, runs one or two DesServer steps, and logs start
 * and end times. The dynamic methods unwrap the client PIN key with KeyDecrypt before calling
 * cibrc4cryp. Key lookups share one static PithKey across all instances, and getKey(Config) and
 * refreshTheKey replace it. Failures leave as DomainException: inner DomainExceptions keep their
 * code, and anything else becomes 0999.
 */
package LorroNix.MessageProcess;

import LorroNix.ServiceProcess.ClientService;
import LorroNix.common.config.Config;
import LorroNix.encrypt.des.DesServer;
import LorroNix.encrypt.key.Key;
import LorroNix.encrypt.key.PithKey;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * 数据接口服务类   客户端操作类
 */
public final class MessageProcessService extends ClientService{
	protected static Logger logger = Logger.getLogger(MessageProcessService.class);
	
	/**
	 * Static, so a replacement made by getKey(Config) or refreshTheKey on one instance is what
	 * getKey() returns on every instance afterwards.
	 */
	private static PithKey pk = new PithKey();

	public MessageProcessService() throws DomainException {
		super();
	}
	
	// 带路径的构造函数
	public MessageProcessService(String path) throws DomainException {
		super(path);
	}

	/**
	 * 数据接口操作类
	 * @param tranData 发送请求报文
	 * @return 返回：响应报文
	 * @throws DomainException
	 */
	public byte[] ctsptransfer(byte[] tranData) throws DomainException {
		// -9999 is passed when the caller gives no timeout; tuxtransfer decides what it means.
		return tuxtransfer(true, tranData, -9999);
	}
	
	/**
	 * 数据接口操作类
	 * @param tranData 发送请求报文
	 * @param time    超时时间
	 * @return 返回：响应报文
	 * @throws DomainException
	 */
	public byte[] ctsptransfer(byte[] tranData, int time)
                       throws DomainException{
		return tuxtransfer(true, tranData, time);
	}
	
	/**
	 * Reads whichever PithKey is currently shared; until a replacement is made, that is the one
	 * built by the no-argument constructor.
	 */
	protected Key getKey() throws DomainException{
		return pk.getKey();
	}
	
	protected Key getKey(Config c) throws DomainException {
		// Replaces the shared PithKey with one built from c before the key is read.
		pk = new PithKey(c);
		return pk.getKey();
	}
	
	/**强制更新密钥
	 */
	protected Key refreshTheKey(Config c) throws DomainException {
		pk = new PithKey(c);
		// Unlike getKey(Config), this sets the new PithKey's key version bytes to an empty array
		// before getKey is called.
		pk.setKeybbh("".getBytes());
		return pk.getKey();
	}
	

	/**
	 * 动态加密
	 * @param enbuffer   需要加密的数据
	 * @throws DomainException
	 */
	public byte[] cibpin_encrypt(byte[] enbuffer) throws DomainException {
		Config c = null;
		byte[] pinkeytmp = new byte[16]; // 密钥加密密钥
		byte[] bkey = new byte[8]; // 密钥加密密钥

		byte[] buffer = null;
		byte[] enstr = new byte[6];
		byte[] inbuffer = new byte[6];

		String sStartTime = StringUtil.getCurrDateTime();
		try {
			c = ReLoadConfig();
			logger.warn("__________________________________________________");
			logger.warn("客户端版本:[" + vgetclientversion() + "][" + ENCODING + "]");
			logger.warn("#动态加密开始:" + sStartTime);
			if (enbuffer == null) {
				throw new Exception("要加密的数据为null");
			}
			if (enbuffer.length == 0) {
				throw new Exception("要加密的数据为空");
			}
			// Input is forced to exactly six bytes: longer input is cut and shorter input is
			// padded with spaces, so "1234" becomes "1234" plus two spaces.
			if (enbuffer.length >= 6) {
				System.arraycopy(enbuffer, 0, inbuffer, 0, 6);
			} else {
				System.arraycopy(enbuffer, 0, inbuffer, 0, enbuffer.length);
				System.arraycopy("      ".getBytes(), 0, inbuffer, enbuffer.length, 6 - enbuffer.length);
			}
			// Checked after padding, so the space fill passes, while any other non-digit byte is
			// rejected as 0999.
			if (!StringUtil.iIsDigitorBlank(new String(inbuffer)))
				throw new Exception("要加密的数据包含字母");

			DesServer ds = new DesServer();
			// 静态加密
			buffer = ds.PinEncrypt(inbuffer, c);

			// 动态加密
			System.arraycopy(c.getKey().getCliPinKey(), 0, pinkeytmp, 0, 16);
			// Only the first 16 bytes of the client PIN key are used; asctobcd converts them,
			// KeyDecrypt decrypts the result, and that becomes the key passed to cibrc4cryp.
			bkey = StringUtil.asctobcd(pinkeytmp); // 转换成BCD码
			byte[] bkey1 = ds.KeyDecrypt(bkey, c);
			enstr = ds.cibrc4cryp(buffer, bkey1, c);

			// A null result is thrown as a plain Exception and so leaves as error 0999.
			if (enstr == null)
				throw new Exception("加密后数据为null");
			String sEndTime = StringUtil.getCurrDateTime();

			logger.warn("#动态加密成功:" + sEndTime);
			return enstr;
		} catch (DomainException e) {
			logger.error("动态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#动态加密失败");
			// Rebuilt with the same code and message, so callers see DesServer's error code
			// unchanged.
			throw new DomainException(e.getErrCode(), e.getMessage()); 
		} catch (Exception e) {
			logger.error("动态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#动态加密失败");
			throw new DomainException("0999", e.getMessage()); 
		}
	}

	/** 静态密码转换成动态密码
	 * @param enbuffer 需要加密的数据
	 */
	public byte[] cibpin_sta2dyn(byte[] enbuffer) throws DomainException {
		Config c = null;
		byte[] pinkeytmp = new byte[16]; // 密钥加密密钥
		byte[] bkey = new byte[8]; // 密钥加密密钥
		byte[] enstr = new byte[6];
		byte[] inbuffer = new byte[6];

		String sStartTime = StringUtil.getCurrDateTime();
		try {
			c = ReLoadConfig();
			logger.warn("__________________________________________________");
			logger.warn("客户端版本:[" + vgetclientversion() + "][" + ENCODING + "]");
			logger.warn("#静态加密转动态加密开始:" + sStartTime);
			if (enbuffer == null)
				throw new Exception("要加密的数据为null");
			if (enbuffer.length == 0)
				throw new Exception("要加密的数据为空");
			// Unlike cibpin_encrypt, short input is rejected instead of padded and no digit check
			// is made; only the first six bytes are used.
			if (enbuffer.length < 6)
				throw new Exception("要加密的数据长度不足6位");
			if (enbuffer.length >= 6) {
				System.arraycopy(enbuffer, 0, inbuffer, 0, 6);
			}

			DesServer ds = new DesServer();
			System.arraycopy(c.getKey().getCliPinKey(), 0, pinkeytmp, 0, 16);
			bkey = StringUtil.asctobcd(pinkeytmp); // 转换成BCD码
			byte[] bkey1 = ds.KeyDecrypt(bkey, c);

			// Skips PinEncrypt and applies the cibrc4cryp step directly to the caller's six bytes,
			// the same step cibpin_encrypt applies to PinEncrypt's output.
			enstr = ds.cibrc4cryp(inbuffer, bkey1, c);
			if (enstr == null)
				throw new Exception("加密后数据为null");
			String sEndTime = StringUtil.getCurrDateTime();
			logger.warn("#静态加密转动态加密成功:" + sEndTime);
			return enstr;
		} catch (DomainException e) {
			logger.error("静态加密转换为动态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#静态加密转动态加密失败");
			throw new DomainException(e.getErrCode(), e.getMessage()); 		
		} catch (Exception e) {
			logger.error("静态加密转换为动态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#静态加密转动态加密失败");
			throw new DomainException("0999", e.getMessage()); 
		}
	}

	/** 静态加密PinEncrypt
	 * @param enbuffer
	 */
	public byte[] PinEncrypt(byte[] enbuffer) throws DomainException {
		Config c = null;
		byte[] enstr = new byte[6];
		byte[] inbuffer = new byte[6];

		String sStartTime = StringUtil.getCurrDateTime();
		try {
			// Uses ReLoadConfigNoKey instead of ReLoadConfig, since only the static step runs here
			// and the client PIN key is never read.
			c = ReLoadConfigNoKey();
			logger.warn("__________________________________________________");
			logger.warn("客户端版本:[" + vgetclientversion() + "][" + ENCODING + "]");
			logger.warn("#静态加密开始:" + sStartTime);
			if (enbuffer == null) {
				throw new Exception("要加密的数据为null");
			}
			if (enbuffer.length == 0) {
				throw new Exception("要加密的数据为空");
			}
			// Same six-byte cut-or-pad and digit check as cibpin_encrypt.
			if (enbuffer.length >= 6) {
				System.arraycopy(enbuffer, 0, inbuffer, 0, 6);
			} else {
				System.arraycopy(enbuffer, 0, inbuffer, 0, enbuffer.length);
				System.arraycopy("      ".getBytes(), 0, inbuffer, enbuffer.length, 6 - enbuffer.length);
			}
			if (!StringUtil.iIsDigitorBlank(new String(inbuffer)))
				throw new Exception("要加密的数据包含字母");

			DesServer ds = new DesServer();

			// 静态加密
			enstr = ds.PinEncrypt(inbuffer, c);

			if (enstr == null)
				throw new Exception("加密后数据为null");
			String sEndTime = StringUtil.getCurrDateTime();
			logger.warn("#静态加密成功:" + sEndTime);
			return enstr;
		} catch (DomainException e) {
			logger.error("静态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#静态加密失败");
			throw new DomainException(e.getErrCode(), e.getMessage()); 
		} catch (Exception e) {
			logger.error("静态加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#静态加密失败");
			throw new DomainException("0999", e.getMessage()); 
		}
	}

	/** 柜员密码加密
	 * @param enbuffer
	 */
	public byte[] GymmEncrypt(byte[] enbuffer) throws DomainException {
		Config c = null;
		byte[] enstr = new byte[8];
		byte[] inbuffer = new byte[8];

		String sStartTime = StringUtil.getCurrDateTime();
		try {
			c = ReLoadConfig();
			logger.warn("__________________________________________________");
			logger.warn("客户端版本:[" + vgetclientversion() + "][" + ENCODING + "]");
			logger.warn("柜员密码加密开始:" + sStartTime);
			if (enbuffer == null) {
				throw new Exception("要加密的数据为null");
			}
			if (enbuffer.length == 0) {
				throw new Exception("要加密的数据为空");
			}
			// Eight-byte width with space padding, so "abc" becomes "abc" plus five spaces; there
			// is no digit check, so letters are accepted.
			if (enbuffer.length >= 8) {
				System.arraycopy(enbuffer, 0, inbuffer, 0, 8);
			} else {
				System.arraycopy(enbuffer, 0, inbuffer, 0, enbuffer.length);
				System.arraycopy("        ".getBytes(), 0, inbuffer, enbuffer.length, 8 - enbuffer.length);
			}

			DesServer ds = new DesServer();

			// 柜员密码加密
			enstr = ds.GymmEncrypt(inbuffer, c);

			if (enstr == null)
				throw new Exception("加密后数据为null");
			String sEndTime = StringUtil.getCurrDateTime();
			logger.warn("#柜员密码加密成功:" + sEndTime);
			return enstr;
		} catch (DomainException e) {
			logger.error("柜员密码加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#柜员密码加密失败");
			throw new DomainException(e.getErrCode(), e.getMessage()); 
		} catch (Exception e) {
			logger.error("柜员密码加密错误，错误描述=[" + e.getMessage() + "]");
			logger.error("#柜员密码加密失败");
			// Failures that are not DomainException, including the null-result check, become 0999.
			throw new DomainException("0999", e.getMessage()); 
		}
	}
}
