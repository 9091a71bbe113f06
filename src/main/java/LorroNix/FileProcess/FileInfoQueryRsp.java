/*
 * Maps a 91-byte response record to thirteen fixed-width byte fields and back. format(buffer, len)
 * reads the fields from buffer starting at offset len, after checking the buffer is long enough.
 * toByte() first runs format(), which passes each field through StringUtil.fillByte, then writes
 * the fields out in the same order, so both methods share one layout. Fields hold the arrays
 * passed to setters or created at construction, and the logger is static, so setLogger affects
 * every instance.
 */
package LorroNix.FileProcess;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * <p><b>标题：</b>FileInfoQueryRsp.java </p> 
 */ 
public class FileInfoQueryRsp {
	protected static Logger logger = Logger.getLogger(FileInfoQueryRsp.class);
	public final static int CFRQ_LEN = 8;//CFRQ(8) 创建日期
	public final static int CFSJ_LEN = 6;//CFSJ(6) 创建时间
	public final static int WJLX_LEN = 1;//WJLX(1) 文件类型
	public final static int WJDX_LEN = 10;//WJDX(10) 文件大小
	public final static int YSBZ_LEN = 1;//YSBZ(1) 硬锁标志
	public final static int SCBZ_LEN = 1;//SCBZ(1) 删除标志
	public final static int LYQD_LEN = 2;//LYQD(2) 来源渠道
	public final static int WJMAC_LEN = 16;//WJMAC(16) 文件Mac
	public final static int KHDIP_LEN = 20;//KHDIP(20) 客户地址
	public final static int CQBZ_LEN = 1;//CQBZ(1) 传权标志
	public final static int XZCS_LEN = 4;//XZCS(4) 下载次数
	public final static int TBBZ_LEN = 1;//TBBZ(1) 特别标志
	public final static int HOSTNAME_LEN = 20;
	
	/**
	 * Each field starts as a zero-filled array of its width; parsing copies into these arrays in
	 * place rather than replacing them.
	 */
	private byte[] Cfrq            = new byte[CFRQ_LEN];// 创建日期
	private byte[] Cfsj            = new byte[CFSJ_LEN];// 创建时间
	private byte[] Wjlx            = new byte[WJLX_LEN];// 文件类型
	private byte[] Wjdx            = new byte[WJDX_LEN];// 文件大小
	private byte[] Ysbz            = new byte[YSBZ_LEN];// 硬锁标志
	private byte[] Scbz            = new byte[SCBZ_LEN];// 删除标志
	private byte[] Lyqd            = new byte[LYQD_LEN];// 来源渠道
	private byte[] Wjmac           = new byte[WJMAC_LEN];// 文件Mac
	private byte[] Khdip           = new byte[KHDIP_LEN];// 客户地址
	private byte[] Cqbz            = new byte[CQBZ_LEN];// 传权标志
	private byte[] Xzcs            = new byte[XZCS_LEN];// 下载次数
	private byte[] Tbbz            = new byte[TBBZ_LEN];// 特别标志
	private byte[] Hostname        = new byte[HOSTNAME_LEN];//HostName

	public FileInfoQueryRsp() {
	}

	/**
	 * Passes every field through StringUtil.fillByte with a space byte and its width and stores
	 * the returned array; toByte relies on each result being at least that long, since it copies
	 * exactly the width from each.
	 */
	public FileInfoQueryRsp format() {
		Cfrq = StringUtil.fillByte(Cfrq, (byte) ' ', CFRQ_LEN, true);
		Cfsj = StringUtil.fillByte(Cfsj, (byte) ' ', CFSJ_LEN, true);
		Wjlx = StringUtil.fillByte(Wjlx, (byte) ' ', WJLX_LEN, true);
		Wjdx = StringUtil.fillByte(Wjdx, (byte) ' ', WJDX_LEN, true);
		Ysbz = StringUtil.fillByte(Ysbz, (byte) ' ', YSBZ_LEN, true);
		Scbz = StringUtil.fillByte(Scbz, (byte) ' ', SCBZ_LEN, true);
		Lyqd = StringUtil.fillByte(Lyqd, (byte) ' ', LYQD_LEN, true);
		Wjmac = StringUtil.fillByte(Wjmac, (byte) ' ', WJMAC_LEN, true);
		Khdip = StringUtil.fillByte(Khdip, (byte) ' ', KHDIP_LEN, true);
		Cqbz = StringUtil.fillByte(Cqbz, (byte) ' ', CQBZ_LEN, true);
		Xzcs = StringUtil.fillByte(Xzcs, (byte) ' ', XZCS_LEN, true);
		Tbbz = StringUtil.fillByte(Tbbz, (byte) ' ', TBBZ_LEN, true);
		Hostname = StringUtil.fillByte(Hostname, (byte) ' ', HOSTNAME_LEN, true);
		return this;
	}

