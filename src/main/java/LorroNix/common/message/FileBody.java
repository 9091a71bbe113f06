/*
 * Two fixed five-byte fields sit back to back, ten bytes in all. format(byte[], int) parses them
 * from a buffer at an offset, and toByte() writes them out after first passing both through
 * StringUtil.fillByte.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class FileBody
{
	protected static  Logger logger = Logger.getLogger(FileBody.class);
	public static final int DQKDX_LEN = 5;
	public static final int DQKH_LEN = 5;
	
	private byte[] Dqkdx = new byte[DQKDX_LEN];
	private byte[] Dqkh = new byte[DQKH_LEN];


	public  FileBody()
	{

	}

	public FileBody format()
	{
	
		this.Dqkdx = StringUtil.fillByte(this.Dqkdx, ' ', DQKDX_LEN, false);
		this.Dqkh = StringUtil.fillByte(this.Dqkh, ' ', DQKH_LEN, false);
		
		return this;
	}

	public FileBody format(byte[] buffer, int len) throws DomainException
	{
		if (buffer.length < len + length())
		{
			logger.error("FileBody 报文长度不足:报文=[" + new String(buffer) + "],长度=["+len+"]");
			throw new DomainException("0910", "报文长度不足");
		}
		// Copies into the current arrays, so a setter that installed a shorter array makes
		// arraycopy throw.
		System.arraycopy(buffer, len, this.Dqkdx, 0, DQKDX_LEN);
		len += DQKDX_LEN;
		System.arraycopy(buffer, len, this.Dqkh, 0, DQKH_LEN);
	
		return this;
	}

	public String toString()
	{
		return new String(toByte());
	}

	public byte[] toByte()
	{
		byte[] buffer = new byte[length()];
		int len = 0;

		// Replaces both stored arrays with the fillByte results, so serializing changes the
		// object.
		format();

		System.arraycopy(this.Dqkdx, 0, buffer, len, DQKDX_LEN);
		len += DQKDX_LEN;
		System.arraycopy(this.Dqkh, 0, buffer, len, DQKH_LEN);
	
		return buffer;
	}

	public static int length()
	{
		return DQKDX_LEN + DQKH_LEN ;
	}

	public byte[] getDqkh()
	{
		return this.Dqkh;
	}

	public void setDqkh(byte[] dqkh)
	{
		this.Dqkh = dqkh;
	}

	public byte[] getDqkdx()
	{
		return this.Dqkdx;
	}

	public void setDqkdx(byte[] dqkdx)
	{
		this.Dqkdx = dqkdx;
	}

	public static int getDQKH_LEN() {
		// Returns a literal 5, not DQKH_LEN, so it only matches while the constant stays 5.
		return 5;
	}
	public static int getDQKDX_LEN() {
		return 5;
	}	
}
