/*
 * Builds and parses a fixed-width, 211-byte response header of twelve byte-array fields laid out
 * back to back in the order of the length constants. format(byte[], int) slices the fields out of
 * a received buffer, and the Z03OutRspHead and Z02OutRspHead overloads copy them from another
 * header. Each of those paths, and every toByte or toString call, ends in format(), which pads
 * fields in place to their fixed widths. Serialising therefore changes the object's fields as a
 * side effect.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class Z01OutRspHead
{
	/**
	 * Static and shared by every instance, so setLogger redirects logging for all of them.
	 */
	protected static Logger logger = Logger.getLogger(Z01OutRspHead.class);

	public static final int JYTBBH_LEN	= 3;	// 交易码编号
	public static final int JYDM_LEN 	= 4;	// 交易代码
	public static final int JYRQ_LEN 	= 8;	// 交易日期
	public static final int JYSJ_LEN 	= 6;	// 交易时间
	public static final int MSGID_LEN 	= 5;	// 发起方报文序号
	public static final int XCCFCS_LEN 	= 4;	// 重发次数	
	public static final int JYGZH_LEN 	= 16;	// 交易柜员号
	public static final int GYLSH_LEN 	= 8;	// 柜员流水号
	public static final int XCWJBZ_LEN 	= 1;	// 续传文件标志
	public static final int XCWJM_LEN 	= 128;	// 续传文件名
	public static final int WJID_LEN 	= 8;	// 文件续传标识
	public static final int JYTBL_LEN 	= 20;	// 预留
	public static final int LSBHPY_LEN 	= 14;

	// 交易码编号
	private byte[] Jytbbh = new byte[JYTBBH_LEN];
	
	// 交易代码
	private byte[] Jydm = new byte[JYDM_LEN];
	
	// 交易日期
	private byte[] Jyrq = new byte[JYRQ_LEN];
	
	// 交易时间
	private byte[] Jysj = new byte[JYSJ_LEN];
	
	// 发起方报文序号
	private byte[] Msgid = new byte[MSGID_LEN];
	
	// 重发次数	
	private byte[] Xccfcs = new byte[XCCFCS_LEN];
	
	// 交易柜员号
	private byte[] Jygzh = new byte[JYGZH_LEN];
	
	// 柜员流水号
	private byte[] Gylsh = new byte[GYLSH_LEN];
	
	// 续传文件标志
	private byte[] Xcwjbz = new byte[XCWJBZ_LEN];
	
	// 续传文件名
	private byte[] Xcwjm = new byte[XCWJM_LEN];
	
	// 文件续传标识
	private byte[] Wjid = new byte[WJID_LEN];
	
	// 预留
	private byte[] Jytbl = new byte[JYTBL_LEN];

	
	/**
	 * 解析Z01OutRspHead
	 */
	public Z01OutRspHead format(byte[] buffer, int len)
			throws DomainException
	{
		// len is the offset in buffer where the header starts, not a length; i advances by each
		// field's width as fields are taken.
		int i = len;

		// 检查接收到的报文长度是否够用
		if (buffer.length < i + length())
		{
			logger.error("Z03OutRspHead 报文长度不足:报文=[" +new String(buffer)+ "]," +
					     "长度=[" +i+ "]");
			
			throw new DomainException("0816", "报文长度不足");
		}
		
		// 交易码编号
		System.arraycopy(buffer, i, this.Jytbbh, 0, JYTBBH_LEN);
		i += JYTBBH_LEN;
		
		// 交易代码
		System.arraycopy(buffer, i, this.Jydm, 0, JYDM_LEN);
		i += JYDM_LEN;
		
		// 交易日期
		System.arraycopy(buffer, i, this.Jyrq, 0, JYRQ_LEN);
		i += JYRQ_LEN;
		
		// 交易时间
		System.arraycopy(buffer, i, this.Jysj, 0, JYSJ_LEN);
		i += JYSJ_LEN;
		
		// 发起方报文序号
		System.arraycopy(buffer, i, this.Msgid, 0, MSGID_LEN);
		i += MSGID_LEN;
		
		// 重发次数
		System.arraycopy(buffer, i, this.Xccfcs, 0, XCCFCS_LEN);
		i += XCCFCS_LEN;
		
		// 交易柜员号
		System.arraycopy(buffer, i, this.Jygzh, 0, JYGZH_LEN);
		i += JYGZH_LEN;
		
		// 柜员流水号
		System.arraycopy(buffer, i, this.Gylsh, 0, GYLSH_LEN);
		i += GYLSH_LEN;
		
		// 续传文件标志
		System.arraycopy(buffer, i, this.Xcwjbz, 0, XCWJBZ_LEN);
		i += XCWJBZ_LEN;
		
		// 续传文件名
		System.arraycopy(buffer, i, this.Xcwjm, 0, XCWJM_LEN);
		i += XCWJM_LEN;
		
		// 文件续传标识
		System.arraycopy(buffer, i, this.Wjid, 0, WJID_LEN);
		i += WJID_LEN;
		
		// 预留
		System.arraycopy(buffer, i, this.Jytbl, 0, JYTBL_LEN);
		
		// No cursor is returned, so a caller reading a body after the header must add length() to
		// its own offset.
		return this;
	}

	/**
	 * 填充包头
	 *
	 */
	public Z01OutRspHead format()
	{		
		// 交易码编号
		Jytbbh = StringUtil.fillByte(Jytbbh, ' ', JYTBBH_LEN, true);
		
		// 交易代码
		Jydm = StringUtil.fillByte(Jydm, ' ', JYDM_LEN, true);
		
		// 交易日期
		Jyrq = StringUtil.fillByte(Jyrq, ' ', JYRQ_LEN, true);
		
		// 交易时间
		Jysj = StringUtil.fillByte(Jysj, ' ', JYSJ_LEN, true);
		
		// 发起方报文序号
		Msgid = StringUtil.fillByte(Msgid, ' ', MSGID_LEN, false);
		
		// 重发次数	
		Xccfcs = StringUtil.fillByte(Xccfcs, ' ', XCCFCS_LEN, true);
		
		// 交易柜员号
		Jygzh = StringUtil.fillByte(Jygzh, ' ', JYGZH_LEN, true);
		
		// 柜员流水号
		Gylsh = StringUtil.fillByte(Gylsh, ' ', GYLSH_LEN, true);
		
		// 续传文件标志
		Xcwjbz = StringUtil.fillByte(Xcwjbz, ' ', XCWJBZ_LEN, true);
		
		// 续传文件名
		Xcwjm = StringUtil.fillByte(Xcwjm, ' ', XCWJM_LEN, true);
		
		// 文件续传标识
		Wjid = StringUtil.fillByte(Wjid, ' ', WJID_LEN, true);
		
		// 预留
		Jytbl = StringUtil.fillByte(Jytbl, ' ', JYTBL_LEN, true);
				
		return this;
	}
	
	/**
	 * 从Z03OutRspHead获取信息
	 *
	 */
	public Z01OutRspHead format(Z03OutRspHead nor) throws DomainException
	{
		// 交易码编号
		Jytbbh = "Z01".getBytes();
		
		// 交易代码
		Jydm = nor.getJydm();
		
		// 交易日期
		Jyrq = nor.getJyrq();
		
		// 交易时间
		Jysj = nor.getJysj();
		
		// 发起方报文序号
		Msgid = nor.getMsgid();
		
		// 重发次数	
		Xccfcs = nor.getXccfcs();
		
		// 交易柜员号, 从上送的核心交易流水号中取得
		System.arraycopy(nor.getHxjylsbh(), 14, this.Jygzh, 0, JYGZH_LEN);
		
		// 柜员流水号
		Gylsh = nor.getGylsh();
		
		// 续传文件标志
		Xcwjbz = nor.getXcwjbz();
		
		// 续传文件名
		Xcwjm = nor.getXcwjm();
		
		// 文件续传标识
		Wjid = nor.getWjid();
		
		// 预留
		Jytbl = nor.getJytbl();
				
		// 填充包头
		format();
		return this;
	}
	
	/**
	 * 从Z02OutRspHead获取信息
	 *
	 */
	public Z01OutRspHead format(Z02OutRspHead nor) throws DomainException
	{
		// 交易码编号
		Jytbbh = "Z01".getBytes();
		
		// 交易代码
		Jydm = nor.getJydm();
		
		// 交易日期
		Jyrq = nor.getJyrq();
		
		// 交易时间
		Jysj = nor.getJysj();
		
		// 发起方报文序号
		Msgid = nor.getMsgid();
		
		// 重发次数	
		Xccfcs = nor.getXccfcs();
		
		// 交易柜员号, 从上送的核心交易流水号中取得
		System.arraycopy(nor.getHxjylsbh(), 14, this.Jygzh, 0, JYGZH_LEN);
		
		// 柜员流水号
		Gylsh = nor.getGylsh();
		
		// 续传文件标志
		Xcwjbz = nor.getXcwjbz();
		
		// 续传文件名
		Xcwjm = nor.getXcwjm();
		
		// 文件续传标识
		Wjid = nor.getWjid();
		
		// 预留
		Jytbl = nor.getJytbl();
				
		// 填充包头
		format();
		return this;
	}

	/**
	 * Calls toByte, so it pads the fields as well, and decodes the bytes with the platform default
	 * charset.
	 */
	public String toString()
	{
		return new String(toByte());
	}

	/**
	 * 获取报文长度
	 * 
	 */
	public static int length()
	{
		// 3+4+8+6+5+4+16+8+1+128+8+20 gives 211. LSBHPY_LEN is not part of the sum.
		int len = JYTBBH_LEN + JYDM_LEN + JYRQ_LEN + JYSJ_LEN + 
				  MSGID_LEN + XCCFCS_LEN + JYGZH_LEN + GYLSH_LEN + XCWJBZ_LEN +
				  XCWJM_LEN + WJID_LEN + JYTBL_LEN;
		
		return len;
	}

	/**
	 * 输出报文
	 */
	public byte[] toByte()
	{
		// 填充报头
		format();
		
		int i = length();

		byte[] outPut = new byte[i];

		i=0;
		// Each copy pre-increments i by the previous field's width, giving offsets 0, 3, 7, 15,
		// 21, 26, 30, 46, 54, 55, 183 and 191. Jytbl then ends at 211, matching length().
		System.arraycopy(Jytbbh, 0, outPut, i, JYTBBH_LEN);
		System.arraycopy(Jydm, 0, outPut, i+=JYTBBH_LEN, JYDM_LEN);
		System.arraycopy(Jyrq, 0, outPut, i+=JYDM_LEN, JYRQ_LEN);
		System.arraycopy(Jysj, 0, outPut, i+=JYRQ_LEN, JYSJ_LEN);
		System.arraycopy(Msgid, 0, outPut, i+=JYSJ_LEN, MSGID_LEN);
		System.arraycopy(Xccfcs, 0, outPut, i+=MSGID_LEN, XCCFCS_LEN);
		System.arraycopy(Jygzh, 0, outPut, i+=XCCFCS_LEN, JYGZH_LEN);
		System.arraycopy(Gylsh, 0, outPut, i+=JYGZH_LEN, GYLSH_LEN);
		System.arraycopy(Xcwjbz, 0, outPut, i+=GYLSH_LEN, XCWJBZ_LEN);
		System.arraycopy(Xcwjm, 0, outPut, i+=XCWJBZ_LEN, XCWJM_LEN);
		System.arraycopy(Wjid, 0, outPut, i+=XCWJM_LEN, WJID_LEN);
		System.arraycopy(Jytbl, 0, outPut, i+=WJID_LEN, JYTBL_LEN);

		return outPut;
	}
	
	/**
	 * Writes each field at debug level without padding, so any unpadded field shows its raw
	 * length.
	 */
	public void print()
	{
		logger.debug("Jytbbh  = [" +new String(Jytbbh)+ "]");
		logger.debug("Jydm    = [" +new String(Jydm)+ "]");
		logger.debug("Jyrq    = [" +new String(Jyrq)+ "]");
		logger.debug("Jysj    = [" +new String(Jysj)+ "]");
		logger.debug("Msgid   = [" +new String(Msgid)+ "]");
		logger.debug("Xccfcs  = [" +new String(Xccfcs)+ "]");
		logger.debug("Jygzh   = [" +new String(Jygzh)+ "]");
		logger.debug("Gylsh   = [" +new String(Gylsh)+ "]");
		logger.debug("Xcwjbz  = [" +new String(Xcwjbz)+ "]");
		logger.debug("Xcwjm   = [" +new String(Xcwjm)+ "]");
		logger.debug("Wjid    = [" +new String(Wjid)+ "]");
		logger.debug("Jytbl   = [" +new String(Jytbl)+ "]");
	}
    
	public String getStrMsgid()
	{
		return new String(Msgid);
	}
	
	public int getIntMsgid()
	{
		// Trims the padding before parsing, so "   42" gives 42. A blank or non-numeric Msgid
		// throws NumberFormatException.
		return Integer.parseInt(new String(Msgid).trim());
	}
	
	public void setMsgid(String msgid)
    {
    	this.Msgid = msgid.getBytes();
    }

    public void setMsgid(int msgid)
    {
    	// Stores the decimal digits only, so 7 becomes the single byte "7" until format() pads it
    	// to five.
    	this.Msgid = Integer.toString(msgid).getBytes();
    }

	public static Logger getLogger()
	{
		return logger;
	}

	public static void setLogger(Logger logger)
	{
		Z01OutRspHead.logger = logger;
	}

	public byte[] getJytbbh()
	{
		return Jytbbh;
	}

	/**
	 * Setters store the array reference itself. Widths are only enforced later, by format() and
	 * the fixed-length copies in toByte.
	 */
	public void setJytbbh(byte[] jytbbh)
	{
		Jytbbh = jytbbh;
	}

	public byte[] getJydm()
	{
		return Jydm;
	}

	public void setJydm(byte[] jydm)
	{
		Jydm = jydm;
	}

	public byte[] getJyrq()
	{
		return Jyrq;
	}

	public void setJyrq(byte[] jyrq)
	{
		Jyrq = jyrq;
	}

	public byte[] getJysj()
	{
		return Jysj;
	}

	public void setJysj(byte[] jysj)
	{
		Jysj = jysj;
	}

	public byte[] getMsgid()
	{
		return Msgid;
	}

	public void setMsgid(byte[] msgid)
	{
		Msgid = msgid;
	}

	public byte[] getXccfcs()
	{
		return Xccfcs;
	}

	public void setXccfcs(byte[] xccfcs)
	{
		Xccfcs = xccfcs;
	}

	public byte[] getJygzh()
	{
		return Jygzh;
	}

	public void setJygzh(byte[] jygzh)
	{
		Jygzh = jygzh;
	}

	public byte[] getGylsh()
	{
		return Gylsh;
	}

	public void setGylsh(byte[] gylsh)
	{
		Gylsh = gylsh;
	}

	public byte[] getXcwjbz()
	{
		return Xcwjbz;
	}

	public void setXcwjbz(byte[] xcwjbz)
	{
		Xcwjbz = xcwjbz;
	}

	public byte[] getXcwjm()
	{
		return Xcwjm;
	}

	public void setXcwjm(byte[] xcwjm)
	{
		Xcwjm = xcwjm;
	}

	public byte[] getWjid()
	{
		return Wjid;
	}

	public void setWjid(byte[] wjid)
	{
		Wjid = wjid;
	}

	public byte[] getJytbl()
	{
		return Jytbl;
	}

	public void setJytbl(byte[] jytbl)
	{
		Jytbl = jytbl;
	}

	/**
	 * These getters expose the width constants for callers that need field sizes without an
	 * instance.
	 */
	public static int getJYTBBH_LEN()
	{
		return JYTBBH_LEN;
	}

	public static int getJYDM_LEN()
	{
		return JYDM_LEN;
	}

	public static int getJYRQ_LEN()
	{
		return JYRQ_LEN;
	}

	public static int getJYSJ_LEN()
	{
		return JYSJ_LEN;
	}

	public static int getMSGID_LEN()
	{
		return MSGID_LEN;
	}

	public static int getXCCFCS_LEN()
	{
		return XCCFCS_LEN;
	}

	public static int getJYGZH_LEN()
	{
		return JYGZH_LEN;
	}

	public static int getGYLSH_LEN()
	{
		return GYLSH_LEN;
	}

	public static int getXCWJBZ_LEN()
	{
		return XCWJBZ_LEN;
	}

	public static int getXCWJM_LEN()
	{
		return XCWJM_LEN;
	}

	public static int getWJID_LEN()
	{
		return WJID_LEN;
	}

	public static int getJYTBL_LEN()
	{
		return JYTBL_LEN;
	}
}
