/*
 * Builds and parses a response message laid out as SysHead, the variable-length SysHeadAdd, the
 * fixed-length Z03OutRspHead and trailing addMessage bytes. It mirrors the request class, but its
 * part fields are public and parsing can start at an offset inside a larger buffer. toByte writes
 * the parts in that order, and format(byte[], int) reads them back starting at the given offset.
 */
package LorroNix.common.message;

import LorroNix.common.error.BaseRescode;
import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

/**
 * <p>Title: AllRspMessage.java</p>
 * <p>Description: 公共报文头(应答)</p>
 */

public class AllRspMessage {
	protected static Logger logger = Logger.getLogger(AllRspMessage.class);//功能：书写日志文件
	public SysHead sysHead = new SysHead();//公共包头
	public SysHeadAdd sysHeadAdd = new SysHeadAdd();//中心附加包头
	public Z03OutRspHead z03OutRspHead = new Z03OutRspHead();//通讯前置系统报文头(应答)
	public byte[] addMessage = new byte[0];//附加内容
	public byte[] toByte()//获得交易下传（返回前台）报文的字节数组，属性设置完毕后调用该方法
	{
		// Same layout and offsets as the request toByte; the array size equals realLength().
		byte[] tmp = new byte[SysHead.length() + sysHeadAdd.realLength() +
		Z03OutRspHead.length() + addMessage.length];
		int len = 0;
		System.arraycopy(sysHead.toByte(), 0, tmp, len, SysHead.length());
		System.arraycopy(sysHeadAdd.toByte(), 0, tmp, len += SysHead.length(),
		sysHeadAdd.realLength());
		System.arraycopy(z03OutRspHead.toByte(), 0, tmp,
		len += sysHeadAdd.realLength(), Z03OutRspHead.length());
		System.arraycopy(addMessage, 0, tmp, len += Z03OutRspHead.length(),
		addMessage.length);
		return tmp;
	}
	public String toString()
	{
		return new String(toByte());
	}
	/**
	 * Parses from the start of the array.
	 */
	public AllRspMessage format(byte[] inByte) throws DomainException
	{
		return format(inByte, 0);
	}
	/**
	 * 解析交易下传（返回前台）报文的字节数组，各属性获得相应的值
	 * @return AllRspMessage
	 */
	public AllRspMessage format(byte[] inByte, int len) throws DomainException
	{
		// len is the offset of the message within inByte. For example, with heads totalling 40
		// bytes and len 8, inByte must hold at least 48 bytes or 0816 is thrown.
		int len2 = SysHead.length() + SysHeadAdd.length() + Z03OutRspHead.length();
		if (inByte.length < len2 + len)
		{
			logger.error("AllRspMessage 报文长度不足:报文=[" + new String(inByte) + "],长度=[" + inByte.length + "]");
			throw new DomainException(BaseRescode.BWCDC_ERROR, "报文长度不足");
		}
		try
		{
			sysHead.format(inByte, len);
			sysHeadAdd.format(inByte, len + SysHead.length()); //包头+保留位的长度
			z03OutRspHead.format(inByte, len +
				SysHead.length() + sysHeadAdd.realLength());

			len2 = SysHead.length() + sysHeadAdd.realLength() + Z03OutRspHead.length();
			// The trailing part runs from the end of the parsed heads to the end of the array, so
			// any bytes after the message in inByte also end up in addMessage.
			byte[] add = new byte[inByte.length - len2 - len];
			System.arraycopy(inByte, len2 + len, add, 0, add.length);
			addMessage = add;
		}
		catch (Exception e)
		{

			logger.error("处理报文错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException(BaseRescode.BWCL_ERROR,
				"处理报文错误,错误描述=[" + e.getMessage() + "]");
		}
		return this;

	}
	/**
	 * Unlike the request version, a parse failure is only logged, and the heads are still printed
	 * with whatever format managed to fill before it failed.
	 */
	public static void print(byte[] sTransfer)
	{
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			AllRspMessage z03AllRsp = new AllRspMessage();
			try
			{
				z03AllRsp.format(sTransfer);
			}
			catch (DomainException e)
			{
				logger.debug("AllRspMessage 报文解析失败:" + e.getMessage());
			}
			z03AllRsp.sysHead.print();
			z03AllRsp.sysHeadAdd.print();
			z03AllRsp.z03OutRspHead.print();
			if (z03AllRsp.addMessage != null)
			{
				logger.debug("addMessage  = [" + new String(z03AllRsp.addMessage) + "]");
			}
		}
	}
	public void print()
	{
		// Output needs the level set directly on the LorroNix logger: getLevel() is null when the
		// level is only inherited, and String.valueOf turns that into "null".
		if (String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
		{
			sysHead.print();
			sysHeadAdd.print();
			z03OutRspHead.print();
			if (addMessage != null)
			{
				logger.debug("addMessage  = [" + new String(addMessage) + "]");
			}
		}
	}
	public int realLength()
	{
		int len = SysHead.length() + sysHeadAdd.realLength() +
			Z03OutRspHead.length() + addMessage.length;
		return len;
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

	public Z03OutRspHead getNewOutRspHead()
	{
		return z03OutRspHead;
	}

	public void setNewOutRspHead(Z03OutRspHead newOutRsp)
	{
		this.z03OutRspHead = newOutRsp;
	}
}
