/*
 * Builds, writes out and reads back a fixed 299-byte request header made of 21 byte-array fields.
 * An instance is filled in one of three ways: copied from an OldOutReqHead or a Z01OutReqHead, set
 * field by field through setters, or parsed from a byte buffer at an offset. format() then passes
 * each field through StringUtil.fillByte with a space and the field's fixed width, and toByte()
 * lays the fields out in a set order. The parser reads the fields in that same order, so any
 * change to a width or to the order has to be made in toByte, the parser and length() together.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Z02版请求报文头(共299字节)
 */
public class Z02OutReqHead { 
	/**
	 * Static, so every instance writes to one logger, and setLogger replaces it for all of them.
	 */
	protected static Logger logger = Logger.getLogger(Z02OutReqHead.class); 
	public static final int JYTBBH_LEN = 3;			//交易版本号	固定为Z02
	public static final int JYDM_LEN = 4;			//交易代码
	public static final int DQDH_LEN = 2;			//地区代号
	public static final int JGDH_LEN = 3;			//机构代号
	public static final int JYGY_LEN = 4;			//交易柜员
	public static final int ZDDH_LEN = 8;			//终端代号
	public static final int QTJYLSBH_LEN = 30;		//其他交易流水号 
	public static final int QTYHDH_LEN = 10;		//其他银行代号
	public static final int QTJYDM_LEN = 8;			//其他交易代码 
	public static final int QTYWTH_LEN = 16;		//其他业务号   
	public static final int TYSQGY_LEN = 4;			//统一授权柜员 
	public static final int TYSQMM_LEN = 16;		//统一授权密码 
	public static final int FJQDZL_LEN = 3;			//附件签到种类 	
	public static final int SCCFCS_LEN = 4;			//上次参访次数
	public static final int SCWJBZ_LEN = 1;			//上次文件标志
	public static final int SCWJM_LEN = 128;		//上次文件名 
	public static final int WJID_LEN = 8;			//文件 ID 
	public static final int JKBB_LEN = 2;			//接口版本		 
	public static final int SFXGXX_LEN = 24;
	public static final int JYTBL_LEN = 20;			//交易停笔令
	/**
	 * An offset inside the 30-byte Qtjylsbh field, not a field width, and so it is not counted in
	 * length(). Six spaces plus an eight-digit yyyyMMdd date take 14 characters, so the sequence
	 * number copied from the source header starts at byte 14.
	 */
	public static final int LSBHPY_LEN = 14;		//流水号在其他交易流水号中的偏移
	public static final int KHMMJMFS_LEN = 1;		//加密标志
	/**
	 * Fixed value that both copy-style format overloads write into Khmmjmfs.
	 */
	public static final String KHMMJMFS_FIX = "0";
	
	/**
	 * Each array starts at its declared width filled with zero bytes. The parser copies into these
	 * arrays in place, so they must stay at least that wide for parsing to work.
	 */
	private byte[] Jytbbh = new byte[JYTBBH_LEN];
	private byte[] Jydm = new byte[JYDM_LEN];
	private byte[] Dqdh = new byte[DQDH_LEN];
	private byte[] Jgdh = new byte[JGDH_LEN];
	private byte[] Jygy = new byte[JYGY_LEN];
	private byte[] Zddh = new byte[ZDDH_LEN];
	private byte[] Qtjylsbh = new byte[QTJYLSBH_LEN];
	private byte[] Qtyhdh = new byte[QTYHDH_LEN];
	private byte[] Qtjybm = new byte[QTJYDM_LEN];
	private byte[] Qtywth = new byte[QTYWTH_LEN];
	private byte[] Tysqgy = new byte[TYSQGY_LEN];
	private byte[] Tysqmm = new byte[TYSQMM_LEN];
	private byte[] Fjqdzl = new byte[FJQDZL_LEN];
	private byte[] Sccfcs = new byte[SCCFCS_LEN];
	private byte[] Scwjbz = new byte[SCWJBZ_LEN];
	private byte[] Scwjm = new byte[SCWJM_LEN];
	private byte[] Wjid = new byte[WJID_LEN];
	private byte[] Jkbb = new byte[JKBB_LEN];
	private byte[] Sfxgxx = new byte[SFXGXX_LEN];
	private byte[] Khmmjmfs = new byte[KHMMJMFS_LEN];
	private byte[] Jytbl = new byte[JYTBL_LEN];
	
