package LorroNix.encrypt.des;

import LorroNix.common.config.Config;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;

/**
 * 本接口是DES 操作
 */

public interface IDesInterface {

	/**
	 * 报文加密
	 */
	public byte[] MsgEncrypt(byte[] srcBuffer, Config c)
			throws DomainException;

	/**
	 * 报文解密
	 */
	public byte[] MsgDecrypt(byte[] srcBuffer, Config c)
			throws DomainException;

	/**
	 * 计算文件MAC
	 */
	public byte[] FileMac(String fileName, Config c)
			throws DomainException;

	/**
	 * 设置本地密钥
	 */
	public Key getworkkey(Config c) throws DomainException;

	/**
	 * 校验工作密钥(从应答报文中提取)
	 */
	public boolean CheckWorkKey(byte[] inByte, Config c)
			throws DomainException;

	/**
	 * pin 加密
	 * 
	 * @param inbuffer
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] PinEncrypt(byte[] inbuffer, Config c)
			throws DomainException;

	/**
	 * KeyDecrypt
	 * 
	 * @param inbuffer
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] KeyDecrypt(byte[] inbuffer, Config c)
			throws DomainException;

	/**
	 * cibrc4cryp
	 * 
	 * @param bInString
	 *            待处理报文
	 * @param KekString
	 *            密钥
	 * @param c
	 *            全局配置
	 * @return byte[]
	 * @throws DomainException
	 */
	public byte[] cibrc4cryp(byte[] bInString, byte[] KekString, Config c)
			throws DomainException;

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
			throws DomainException;

}
