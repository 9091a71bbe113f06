package LorroNix.common.message;

import LorroNix.common.config.BaseConstants;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Title: ZYPAY</p>
 * <p>Description: 报文系统头扩展域字段</p>
 * 拼放规则： 
 * 		固定串定长2位数字的Xttkzys +    固定串定长6位数字的xttkzcd 
 *			+提length域截取不定长长度的扩展域串 +    扩展域结束标志。
 * 
 */

public class SysHeadAdd {
	/**
	 * Wire layout: a 2-byte count, a 6-byte length, that many extension bytes, then a 1-byte end
	 * flag. The extension bytes are left out entirely when the length is 0.
	 */
	protected static Logger logger = Logger.getLogger(
			SysHeadAdd.class.getName());
	
	//_LEN后缀的报文字段是字段的定长字节数
	public static final int XTTKZYS_LEN = 2;  //固定长度 指定后续域个数
	public static final int XTTKZCD_LEN = 6;  //固定长度 指定不定长扩展域的长度
	public static final int KZYJWBZ_LEN = 1;  //固定长度 扩展域结束标识       

	/**
	 * Xttkzys and Xttkzcd hold ASCII digits. getKzygs and getKzycd parse them on every call.
	 */
	private byte[] Xttkzys = new byte[XTTKZYS_LEN];
	private byte[] Xttkzcd = new byte[XTTKZCD_LEN];
	private byte[] Xttkz = new byte[0];
	private byte[] Kzyjwbz = BaseConstants.EXTEND_END.clone();
	
	/**
	 * 报文格式化，不足长度的补空格 左不满补空格 右不满补空格
	 * 
	 * @return
	 */
	public SysHeadAdd format() {
		//固定长度 指定后续域个数 长度 2
		Xttkzys = StringUtil.fillByte(Xttkzys, ' ', XTTKZYS_LEN,false);
		//固定长度 指定不定长扩展域的长度 6
		Xttkzcd = StringUtil.fillByte(Xttkzcd, ' ', XTTKZCD_LEN,false);
		//不固定长度 扩展
		if (getKzycd() != 0) {
			//左对齐 扩展域获取左不满补空格
			Xttkz = StringUtil.fillByte(Xttkz, ' ', getKzycd(), true);
		}
		return this;
	}

	/**
	 * 报文对象转字符串
	 * 
	 * @return
	 */
	public String toString() {
		// This goes through toByte(), so it runs format() and re-pads the fields as a side effect.
		return new String(toByte());
	}

	/**
	 * 报文对象转字节数组
	 * 
	 * @return
	 */
	public byte[] toByte() {
		// The buffer size comes from the parsed Xttkzcd, not from Xttkz.length. For example,
		// "000012" gives 2 + 6 + 12 + 1 = 21 bytes, and a blank length gives 9.
		byte[] buffer = null;
		format();
		int len = 0;
		if (getKzycd() != 0) {
			buffer = new byte[length() + getKzycd()];
		} else {
			buffer = new byte[length()];
		}
		System.arraycopy(Xttkzys, 0, buffer, len, XTTKZYS_LEN);
		len += XTTKZYS_LEN;
		System.arraycopy(Xttkzcd, 0, buffer, len, XTTKZCD_LEN);
		len += XTTKZCD_LEN;
		if (getKzycd() != 0) {
			System.arraycopy(Xttkz, 0, buffer, len, getKzycd());
			len += getKzycd();
			System.arraycopy(Kzyjwbz, 0, buffer, len, KZYJWBZ_LEN);
		} else {
			System.arraycopy(Kzyjwbz, 0, buffer, len, KZYJWBZ_LEN);
		}
		return buffer;
	}

	/**
	 * 报文最小长度
	 * 
	 * @return
	 */
	public static int length() {
		// 9 bytes is the size when the extension part is empty.
		return XTTKZYS_LEN + XTTKZCD_LEN + KZYJWBZ_LEN;
	}

	public int realLength() {
		// This equals the toByte() size. For example, a length of 12 gives 21.
		return XTTKZYS_LEN + XTTKZCD_LEN + getKzycd() + KZYJWBZ_LEN;
	}

	/**
	 * 格式化报文
	 * 
	 * @param buffer
	 *            字节数组
	 * @param len
	 *            起始位置
	 * @return
	 * @throws DomainException
	 */
	public SysHeadAdd format(byte[] buffer, int len) throws DomainException {
		// The count and length are read first because the length field decides whether an
		// extension body and its position come next.
		int pos = len;
		System.arraycopy(buffer, pos, Xttkzys, 0, XTTKZYS_LEN);
		pos += XTTKZYS_LEN;
		System.arraycopy(buffer, pos, Xttkzcd, 0, XTTKZCD_LEN);
		if (this.getKzycd() != 0) {
			// 校验报文长度	判断扩展域长度和报文总长度的关系
			if ((buffer.length) < (pos + XTTKZCD_LEN + getKzycd() + KZYJWBZ_LEN)) {
				logger.error("SysHeadAdd 报文长度不足:报文=[" + new String(buffer)
						+ "],长度=[" + pos + "]");
				// Rejected with 0910 before any extension bytes are copied.
				throw new DomainException("0910", "报文长度不足");
			}
			pos += XTTKZCD_LEN;
			Xttkz = new byte[this.getKzycd()];
			System.arraycopy(buffer, pos, Xttkz, 0, this.getKzycd());
			pos += this.getKzycd();
			System.arraycopy(buffer, pos, Kzyjwbz, 0, KZYJWBZ_LEN);
		} else {
			pos += XTTKZCD_LEN;
			System.arraycopy(buffer, pos, Kzyjwbz, 0, KZYJWBZ_LEN);
		}
		//报文扩展域结束标志错
		if (Kzyjwbz[0] != BaseConstants.EXTEND_END[0]) {
			// Only the first byte of the end flag is compared. A mismatch rejects the whole header
			// with 0963 even though the earlier fields were already copied in.
			logger.error("SysHeadAdd 报文扩展域标志错:报文=["+new String(buffer)+"],长度=["+pos+"]");
			throw new DomainException("0963", "报文扩展域标志错");
		}
		return this;
	}