	/**
	 * Normalizes every field to its declared width so that toByte can copy exactly *_LEN bytes
	 * from each one. The other format overloads, toString and toByte all call it, so it runs again
	 * on each serialization.
	 */
	public Z02OutReqHead format() {		
		
		Jytbbh = StringUtil.fillByte(Jytbbh,' ',JYTBBH_LEN,true);
		Jydm = StringUtil.fillByte(Jydm,' ',JYDM_LEN,true);
		Dqdh = StringUtil.fillByte(Dqdh,' ',DQDH_LEN,true);
		Jgdh = StringUtil.fillByte(Jgdh,' ',JGDH_LEN,true);
		Jygy = StringUtil.fillByte(Jygy,' ',JYGY_LEN,true);
		
		Zddh = StringUtil.fillByte(Zddh,' ',ZDDH_LEN,true);
		Qtjylsbh = StringUtil.fillByte(Qtjylsbh,' ',QTJYLSBH_LEN,true);
		Qtyhdh = StringUtil.fillByte(Qtyhdh,' ',QTYHDH_LEN,true);
		Qtjybm = StringUtil.fillByte(Qtjybm,' ',QTJYDM_LEN,true);
		Qtywth = StringUtil.fillByte(Qtywth,' ',QTYWTH_LEN,true);
		
		Tysqgy = StringUtil.fillByte(Tysqgy,' ',TYSQGY_LEN,true);
		Tysqmm = StringUtil.fillByte(Tysqmm,' ',TYSQMM_LEN,true);
		Fjqdzl = StringUtil.fillByte(Fjqdzl,' ',FJQDZL_LEN,true);
		Sccfcs = StringUtil.fillByte(Sccfcs,' ',SCCFCS_LEN,true);
		Scwjbz = StringUtil.fillByte(Scwjbz,' ',SCWJBZ_LEN,true);
		
		Scwjm = StringUtil.fillByte(Scwjm,' ',SCWJM_LEN,true);
		Wjid = StringUtil.fillByte(Wjid,' ',WJID_LEN,true);
		Jkbb = StringUtil.fillByte(Jkbb,' ',JKBB_LEN,true); 
		Sfxgxx = StringUtil.fillByte(Sfxgxx,' ',SFXGXX_LEN,true);
		Khmmjmfs = StringUtil.fillByte(Khmmjmfs,' ',KHMMJMFS_LEN,true);
		
		Jytbl = StringUtil.fillByte(Jytbl,' ',JYTBL_LEN,true);
		
		return this;
	}
	
	/**
	 * Converts an OldOutReqHead into this layout, using the current date to build the first part
	 * of the combined sequence field.
	 */
	public Z02OutReqHead format(OldOutReqHead oor){
		
		
		SimpleDateFormat sdFormat = new SimpleDateFormat ("yyyyMMdd",Locale.getDefault());
		Date currentTime = new Date();
		// Always 14 characters: six spaces and then an eight-digit date. The sequence number is
		// written after this at LSBHPY_LEN.
		String time = new StringBuffer().append("      ").append(sdFormat.format(currentTime)).toString();			
		
		this.Jytbbh = "Z02".getBytes();
		this.Jydm = oor.getJydh();	
		this.Dqdh = oor.getDqdh();
		this.Jgdh = oor.getJgdh();
		this.Jygy = oor.getJygy();
		this.Zddh = oor.getZddh();
		
		// 时间＋流水号
		System.arraycopy(time.getBytes(), 0, this.Qtjylsbh, 0, time.length());
		// Only 30 - 14 = 16 bytes remain after the offset. If the source's QTLSH length is greater
		// than 16, arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(oor.getQtlsh(), 0, this.Qtjylsbh, LSBHPY_LEN, oor.getQTLSH_LEN());
		
		// These fields get empty arrays, and the format() call at the end fills them out to full
		// width.
		this.Qtyhdh = new byte[0];
		this.Qtjybm = new byte[0];
		this.Qtywth = new byte[0];
		
		this.Tysqgy = oor.getTysqgy();
		this.Tysqmm = oor.getTysqmm();
		this.Fjqdzl = oor.getFjqdzl();
		this.Sccfcs = oor.getSccfcs();
		
		// This overload empties the file-related fields, while the Z01 overload copies them from
		// its source.
		this.Scwjbz = new byte[0];
		this.Scwjm = new byte[0];
		this.Wjid = new byte[0];
		
		this.Khmmjmfs = KHMMJMFS_FIX.getBytes();	
		this.Jkbb = oor.getJkbb();
		
		this.Sfxgxx = new byte[0];
		this.Jytbl = oor.getJytbl();
		
		// Needed because the empty arrays and the arrays taken from the source are not yet
		// guaranteed to match this header's widths.
		format();		
		
		return this;
	}
	
