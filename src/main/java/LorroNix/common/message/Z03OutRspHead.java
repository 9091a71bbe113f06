/*
 * Holds a fixed-width 285-byte response header as thirteen byte-array fields, laid out back to
 * back in the order of the *_LEN constants. It can be filled three ways: parsed out of a larger
 * buffer at an offset by format(byte[], int), copied from a Z02OutRspHead with its own "Z03"
 * template code, or set field by field. The no-argument format() passes every field through
 * StringUtil.fillByte with its fixed length. toByte() runs format() first and then copies exactly
 * LEN bytes from each field, so it relies on fillByte leaving each array at least that long. The
 * logger is static and shared by every instance.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**<p>
 * 交易返回报文头</p>
 *
 */
public class Z03OutRspHead {
    protected static Logger logger = Logger.getLogger(Z03OutRspHead.class);
    
    /**
     * Byte offsets in the header follow from these lengths in declaration order: Jytbbh 0, Jydm 3,
     * Jyrq 7, Jysj 15, Msgid 21, Xccfcs 26, Hxjylsbh 30, Gylsh 60, Xcwjbz 68, Xcwjm 69, Wjid 197,
     * Jytbl 205, Tyydghy 225, ending at 285.
     */
    public static final int JYTBBH_LEN = 3;       //交易模板编号
    public static final int JYDM_LEN = 4;		//交易代码
    public static final int JYRQ_LEN = 8;		//交易日期
    public static final int JYSJ_LEN = 6;		//交易时间
    public static final int MSGID_LEN = 5;		//标识
    public static final int XCCFCS_LEN = 4;		//循环处理次数
    public static final int HXJYLSBH_LEN = 30;		//核心交易流水
    public static final int GYLSH_LEN = 8;		//共有流水号
	public static final int XCWJBZ_LEN = 1;		//循环文件标志
	public static final int XCWJM_LEN = 128;		//循环文件名
	public static final int WJID_LEN = 8; //文件ID
	public static final int JYTBL_LEN  = 20;	//交易传输流量
	public static final int TYYDGHY_LEN = 60;	//跳板应答给后台

	/**
	 * Each field starts as a zero-filled array of exactly its LEN; setters and
	 * format(Z02OutRspHead) can replace it with an array of another length.
	 */
	private byte Jytbbh[] = new byte[JYTBBH_LEN];
	private byte Jydm[] = new byte[JYDM_LEN];
	private byte Jyrq[] = new byte[JYRQ_LEN];
	private byte Jysj[] = new byte[JYSJ_LEN];
	private byte Msgid[] = new byte[MSGID_LEN];
	private byte Xccfcs[] = new byte[XCCFCS_LEN];
	private byte Hxjylsbh[] = new byte[HXJYLSBH_LEN];
	private byte Gylsh[] = new byte[GYLSH_LEN];
	private byte Xcwjbz[] = new byte[XCWJBZ_LEN];
	private byte Xcwjm[] = new byte[XCWJM_LEN];
	private byte Wjid[] = new byte[WJID_LEN];
	private byte Jytbl[] = new byte[JYTBL_LEN];
	private byte Tyydghy[] = new byte[TYYDGHY_LEN];

