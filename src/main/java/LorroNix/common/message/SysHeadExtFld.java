/*
 * Wraps one extension field; toByte hands back the same array, and getLen returns its length.
 */
package LorroNix.common.message;

/**
 * 系统头扩展域字段
 */
public class SysHeadExtFld {
	private byte[] Fld;

	public SysHeadExtFld(byte[] fld) {
		Fld = fld;
	}

	public int getLen() {
		return Fld.length;
	}

	public byte[] toByte() {
		return Fld;
	}
}
