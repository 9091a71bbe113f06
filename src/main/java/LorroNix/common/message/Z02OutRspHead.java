/*
 * Reads and writes a fixed-layout 225-byte response header made of twelve byte-array fields laid
 * back to back in declaration order. format(byte[], int) slices the fields out of a received
 * buffer from a given offset, while toByte() and toString() rebuild the bytes after format()
 * passes every field through StringUtil.fillByte. format(Z03OutRspHead) fills the fields from
 * another header type and stamps the version bytes "Z02". Setters store the given arrays as they
 * are, so a field can be off its width until format() runs.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class Z02OutRspHead {
	/**
	 * Static, so setLogger replaces the logger for every instance.
	 */
	protected static Logger logger = Logger.getLogger(Z02OutRspHead.class);

	// 字段长度
	public static final int JYTBBH_LEN = 3;
	/**
	 * Widths are in bytes, and their order matches the wire order walked by both format(byte[],
	 * int) and toByte().
	 */
	public static final int JYDM_LEN = 4;
	public static final int JYRQ_LEN = 8;
	public static final int JYSJ_LEN = 6;
	public static final int MSGID_LEN = 5;
	public static final int XCCFCS_LEN = 4;
	public static final int HXJYLSBH_LEN = 30;
	public static final int GYLSH_LEN = 8;
	public static final int XCWJBZ_LEN = 1;
	public static final int XCWJM_LEN = 128;
	public static final int WJID_LEN = 8;
	public static final int JYTBL_LEN = 20;

	/* 交易通讯包版本号 */
	private byte[] Jytbbh = new byte[JYTBBH_LEN];
	/* 交易代码 */
	private byte[] Jydm = new byte[JYDM_LEN];
	/* 交易日期 */
	private byte[] Jyrq = new byte[JYRQ_LEN];
	/* 交易时间 */
	private byte[] Jysj = new byte[JYSJ_LEN];
	/* 信息类型编号 */
	private byte[] Msgid = new byte[MSGID_LEN];
	/* 校查错方式 */
	private byte[] Xccfcs = new byte[XCCFCS_LEN];
	/* 核心交易流水号 */
	private byte[] Hxjylsbh = new byte[HXJYLSBH_LEN];
	/* 流水号 */
	private byte[] Gylsh = new byte[GYLSH_LEN];
	/* 校查文件标志 */
	private byte[] Xcwjbz = new byte[XCWJBZ_LEN];
	/* 校查文件名 */
	private byte[] Xcwjm = new byte[XCWJM_LEN];
	/* 文件ID */
	private byte[] Wjid = new byte[WJID_LEN];
	/* 交易套餐列 */
	private byte[] Jytbl = new byte[JYTBL_LEN];

	/**
	 * 对字节数组进行格式化赋值 如果报文长度不足报文总长度,则抛出DomainException异常 否则以len为起始位置开始取值,取值后重新定位len.
	 */
	public Z02OutRspHead format(byte[] buffer, int len) throws DomainException {
		// The whole header is checked before any copy, so a short buffer leaves the fields
		// untouched; e.g. a 300-byte buffer with len 80 needs 80 + 225 = 305 and fails with code
		// 0816.
		if (buffer.length < len + Z02OutRspHead.length()) {
			logger.error("Z02OutRspHead 报文长度不足:" + "报文=[" + new String(buffer)
					+ "],长度=[" + len + "]");
			throw new DomainException("0816", "报文长度不足");
		}
		// Here len is the start offset of the header inside buffer; since it is a Java int passed
		// by value, the advances below never reach the caller, who must add length() itself to
		// move past the header.
		try {
			System.arraycopy(buffer, len, Jytbbh, 0, JYTBBH_LEN);
			len += JYTBBH_LEN;
			System.arraycopy(buffer, len, Jydm, 0, JYDM_LEN);
			len += JYDM_LEN;
			System.arraycopy(buffer, len, Jyrq, 0, JYRQ_LEN);
			len += JYRQ_LEN;
			System.arraycopy(buffer, len, Jysj, 0, JYSJ_LEN);
			len += JYSJ_LEN;
			System.arraycopy(buffer, len, Msgid, 0, MSGID_LEN);
			len += MSGID_LEN;
			System.arraycopy(buffer, len, Xccfcs, 0, XCCFCS_LEN);
			len += XCCFCS_LEN;
			System.arraycopy(buffer, len, Hxjylsbh, 0, HXJYLSBH_LEN);
			len += HXJYLSBH_LEN;
			System.arraycopy(buffer, len, Gylsh, 0, GYLSH_LEN);
			len += GYLSH_LEN;
			System.arraycopy(buffer, len, Xcwjbz, 0, XCWJBZ_LEN);
			len += XCWJBZ_LEN;
			System.arraycopy(buffer, len, Xcwjm, 0, XCWJM_LEN);
			len += XCWJM_LEN;
			System.arraycopy(buffer, len, Wjid, 0, WJID_LEN);
			len += WJID_LEN;
			// The last field needs no advance because nothing is read after it.
			System.arraycopy(buffer, len, Jytbl, 0, JYTBL_LEN);
		} catch (Exception e) {
			// Catches copy failures the length check lets through, such as a negative len like -1,
			// and reports them as code 0801.
			logger.error("返回报文头错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException("0801", "返回报文头错误");
		}
		return this;
	}

	/**
	 * 格式化各字段,用空格补位
	 */
	public Z02OutRspHead format() {
		// Each field goes through fillByte with a space filler and its own width, so that toByte()
		// can copy exactly _LEN bytes from each.
		Jytbbh = StringUtil.fillByte(Jytbbh, ' ', JYTBBH_LEN, true);
		Jydm = StringUtil.fillByte(Jydm, ' ', JYDM_LEN, true);
		Jyrq = StringUtil.fillByte(Jyrq, ' ', JYRQ_LEN, true);
		Jysj = StringUtil.fillByte(Jysj, ' ', JYSJ_LEN, true);
		// Msgid is the only field passed false as the last fillByte argument.
		Msgid = StringUtil.fillByte(Msgid, ' ', MSGID_LEN, false);
		Xccfcs = StringUtil.fillByte(Xccfcs, ' ', XCCFCS_LEN, true);
		Hxjylsbh = StringUtil.fillByte(Hxjylsbh, ' ', HXJYLSBH_LEN, true);
		Gylsh = StringUtil.fillByte(Gylsh, ' ', GYLSH_LEN, true);
		Xcwjbz = StringUtil.fillByte(Xcwjbz, ' ', XCWJBZ_LEN, true);
		Xcwjm = StringUtil.fillByte(Xcwjm, ' ', XCWJM_LEN, true);
		Wjid = StringUtil.fillByte(Wjid, ' ', WJID_LEN, true);
		Jytbl = StringUtil.fillByte(Jytbl, ' ', JYTBL_LEN, true);
		return this;
	}

	public Z02OutRspHead format(Z03OutRspHead nor) throws DomainException {
		// The three bytes match JYTBBH_LEN, while every other field comes from nor's getters and
		// is then passed through format() below.
		Jytbbh = "Z02".getBytes();
		Jydm = nor.getJydm();
		Jyrq = nor.getJyrq();
		Jysj = nor.getJysj();
		Msgid = nor.getMsgid();
		Xccfcs = nor.getXccfcs();
		Hxjylsbh = nor.getHxjylsbh();
		Gylsh = nor.getGylsh();
		Xcwjbz = nor.getXcwjbz();
		Xcwjm = nor.getXcwjm();
		Wjid = nor.getWjid();
		Jytbl = nor.getJytbl();
		format();

		return this;
	}

	/**
	 * 以String类型返回报文头
	 */
	public String toString() {
		// new String uses the platform default charset to turn the bytes into text.
		return new String(toByte());
	}

	/**
	 * 返回byte[]类型
	 */
	public byte[] toByte() {
		// Runs first so that a field replaced by a setter, e.g. setMsgid(7) leaving the one-byte
		// "7", goes through fillByte; a field shorter than its width would make the copy below
		// throw.
		format();
		byte[] buffer = new byte[Z02OutRspHead.length()];
		int len = 0;
		System.arraycopy(Jytbbh, 0, buffer, len, JYTBBH_LEN);
		len += JYTBBH_LEN;
		System.arraycopy(Jydm, 0, buffer, len, JYDM_LEN);
		len += JYDM_LEN;
		System.arraycopy(Jyrq, 0, buffer, len, JYRQ_LEN);
		len += JYRQ_LEN;
		System.arraycopy(Jysj, 0, buffer, len, JYSJ_LEN);
		len += JYSJ_LEN;
		System.arraycopy(Msgid, 0, buffer, len, MSGID_LEN);
		len += MSGID_LEN;
		System.arraycopy(Xccfcs, 0, buffer, len, XCCFCS_LEN);
		len += XCCFCS_LEN;
		System.arraycopy(Hxjylsbh, 0, buffer, len, HXJYLSBH_LEN);
		len += HXJYLSBH_LEN;
		System.arraycopy(Gylsh, 0, buffer, len, GYLSH_LEN);
		len += GYLSH_LEN;
		System.arraycopy(Xcwjbz, 0, buffer, len, XCWJBZ_LEN);
		len += XCWJBZ_LEN;
		System.arraycopy(Xcwjm, 0, buffer, len, XCWJM_LEN);
		len += XCWJM_LEN;
		System.arraycopy(Wjid, 0, buffer, len, WJID_LEN);
		len += WJID_LEN;
		System.arraycopy(Jytbl, 0, buffer, len, JYTBL_LEN);

		return buffer;
	}

	/**
	 * 返回报文头长度
	 */
	public static int length() {
		// This literal sum must be kept in step with the _LEN constants; it adds up to 225.
		return 3 + 4 + 8 + 6 + 5 + 4 + 30 + 8 + 1 + 128 + 8 + 20;
	}

	/**
	 * 打印输出各字段
	 */
	public void print() {
		// Logs the fields as they stand, without calling format(), so unpadded setter values show
		// here at their own length.
		logger.debug("Jytbbh  = [" + new String(Jytbbh) + "]");
		logger.debug("Jydm    = [" + new String(Jydm) + "]");
		logger.debug("Jyrq    = [" + new String(Jyrq) + "]");
		logger.debug("Jysj    = [" + new String(Jysj) + "]");
		logger.debug("Msgid   = [" + new String(Msgid) + "]");
		logger.debug("Xccfcs  = [" + new String(Xccfcs) + "]");
		logger.debug("Jygzh   = [" + new String(Hxjylsbh) + "]");
		logger.debug("Gylsh   = [" + new String(Gylsh) + "]");
		logger.debug("Xcwjbz  = [" + new String(Xcwjbz) + "]");
		logger.debug("Xcwjm   = [" + new String(Xcwjm) + "]");
		logger.debug("Wjid    = [" + new String(Wjid) + "]");
		logger.debug("Jytbl   = [" + new String(Jytbl) + "]");
	}

	/**
	 * 获取信息类型编号
	 * 
	 * @return String Msgid
	 */
	public String getStrMsgid() { // 获取Msgid的String数据类型
		return new String(Msgid);
	}

	public int getIntMsgid() {// 获取Msgid的int数据类型
		// Surrounding spaces are trimmed first, so "00012" gives 12, while an all-space or
		// non-numeric Msgid throws NumberFormatException.
		return Integer.parseInt(new String(Msgid).trim());
	}

	/**
	 * 设置信息类型编号(String类型)
	 * 
	 * @param msgid
	 */
	public void setMsgid(String msgid) {
		// Bytes come from the default charset and the width is not enforced here; format() or
		// toByte() must run before the header is sent.
		Msgid = msgid.getBytes();
	}

	/**
	 * 方法: setMsgid(int msgid)
	 * 
	 * @说明 msgid (数据类型int),信息类型编号
	 */
	public void setMsgid(int msgid) {
		// For 12 this stores the two bytes "12", which format() later brings to MSGID_LEN.
		Msgid = Integer.toString(msgid).getBytes();
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		Z02OutRspHead.logger = logger;
	}

	public byte[] getJytbbh() {
		// Getters return the field array itself, so writing into it changes this header directly.
		return Jytbbh;
	}

	public void setJytbbh(byte[] jytbbh) {
		Jytbbh = jytbbh;
	}

	public byte[] getJydm() {
		return Jydm;
	}

	public void setJydm(byte[] jydm) {
		Jydm = jydm;
	}

	public byte[] getJyrq() {
		return Jyrq;
	}

	public void setJyrq(byte[] jyrq) {
		Jyrq = jyrq;
	}

	public byte[] getJysj() {
		return Jysj;
	}

	public void setJysj(byte[] jysj) {
		Jysj = jysj;
	}

	public byte[] getMsgid() {
		return Msgid;
	}

	public void setMsgid(byte[] msgid) {
		Msgid = msgid;
	}

	public byte[] getXccfcs() {
		return Xccfcs;
	}

	public void setXccfcs(byte[] xccfcs) {
		Xccfcs = xccfcs;
	}

	public byte[] getHxjylsbh() {
		return Hxjylsbh;
	}
	public byte[] getGylsh() {
		return Gylsh;
	}

	public void setGylsh(byte[] gylsh) {
		Gylsh = gylsh;
	}

	public byte[] getXcwjbz() {
		return Xcwjbz;
	}

	public void setXcwjbz(byte[] xcwjbz) {
		Xcwjbz = xcwjbz;
	}

	public byte[] getXcwjm() {
		return Xcwjm;
	}

	public void setXcwjm(byte[] xcwjm) {
		Xcwjm = xcwjm;
	}

	public byte[] getWjid() {
		return Wjid;
	}

	public void setWjid(byte[] wjid) {
		Wjid = wjid;
	}

	public byte[] getJytbl() {
		return Jytbl;
	}

	public void setJytbl(byte[] jytbl) {
		Jytbl = jytbl;
	}

	public static int getJYTBBH_LEN() {
		return JYTBBH_LEN;
	}

	public static int getJYDM_LEN() {
		return JYDM_LEN;
	}

	public static int getJYRQ_LEN() {
		return JYRQ_LEN;
	}

	public static int getJYSJ_LEN() {
		return JYSJ_LEN;
	}

	public static int getMSGID_LEN() {
		return MSGID_LEN;
	}

	public static int getXCCFCS_LEN() {
		return XCCFCS_LEN;
	}

	public static int getHXJYLSBH_LEN() {
		return HXJYLSBH_LEN;
	}

	public static int getGYLSH_LEN() {
		return GYLSH_LEN;
	}

	public static int getXCWJBZ_LEN() {
		return XCWJBZ_LEN;
	}

	public static int getXCWJM_LEN() {
		return XCWJM_LEN;
	}

	public static int getWJID_LEN() {
		return WJID_LEN;
	}

	public static int getJYTBL_LEN() {
		return JYTBL_LEN;
	}

	public void setHxjylsbh(byte[] hxjylsbh) {
		Hxjylsbh = hxjylsbh;
	}

}
