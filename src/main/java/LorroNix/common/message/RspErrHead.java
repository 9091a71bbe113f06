/*
 * Carries a single 75-byte error-description field and converts it between raw bytes, a GBK string
 * and the serialized form.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**********************************************************************
*
* 程序名称：响应错误头
* 功能描述：响应错误头
*
**********************************************************************/
public class RspErrHead {
    protected static Logger logger = Logger.getLogger(RspErrHead.class);
    public static final int CWMS_LEN = 75;    //错误描述
    /////////////////////////////// variables //////////////////////////////////
    private byte Cwms[] = new byte[CWMS_LEN];
    /////////////////////////////// functions //////////////////////////////////
    public RspErrHead format() {
        // Replaces Cwms with what StringUtil.fillByte returns for a space and width 75.
        Cwms = StringUtil.fillByte(Cwms, ' ', CWMS_LEN, true);
        return this;
    }
    
    /**
     * 偏移大于0时由StringUtil.getBytesFrom取错误描述,否则按定长复制.
     */
    public RspErrHead format(byte[] buffer,int msgLength) throws DomainException{
    	// A positive msgLength hands the whole buffer to StringUtil.getBytesFrom with no length
    	// check here, so Cwms takes whatever length that returns; zero or less reads a fixed 75
    	// bytes instead.
    	if(msgLength>0){
    		Cwms = StringUtil.getBytesFrom(buffer, msgLength);
    	}else{
    		 // With msgLength = 0 the buffer must hold at least 75 bytes, else error 0816 is
    		 // thrown.
    		 if(buffer.length < msgLength + length()) {
    	            logger.error("RspErrHead 报文长度不足:报文=["+ new String(buffer) +"],长度=["+ msgLength +"]");
    	            throw new DomainException("0816","报文长度不足");
    	        }
    	        System.arraycopy(buffer, msgLength, Cwms, 0, CWMS_LEN);
    	}
    
        return this;
    }
    
    public static int length() {
        return (CWMS_LEN);
    }

    public String toString() {
        format();
        try{
            // format() runs first; the bytes are decoded as GBK, falling back to the platform
            // default if GBK is unavailable.
            return new String (toByte(),"GBK");
        }catch (UnsupportedEncodingException e) {
            logger.error("不支持的编码[GBK]转换");
            return new String (toByte());
        }
    }

    public byte[] toByte() {
        // Copies exactly 75 bytes, so Cwms must hold at least that many; toString runs format
        // first, but toByte does not.
        byte buffer[] = new byte[this.length()];
        
        System.arraycopy(Cwms, 0, buffer, 0, CWMS_LEN);
        
        return buffer;
    }
    
    public void setCwms(String cwms) {
        try{
            // Stores the GBK bytes as they are, with no width adjustment until format() is called.
            this.Cwms = cwms.getBytes("GBK");
        }catch (UnsupportedEncodingException  e) {
            logger.error("不支持的编码[GBK]转换");
            this.Cwms = cwms.getBytes();
        }
    }

    public static Logger getLogger() {
        return logger;
    }
    public static void setLogger(Logger logger) {
        RspErrHead.logger = logger;
    }

    public byte[] getCwms() {
        return Cwms;
    }
    public void setCwms(byte[] cwms) {
        // Stored as given; toByte then needs at least 75 bytes.
        Cwms = cwms;
    }

    public static int getCWMS_LEN() {
        return CWMS_LEN;
    }

}
