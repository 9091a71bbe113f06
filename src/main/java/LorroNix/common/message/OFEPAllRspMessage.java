/*
 * Uses the same four-part layout as the request side, but with Z02OutRspHead: SysHead, then
 * SysHeadAdd of realLength() bytes, then Z02OutRspHead, then addMessage holding the rest.
 * format(byte[], int) can start at an offset inside a larger buffer, and format(byte[]) is the
 * offset-zero case. The parts are public fields and also have getter/setter pairs. Parsing
 * overwrites those part objects in place, and toByte and realLength read them back.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

public class OFEPAllRspMessage {
    protected static Logger logger = Logger.getLogger(OFEPAllRspMessage.class);
    public SysHead sysHead=new SysHead();
    public SysHeadAdd sysHeadAdd=new SysHeadAdd();
    public Z02OutRspHead z02OutRspHead = new Z02OutRspHead();
    public byte [] addMessage=new byte[0];   //追加报文域
    public OFEPAllRspMessage() {
    }
	public byte[] toByte() {
		byte[] tmp = new byte[SysHead.length() + sysHeadAdd.realLength() +
			Z02OutRspHead.length() + addMessage.length];
		int len = 0;
		System.arraycopy(sysHead.toByte(), 0, tmp, len, SysHead.length());
		len += SysHead.length();
		System.arraycopy(sysHeadAdd.toByte(), 0, tmp, len,
						 sysHeadAdd.realLength());
		len += sysHeadAdd.realLength();
		System.arraycopy(z02OutRspHead.toByte(), 0, tmp, len,
						 Z02OutRspHead.length());
		len += Z02OutRspHead.length();
		System.arraycopy(addMessage, 0, tmp, len, addMessage.length);
		return tmp;
	}
	public String toString() {
		return new String(toByte());
	}
	public OFEPAllRspMessage format(byte[] inByte) throws DomainException {
		return format(inByte, 0);
	}

	public OFEPAllRspMessage format(byte[] inByte, int len) throws DomainException {
		// The minimum is the three headers plus the start offset, measured with the static
		// SysHeadAdd.length(); failing this check throws code 0816 before any field is touched.
		int headLen = SysHead.length() + SysHeadAdd.length() + Z02OutRspHead.length();
		if (inByte.length < headLen + len) {
			logger.error("AllRspMessage 报文长度不足:报文=[" + (new String(inByte)) +
						 "],长度=[" + inByte.length + "]");
			throw new DomainException("0816", "报文长度不足");
		}
		try {
			sysHead.format(inByte, len);
			sysHeadAdd.format(inByte, len + SysHead.length());
			// Z02OutRspHead starts at len + SysHead.length() + the realLength() just parsed, so
			// SysHeadAdd must be read first.
			z02OutRspHead.format(inByte,
									len + SysHead.length() +
										sysHeadAdd.realLength());
			headLen = SysHead.length() + sysHeadAdd.realLength() +
					  Z02OutRspHead.length();
			// For example, with len 4, a 100-byte input and parts totalling 60 bytes, addMessage
			// gets bytes 64-99, which is 36 bytes.
			byte[] add = new byte[inByte.length - headLen - len];
			System.arraycopy(inByte, headLen + len, add, 0, add.length);
			addMessage = add;
		} catch (Exception e) {
			// Any Exception raised in the block is logged and rethrown as code 0801.
			logger.error("处理报文错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException("0801",
									  "处理报文错误,错误描述=[" + e.getMessage() +
									  "]");
		}
		return this;
	}

	  public static void print(byte [] sTransfer){
		if( String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG") ) {
			OFEPAllRspMessage allRsp=new OFEPAllRspMessage();
			// A parse failure is only logged at debug level. Printing then continues with whatever
			// values the parts hold after the partial parse, or their initial values.
			try {
				allRsp.format(sTransfer);
			} catch (DomainException e) {
				logger.debug("OFEPAllRspMessage 报文解析失败:" + e.getMessage());
			}
			allRsp.sysHead.print();
			allRsp.sysHeadAdd.print();
			allRsp.z02OutRspHead.print();
			if(allRsp.addMessage!=null) {
				logger.debug("addMessage  = [" + new String(allRsp.addMessage) + "]");
			}
		}
	  }
	  public void print(){
		// Logs only when the "LorroNix" logger level is exactly DEBUG.
		if( String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG") ) {
			sysHead.print();
			sysHeadAdd.print();
			z02OutRspHead.print();
			if(addMessage!=null) {
				logger.debug("addMessage  = [" + new String(addMessage) + "]");
			}
		}
	  }
	  /**
	   * Matches the size toByte allocates: SysHeadAdd is counted by realLength() and addMessage by
	   * its current length.
	   */
	  public int realLength(){
		int len=SysHead.length() + sysHeadAdd.realLength() + Z02OutRspHead.length() + addMessage.length;
		return len;
	  }

    public SysHead getSysHead() {
        return sysHead;
    }
    public void setSysHead(SysHead sh) {
        sysHead = sh;
    }
    public SysHeadAdd getSysHeadAdd() {
        return sysHeadAdd;
    }
    public void setSysHeadAdd(SysHeadAdd sha) {
        sysHeadAdd = sha;
    }
    public byte[] getAddMessage() {
        return addMessage;
    }
    public void setAddMessage(byte[] add) {
        addMessage = add;
    }
    public Z02OutRspHead getNewOutRspHead() {
    	return z02OutRspHead;
    }
    public void setNewOutRspHead(Z02OutRspHead newOutRsp) {
    	z02OutRspHead = newOutRsp;
    }
}