	/**
	 * Same conversion as the OldOutReqHead overload, except that Scwjbz, Scwjm and Wjid are taken
	 * from the source instead of being emptied.
	 */
	public Z02OutReqHead format(Z01OutReqHead oor){
		
		
		SimpleDateFormat sdFormat = new SimpleDateFormat ("yyyyMMdd",Locale.getDefault());
		Date currentTime = new Date();
		String time = new StringBuffer().append("      ").append(sdFormat.format(currentTime)).toString();	
		
		this.Jytbbh = "Z02".getBytes();
		this.Jydm = oor.getJydm();	
		this.Dqdh = oor.getDqdh();
		this.Jgdh = oor.getJgdh();
		this.Jygy = oor.getJygy();
		this.Zddh = oor.getZddh();
		
		// 时间＋流水号
		System.arraycopy(time.getBytes(), 0, this.Qtjylsbh, 0, time.length());
		System.arraycopy(oor.getQtlsh(), 0, this.Qtjylsbh, LSBHPY_LEN, oor.getQTLSH_LEN());
		
		this.Qtyhdh = new byte[0];
		this.Qtjybm = new byte[0];
		this.Qtywth = new byte[0];
		
		this.Tysqgy = oor.getTysqgy();
		this.Tysqmm = oor.getTysqmm();
		this.Fjqdzl = oor.getFjqdzl();
		this.Sccfcs = oor.getSccfcs();
		
		// Copied as-is here and then fitted to SCWJBZ_LEN, SCWJM_LEN and WJID_LEN by the format()
		// call below.
		this.Scwjbz = oor.getScwjbz();
		this.Scwjm = oor.getScwjm();
		this.Wjid = oor.getWjid();
		
		this.Khmmjmfs = KHMMJMFS_FIX.getBytes();	
		this.Jkbb = oor.getJkbb();
		
		this.Sfxgxx = new byte[0];
		this.Jytbl = oor.getJytbl();
		
		format();		
		
		return this;
	}
	
	/**
	 * Decodes the serialized bytes with the platform default charset. The format() call here is
	 * repeated inside toByte.
	 */
	public String toString() {	
		format();
		return  new String(toByte());
	}
	
	/**
	 * Serializes the fields into one new buffer in wire order. Each arraycopy copies exactly the
	 * field's declared width, so it relies on format() having made each array at least that wide.
	 */
	public byte[] toByte() {		
		format();
		// Always 299 bytes. The running offset len ends at 279, where the final 20-byte Jytbl
		// field is written.
		byte[] buffer = new byte[length()];
		
		int len = 0;
		System.arraycopy(Jytbbh, 0, buffer, len , JYTBBH_LEN);//3
		len +=JYTBBH_LEN;
		System.arraycopy(Jydm, 0, buffer, len , JYDM_LEN);//4
		len +=JYDM_LEN;
		System.arraycopy(Dqdh, 0, buffer, len , DQDH_LEN);//2
		len +=DQDH_LEN;
		System.arraycopy(Jgdh, 0, buffer, len , JGDH_LEN);//3
		len +=JGDH_LEN;
		System.arraycopy(Jygy, 0, buffer, len , JYGY_LEN);//4
		len +=JYGY_LEN;
		
		System.arraycopy(Zddh, 0, buffer, len , ZDDH_LEN);//8
		len +=ZDDH_LEN;
		System.arraycopy(Qtjylsbh, 0, buffer, len , QTJYLSBH_LEN);//30
		len +=QTJYLSBH_LEN;
		System.arraycopy(Qtyhdh, 0, buffer, len , QTYHDH_LEN);//10
		len +=QTYHDH_LEN;
		System.arraycopy(Qtjybm, 0, buffer, len , QTJYDM_LEN);//8
		len +=QTJYDM_LEN;
		System.arraycopy(Qtywth, 0, buffer, len , QTYWTH_LEN);//16
		len +=QTYWTH_LEN;
		
		System.arraycopy(Tysqgy, 0, buffer, len , TYSQGY_LEN);//4
		len +=TYSQGY_LEN;
		System.arraycopy(Tysqmm, 0, buffer, len , TYSQMM_LEN);//16
		len +=TYSQMM_LEN;
		System.arraycopy(Fjqdzl, 0, buffer, len , FJQDZL_LEN);//3
		len +=FJQDZL_LEN;
		System.arraycopy(Sccfcs, 0, buffer, len , SCCFCS_LEN);//4
		len +=SCCFCS_LEN;
		
		System.arraycopy(Scwjbz, 0, buffer, len , SCWJBZ_LEN);//1
		len +=SCWJBZ_LEN;	
		System.arraycopy(Scwjm, 0, buffer, len , SCWJM_LEN);//128
		len +=SCWJM_LEN;	
		
		System.arraycopy(Wjid, 0, buffer, len , WJID_LEN);//8
		len +=WJID_LEN;
		System.arraycopy(Jkbb, 0, buffer, len , JKBB_LEN);//2
		len +=JKBB_LEN;
		
		System.arraycopy(Sfxgxx, 0, buffer, len ,SFXGXX_LEN );//24
		len +=SFXGXX_LEN;
		System.arraycopy(Khmmjmfs, 0, buffer, len ,KHMMJMFS_LEN );//1
		len +=KHMMJMFS_LEN;
		// len is not advanced here because Jytbl is the last field and 279 + 20 fills the buffer
		// exactly.
		System.arraycopy(Jytbl, 0, buffer, len ,JYTBL_LEN );//20
		
		return buffer;
	}
	
