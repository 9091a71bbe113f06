/*
 * Holds a fixed-width 226-byte header as sixteen byte-array fields and converts it in both
 * directions between the object and a raw message. toByte first pads every field through format()
 * and then lays the fields end to end in declaration order. format(byte[], int) checks that 226
 * bytes are available from the given offset and slices them back into the same fields in the same
 * order. The _LEN constants fix each field's width and length() is their sum, so the field order,
 * the constants and both copy sequences must change together. Parsing failures surface as
 * DomainException, with code 0910 for a short buffer and 0911 for a failed copy.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 *  导出申请报文
 * <p>Title: ZYPAY</p>
 * <p>Description: Z01OutReqHead </p>
 * 
 */
public class Z01OutReqHead {
	/**
	 * Shared by all instances; setLogger replaces it for the whole class.
	 */
	protected static Logger logger = Logger
			.getLogger(Z01OutReqHead.class.getName());

	// _LEN后缀的报文字段是字段的定长字节数
	public static final int JYTBBH_LEN = 3; // 交易码版本号 3 左不满补空格 右不满补空格

	/**
	 * The widths give the byte offsets in order: Jydm starts at 3, Dqdh at 7, Jgdh at 9, Jygy at
	 * 12 and Zddh at 16.
	 */
	public static final int JYDM_LEN = 4; // 交易代码 4
	public static final int DQDH_LEN = 2; // 地区代号 2
	public static final int JGDH_LEN = 3; // 机构代号 3
	public static final int JYGY_LEN = 4; // 交易柜员 4
	public static final int ZDDH_LEN = 8; // 终端代号 8

	/**
	 * Continuing the offsets: Qtlsh at 24, Tysqgy at 40, Tysqmm at 44, Fjqdzl at 60, Sccfcs at 63,
	 * Scwjbz at 67, Scwjm at 68, Wjid at 196 and Jkbb at 204.
	 */
	public static final int QTLSH_LEN = 16; // 其他流水号 16
	public static final int TYSQGY_LEN = 4; // 统一申请柜员 4 交易柜员不同,需要主管申请,这个域为主管代码
	public static final int TYSQMM_LEN = 16; // 统一申请密码 16 加密
	public static final int FJQDZL_LEN = 3; // 附件清单种类 3
	public static final int SCCFCS_LEN = 4;
	public static final int SCWJBZ_LEN = 1;
	public static final int SCWJM_LEN = 128; // 生成文件名(包括路径) 128
	public static final int WJID_LEN = 8; // 文件格式 8 二进制:JPG,MPG,BMP,ZIP,MP3,...
	// ,文本:TXT,RTF,BIN, SWIFT:SWI IEImport:txl.
	public static final int JKBB_LEN = 2; // 接口版本 2 显示界面版本 00~99,01,02,...
	/**
	 * Last field, occupying bytes 206 to 225, so the header ends at exactly 226 bytes.
	 */
	public static final int JYTBL_LEN = 20; // ESB需要的一些要素

	// 每个报文字段一个对象
	private byte[] Jytbbh = new byte[JYTBBH_LEN];
	/**
	 * Each array starts zero-filled at its fixed width. Parsing copies into whichever array is
	 * current, so a shorter array installed by a setter makes format(byte[], int) fail with 0911.
	 */
	private byte[] Jydm = new byte[JYDM_LEN];
	private byte[] Dqdh = new byte[DQDH_LEN];
	private byte[] Jgdh = new byte[JGDH_LEN];
	private byte[] Jygy = new byte[JYGY_LEN];
	private byte[] Zddh = new byte[ZDDH_LEN];
	private byte[] Qtlsh = new byte[QTLSH_LEN];
	private byte[] Tysqgy = new byte[TYSQGY_LEN];
	private byte[] Tysqmm = new byte[TYSQMM_LEN];
	private byte[] Fjqdzl = new byte[FJQDZL_LEN];
	private byte[] Sccfcs = new byte[SCCFCS_LEN];
	private byte[] Scwjbz = new byte[SCWJBZ_LEN];
	private byte[] Scwjm = new byte[SCWJM_LEN];
	private byte[] Wjid = new byte[WJID_LEN];
	private byte[] Jkbb = new byte[JKBB_LEN];
	private byte[] Jytbl = new byte[JYTBL_LEN]; // ESB所需报文码表信息