	/**
	 * Parses the header starting at nHeadBegin, which is advanced field by field as a local
	 * cursor. Bytes are copied into whatever arrays the fields currently hold, so a field
	 * previously replaced with a shorter array makes arraycopy throw, reported as code 0801.
	 */
	public Z03OutRspHead format(byte[] byteJytbtHead, int nHeadBegin) throws DomainException{
    	// Example: with nHeadBegin 10 the buffer must hold at least 10 + 285 = 295 bytes,
    	// otherwise code 0816 is thrown before anything is copied.
    	if(byteJytbtHead.length < nHeadBegin+Z03OutRspHead.length())
    	{
    		// Despite its label, the logged length is the start offset, not the buffer length.
    		logger.error("Z03OutRspHead 报文长度不足:报文=["+new String(byteJytbtHead)+"],长度=["+nHeadBegin+"]");
    		
    		throw new DomainException("0816", "报文长度不足");
    	}
    	// A negative nHeadBegin passes the length check but makes arraycopy throw
    	// IndexOutOfBoundsException, which this block turns into code 0801.
    	try
    	{
    		System.arraycopy(byteJytbtHead, nHeadBegin, Jytbbh, 0, JYTBBH_LEN);
    		nHeadBegin+=JYTBBH_LEN;
    		System.arraycopy(byteJytbtHead, nHeadBegin, Jydm, 0, JYDM_LEN);
    		nHeadBegin+=JYDM_LEN;
    		System.arraycopy(byteJytbtHead, nHeadBegin, Jyrq, 0, JYRQ_LEN);
    		nHeadBegin+=JYRQ_LEN;
    		System.arraycopy(byteJytbtHead, nHeadBegin, Jysj, 0, JYSJ_LEN);
    		nHeadBegin+=JYSJ_LEN;
    		System.arraycopy(byteJytbtHead, nHeadBegin, Msgid, 0, MSGID_LEN);
    		nHeadBegin+=MSGID_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Xccfcs, 0, XCCFCS_LEN);
    	    nHeadBegin+=XCCFCS_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Hxjylsbh, 0, HXJYLSBH_LEN);
    	    nHeadBegin+=HXJYLSBH_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Gylsh, 0, GYLSH_LEN);
    	    nHeadBegin+=GYLSH_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Xcwjbz, 0, XCWJBZ_LEN);
    	    nHeadBegin+=XCWJBZ_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Xcwjm, 0, XCWJM_LEN);
    	    nHeadBegin+=XCWJM_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Wjid, 0, WJID_LEN);
    	    nHeadBegin+=WJID_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Jytbl, 0, JYTBL_LEN);
    	    nHeadBegin+=JYTBL_LEN;
    	    System.arraycopy(byteJytbtHead, nHeadBegin, Tyydghy, 0, TYYDGHY_LEN);
    	}
    	catch(Exception e)
    	{
    		logger.error("返回报文头错误，错误信息=["+e.getMessage()+"]");
    		
    		throw new DomainException("0801", "返回报文头错误");
    	}
    	// Returns this so parsing can be chained with other calls.
    	return this;
    }
    
    /**
     * Normalizes every field by passing it, its fixed length and a space to fillByte and storing
     * the returned array. Msgid is the only field given false as the last argument; the others get
     * true.
     */
    public Z03OutRspHead format()
    {
    	Jytbbh = StringUtil.fillByte(Jytbbh,' ',JYTBBH_LEN,true);
    	Jydm = StringUtil.fillByte(Jydm,' ',JYDM_LEN,true);
    	Jyrq = StringUtil.fillByte(Jyrq,' ',JYRQ_LEN,true);
    	Jysj = StringUtil.fillByte(Jysj,' ',JYSJ_LEN,true);
    	Msgid = StringUtil.fillByte(Msgid,' ',MSGID_LEN,false);
    	Xccfcs = StringUtil.fillByte(Xccfcs,' ',XCCFCS_LEN,true);
    	Hxjylsbh = StringUtil.fillByte(Hxjylsbh,' ',HXJYLSBH_LEN,true);
    	Gylsh = StringUtil.fillByte(Gylsh,' ',GYLSH_LEN,true);
    	Xcwjbz = StringUtil.fillByte(Xcwjbz,' ',XCWJBZ_LEN,true);
    	Xcwjm = StringUtil.fillByte(Xcwjm,' ',XCWJM_LEN,true);
    	Wjid = StringUtil.fillByte(Wjid,' ',WJID_LEN,true);
    	Jytbl = StringUtil.fillByte(Jytbl,' ',JYTBL_LEN,true);
    	Tyydghy = StringUtil.fillByte(Tyydghy,' ',TYYDGHY_LEN,true);
    	return this;
    }
    
    /**
     * Builds this header from a Z02 header. The fields take the arrays the Z02 getters return, and
     * format() then replaces each with fillByte's result.
     */
    public Z03OutRspHead format(Z02OutRspHead z02RspHead) throws DomainException{
    	// Uses the platform default charset, giving 3 bytes for these ASCII letters, which matches
    	// JYTBBH_LEN.
    	Jytbbh = "Z03".getBytes();
    	Jydm = z02RspHead.getJydm();
    	Jyrq = z02RspHead.getJyrq();
    	Jysj = z02RspHead.getJysj();
    	Msgid = z02RspHead.getMsgid();
    	Xccfcs = z02RspHead.getXccfcs();
    	Hxjylsbh = z02RspHead.getHxjylsbh();
    	Gylsh = z02RspHead.getGylsh();
    	Xcwjbz = z02RspHead.getXcwjbz();
    	Xcwjm = z02RspHead.getXcwjm();
    	Wjid = z02RspHead.getWjid();
    	Jytbl = z02RspHead.getJytbl();
    	// Starts empty and is left for format() to bring up to TYYDGHY_LEN.
    	Tyydghy = new byte[0];
    	this.format();
    	return this;
    }
    
    /**
     * Decodes the 285 header bytes with the platform default charset.
     */
    public String toString() 
    {
    	return new String(toByte());
    }
    
    /**
     * Calling this changes the object, because format() reassigns every field before the bytes are
     * copied.
     */
    public byte[] toByte() {
    	this.format();
    	int i = 0;
    	// The result is always length() = 285 bytes, filled in the same field order that
    	// format(byte[], int) reads.
    	byte[] tmpbyte = new byte[length()];
    	System.arraycopy(Jytbbh, 0, tmpbyte, i, JYTBBH_LEN);
    	i+=JYTBBH_LEN;
    	System.arraycopy(Jydm, 0, tmpbyte, i, JYDM_LEN);
    	i+=JYDM_LEN;
    	System.arraycopy(Jyrq, 0, tmpbyte, i, JYRQ_LEN);
    	i+=JYRQ_LEN;
    	System.arraycopy(Jysj, 0, tmpbyte, i, JYSJ_LEN);
    	i+=JYSJ_LEN;
    	System.arraycopy(Msgid, 0, tmpbyte, i, MSGID_LEN);
    	i+=MSGID_LEN;
    	System.arraycopy(Xccfcs, 0, tmpbyte, i, XCCFCS_LEN);
    	i+=XCCFCS_LEN;
    	System.arraycopy(Hxjylsbh, 0, tmpbyte, i, HXJYLSBH_LEN);
    	i+=HXJYLSBH_LEN;
    	System.arraycopy(Gylsh, 0, tmpbyte, i, GYLSH_LEN);
    	i+=GYLSH_LEN;
    	System.arraycopy(Xcwjbz, 0, tmpbyte, i, XCWJBZ_LEN);
    	i+=XCWJBZ_LEN;
    	System.arraycopy(Xcwjm, 0, tmpbyte, i, XCWJM_LEN);
    	i+=XCWJM_LEN;
    	System.arraycopy(Wjid, 0, tmpbyte, i, WJID_LEN);
    	i+=WJID_LEN;
    	System.arraycopy(Jytbl, 0, tmpbyte, i, JYTBL_LEN);
    	i+=JYTBL_LEN;
    	System.arraycopy(Tyydghy, 0, tmpbyte, i, TYYDGHY_LEN);
    	return tmpbyte;
    }
    
    /**
     * Sums the thirteen field lengths: 3+4+8+6+5+4+30+8+1+128+8+20+60 = 285. This is static, so it
     * can be used to size buffers without an instance.
     */
    public static int length() 
    {
    	int tmplen = 0;
    	tmplen+=Z03OutRspHead.JYTBBH_LEN;
    	tmplen+=Z03OutRspHead.JYDM_LEN;
    	tmplen+=Z03OutRspHead.JYRQ_LEN;
    	tmplen+=Z03OutRspHead.JYSJ_LEN;
    	tmplen+=Z03OutRspHead.MSGID_LEN;
    	tmplen+=Z03OutRspHead.XCCFCS_LEN;
    	tmplen+=Z03OutRspHead.HXJYLSBH_LEN;
    	tmplen+=Z03OutRspHead.GYLSH_LEN;
    	tmplen+=Z03OutRspHead.XCWJBZ_LEN;
    	tmplen+=Z03OutRspHead.XCWJM_LEN;
    	tmplen+=Z03OutRspHead.WJID_LEN;
    	tmplen+=Z03OutRspHead.JYTBL_LEN;
    	tmplen+=Z03OutRspHead.TYYDGHY_LEN;
    	return tmplen;
    }

    /**
     * Logs the current field contents at debug level without normalizing them first.
     */
    public void print()
    {
    	logger.debug("Jytbbh  = ["+new String(Jytbbh)+"]");
    	logger.debug("Jydm    = ["+new String(Jydm)+"]");
    	logger.debug("Jyrq    = ["+new String(Jyrq)+"]");
    	logger.debug("Jysj    = ["+new String(Jysj)+"]");
    	logger.debug("Msgid   = ["+new String(Msgid)+"]");
    	logger.debug("Xccfcs  = ["+new String(Xccfcs)+"]");
    	logger.debug("Jygzh   = ["+new String(Hxjylsbh)+"]");
    	logger.debug("Gylsh   = ["+new String(Gylsh)+"]");
    	logger.debug("Xcwjbz  = ["+new String(Xcwjbz)+"]");
    	logger.debug("Xcwjm   = ["+new String(Xcwjm)+"]");
    	logger.debug("Wjid    = ["+new String(Wjid)+"]");
    	logger.debug("Jytbl   = ["+new String(Jytbl)+"]");
    	logger.debug("Tyydghy = ["+new String(Tyydghy)+"]");
    }
    
    public String getStrMsgid() {
    	return new String(Msgid);
    }

    /**
     * Trims the Msgid bytes before parsing. Blank or non-numeric content makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getIntMsgid() {
    	return Integer.parseInt(new String(Msgid).trim());
    }

    public void setMsgid(String msgid) {
    	this.Msgid = msgid.getBytes();
    }

    /**
     * Example: 42 becomes the two bytes "42"; the field reaches MSGID_LEN only when format() or
     * toByte() runs.
     */
    public void setMsgid(int msgid) {
    	this.Msgid = Integer.toString(msgid).getBytes();
    }

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Replaces the logger for every instance of the class.
	 */
	public static void setLogger(Logger logger) {
		Z03OutRspHead.logger = logger;
	}

	public byte[] getJytbbh() {
		return Jytbbh;
	}

	/**
	 * This and the other byte[] setters store the caller's array itself, so the caller's later
	 * changes to that array show up in toByte().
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

	public void setHxjylsbh(byte[] hxjylsbh) {
		Hxjylsbh = hxjylsbh;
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

	public byte[] getTyydghy() {
		return Tyydghy;
	}

	public void setTyydghy(byte[] tyydghy) {
		Tyydghy = tyydghy;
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

	public static int getTYYDGHY_LEN() {
		return TYYDGHY_LEN;
	}

}