	/**
	 * Decodes toByte() with the platform default charset, so it also triggers format().
	 */
	public String toString() {
		return new String(this.toByte());
	}

	/**
	 * Sum of all widths: 8+6+1+10+1+1+2+16+20+1+4+1+20 = 91 bytes.
	 */
	public static int length() {
		int nLen = CFRQ_LEN + CFSJ_LEN + WJLX_LEN + WJDX_LEN + YSBZ_LEN
				+ SCBZ_LEN + LYQD_LEN + WJMAC_LEN + KHDIP_LEN + CQBZ_LEN
				+ XZCS_LEN + TBBZ_LEN + HOSTNAME_LEN;
		return nLen;
	}

	/**
	 * len is the start offset in buffer, not a length; it advances by each width as fields are
	 * read. The buffer must hold at least len + 91 bytes, so with len = 10 a 100-byte buffer is
	 * rejected while 101 bytes pass.
	 */
	public FileInfoQueryRsp format(byte[] buffer, int len) throws DomainException {
		// On a short buffer the whole buffer is logged as text and DomainException with code 0910
		// is thrown before any field changes.
		if (buffer.length < len + length()) {
			logger.error("FileInfoQueryRsp 报文长度不足:报文=[" + new String(buffer) + "]," + "长度=[" + len + "]");
			throw new DomainException("0910","报文长度不足");
		}

		// Copies into the existing field arrays; a field replaced through a setter by a shorter
		// array makes arraycopy throw, leaving earlier fields already overwritten.
		System.arraycopy(buffer, len, Cfrq, 0, CFRQ_LEN);
		len += CFRQ_LEN;
		System.arraycopy(buffer, len, Cfsj, 0, CFSJ_LEN);
		len += CFSJ_LEN;
		System.arraycopy(buffer, len, Wjlx, 0, WJLX_LEN);
		len += WJLX_LEN;
		System.arraycopy(buffer, len, Wjdx, 0, WJDX_LEN);
		len += WJDX_LEN;
		System.arraycopy(buffer, len, Ysbz, 0, YSBZ_LEN);
		len += YSBZ_LEN;
		System.arraycopy(buffer, len, Scbz, 0, SCBZ_LEN);
		len += SCBZ_LEN;
		System.arraycopy(buffer, len, Lyqd, 0, LYQD_LEN);
		len += LYQD_LEN;
		System.arraycopy(buffer, len, Wjmac, 0, WJMAC_LEN);
		len += WJMAC_LEN;
		System.arraycopy(buffer, len, Khdip, 0, KHDIP_LEN);
		len += KHDIP_LEN;
		System.arraycopy(buffer, len, Cqbz, 0, CQBZ_LEN);
		len += CQBZ_LEN;
		System.arraycopy(buffer, len, Xzcs, 0, XZCS_LEN);
		len += XZCS_LEN;
		System.arraycopy(buffer, len, Tbbz, 0, TBBZ_LEN);
		len += TBBZ_LEN;
		// Hostname is last, at offsets 71 to 90, so len needs no further advance.
		System.arraycopy(buffer, len, Hostname, 0, HOSTNAME_LEN);
		return this;
	}