	/**
	 * Static, so callers can size buffers or check input length without an instance. The sum is
	 * 3+4+2+3+4+8+30+10+8+16+4+16+3+4+1+128+8+2+24+1+20 = 299.
	 */
	public static int length() {
		return JYTBBH_LEN 	
				+JYDM_LEN 	
				+DQDH_LEN 	
				+JGDH_LEN 	
				+JYGY_LEN 	
				+ZDDH_LEN	
				+QTJYLSBH_LEN 
				+QTYHDH_LEN 
				+QTJYDM_LEN 
				+QTYWTH_LEN 
				+TYSQGY_LEN 
				+TYSQMM_LEN 
				+FJQDZL_LEN 
				+SCCFCS_LEN 
				+SCWJBZ_LEN 
				+SCWJM_LEN 
				+WJID_LEN 
				+JKBB_LEN 
				+SFXGXX_LEN 
				+KHMMJMFS_LEN
				+JYTBL_LEN ; //299
	}
	
	/**
	 * Parses 299 bytes starting at offset len into this instance's arrays and returns this. len is
	 * a local copy, so the caller's offset does not move and the caller must add length() itself.
	 */
	public Z02OutReqHead format(byte[] buffer, int len) throws DomainException {
		
		// Precondition: at least 299 bytes from the offset. For example, a 300-byte buffer with
		// len = 10 fails because 300 < 309, and the call throws code 0910 after logging the whole
		// buffer.
		if (buffer.length < len + length()) {
			logger.error("Z02OutReqHead 报文长度不足:报文=[" + new String(buffer) + "],长度=[" + len + "]");
			throw new DomainException("0910", "报文长度不足");
		}
		
		// A failing copy, such as one into a field that a setter replaced with a shorter array, is
		// turned into DomainException 0911.
		try {			
			System.arraycopy(buffer, len , Jytbbh, 0, JYTBBH_LEN);
			len +=JYTBBH_LEN;		
			System.arraycopy(buffer, len , Jydm, 0, JYDM_LEN);		
			len +=JYDM_LEN;		
			System.arraycopy(buffer, len , Dqdh, 0, DQDH_LEN);
			len +=DQDH_LEN;
			System.arraycopy(buffer, len , Jgdh, 0, JGDH_LEN);
			len +=JGDH_LEN;
			System.arraycopy(buffer, len , Jygy, 0, JYGY_LEN);
			len +=JYGY_LEN;
			
			System.arraycopy(buffer, len , Zddh, 0, ZDDH_LEN);
			len +=ZDDH_LEN;			
			System.arraycopy(buffer, len , Qtjylsbh, 0,  QTJYLSBH_LEN);
			len +=QTJYLSBH_LEN;
			System.arraycopy(buffer, len , Qtyhdh, 0, QTYHDH_LEN);
			len +=QTYHDH_LEN;
			System.arraycopy(buffer, len , Qtjybm, 0, QTJYDM_LEN);
			len +=QTJYDM_LEN;
			System.arraycopy(buffer, len , Qtywth, 0, QTYWTH_LEN);
			len +=QTYWTH_LEN;
			
			System.arraycopy(buffer, len , Tysqgy, 0, TYSQGY_LEN);
			len +=TYSQGY_LEN;			
			System.arraycopy(buffer, len, Tysqmm, 0,  TYSQMM_LEN);
			len +=TYSQMM_LEN;
			System.arraycopy(buffer, len , Fjqdzl, 0, FJQDZL_LEN);
			len +=FJQDZL_LEN;
			System.arraycopy(buffer, len, Sccfcs, 0,SCCFCS_LEN);
			len +=SCCFCS_LEN;
			
			System.arraycopy(buffer, len , Scwjbz, 0, SCWJBZ_LEN);
			len +=SCWJBZ_LEN;	
			System.arraycopy(buffer, len , Scwjm, 0, SCWJM_LEN);
			len +=SCWJM_LEN;	
			
			System.arraycopy(buffer, len , Wjid, 0,WJID_LEN);
			len +=WJID_LEN;
			System.arraycopy(buffer, len , Jkbb, 0,JKBB_LEN);
			len +=JKBB_LEN;
			
			System.arraycopy(buffer, len , Sfxgxx, 0, SFXGXX_LEN);
			len +=SFXGXX_LEN;
			System.arraycopy(buffer, len , Khmmjmfs, 0, KHMMJMFS_LEN);
			len +=KHMMJMFS_LEN;
			System.arraycopy(buffer, len , Jytbl, 0, JYTBL_LEN);
			
		}catch (Exception e) {
			// Only the message of the original exception is kept, in this log line, and not in the
			// exception that is thrown.
			logger.error("Z02版处理报文头错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException("0911","Z02版处理报文头错误");
		}
		
		return this;
	}
	
	
	/**
	 * Logs each field at debug level in wire order, decoded with the default charset and wrapped
	 * in brackets. It does not call format(), so the raw current arrays are shown.
	 */
	public void print() {

		logger.debug("Jytbbh  = [" + new String(Jytbbh) + "]");
		logger.debug("Jydm    = [" + new String(Jydm) + "]");
		logger.debug("Dqdh    = [" + new String(Dqdh) + "]");
		logger.debug("Jgdh    = [" + new String(Jgdh) + "]");
		logger.debug("Jygy    = [" + new String(Jygy) + "]");
		
		logger.debug("Zddh    = [" + new String(Zddh) + "]");
		logger.debug("Qtjylsbh = [" + new String(Qtjylsbh) + "]");
		logger.debug("Qtyhdh   = [" + new String(Qtyhdh) + "]");
		logger.debug("Qtjybm   = [" + new String(Qtjybm) + "]");
		logger.debug("Qtywth   = [" + new String(Qtywth) + "]");
		
		logger.debug("Tysqgy  = [" + new String(Tysqgy) + "]");
		logger.debug("Tysqmm  = [" + new String(Tysqmm) + "]");
		logger.debug("Fjqdzl  = [" + new String(Fjqdzl) + "]");
		logger.debug("Sccfcs  = [" + new String(Sccfcs) + "]");
		logger.debug("Scwjbz  = [" + new String(Scwjbz) + "]");
		
		logger.debug("Scwjm   = [" + new String(Scwjm) + "]");
		logger.debug("Wjid    = [" + new String(Wjid) + "]");
		logger.debug("Jkbb    = [" + new String(Jkbb) + "]");
		logger.debug("Sfxgxx    = [" + new String(Sfxgxx) + "]");
		logger.debug("Khmmjmfs  = [" + new String(Khmmjmfs) + "]");
		
		logger.debug("Jytbl   = [" + new String(Jytbl) + "]");
	}

	
	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		Z02OutReqHead.logger = logger;
	}

