/*
 * Builds a fixed 136-byte request record: an 8-byte Wjid followed by a 128-byte Wjm, each field
 * first passed through StringUtil.fillByte with a space byte and its width, then copied in that
 * order.
 */
package LorroNix.FileProcess;

import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * <p><b>标题：</b>FileInfoQueryReq.java </p> 
 */ 
public class FileInfoQueryReq {
	protected static Logger logger = Logger.getLogger(FileInfoQueryReq.class);
	public final static int WJID_LEN = 8;//WJID(8) 文件Id
	public final static int WJM_LEN = 128;//WJM(128) 文件名
	
	private byte[] Wjid            = new byte[WJID_LEN];// 文件Id
	private byte[] Wjm             = new byte[WJM_LEN];// 文件名


	public FileInfoQueryReq() {
	}
	
	public FileInfoQueryReq format() {
		Wjid = StringUtil.fillByte(Wjid, (byte) ' ', WJID_LEN, true);
		Wjm = StringUtil.fillByte(Wjm, (byte) ' ', WJM_LEN, true);
		return this;
	}
	
	public String toString() {
		return new String(this.toByte());
	}

	public static int length() {
		int nLen = WJID_LEN + WJM_LEN;
		return nLen;
	}
	
	/**
	 * Calls format() first, which replaces both field arrays, then copies Wjid to offsets 0 to 7
	 * and Wjm to 8 to 135; a field left shorter than its width makes arraycopy throw.
	 */
	public byte[] toByte() {
		format();
		byte[] buffer = new byte[length()];
		int len = 0;

		System.arraycopy(Wjid, 0, buffer,             len, WJID_LEN);
		len += WJID_LEN;
		System.arraycopy(Wjm, 0, buffer,             len, WJM_LEN);
		return buffer;
	}


	public byte[] getWjm() {
		return Wjm;
	}

	public void setWjm(byte[] wjm) {
		Wjm = wjm;
	}

	public byte[] getWjid() {
		return Wjid;
	}

	public void setWjid(byte[] wjid) {
		Wjid = wjid;
	}

	public static int getWJM_LEN() {
		return WJM_LEN;
	}

	public static int getWJID_LEN() {
		return WJID_LEN;
	}
	
}
