/*
 * Reads and writes a 21-byte fixed-width record made of two byte fields: Dqkdx (5 bytes) followed
 * by Wjmac (16 bytes). format(byte[], int) copies both fields out of a larger buffer, starting at
 * a given offset. toByte first runs format() on the fields and then packs them back in the same
 * order. length() gives the size that both directions rely on.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class FileTail {
    protected static Logger logger = Logger.getLogger(FileTail.class);
    public final static int DQKDX_LEN=5;       //定期存单编号长度
    public final static int WJMAC_LEN=16;      //文件校验码长度
    private byte Dqkdx []=new byte[DQKDX_LEN];        //定期存单编号
    private byte Wjmac[]=new byte[WJMAC_LEN];        //文件校验码

    /**
     * 将消息中各个字段格式化
     * @return 格式化后的对象
     */
    public FileTail format(){
        // Each field is replaced by the array that StringUtil.fillByte returns for a ' ' fill and
        // the field's length. The two calls differ only in their final flag, which is false for
        // Dqkdx and true for Wjmac.
        Dqkdx=StringUtil.fillByte(Dqkdx,' ',DQKDX_LEN,false);
        Wjmac=StringUtil.fillByte(Wjmac,' ',WJMAC_LEN,true);
        return this;
    }

	/**
	 * 将传入的byte[]转换成FileTail对象.
	 * @param buffer byte类型
	 * @param len 偏移量
	 * @return 赋值后的对象
	 * @exception DomainException
	 */
	public FileTail format(byte[] buffer, int len) throws DomainException {
		// len is the start offset, so the buffer needs at least len + 21 bytes. For example, len
		// 10 needs 31 bytes: Dqkdx then takes bytes 10-14 and Wjmac takes bytes 15-30.
		if (buffer.length < (len + length())) {
			logger.error("FileTail 报文长度不足:报文=[" + (new String(buffer)) +
				"],长度=[" + len + "]");
			throw new DomainException("0910", "报文长度不足");
		}
		// 对各字段赋值
		System.arraycopy(buffer, len, Dqkdx, 0, DQKDX_LEN);
		len += DQKDX_LEN;
		System.arraycopy(buffer, len, Wjmac, 0, WJMAC_LEN);
		// 所有变量赋值完毕,返回
		return this;
	}

	public String toString() {
		return new String(toByte());
	}
	/**
	 * 返回报文尾的长度。
	 * @return 报文尾的字节长度。
	 */
	static public int length() {
		return DQKDX_LEN + WJMAC_LEN;
	}
	/**
	 * 返回对象对应的报文。
	 * @return 报文尾的字节数组。
	 */
	public byte[] toByte() {
		byte[] buffer;
		int len = 0;
		buffer = new byte[length()]; // 计算总长度
		// format() runs before the copies. It also replaces the stored arrays, so calling toByte
		// or toString changes the object.
		format();
		// 将各个字段拷贝
		System.arraycopy(Dqkdx, 0, buffer, len, DQKDX_LEN);
		len += DQKDX_LEN;
		System.arraycopy(Wjmac, 0, buffer, len, WJMAC_LEN);
		// 返回
		return buffer;
	}
    public static Logger getLogger() {
		return logger;
	}
    public static void setLogger(Logger logger) {
		FileTail.logger = logger;
	}
    public byte[] getDqkdx() {
		return Dqkdx;
	}
    /**
     * Stores the caller's array itself; toByte later copies exactly DQKDX_LEN bytes from whatever
     * format() leaves here.
     */
    public void setDqkdx(byte[] dqkdx) {
		Dqkdx = dqkdx;
	}
    public byte[] getWjmac() {
		return Wjmac;
	}
    public void setWjmac(byte[] wjmac) {
		Wjmac = wjmac;
	}
    public static int getDQKDX_LEN() {
		return DQKDX_LEN;
	}
    public static int getWJMAC_LEN() {
		return WJMAC_LEN;
	}

}
