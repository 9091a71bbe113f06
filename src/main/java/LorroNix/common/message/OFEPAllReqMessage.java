/*
 * Builds and parses a request made of four consecutive parts: SysHead, SysHeadAdd, Z02OutReqHead,
 * and a trailing byte array addMessage that holds every byte after them. The middle part's size
 * comes from sysHeadAdd.realLength() rather than a constant, so where Z02OutReqHead starts depends
 * on the current or just-parsed SysHeadAdd. toByte and realLength use this layout to build a
 * message, and format(byte[]) reverses it. Parsing reuses the part objects held in the fields and
 * overwrites them in place.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

public class OFEPAllReqMessage {
    protected static Logger logger = Logger.getLogger(OFEPAllReqMessage.class);
    private SysHead sysHead=new SysHead();
    private SysHeadAdd sysHeadAdd=new SysHeadAdd();
    private Z02OutReqHead z02OutReqHead=new Z02OutReqHead();
    /**
     * Starts empty, so toByte and realLength work before any parse; format(byte[]) replaces it
     * with the bytes after the three headers.
     */
    private byte [] addMessage=new byte[0];   //追加报文域

    public OFEPAllReqMessage() {
    }

    public OFEPAllReqMessage format(){
        sysHead=sysHead.format();
        sysHeadAdd=sysHeadAdd.format();
        z02OutReqHead=z02OutReqHead.format();
        return this;
    }
	/**
	 * 返回对象对应的报文。
	 *
	 *
	 * @return 报头域的字节数组。
	 */
    public byte [] toByte(){
        // With a SysHeadAdd realLength of r and an addMessage of n bytes, the buffer is
        // SysHead.length() + r + Z02OutReqHead.length() + n bytes, which is the same value
        // realLength() returns.
        byte [] tmp=new byte [SysHead.length()+sysHeadAdd.realLength()+Z02OutReqHead.length()+addMessage.length];
        int len=0;
        System.arraycopy(sysHead.toByte(),0,tmp,len,SysHead.length());
        len+=SysHead.length();
        System.arraycopy(sysHeadAdd.toByte(),0,tmp,len,sysHeadAdd.realLength());
        len+=sysHeadAdd.realLength();
        System.arraycopy(z02OutReqHead.toByte(),0,tmp,len,Z02OutReqHead.length());
        len+=Z02OutReqHead.length();
        System.arraycopy(addMessage,0,tmp,len,addMessage.length);
        return tmp;
    }
    public String toString(){
        return new String(toByte());
    }

    public OFEPAllReqMessage format(byte[] inByte) throws DomainException {
  		// This check uses the static SysHeadAdd.length(), so it only sets a lower bound; the
  		// offsets below use realLength() instead.
  		int len = SysHead.length() + SysHeadAdd.length() + Z02OutReqHead.length();
  		if (inByte.length < len) {
  			logger.error("AllReqMessage 报文长度不足:报文=[" + (new String(inByte)) +
  						 "],长度=[" + inByte.length + "]");
  			throw new DomainException("0910", "报文长度不足");
  		}
        try {
            sysHead.format(inByte,0);
            sysHeadAdd.format(inByte,SysHead.length());
            // The offset uses realLength() of the SysHeadAdd parsed on the line above, so the two
            // lines must stay in this order.
            z02OutReqHead.format(inByte, SysHead.length() + sysHeadAdd.realLength());
            len = SysHead.length() + sysHeadAdd.realLength() + Z02OutReqHead.length();
            // Whatever follows the three parts becomes addMessage, which may be zero bytes. If
            // realLength() pushes len past inByte.length, creating the negative-size array throws,
            // and the catch below reports it.
            byte [] add=new byte[inByte.length-len];
            System.arraycopy(inByte, len, add, 0, add.length);
            addMessage = add;
        } catch (Exception e) {
			// Any Exception raised in the block, including one from a part parser, is logged and
			// rethrown as code 0911. Parts parsed before the failure keep their new values.
			logger.error("AllReqMessage 报文处理错误，错误描述=[" +
						 e.getMessage() + "]");
			throw new DomainException("0911",
									  "报文处理错误，错误描述=[" +
									  e.getMessage() + "]");
        }

        return this;
    }
    public int realLength(){
    	int len=SysHead.length() + sysHeadAdd.realLength() + Z02OutReqHead.length() + addMessage.length;
        return len;
    }
    public static void print(byte []tranByte) throws DomainException{
      // Does nothing unless the "LorroNix" logger level is exactly DEBUG. When it is, tranByte
      // is parsed only to log its parts.
      if( String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG") ) {
        // A fresh object is parsed, so printing never touches an existing message; a parse failure
        // propagates to the caller as DomainException.
        OFEPAllReqMessage allReq=new OFEPAllReqMessage();
        allReq.format(tranByte);
        allReq.sysHead.print();
        allReq.sysHeadAdd.print();
        allReq.z02OutReqHead.print();
        if(allReq.addMessage!=null) {
            logger.debug("addMessage  = [" + new String(allReq.addMessage) + "]");
        }
      }
    }
    public void print() {
      if( String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG") ) {
        sysHead.print();
        sysHeadAdd.print();
        z02OutReqHead.print();
        // addMessage is null only when setAddMessage stored null, because format always assigns a
        // new array.
        if (addMessage != null) {
            logger.debug("addMessage  = [" + new String(addMessage) + "]");
        }
      }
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

    /**
     * Returns the z02OutReqHead field; setNewOutReqHead below replaces it.
     */
    public Z02OutReqHead getNewOutReqHead() {
    	return z02OutReqHead;
    }

    public void setNewOutReqHead(Z02OutReqHead newOutReq) {
    	z02OutReqHead =  newOutReq;
    }
}
