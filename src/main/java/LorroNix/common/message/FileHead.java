/*
 * Maps a 214-byte fixed-width file header onto sixteen byte-array fields and back. format(byte[],
 * int) copies each field out of a buffer at a running offset. toByte() first passes every field
 * through StringUtil.fillByte via format(), then writes them into a new array in the same order,
 * and length() sums the widths both walks use. The constants in length(), the copies in
 * format(byte[], int) and those in toByte() must stay in step, since no field carries its own tag
 * or size. print logs every field by name when the "LorroNix" logger is at DEBUG.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class FileHead
{
	/**
	 * Static and replaceable through setLogger, so a change applies to every FileHead, both for
	 * the length error and for print.
	 */
	protected static   Logger logger = Logger.getLogger(FileHead.class );
	public static final int SCXZBZ_LEN     = 1 ;  //删除下载标识
	public static final int WJID_LEN       = 8 ;  //文件ID
	public static final int WJM_LEN        = 128 ;  //文件名
	public static final int WJDX_LEN       = 10 ;  //文件大小
	public static final int LYQD_LEN       = 2 ;  //来源渠道
	public static final int WJLX_LEN       = 1 ;  //文件类型 
	public static final int YSBZ_LEN       = 1 ;  //压缩标识
	public static final int SCBZ_LEN       = 1 ;  //上传标识
	public static final int TBBZ_LEN       = 1 ;  //同步标识
	public static final int SENDTYPE_LEN   = 1 ;  //发送类型
	public static final int DESHOSTNAME_LEN =20 ;  //目的主机名
	public static final int BLOCKNUM_LEN   = 5 ;  //包个数
	public static final int STBLOCKID_LEN  = 5 ;  //包ID
	public static final int CBLOCKNUM_LEN  = 5 ;  //当前包序号
	public static final int DQKDX_LEN      = 5 ;  //当前块大小
	public static final int RECV_LEN       = 20 ;  //预留域
	
	/**
	 * Each field array is sized to its constant in the constructor and filled in place by
	 * format(byte[], int).
	 */
	private byte[] Scxzbz ;	  /**删除下载标识          */
	private byte[] Wjid ;     /**文件ID                */
	private byte[] Wjm ;      /**文件名                */
	private byte[] Wjdx ;     /**文件大小              */
	private byte[] Lyqd ;     /**来源渠道              */
	private byte[] Wjlx ;     /**文件类型              */
	private byte[] Ysbz ;     /**压缩标识              */
	private byte[] Scbz ;     /**上传标识				*/
	private byte[] Tbbz ;     /**同步标识              */
	private byte[] Sendtype ; /**发送类型              */
	private byte[] Deshostname;/**目的主机名           */
	private byte[] Blocknum;  /**包个数                */
	private byte[] Stblockid; /**包ID                  */
	private byte[] Cblocknum; /**当前包序号            */
	private byte[] Dqkdx;     /**当前块大小            */
	private byte[] Recv;      /**预留域                */
	
	public  FileHead()
	{
	// New arrays hold zero-valued bytes until format or a setter fills them; toByte passes them
	// through fillByte before copying.
	this.Scxzbz    = new byte[SCXZBZ_LEN];
	this.Wjid      = new byte[WJID_LEN];
	this.Wjm       = new byte[WJM_LEN];
	this.Wjdx      = new byte[WJDX_LEN];
	this.Lyqd      = new byte[LYQD_LEN];
	this.Wjlx      = new byte[WJLX_LEN];  
	this.Ysbz      = new byte[YSBZ_LEN];
	this.Scbz      = new byte[SCBZ_LEN];
	this.Tbbz      = new byte[TBBZ_LEN];
	this.Sendtype  = new byte[SENDTYPE_LEN];
	this.Deshostname   = new byte[DESHOSTNAME_LEN];
	this.Blocknum  = new byte[BLOCKNUM_LEN];
	this.Stblockid = new byte[STBLOCKID_LEN];
	this.Cblocknum = new byte[CBLOCKNUM_LEN];
	this.Dqkdx     = new byte[DQKDX_LEN];
	this.Recv      = new byte[RECV_LEN];
	}

	public FileHead format()
	{
		// The last argument is false for Wjdx, Blocknum, Stblockid, Cblocknum and Dqkdx, and true
		// for every other field. Each result replaces the stored array, and toByte then copies
		// exactly the constant width from it, so fillByte must return at least that many bytes.
		this.Scxzbz      = StringUtil.fillByte(this.Scxzbz,       ' ', SCXZBZ_LEN, true);	
		this.Wjid        = StringUtil.fillByte(this.Wjid,         ' ', WJID_LEN, true);
		this.Wjm         = StringUtil.fillByte(this.Wjm,          ' ', WJM_LEN ,true);
		this.Wjdx        = StringUtil.fillByte(this.Wjdx,         ' ', WJDX_LEN, false);
		this.Lyqd        = StringUtil.fillByte(this.Lyqd,         ' ', LYQD_LEN, true);
		this.Wjlx        = StringUtil.fillByte(this.Wjlx,         ' ', WJLX_LEN, true);
		this.Ysbz        = StringUtil.fillByte(this.Ysbz,         ' ', YSBZ_LEN, true);
		this.Scbz        = StringUtil.fillByte(this.Scbz,         ' ', SCBZ_LEN, true);
		this.Tbbz        = StringUtil.fillByte(this.Tbbz,         ' ', TBBZ_LEN, true);
		this.Sendtype    = StringUtil.fillByte(this.Sendtype,     ' ', SENDTYPE_LEN, true);
		this.Deshostname = StringUtil.fillByte(this.Deshostname,  ' ', DESHOSTNAME_LEN, true);
		this.Blocknum    = StringUtil.fillByte(this.Blocknum,     ' ', BLOCKNUM_LEN, false);
		this.Stblockid   = StringUtil.fillByte(this.Stblockid,    ' ', STBLOCKID_LEN, false);
		this.Cblocknum   = StringUtil.fillByte(this.Cblocknum,    ' ', CBLOCKNUM_LEN, false);
		this.Dqkdx       = StringUtil.fillByte(this.Dqkdx,        ' ', DQKDX_LEN, false);
		this.Recv        = StringUtil.fillByte(this.Recv,         ' ', RECV_LEN,true);	
		return this;
	}

	public FileHead format(byte[] buffer, int len) throws DomainException
	{
		// Checks the whole 214-byte span from len at once, so every copy below stays in range; for
		// example, a 300-byte buffer accepts len up to 86.
		if (buffer.length < len + length())
		{
			logger.error("FileHead 报文长度不足:报文="+"[" + new String(buffer)+"],长度="+"[" +buffer.length+ "]");
			throw new DomainException("0910", "报文长度不足");
		}
		// Offsets from len are Scxzbz 0, Wjid 1, Wjm 9, Wjdx 137, Lyqd 147, Wjlx 149, Ysbz 150,
		// Scbz 151, Tbbz 152, Sendtype 153, Deshostname 154, Blocknum 174, Stblockid 179,
		// Cblocknum 184, Dqkdx 189, and Recv 194 to 213. Copies go into the current arrays, so an
		// array a setter made shorter makes arraycopy throw, leaving the fields before it already
		// overwritten.
		System.arraycopy(buffer, len, this.Scxzbz, 0, SCXZBZ_LEN);
		len += SCXZBZ_LEN;
		System.arraycopy(buffer, len, this.Wjid, 0, WJID_LEN);
		len += WJID_LEN;
		System.arraycopy(buffer, len, this.Wjm, 0, WJM_LEN);
		len += WJM_LEN;
		System.arraycopy(buffer, len,this.Wjdx, 0, WJDX_LEN);
		len += WJDX_LEN;
		System.arraycopy(buffer, len,this.Lyqd, 0, LYQD_LEN);
		len += LYQD_LEN;        
		System.arraycopy(buffer, len,this.Wjlx, 0, WJLX_LEN);                                                                   
		len += WJLX_LEN;
		System.arraycopy(buffer, len,this.Ysbz, 0, YSBZ_LEN);
		len += YSBZ_LEN;   
		System.arraycopy(buffer, len,this.Scbz, 0, SCBZ_LEN);
		len += SCBZ_LEN;   
		System.arraycopy(buffer, len,this.Tbbz, 0, TBBZ_LEN);
		len += TBBZ_LEN;
		System.arraycopy(buffer, len,this.Sendtype, 0, SENDTYPE_LEN);
		len += SENDTYPE_LEN;
		System.arraycopy(buffer, len,this.Deshostname, 0, DESHOSTNAME_LEN);
		len += DESHOSTNAME_LEN;
		System.arraycopy(buffer, len,this.Blocknum, 0, BLOCKNUM_LEN);
		len += BLOCKNUM_LEN;
		System.arraycopy(buffer, len,this.Stblockid, 0, STBLOCKID_LEN);
		len += STBLOCKID_LEN;
		System.arraycopy(buffer, len,this.Cblocknum, 0, CBLOCKNUM_LEN);
		len += CBLOCKNUM_LEN;
		System.arraycopy(buffer, len,this.Dqkdx, 0, DQKDX_LEN);
		len += DQKDX_LEN;
		// len is a local copy, so the caller's offset is unchanged; the caller must add length()
		// itself to reach the next part.
		System.arraycopy(buffer, len,this.Recv, 0, RECV_LEN);
	
		return this;
	}

	public void print()
	{
		// Gated on the level of the "LorroNix" logger, while the lines go to this class's
		// logger, which setLogger can replace.
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{		
		// new String decodes with the platform default charset, so each field shows as that
		// charset reads its bytes.
		logger.debug("Scxzbz      = [" + new String(this.Scxzbz) + "]");
		logger.debug("Wjid        = [" + new String(this.Wjid) + "]");
		logger.debug("Wjm         = [" + new String(this.Wjm) + "]");
		logger.debug("Wjdx        = [" + new String(this.Wjdx) + "]");
		logger.debug("Lyqd        = [" + new String(this.Lyqd) + "]");
		logger.debug("Wjlx        = [" + new String(this.Wjlx) + "]");
		logger.debug("Ysbz        = [" + new String(this.Ysbz) + "]");
		logger.debug("Scbz        = [" + new String(this.Scbz) + "]");
		logger.debug("Tbbz        = [" + new String(this.Tbbz) + "]");
		logger.debug("Sendtype    = [" + new String(this.Sendtype) + "]");
		logger.debug("Deshostname = [" + new String(this.Deshostname) + "]");
		logger.debug("Blocknum    = [" + new String(this.Blocknum) + "]");
		logger.debug("Stblockid   = [" + new String(this.Stblockid) + "]");
		logger.debug("Cblocknum   = [" + new String(this.Cblocknum) + "]");
		logger.debug("Dqkdx       = [" + new String(this.Dqkdx) + "]");
		logger.debug("Recv        = [" + new String(this.Recv) + "]");
		}
		
	}

	public String toString()
	{		
		// Goes through toByte, so even printing the object rewrites the stored fields through
		// format().
		return new String(toByte());
	}

	public byte[] toByte()
	{
		// A fresh 214-byte array; field bytes are copied in, so later changes to this header don't
		// reach a returned buffer.
		byte[] buffer = new byte[length()];
		int len = 0;

		// Must run before the copies: it replaces each stored array with its fillByte result, so
		// toByte also changes the object's state.
		format();

		// Same order and offsets as format(byte[], int), with Scbz between Ysbz and Tbbz, so a
		// buffer written here parses back into the same fields.
		System.arraycopy(this.Scxzbz, 0, buffer, len, SCXZBZ_LEN);
		len += SCXZBZ_LEN;
		System.arraycopy(this.Wjid, 0, buffer, len, WJID_LEN);
		len += WJID_LEN;
		System.arraycopy(this.Wjm, 0, buffer, len, WJM_LEN);
		len += WJM_LEN;
		System.arraycopy(this.Wjdx, 0, buffer, len, WJDX_LEN);
		len += WJDX_LEN;
		System.arraycopy(this.Lyqd, 0, buffer, len, LYQD_LEN);
		len += LYQD_LEN;        
		System.arraycopy(this.Wjlx, 0, buffer, len, WJLX_LEN);                                                                   
		len += WJLX_LEN;
		System.arraycopy(this.Ysbz, 0, buffer, len, YSBZ_LEN);
		len += YSBZ_LEN;   
		System.arraycopy(this.Scbz, 0, buffer, len, SCBZ_LEN);
		len += SCBZ_LEN;   
		System.arraycopy(this.Tbbz, 0, buffer, len, TBBZ_LEN);
		len += TBBZ_LEN;
		System.arraycopy(this.Sendtype, 0, buffer, len, SENDTYPE_LEN);
		len += SENDTYPE_LEN;
		System.arraycopy(this.Deshostname, 0, buffer, len, DESHOSTNAME_LEN);
		len += DESHOSTNAME_LEN;
		System.arraycopy(this.Blocknum, 0, buffer, len, BLOCKNUM_LEN);
		len += BLOCKNUM_LEN;
		System.arraycopy(this.Stblockid, 0, buffer, len, STBLOCKID_LEN);
		len += STBLOCKID_LEN;
		System.arraycopy(this.Cblocknum, 0, buffer, len, CBLOCKNUM_LEN);
		len += CBLOCKNUM_LEN;
		System.arraycopy(this.Dqkdx, 0, buffer, len, DQKDX_LEN);
		len += DQKDX_LEN;
		System.arraycopy(this.Recv, 0, buffer, len, RECV_LEN);
		
		return buffer;
	}

	public static int length()
	{    
		
		// 1+8+128+10+2+1+1+1+1+1+20+5+5+5+5+20 = 214. Adding a field means adding its width here
		// and a copy in both format(byte[], int) and toByte().
		return SCXZBZ_LEN+WJID_LEN+WJM_LEN+WJDX_LEN+LYQD_LEN+WJLX_LEN+YSBZ_LEN+SCBZ_LEN+TBBZ_LEN+SENDTYPE_LEN
		       +DESHOSTNAME_LEN+BLOCKNUM_LEN+STBLOCKID_LEN+CBLOCKNUM_LEN+DQKDX_LEN+RECV_LEN;
		
	}

	public static Logger getLogger()
	{
		return FileHead.logger;
	}

	/**
	 * Replaces the logger shared by all instances; a null here makes the next length error, or
	 * print at DEBUG, throw.
	 */
	public static void setLogger(Logger logger)
	{
		FileHead.logger = logger;
	}

	

	/**
	 * Getters return the stored array itself, so writing into it changes this header and what
	 * toByte later produces.
	 */
	public byte[] getScxzbz() {
		return Scxzbz;
	}

	/**
	 * Setters store the given array as is. One shorter than its width makes format(byte[], int)
	 * throw when copying into it, while toByte passes it through fillByte first.
	 */
	public void setScxzbz(byte[] scxzbz) {
		Scxzbz = scxzbz;
	}

	public byte[] getWjid() {
		return Wjid;
	}

	public void setWjid(byte[] wjid) {
		Wjid = wjid;
	}

	public byte[] getWjm() {
		return Wjm;
	}

	public void setWjm(byte[] wjm) {
		Wjm = wjm;
	}

	public byte[] getWjdx() {
		return Wjdx;
	}

	public void setWjdx(byte[] wjdx) {
		Wjdx = wjdx;
	}

	public byte[] getLyqd() {
		return Lyqd;
	}

	public void setLyqd(byte[] lyqd) {
		Lyqd = lyqd;
	}

	public byte[] getWjlx() {
		return Wjlx;
	}

	public void setWjlx(byte[] wjlx) {
		Wjlx = wjlx;
	}

	public byte[] getYsbz() {
		return Ysbz;
	}

	public void setYsbz(byte[] ysbz) {
		Ysbz = ysbz;
	}

	public byte[] getTbbz() {
		return Tbbz;
	}

	public void setTbbz(byte[] tbbz) {
		Tbbz = tbbz;
	}

	public byte[] getSendtype() {
		return Sendtype;
	}

	public void setSendtype(byte[] sendtype) {
		Sendtype = sendtype;
	}

	public byte[] getDeshostname() {
		return Deshostname;
	}

	public void setDeshostname(byte[] deshostname) {
		Deshostname = deshostname;
	}

	public byte[] getBlocknum() {
		return Blocknum;
	}

	public void setBlocknum(byte[] blocknum) {
		Blocknum = blocknum;
	}

	public byte[] getStblockid() {
		return Stblockid;
	}

	public void setStblockid(byte[] stblockid) {
		Stblockid = stblockid;
	}

	public byte[] getCblocknum() {
		return Cblocknum;
	}

	public void setCblocknum(byte[] cblocknum) {
		Cblocknum = cblocknum;
	}

	public byte[] getDqkdx() {
		return Dqkdx;
	}

	public void setDqkdx(byte[] dqkdx) {
		Dqkdx = dqkdx;
	}

	public byte[] getRecv() {
		return Recv;
	}

	public void setRecv(byte[] recv) {
		Recv = recv;
	}

	/**
	 * The length getters return the constants, so they agree with length().
	 */
	public static int getSCXZBZ_LEN() {
		return SCXZBZ_LEN;
	}

	public static int getWJID_LEN() {
		return WJID_LEN;
	}

	public static int getWJM_LEN() {
		return WJM_LEN;
	}

	public static int getWJDX_LEN() {
		return WJDX_LEN;
	}

	public static int getLYQD_LEN() {
		return LYQD_LEN;
	}

	public static int getWJLX_LEN() {
		return WJLX_LEN;
	}

	public static int getYSBZ_LEN() {
		return YSBZ_LEN;
	}

	public static int getTBBZ_LEN() {
		return TBBZ_LEN;
	}

	public static int getSENDTYPE_LEN() {
		return SENDTYPE_LEN;
	}

	public static int getDESHOSTNAME_LEN() {
		return DESHOSTNAME_LEN;
	}

	public static int getBLOCKNUM_LEN() {
		return BLOCKNUM_LEN;
	}

	public static int getSTBLOCKID_LEN() {
		return STBLOCKID_LEN;
	}

	public static int getCBLOCKNUM_LEN() {
		return CBLOCKNUM_LEN;
	}

	public static int getDQKDX_LEN() {
		return DQKDX_LEN;
	}

	public static int getRECV_LEN() {
		return RECV_LEN;
	}

	public static int getSCBZ_LEN() {
		return SCBZ_LEN;
	}

	public byte[] getScbz() {
		return Scbz;
	}

	public void setScbz(byte[] scbz) {
		Scbz = scbz;
	}
}