	/**
	 * 扩展域长度
	 * 
	 * @return
	 */
	public int getKzycd() {
		// Null, blank, or text refused by isNotNegativeInteger all count as 0, so a malformed
		// length means no extension. trim() lets space-padded digits such as "    12" parse as 12.
		if (Xttkzcd == null || new String(Xttkzcd).trim().equals("")
				|| !StringUtil.isNotNegativeInteger(new String(Xttkzcd).trim())) {
			//扩展域 Xttkzcd 为空
			logger.error("扩展域Xttkzcd为空");
			return 0;
		}
		return Integer.parseInt(new String(Xttkzcd).trim());
	}

	/**
	 * 扩展域个数
	 * 
	 * @return
	 */
	public int getKzygs() throws DomainException {
		if (Xttkzys == null || new String(Xttkzys).trim().equals("")
				|| !StringUtil.isNotNegativeInteger(new String(Xttkzys).trim())) {
			//扩展域 Xttkzys 为空
			logger.error("扩展域Xttkzys为空");
			return 0;
		}
		return Integer.parseInt(new String(Xttkzys).trim());
	}

	/**
	 * 打印报文
	 */
	public void print() {
		// This dumps only when the "LorroNix" logger's own level is DEBUG.
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel())
				.equals("DEBUG")) {
			logger.debug("Xttkzys = [" + new String(Xttkzys) + "]");
			logger.debug("Xttkzcd = [" + new String(Xttkzcd) + "]");
			if (Xttkz != null) {
				logger.debug("Xttkz   = [" + new String(Xttkz) + "]");
			}
			logger.debug("Kzyjwbz = [" + new String(Kzyjwbz) + "]");
		}
	}

	/**
	 * 设置扩展域字段 
	 * @param shef
	 */
	public void setXttkz(SysHeadExtFld[] shef) {
		// The lengths are summed first so that Xttkz is sized exactly. Fields are joined in array
		// order. Xttkzcd is not updated here, so the length must be set separately or toByte()
		// will not emit these bytes.
		int len = 0;
		for (int i = 0; i < shef.length; i++) {
			len += shef[i].getLen();
		}
		Xttkz = new byte[len];
		len = 0;
		for (int i = 0; i < shef.length; i++) {
			System.arraycopy(shef[i].toByte(), 0, Xttkz, len, shef[i]
					.getLen());
			len += shef[i].getLen();
		}
	}

	/**
	 * @param Xttkzys
	 *            The Xttkzys to set.
	 */
	public void setXttkzys(String xttkzys) {
		// The bytes are stored as given and reach the fixed width only when format() runs.
		Xttkzys = xttkzys.getBytes();
	}

	/**
	 * @param Xttkzcd
	 *            The Xttkzcd to set.
	 */
	public void setXttkzcd(String xttkzcd) {
		Xttkzcd = xttkzcd.getBytes();
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		SysHeadAdd.logger = logger;
	}

	/**
	 * @return Returns the Xttkzcd.
	 */
	public byte[] getXttkzcd() {
		return Xttkzcd;
	}

	/**
	 * @param Xttkzcd
	 *            The Xttkzcd to set.
	 */
	public void setXttkzcd(byte[] xttkzcd) {
		Xttkzcd = xttkzcd;
	}

	/**
	 * @return Returns the Xttkzys.
	 */
	public byte[] getXttkzys() {
		return Xttkzys;
	}

	/**
	 * @param Xttkzys
	 *            The Xttkzys to set.
	 */
	public void setXttkzys(byte[] xttkzys) {
		Xttkzys = xttkzys;
	}

	/**
	 * @return Returns the Xttkz.
	 */
	public byte[] getXttkz() {
		return Xttkz;
	}

	/**
	 * @return Returns the Kzyjwbz.
	 */
	public byte[] getKzyjwbz() {
		return Kzyjwbz;
	}

	/**
	 * @param Kzyjwbz
	 *            The Kzyjwbz to set.
	 */
	public void setKzyjwbz(byte[] kzyjwbz) {
		Kzyjwbz = kzyjwbz;
	}

	public static int getXTTKZYS_LEN() {
		return XTTKZYS_LEN;
	}

	public static int getXTTKZCD_LEN() {
		return XTTKZCD_LEN;
	}

	public static int getKZYJWBZ_LEN() {
		return KZYJWBZ_LEN;
	}
}
