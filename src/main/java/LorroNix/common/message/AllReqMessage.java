/*
 * Builds and parses a request message made of a fixed-length SysHead, a SysHeadAdd whose size
 * comes from its realLength(), a fixed-length Z03OutReqHead and then free trailing bytes. toByte
 * concatenates the three heads and addMessage in that order. format(byte[]) walks the same order,
 * using each parsed head's length to find where the next one starts, and keeps whatever follows as
 * addMessage.
 */
package LorroNix.common.message;

import LorroNix.common.error.BaseRescode;
import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

/**
 * <p>Title: AllReqMessage.java</p>
 * <p>Description: 公共报文头(请求)</p>
 */

public class AllReqMessage
{
	protected static Logger logger = Logger.getLogger(AllReqMessage.class);//log4j
	private SysHead sysHead = new SysHead();//公共包头
	private SysHeadAdd sysHeadAdd = new SysHeadAdd();//中心附加包头
	private Z03OutReqHead z03OutReqHead = new Z03OutReqHead();//通讯前置系统报文头(请求)
	private byte[] addMessage = new byte[0];//附加内容
	/**
	 * Resets the three heads through their own format() and keeps the returned objects; addMessage
	 * is left as it is.
	 */
	public AllReqMessage format()//赋初值
	{
		sysHead = sysHead.format();
		sysHeadAdd = sysHeadAdd.format();
		z03OutReqHead = z03OutReqHead.format();
		return this;

	}
	/**
	 * 获得交易上传（发往主机）报文的字节数组，属性设置完毕后调用该方法
	 * @return byte[]
	 */
	public byte[] toByte()
	{
		// The buffer size equals realLength(). For example, with a 10-byte SysHead, 4-byte
		// SysHeadAdd, 20-byte Z03OutReqHead and 5 extra bytes, it is 39 bytes, and the parts land
		// at offsets 0, 10, 14 and 34.
		byte[] tmp = new byte[SysHead.length() + sysHeadAdd.realLength() +
							 Z03OutReqHead.length() + addMessage.length];
		int len = 0;
		System.arraycopy(sysHead.toByte(), 0, tmp, len, SysHead.length());
		// Each len += advances the write offset past the previous part before it is used, so these
		// copies must stay in this order.
		System.arraycopy(sysHeadAdd.toByte(), 0, tmp, len += SysHead.length(),
					   sysHeadAdd.realLength());
		System.arraycopy(z03OutReqHead.toByte(), 0, tmp,
					   len += sysHeadAdd.realLength(), Z03OutReqHead.length());
		System.arraycopy(addMessage, 0, tmp, len += Z03OutReqHead.length(),
					   addMessage.length);
		return tmp;
	}
	public String toString()
	{
		return new String(toByte());
	}
	/**
	 * 解析交易上传（发往主机）报文的字节数组，各属性获得相应的值
	 * @return AllReqMessage
	 */
	public AllReqMessage format(byte[] inByte) throws DomainException
	{
		// The minimum check uses the static SysHeadAdd.length(), while the offsets below use the
		// realLength() of the parsed SysHeadAdd.
		int len = SysHead.length() + SysHeadAdd.length() + Z03OutReqHead.length();
		if (inByte.length < len)
		{
			logger.error("AllReqMessage 报文长度不足:长度=[" + inByte.length + "]");
				throw new DomainException(BaseRescode.MESSAGE_PREFIX_RESV_LEN_ERROR,
										  "报文长度不足");
		}
		try
		{
			sysHead.format(inByte, 0);
			sysHeadAdd.format(inByte, SysHead.length()); //包头+保留位的长度
			z03OutReqHead.format(inByte, SysHead.length() + sysHeadAdd.realLength());
			len = SysHead.length() + sysHeadAdd.realLength() + Z03OutReqHead.length();

			// Everything after the heads becomes addMessage. An input exactly as long as the heads
			// yields an empty array, and a negative size ends in the catch below with 0911.
			byte[] add = new byte[inByte.length - len];
			System.arraycopy(inByte, len, add, 0, add.length);
			addMessage = add;
		}
		catch (Exception e)
		{

			logger.error("AllReqMessage 报文处理错误，错误描述=[" + e.getMessage() + "]");
			throw new DomainException(BaseRescode.MESSAGE_PREFIX_ERROR,
									  "报文处理错误，错误描述=[" + e.getMessage() + "]");
		}
		return this;
	}
	public int realLength()
	{
		int len = SysHead.length() + sysHeadAdd.realLength() +
				  Z03OutReqHead.length() + addMessage.length;
		return len;
	}
	public static void print(byte[] tranByte) throws DomainException
	{
		// This only runs when the level set on the "LorroNix" logger is exactly DEBUG, and any
		// parse failure is thrown to the caller.
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			AllReqMessage z03AllReq = new AllReqMessage();
			z03AllReq.format(tranByte);
			z03AllReq.sysHead.print();
			z03AllReq.sysHeadAdd.print();
			z03AllReq.z03OutReqHead.print();
			if (z03AllReq.addMessage != null)
			{
				logger.debug("addMessage  = [" + new String(z03AllReq.addMessage) + "]");
			}
		}
	}
	public void print()
	{
		// getLevel() returns only a level set directly on that logger, so a DEBUG level inherited
		// from a parent logger prints nothing.
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			sysHead.print();
			sysHeadAdd.print();
			z03OutReqHead.print();
			if (addMessage != null)
			{
				logger.debug("addMessage  = [" + new String(addMessage) + "]");
			}
		}
	}

	public SysHead getSysHead()
	{
		return sysHead;
	}

	public void setSysHead(SysHead sysHead)
	{
		this.sysHead = sysHead;
	}

	public SysHeadAdd getSysHeadAdd()
	{
		return sysHeadAdd;
	}

	public void setSysHeadAdd(SysHeadAdd sysHeadAdd)
	{
		this.sysHeadAdd = sysHeadAdd;
	}

	public byte[] getAddMessage()
	{
		return addMessage;
	}

	public void setAddMessage(byte[] addMessage)
	{
		this.addMessage = addMessage;
	}

	public Z03OutReqHead getNewOutReqHead()
	{
		return z03OutReqHead;
	}

	public void setNewOutReqHead(Z03OutReqHead newOutReq)
	{
		this.z03OutReqHead = newOutReq;
	}
  
}