	/**
	 * 报文格式化，不足长度的补空格 左不满补空格 右不满补空格
	 * 
	 * @return
	 */
	public Z01OutReqHead format() {
		// Every field gets the same space pad and the same true flag. toByte later copies exactly
		// _LEN bytes from each result, so each result must be at least that long or arraycopy
		// throws.
		Jytbbh = StringUtil.fillByte(Jytbbh, ' ', JYTBBH_LEN, true);
		Jydm = StringUtil.fillByte(Jydm, ' ', JYDM_LEN, true);
		Dqdh = StringUtil.fillByte(Dqdh, ' ', DQDH_LEN, true);
		Jgdh = StringUtil.fillByte(Jgdh, ' ', JGDH_LEN, true);
		Jygy = StringUtil.fillByte(Jygy, ' ', JYGY_LEN, true);
		Zddh = StringUtil.fillByte(Zddh, ' ', ZDDH_LEN, true);
		Qtlsh = StringUtil.fillByte(Qtlsh, ' ', QTLSH_LEN, true);
		Tysqgy = StringUtil.fillByte(Tysqgy, ' ', TYSQGY_LEN, true);
		Tysqmm = StringUtil.fillByte(Tysqmm, ' ', TYSQMM_LEN, true);
		Fjqdzl = StringUtil.fillByte(Fjqdzl, ' ', FJQDZL_LEN, true);
		Sccfcs = StringUtil.fillByte(Sccfcs, ' ', SCCFCS_LEN, true);
		Scwjbz = StringUtil.fillByte(Scwjbz, ' ', SCWJBZ_LEN, true);
		Scwjm = StringUtil.fillByte(Scwjm, ' ', SCWJM_LEN, true);
		Wjid = StringUtil.fillByte(Wjid, ' ', WJID_LEN, true);
		Jkbb = StringUtil.fillByte(Jkbb, ' ', JKBB_LEN, true);
		Jytbl = StringUtil.fillByte(Jytbl, ' ', JYTBL_LEN, true);
		return this;
	}

	/**
	 * 报文对象转字符串
	 * 
	 * @return
	 */
	public String toString() {
		// toByte formats again by itself, so this call only repeats that step. The bytes are
		// decoded with the platform default charset.
		format();
		return new String(toByte());
	}

	/**
	 * 报文对象转字节数组
	 * 
	 * @return
	 */
	public byte[] toByte() {
		// 报文格式化
		format();
		// Always 226 bytes, whatever the fields hold. Extra bytes in a longer field are dropped,
		// because only _LEN bytes of each field are copied.
		byte[] buffer = new byte[length()];
		int len = 0;
		System.arraycopy(Jytbbh, 0, buffer, len, JYTBBH_LEN);
		len += JYTBBH_LEN;
		System.arraycopy(Jydm, 0, buffer, len, JYDM_LEN);
		len += JYDM_LEN;
		System.arraycopy(Dqdh, 0, buffer, len, DQDH_LEN);
		len += DQDH_LEN;
		System.arraycopy(Jgdh, 0, buffer, len, JGDH_LEN);
		len += JGDH_LEN;
		System.arraycopy(Jygy, 0, buffer, len, JYGY_LEN);
		len += JYGY_LEN;
		System.arraycopy(Zddh, 0, buffer, len, ZDDH_LEN);
		len += ZDDH_LEN;
		System.arraycopy(Qtlsh, 0, buffer, len, QTLSH_LEN);
		len += QTLSH_LEN;
		System.arraycopy(Tysqgy, 0, buffer, len, TYSQGY_LEN);
		len += TYSQGY_LEN;
		System.arraycopy(Tysqmm, 0, buffer, len, TYSQMM_LEN);
		len += TYSQMM_LEN;
		System.arraycopy(Fjqdzl, 0, buffer, len, FJQDZL_LEN);
		len += FJQDZL_LEN;
		System.arraycopy(Sccfcs, 0, buffer, len, SCCFCS_LEN);
		len += SCCFCS_LEN;
		System.arraycopy(Scwjbz, 0, buffer, len, SCWJBZ_LEN);
		len += SCWJBZ_LEN;
		System.arraycopy(Scwjm, 0, buffer, len, SCWJM_LEN);
		len += SCWJM_LEN;
		System.arraycopy(Wjid, 0, buffer, len, WJID_LEN);
		len += WJID_LEN;
		System.arraycopy(Jkbb, 0, buffer, len, JKBB_LEN);
		len += JKBB_LEN;
		// No offset update follows the final field: len is 206 here, and this copy fills the
		// buffer up to its end at 226.
		System.arraycopy(Jytbl, 0, buffer, len, JYTBL_LEN);
		return buffer;
	}