	/**
	 * Returns the live array, so a caller that changes it also changes the next output of toByte.
	 */
	public byte[] getJytbbh() {		
		return this.Jytbbh;
	}
	
	/**
	 * Stores the caller's array by reference with no length check. format() adjusts it when the
	 * header is serialized, but the parser would then copy into this array.
	 */
	public void setJytbbh(byte[] jytbbh) {
		this.Jytbbh = jytbbh;
	}	
	
	public byte[] getJydm() {		
		return this.Jydm;
	}
	
	public void setJydm(byte[] jydm) {
		this.Jydm = jydm;
	}	
	
	public byte[] getDqdh() {		
		return this.Dqdh;
	}
	
	public void setDqdh(byte[] dqdh) {
		this.Dqdh = dqdh;
	}	
	
	public byte[] getJgdh() {		
		return this.Jgdh;
	}
	
	public void setJgdh(byte[] jgdh) {
		this.Jgdh = jgdh;
	}	
	
	public byte[] getJygy() {		
		return this.Jygy;
	}
	
	public void setJygy(byte[] jygy) {
		this.Jygy = jygy;
	}	
	
	public byte[] getZddh() {		
		return this.Zddh;
	}
	
	public void setZddh(byte[] zddh) {
		this.Zddh = zddh;
	}	
	