	/**
	 * format() runs first and replaces the field arrays, so calling toByte or toString changes
	 * what the getters return.
	 */
	public byte[] toByte() {
		format();
        byte[] buffer = new byte[length()];
		int len = 0;

		// Offsets: Cfrq 0, Cfsj 8, Wjlx 14, Wjdx 15, Ysbz 25, Scbz 26, Lyqd 27, Wjmac 29, Khdip
		// 45, Cqbz 65, Xzcs 66, Tbbz 70, Hostname 71.
		System.arraycopy(Cfrq, 0, buffer,             len, CFRQ_LEN);
		len += CFRQ_LEN;
		System.arraycopy(Cfsj, 0, buffer,             len, CFSJ_LEN);
		len += CFSJ_LEN;
		System.arraycopy(Wjlx, 0, buffer,             len, WJLX_LEN);
		len += WJLX_LEN;
		System.arraycopy(Wjdx, 0, buffer,             len, WJDX_LEN);
		len += WJDX_LEN;
		System.arraycopy(Ysbz, 0, buffer,             len, YSBZ_LEN);
		len += YSBZ_LEN;
		System.arraycopy(Scbz, 0, buffer,             len, SCBZ_LEN);
		len += SCBZ_LEN;
		System.arraycopy(Lyqd, 0, buffer,             len, LYQD_LEN);
		len += LYQD_LEN;
		System.arraycopy(Wjmac, 0, buffer,             len, WJMAC_LEN);
		len += WJMAC_LEN;
		System.arraycopy(Khdip, 0, buffer,             len, KHDIP_LEN);
		len += KHDIP_LEN;
		System.arraycopy(Cqbz, 0, buffer,             len, CQBZ_LEN);
		len += CQBZ_LEN;
		System.arraycopy(Xzcs, 0, buffer,             len, XZCS_LEN);
		len += XZCS_LEN;
		System.arraycopy(Tbbz, 0, buffer,             len, TBBZ_LEN);
		len += TBBZ_LEN;
		System.arraycopy(Hostname, 0, buffer,             len, HOSTNAME_LEN);

		return buffer;
	}


	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Replaces the class-wide logger used by format(buffer, len) for every instance.
	 */
	public static void setLogger(Logger logger) {
		FileInfoQueryRsp.logger = logger;
	}

	/**
	 * Getters return and setters store the array itself without copying, so callers share the
	 * object's bytes.
	 */
	public byte[] getCfrq() {
		return Cfrq;
	}

	public void setCfrq(byte[] cfrq) {
		Cfrq = cfrq;
	}

	public byte[] getCfsj() {
		return Cfsj;
	}

	public void setCfsj(byte[] cfsj) {
		Cfsj = cfsj;
	}

	public byte[] getWjlx() {
		return Wjlx;
	}

	public void setWjlx(byte[] wjlx) {
		Wjlx = wjlx;
	}

	public byte[] getWjdx() {
		return Wjdx;
	}

	public void setWjdx(byte[] wjdx) {
		Wjdx = wjdx;
	}

	public byte[] getYsbz() {
		return Ysbz;
	}

	public void setYsbz(byte[] ysbz) {
		Ysbz = ysbz;
	}

	public byte[] getLyqd() {
		return Lyqd;
	}

	public void setLyqd(byte[] lyqd) {
		Lyqd = lyqd;
	}

	public byte[] getWjmac() {
		return Wjmac;
	}

	public void setWjmac(byte[] wjmac) {
		Wjmac = wjmac;
	}

	public byte[] getKhdip() {
		return Khdip;
	}

	public void setKhdip(byte[] khdip) {
		Khdip = khdip;
	}

	public byte[] getCqbz() {
		return Cqbz;
	}

	public void setCqbz(byte[] cqbz) {
		Cqbz = cqbz;
	}

	public byte[] getXzcs() {
		return Xzcs;
	}

	public void setXzcs(byte[] xzcs) {
		Xzcs = xzcs;
	}

	public byte[] getTbbz() {
		return Tbbz;
	}

	public void setTbbz(byte[] tbbz) {
		Tbbz = tbbz;
	}
	
	public byte[] getHostname() {
		return Hostname;
	}

	public void setHostname(byte[] hostname) {
		Hostname = hostname;
	}

	public static int getCFRQ_LEN() {
		return CFRQ_LEN;
	}

	public static int getCFSJ_LEN() {
		return CFSJ_LEN;
	}

	public static int getWJLX_LEN() {
		return WJLX_LEN;
	}

	public static int getWJDX_LEN() {
		return WJDX_LEN;
	}

	public static int getYSBZ_LEN() {
		return YSBZ_LEN;
	}

	public static int getLYQD_LEN() {
		return LYQD_LEN;
	}

	public static int getWJMAC_LEN() {
		return WJMAC_LEN;
	}

	public static int getKHDIP_LEN() {
		return KHDIP_LEN;
	}

	public static int getCQBZ_LEN() {
		return CQBZ_LEN;
	}

	public static int getXZCS_LEN() {
		return XZCS_LEN;
	}

	public static int getTBBZ_LEN() {
		return TBBZ_LEN;
	}

	public static int getHOSTNAME_LEN(){
		return HOSTNAME_LEN;
	}
}
