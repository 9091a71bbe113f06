/*
 * Holds a response as four parts in a fixed order (a SysHead, a SysHeadAdd, a Z02OutRspHead and a
 * trailing byte block) and converts between them and one flat byte array. format splits an
 * incoming array into the parts from a given offset, and toByte joins them back together. Both
 * take the SysHeadAdd size from its realLength(), so the offsets of the later parts move with it.
 * print hands each part to its own print when the "LorroNix" logger is at DEBUG.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

public class AllRspMessageZ02
{
	protected static  Logger logger = Logger.getLogger(AllRspMessageZ02.class);

	public SysHead sysHead;
	public SysHeadAdd sysHeadAdd;
	public Z02OutRspHead z02OutRspHead;
	/**
	 * Holds whatever follows the Z02OutRspHead; it starts empty, so toByte and realLength work on
	 * a new message.
	 */
	public byte[] addMessage;

	public AllRspMessageZ02()
	{
		this.sysHead = new SysHead();
		this.sysHeadAdd = new SysHeadAdd();
		this.z02OutRspHead = new Z02OutRspHead();
		this.addMessage = new byte[0];	
	}

	public byte[] toByte()
	{
		// The array is realLength() bytes long, and each part starts at the running sum of the
		// sizes before it; with an empty addMessage it ends right after the Z02 head.
		byte[] tmp = new byte[SysHead.length() + this.sysHeadAdd.realLength() + Z02OutRspHead.length() + this.addMessage.length];
		int len = 0;

		System.arraycopy(this.sysHead.toByte(), 0, tmp, len, SysHead.length());
		System.arraycopy(this.sysHeadAdd.toByte(), 0, tmp, len += SysHead.length(), this.sysHeadAdd.realLength());
		System.arraycopy(this.z02OutRspHead.toByte(), 0, tmp, len += this.sysHeadAdd.realLength(), Z02OutRspHead.length());
		System.arraycopy(this.addMessage, 0, tmp, len += Z02OutRspHead.length(), this.addMessage.length);

		return tmp;
	}

	public String toString()
	{
		// Decodes with the platform default charset.
		return new String(toByte());
	}

	public AllRspMessageZ02 format(byte[] inByte) throws DomainException
	{
		return format(inByte, 0);
	}

	public AllRspMessageZ02 format(byte[] inByte, int len) throws DomainException
	{
		// This minimum uses the static SysHeadAdd.length(), because the instance has not been
		// parsed yet.
		int len2 = SysHead.length() + SysHeadAdd.length() + Z02OutRspHead.length();

		if (inByte.length < len2 + len)
		{
			logger.error("AllRspMessageZ02 报文长度不足:报文=["+ new String(inByte) + "],长度=["+inByte.length+"]");
			throw new DomainException("0816", "报文长度不足");
		}
		try
		{
			this.sysHead.format(inByte, len);
			this.sysHeadAdd.format(inByte, len + SysHead.length());
			this.z02OutRspHead.format(inByte, len + SysHead.length() + this.sysHeadAdd.realLength());

			// Recomputed with the parsed realLength(). Everything after the three heads, to the
			// end of inByte, becomes addMessage. If fewer bytes are left, new byte[length] throws
			// and the catch below reports it as 0801.
			len2 = SysHead.length() + this.sysHeadAdd.realLength() + Z02OutRspHead.length();
			int length = inByte.length - len2 - len;
			byte[] add1 = new byte[length];

			System.arraycopy(inByte, len2 + len, add1, 0, length);
			this.addMessage = add1;

			return this;
		}
		catch (Exception e)
		{
			// Any exception inside the try, including one from a part's format, is rethrown as
			// code 0801.
			logger.error("处理报文错误，错误信息=["+e.getMessage() + "]");
			throw new DomainException("0801", "处理报文错误,错误描述=["+e.getMessage() + "]");
		}
	}

	/**
	 * description:在DEBUG级别下输出一个新建的空消息,参数未被使用
	 */

	public static void print(byte[] sTransfer)
	{
		// Output depends on the level set on the "LorroNix" logger, not on this class's
		// logger.
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			AllRspMessageZ02 z02AllRsp = new AllRspMessageZ02();
			z02AllRsp.sysHead.print();
			z02AllRsp.sysHeadAdd.print();
			z02AllRsp.z02OutRspHead.print();
			if (z02AllRsp.addMessage != null)
				logger.debug("addMessage  = ["+new String(z02AllRsp.addMessage) + "]");
		}
	}

	public void print()
	{
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			this.sysHead.print();
			this.sysHeadAdd.print();
			this.z02OutRspHead.print();
			
			if (this.addMessage != null)
				logger.debug("addMessage  = ["+ new String(this.addMessage) + "]");
		}
	}

	/**
	 * description:获得有效消息长度
	 */
	public int realLength()
	{
		int len = SysHead.length() + this.sysHeadAdd.realLength() + Z02OutRspHead.length() + this.addMessage.length;
		return len;
	}

	public SysHead getSysHead()
	{
		return this.sysHead;
	}

	public void setSysHead(SysHead sh)
	{
		this.sysHead = sh;
	}

	public SysHeadAdd getSysHeadAdd()
	{
		return this.sysHeadAdd;
	}

	public void setSysHeadAdd(SysHeadAdd sha)
	{
		this.sysHeadAdd = sha;
	}

	public byte[] getAddMessage()
	{
		return this.addMessage;
	}

	public void setAddMessage(byte[] add)
	{
		// toByte and realLength read add.length, so a null here makes them throw.
		this.addMessage = add;
	}
	public Z02OutRspHead getZ02OutRspHead()
	{
		return z02OutRspHead;
	}
	public  void setZ02OutRspHead(Z02OutRspHead newOutRsp)
	{
		this.z02OutRspHead = newOutRsp;
	}
}