	public byte[] getTysqgy() {		
		return this.Tysqgy;
	}
	
	public void setTysqgy(byte[] tysqgy) {
		this.Tysqgy = tysqgy;
	}	
	
	public byte[] getTysqmm() {		
		return this.Tysqmm;
	}
	
	public void setTysqmm(byte[] tysqmm) {
		this.Tysqmm = tysqmm;
	}	
	
	public byte[] getFjqdzl() {		
		return this.Fjqdzl;
	}
	
	public void setFjqdzl(byte[] fjqdzl) {
		this.Fjqdzl = fjqdzl;
	}	
	
	public byte[] getSccfcs() {		
		return this.Sccfcs;
	}
	
	public void setSccfcs(byte[] sccfcs) {
		this.Sccfcs = sccfcs;
	}

	public byte[] getScwjbz() {		
		return this.Scwjbz;
	}
	
	public void setScwjbz(byte[] scwjbz) {
		this.Scwjbz = scwjbz;
	}
	
	public byte[] getScwjm() {		
		return this.Scwjm;
	}
	
	public void setScwjm(byte[] scwjm) {
		this.Scwjm = scwjm;
	}

	public byte[] getWjid() {		
		return this.Wjid;
	}
	
	public void setWjid(byte[] wjid) {
		this.Wjid = wjid;
	}	
	
	public byte[] getJkbb() {		
		return this.Jkbb;
	}
	
	public void setJkbb(byte[] jkbb) {
		this.Jkbb = jkbb;
	}
	
	public byte[] getJytbl() {		
		return this.Jytbl;
	}
	
	public void setJytbl(byte[] jytbl) {
		this.Jytbl = jytbl;
	}

	/**
	 * Static accessors for the width constants, returning the values the layout methods use.
	 */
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

	public byte[] getQtjybm() {
		return Qtjybm;
	}

	public void setQtjybm(byte[] qtjybm) {
		Qtjybm = qtjybm;
	}

	public byte[] getQtjylsbh() {
		return Qtjylsbh;
	}

	public void setQtjylsbh(byte[] qtjylsbh) {
		Qtjylsbh = qtjylsbh;
	}

	public byte[] getQtyhdh() {
		return Qtyhdh;
	}

	public void setQtyhdh(byte[] qtyhdh) {
		Qtyhdh = qtyhdh;
	}

	public byte[] getQtywth() {
		return Qtywth;
	}

	public void setQtywth(byte[] qtywth) {
		Qtywth = qtywth;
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

	public static int getJYTBL_LEN() {
		return JYTBL_LEN;
	}

	public static int getQTJYDM_LEN() {
		return QTJYDM_LEN;
	}

	public static int getQTJYLSBH_LEN() {
		return QTJYLSBH_LEN;
	}

	public static int getQTYHDH_LEN() {
		return QTYHDH_LEN;
	}

	public static int getQTYWTH_LEN() {
		return QTYWTH_LEN;
	}

	/**
	 * The conversion overloads always empty this field, so after conversion it holds only what
	 * format() puts in.
	 */
	public byte[] getSfxgxx() {
		return Sfxgxx;
	}

	public void setSfxgxx(byte[] sfxgxx) {
		Sfxgxx = sfxgxx;
	}

	/**
	 * Both conversion overloads overwrite this with KHMMJMFS_FIX, replacing any value set here
	 * earlier.
	 */
	public byte[] getKhmmjmfs() {
		return Khmmjmfs;
	}

	public void setKhmmjmfs(byte[] khmmjmfs) {
		Khmmjmfs = khmmjmfs;
	}
	

}