	/**
	 * 报文最小长度
	 * 
	 * @return
	 */
	public static int length() {
		// Sum of all sixteen widths: 3+4+2+3+4+8+16+4+16+3+4+1+128+8+2+20 = 226. Because it is
		// static, callers can size or skip a header before parsing one.
		return JYTBBH_LEN + JYDM_LEN + DQDH_LEN + JGDH_LEN + JYGY_LEN
				+ ZDDH_LEN + QTLSH_LEN + TYSQGY_LEN + TYSQMM_LEN + FJQDZL_LEN
				+ SCCFCS_LEN + SCWJBZ_LEN + SCWJM_LEN + WJID_LEN + JKBB_LEN
				+ JYTBL_LEN;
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
	public Z01OutReqHead format(byte[] buffer, int len) throws DomainException {
		// pos walks forward from the caller's start offset, while len is kept unchanged for the
		// log message.
		int pos = len;
		// Example: a 300-byte buffer passes for start offsets up to 74, since 74 + 226 = 300, and
		// a start of 75 is rejected with 0910. A negative start passes this test but then fails in
		// the copies below.
		if ((buffer.length) < (pos + length())) {
			logger.error("Z01OutReqHead 报文长度不足:报文=[" + new String(buffer)
					+ "],长度=[" + len + "]");
			throw new DomainException("0910", "报文长度不足");
		}
		// 初始化报文
		try {
			// Bytes go into the existing field arrays rather than fresh ones, so earlier contents
			// are overwritten in place.
			System.arraycopy(buffer, pos, Jytbbh, 0, JYTBBH_LEN);
			pos += JYTBBH_LEN;
			System.arraycopy(buffer, pos, Jydm, 0, JYDM_LEN);
			pos += JYDM_LEN;
			System.arraycopy(buffer, pos, Dqdh, 0, DQDH_LEN);
			pos += DQDH_LEN;
			System.arraycopy(buffer, pos, Jgdh, 0, JGDH_LEN);
			pos += JGDH_LEN;
			System.arraycopy(buffer, pos, Jygy, 0, JYGY_LEN);
			pos += JYGY_LEN;
			System.arraycopy(buffer, pos, Zddh, 0, ZDDH_LEN);
			pos += ZDDH_LEN;
			System.arraycopy(buffer, pos, Qtlsh, 0, QTLSH_LEN);
			pos += QTLSH_LEN;
			System.arraycopy(buffer, pos, Tysqgy, 0, TYSQGY_LEN);
			pos += TYSQGY_LEN;
			System.arraycopy(buffer, pos, Tysqmm, 0, TYSQMM_LEN);
			pos += TYSQMM_LEN;
			System.arraycopy(buffer, pos, Fjqdzl, 0, FJQDZL_LEN);
			pos += FJQDZL_LEN;
			System.arraycopy(buffer, pos, Sccfcs, 0, SCCFCS_LEN);
			pos += SCCFCS_LEN;
			System.arraycopy(buffer, pos, Scwjbz, 0, SCWJBZ_LEN);
			pos += SCWJBZ_LEN;
			System.arraycopy(buffer, pos, Scwjm, 0, SCWJM_LEN);
			pos += SCWJM_LEN;
			System.arraycopy(buffer, pos, Wjid, 0, WJID_LEN);
			pos += WJID_LEN;
			System.arraycopy(buffer, pos, Jkbb, 0, JKBB_LEN);
			pos += JKBB_LEN;
			System.arraycopy(buffer, pos, Jytbl, 0, JYTBL_LEN);
		} catch (Exception e) {
			// Any runtime failure in the copies, such as a negative start offset or a field array
			// replaced by a shorter one, is reported as 0911. Only the exception message is
			// logged, not the stack trace.
			logger.error("Z01版处理报文头错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException("0911", "Z01版处理报文头错误");
		}
		return this;
	}

	/**
	 * 打印报文
	 */
	public void print() {
			// Logs all sixteen raw fields without formatting them first, so unset fields print as
			// zero bytes. Output appears only when the logger's level enables debug.
			logger.debug("Jytbbh  = [" + new String(Jytbbh) + "]");
			logger.debug("Jydm    = [" + new String(Jydm) + "]");
			logger.debug("Dqdh    = [" + new String(Dqdh) + "]");
			logger.debug("Jgdh    = [" + new String(Jgdh) + "]");
			logger.debug("Jygy    = [" + new String(Jygy) + "]");
			logger.debug("Zddh    = [" + new String(Zddh) + "]");
			logger.debug("Qtlsh   = [" + new String(Qtlsh) + "]");
			logger.debug("Tysqgy  = [" + new String(Tysqgy) + "]");
			logger.debug("Tysqmm  = [" + new String(Tysqmm) + "]");
			logger.debug("Fjqdzl  = [" + new String(Fjqdzl) + "]");
			logger.debug("Sccfcs  = [" + new String(Sccfcs) + "]");
			logger.debug("Scwjbz  = [" + new String(Scwjbz) + "]");
			logger.debug("Scwjm   = [" + new String(Scwjm) + "]");
			logger.debug("Wjid    = [" + new String(Wjid) + "]");
			logger.debug("Jkbb    = [" + new String(Jkbb) + "]");
			logger.debug("Jytbl   = [" + new String(Jytbl) + "]");
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		Z01OutReqHead.logger = logger;
	}

	/**
	 * Getters hand out the live internal array, so writing into it changes what toByte emits.
	 */
	public byte[] getJytbbh() {
		return Jytbbh;
	}

	/**
	 * Setters keep the caller's array itself, not a copy, so later changes by the caller show up
	 * in this header.
	 */
	public void setJytbbh(byte[] jytbbh) {
		Jytbbh = jytbbh;
	}

	public byte[] getJydm() {
		return Jydm;
	}

	public void setJydm(byte[] jydm) {
		Jydm = jydm;
	}

	public byte[] getDqdh() {
		return Dqdh;
	}

	public void setDqdh(byte[] dqdh) {
		Dqdh = dqdh;
	}

	public byte[] getJgdh() {
		return Jgdh;
	}

	public void setJgdh(byte[] jgdh) {
		Jgdh = jgdh;
	}

	public byte[] getJygy() {
		return Jygy;
	}

	public void setJygy(byte[] jygy) {
		Jygy = jygy;
	}

	public byte[] getZddh() {
		return Zddh;
	}

	public void setZddh(byte[] zddh) {
		Zddh = zddh;
	}

	public byte[] getQtlsh() {
		return Qtlsh;
	}

	public void setQtlsh(byte[] qtlsh) {
		Qtlsh = qtlsh;
	}

	public byte[] getTysqgy() {
		return Tysqgy;
	}

	public void setTysqgy(byte[] tysqgy) {
		Tysqgy = tysqgy;
	}

	public byte[] getTysqmm() {
		return Tysqmm;
	}

	public void setTysqmm(byte[] tysqmm) {
		Tysqmm = tysqmm;
	}

	public byte[] getFjqdzl() {
		return Fjqdzl;
	}

	public void setFjqdzl(byte[] fjqdzl) {
		Fjqdzl = fjqdzl;
	}

	public byte[] getSccfcs() {
		return Sccfcs;
	}

	public void setSccfcs(byte[] sccfcs) {
		Sccfcs = sccfcs;
	}

	public byte[] getScwjbz() {
		return Scwjbz;
	}

	public void setScwjbz(byte[] scwjbz) {
		Scwjbz = scwjbz;
	}

	public byte[] getScwjm() {
		return Scwjm;
	}

	public void setScwjm(byte[] scwjm) {
		Scwjm = scwjm;
	}

	public byte[] getWjid() {
		return Wjid;
	}

	public void setWjid(byte[] wjid) {
		Wjid = wjid;
	}

	public byte[] getJkbb() {
		return Jkbb;
	}

	public void setJkbb(byte[] jkbb) {
		Jkbb = jkbb;
	}

	public static int getJYTBBH_LEN() {
		return JYTBBH_LEN;
	}

	public static int getJYDM_LEN() {
		return JYDM_LEN;
	}

	public static int getDQDH_LEN() {
		return DQDH_LEN;
	}

	public static int getJGDH_LEN() {
		return JGDH_LEN;
	}

	public static int getJYGY_LEN() {
		return JYGY_LEN;
	}

	public static int getZDDH_LEN() {
		return ZDDH_LEN;
	}

	/**
	 * Unlike the other width getters, this one needs an instance to call it.
	 */
	public int getQTLSH_LEN() {
		return QTLSH_LEN;
	}

	public static int getTYSQGY_LEN() {
		return TYSQGY_LEN;
	}

	public static int getTYSQMM_LEN() {
		return TYSQMM_LEN;
	}

	public static int getFJQDZL_LEN() {
		return FJQDZL_LEN;
	}

	public static int getSCCFCS_LEN() {
		return SCCFCS_LEN;
	}

	public static int getSCWJBZ_LEN() {
		return SCWJBZ_LEN;
	}

	public static int getSCWJM_LEN() {
		return SCWJM_LEN;
	}

	public static int getWJID_LEN() {
		return WJID_LEN;
	}

	public static int getJKBB_LEN() {
		return JKBB_LEN;
	}

	public byte[] getJytbl() {
		return Jytbl;
	}

	public void setJytbl(byte[] jytbl) {
		Jytbl = jytbl;
	}

	public static int getJYTBL_LEN() {
		return JYTBL_LEN;
	}

}
