/*
 * Converts messages between the channel-side formats (an old format with a numeric prefix, Z01,
 * Z02 and Z03) and the center-side formats, in both directions. A caller first classifies an
 * inbound request with getMessageType, which maps any numeric prefix to the internal tag Z00, and
 * may read the code with getTxnCode. It then passes that same tag to Trans2Center or
 * Trans2CenterOFEP to build the center request, and later to Trans2Out or Trans2OutOFEP to turn
 * the center's reply back into the channel's own format. Trans2OutError builds a fixed-size error
 * reply from the request when normal processing cannot continue. All methods are static, and the
 * only state they share is the logger.
 */
package LorroNix.MessageProcess;

import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.common.error.ErrorMessages;
import LorroNix.common.message.AllReqMessage;
import LorroNix.common.message.AllRspMessage;
import LorroNix.common.message.AllRspMessageZ02;
import LorroNix.common.message.OFEPAllReqMessage;
import LorroNix.common.message.OFEPAllRspMessage;
import LorroNix.common.message.OldOutReqHead;
import LorroNix.common.message.OldOutRspHead;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z01OutReqHead;
import LorroNix.common.message.Z01OutRspHead;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * 渠道报文与中心报文之间的格式转换
 */
public class MessageTransform {
	/**
	 * Used to log each rejection before the DomainException is thrown or rethrown.
	 */
	protected static Logger logger = Logger.getLogger(MessageTransform.class);
	/*
	 * 获取报文类型
	 */
	public static String getMessageType(byte[] inByte) throws DomainException {

		// len becomes the smaller of the old and Z03 request head lengths, which is the shortest
		// any accepted request can be, so the three-byte prefix can be read safely before the
		// type-specific check further down.
		int len=OldOutReqHead.length();
    	if(Z03OutReqHead.length() < OldOutReqHead.length() ) 
    		len=Z03OutReqHead.length();
		
		// The null check comes after len is computed but before any use of inByte; a null request
		// is rejected with code 0910.
		if (inByte == null) {
			logger.error("渠道请求报文为空");
			throw new DomainException("0910", "请求报文为空");
		}
		String text = new String(inByte);

		
		// Anything shorter than the smallest head cannot be of any supported type, so it is
		// rejected before the prefix is examined.
		if ( inByte.length < len) {
			logger.error("渠道请求报文长度不足" + ":[" + inByte.length + "]<["
					+ len + "],["
					+ new String(inByte) + "]");
			throw new DomainException("0910", "渠道请求报文长度不足");
		}
		// The first three bytes carry the type. Z01, Z02 and Z03 name themselves, while the old
		// format starts directly with a numeric code, so any prefix the numeric check accepts is
		// also allowed.
		String MessageType = text.substring(0, 3);


		if (   !MessageType.equals("Z01") && !MessageType.equals("Z02") && 
				 !MessageType.equals("Z03") && !StringUtil.isNotNegativeInteger(MessageType)) {
			logger
					.error("报文类型错" + ":报文类型=[" + MessageType + "]");
			
			throw new DomainException("0912", "报文类型错");
	    }

	    // A numeric prefix is normalised to the tag Z00. For example, a request beginning 1234
	    // gives the prefix 123 and returns Z00. getTxnCode, Trans2Center and Trans2Out recognise
	    // Z00, not the raw prefix.
	    if (StringUtil.isNotNegativeInteger(MessageType)) {
	        MessageType = "Z00";
	    }
		
		// Second stage: now that the type is known, the full head length for that type is
		// required, so a message that passed the minimum check can still fail here with 0910.
		if (MessageType.equals("Z03") && inByte.length <  Z03OutReqHead.length() ){
			logger.error("交易预处理，新请求报文长度非法，报文长度=" + inByte.length);
			throw new DomainException("0910","新请求报文长度非法");
		}else if (MessageType.equals("Z02") && inByte.length <  Z02OutReqHead.length() ){
			logger.error("交易预处理，Z02版请求报文长度非法，报文长度=" + inByte.length);
			throw new DomainException("0910","Z02版请求报文长度非法");
		}else if (MessageType.equals("Z01") && inByte.length <  Z01OutReqHead.length() ){
			logger.error("交易预处理，Z01版请求报文长度非法，报文长度=" + inByte.length);
			throw new DomainException("0910","Z01版请求报文长度非法");
		}else if (MessageType.equals("Z00") && inByte.length <  OldOutReqHead.length() ){
			logger.error("交易预处理，旧版请求报文长度非法，报文长度=" + inByte.length);
			throw new DomainException("0910","旧版请求报文长度非法");
		}
		return MessageType;


	}
	

	/*
	 * 获取响应报文类型
	 */
	public static String getResponseType(byte[] inByte) throws DomainException {

		// As with requests, the smaller of the Z02 and Z03 response head lengths is the first
		// length gate, and it must be met before SysHeadAdd is parsed from the bytes.
		int len=Z02OutRspHead.length();
    	if(Z03OutRspHead.length() < Z02OutRspHead.length() ) 
    		len=Z03OutRspHead.length();
		
		if (inByte == null) {
			logger.error("响应报文为空");
			throw new DomainException("0910","响应报文为空");
		}

		if ( inByte.length < len) {
			logger.error("响应报文长度不足" + ":[" + inByte.length + "]<["
					+ len + "],["
					+ new String(inByte) + "]");
			throw new DomainException("0910", "响应报文长度不足");
		}
		// The additional system head starts right after the fixed SysHead and its realLength
		// varies per message, so the type offset is computed from the parsed value rather than a
		// constant.
		SysHeadAdd sysHeadAdd = new SysHeadAdd();
		sysHeadAdd.format(inByte, SysHead.length());

		int typeindex = SysHead.length() + sysHeadAdd.realLength();

		//报文类型位于系统头及系统头附加部分之后
		byte tmpchar[] = new byte[3];
		// Reads exactly three bytes at typeindex. Unlike requests, responses accept only Z02 and
		// Z03, never the old numeric form.
		System.arraycopy(inByte, typeindex, tmpchar, 0, 3);
		String MessageType = new String(tmpchar);

		if (   !MessageType.equals("Z02") &&  
				 !MessageType.equals("Z03")) {
			logger
					.error("响应报文类型错" + ":报文类型=[" + MessageType + "]");
			throw new DomainException("0912", "报文类型错");
		}

		// The final length check adds SysHead, the actual additional-head length and that type's
		// response head, so a reply whose head would run past the end of the array is rejected.
		if (MessageType.equals("Z03") && inByte.length <   SysHead.length() +sysHeadAdd.realLength() + Z03OutRspHead.length() ){
				logger.error("响应报文长度非法，报文长度=" + inByte.length);
				throw new DomainException("0910","Z03响应报文长度非法");	
			}
		if (MessageType.equals("Z02") && inByte.length < SysHead.length() +sysHeadAdd.realLength() +  Z02OutRspHead.length() ){
				logger.error("响应报文长度非法，报文长度=" + inByte.length);
				throw new DomainException("0910","Z02版响应报文长度非法");	
			}		
		
		return MessageType;

	}	
    /**
     * 获取交易代码
     */
    public static String getTxnCode(byte [] inByte,String MessageType) throws DomainException{
        // Expects MessageType as returned by getMessageType; the raw numeric prefix is not
        // recognised and ends in 0912.
        String text = new String(inByte);
        String txnCode;
        
        // In Z01 to Z03 requests the four-character code follows the three-byte type, so
        // Z031001... gives 1001. In the old format it is the first four bytes, so 1001... gives
        // 1001.
        if (MessageType.equals("Z03") || MessageType.equals("Z02") || MessageType.equals("Z01") ){
             txnCode = text.substring(3, 7);
        }else if (MessageType.equals("Z00")) {
             txnCode = text.substring(0, 4);
        }else{
            logger.error("报文类型错" + ":报文类型=[" + MessageType + "]");
            throw new DomainException("0912", "报文类型错");
        }
        // The code must pass the numeric check, or the request is rejected with 0958.
        if (!StringUtil.isNotNegativeInteger(txnCode)) {
            logger.error("交易代码非法" + ":交易代码=[" + txnCode + "]");
            throw new DomainException("0958", "交易代码非法");
        }
        return txnCode;
    }
	
	/*
	 * 转换旧版本，Z01版本，Z02版本 请求报文为通用的Z03版本请求报文
	 */
	
	public static byte[] Trans2Center(byte[] inByte, String MessageType, Config config)
			throws DomainException {

		// Every variant is normalised into a Z03 request head; the other head objects only hold
		// the parsed source head while it is converted.
		SysHead sh = new SysHead();
		SysHeadAdd sha = new SysHeadAdd();		
		Z03OutReqHead z03or = new Z03OutReqHead();
		OldOutReqHead oor = new OldOutReqHead();
		Z01OutReqHead z01or = new Z01OutReqHead();
		Z02OutReqHead z02or = new Z02OutReqHead();
		
		AllReqMessage allReq = new AllReqMessage();


		byte[] dataByte;
		ClientConfig cc = config.getClientConfig();
		
		   // Repeats the minimum-length gate of getMessageType, so this method also rejects short
		   // input on its own.
		   int len=OldOutReqHead.length();
	    	if(Z03OutReqHead.length() < OldOutReqHead.length() ) 
	    		len=Z03OutReqHead.length();
			
			if ( inByte.length < len) {
				logger.error("渠道请求报文长度不足" + ":[" + inByte.length + "]["
						+ new String(inByte) + "]");
				throw new DomainException("0910", "渠道请求报文长度不足");
			}
			

		try {


	
			// Each branch parses the head of its own format at offset 0, converts it to Z03 where
			// needed, and takes the bytes after that head's length as the body to be appended
			// after the new heads.
			if (MessageType.equals("Z03")) {
				z03or = z03or.format(inByte, 0);
				dataByte = StringUtil.getBytesFrom(inByte, Z03OutReqHead
						.length());
			} else if (MessageType.equals("Z02")) {
				z02or = z02or.format(inByte, 0);
				z03or = z03or.format(z02or);					
				dataByte = StringUtil.getBytesFrom(inByte, Z02OutReqHead
						.length());
			} else if (MessageType.equals("Z01")) {
				z01or = z01or.format(inByte, 0);
				z03or =	z03or.format(z01or);			
				dataByte = StringUtil.getBytesFrom(inByte, Z01OutReqHead
						.length());
			} else if (MessageType.equals("Z00")) {
				oor = oor.format(inByte, 0);
				z03or =	z03or.format(oor);					
				dataByte = StringUtil.getBytesFrom(inByte, OldOutReqHead
						.length());
			} else {
				logger.error("报文类型错" + ":报文类型=[" + new String(inByte) + "]");
				throw new DomainException("0912", "报文类型错");
			}
			
			//前台系统编号为空时使用配置的默认前台系统编号
			byte[] qtjylsbh = z03or.getSyxtjylsbh();
			String strqtxtbh = new String(qtjylsbh);
			if (strqtxtbh.substring(0, 6).equals("      ")) {
				// With no configured default, the request fails with 0997. Z02 and Z03 senders are
				// told they can also fill in the number themselves, while Z00 and Z01 senders are
				// told only to configure the default.
				if(cc.getDefaultQtxtbh().equals("")) {
					if(!MessageType.equals("Z00") && !MessageType.equals("Z01")) {
						logger.error("前台系统编号为空:请正确设置前台交易流水编号中的前6位 或 配置系统默认的前台系统编号DefaultQtxtbh");
						throw new DomainException("0997", "请正确设置前台交易流水编号中的前6位 或 配置系统默认的前台系统编号DefaultQtxtbh");						
						
					}else {
						logger.error("前台系统编号为空:请配置系统默认的前台系统编号DefaultQtxtbh");
						throw new DomainException("0997", "请配置系统默认的前台系统编号DefaultQtxtbh");
						
					}
					
				}else {
					//设置前台系统编号
					System.arraycopy(cc.getDefaultQtxtbh().getBytes(), 0, qtjylsbh,
							0, cc.getDefaultQtxtbh().getBytes().length);
					// The default's bytes overwrite the start of the flow number in place, so a
					// six-character default replaces the six blanks and keeps the rest. For
					// converted requests, the same value is also written to the originating flow
					// number.
					z03or.setSyxtjylsbh(qtjylsbh);
					if(!MessageType.equals("Z03")) {
						z03or.setFqxtjylsbh(qtjylsbh);
					}
				}
				
			}	
			
			z03or.print();
			
		    // If the local address cannot be resolved, the error is logged and the system head
		    // keeps an empty IP instead of failing the request.
		    String hostip="";
		    try { 
		        InetAddress netaddress = InetAddress.getLocalHost(); 
		        hostip = netaddress.getHostAddress();
		    }catch(UnknownHostException e){ 
		    	logger.error("无法获取本机ip，系统头ip地址默认为空!");
		    	}		    
			
		    // The system head and its additional part get fixed values for every request; only the
		    // IP depends on the host.
		    sh.setBwlx("F01".getBytes());
		    sh.setJmbz("0".getBytes());
		    sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes());
		    sh.setIpdz(hostip.getBytes());
			
		    sha.setXttkzys("0");
		    sha.setXttkzcd("0");
		    
		    
		    // AllReqMessage combines the system head, additional head, Z03 head and body, and its
		    // toByte produces the returned request.
		    allReq.setSysHead(sh);
		    allReq.setSysHeadAdd(sha);
			allReq.setNewOutReqHead(z03or);
			allReq.setAddMessage(dataByte);

		} catch (DomainException e) {
			logger.error("转换渠道请求报文失败:" + "错误码=[" + e.getErrCode() + "],"+"错误描述=["
					+ e.getMessage() + "]");
			throw e;
		}

		return allReq.toByte();
	}
   
    /*
     * 转换旧版本，Z01版本 请求报文为Z02版本请求报文
     */
    public static byte[] Trans2CenterOFEP(byte[] inByte, String MessageType, Config config)
    			throws DomainException {

    		// Follows the same steps as Trans2Center with three differences: the common target is
    		// the Z02 request head, there is no defaulting of the front system number, and Z03
    		// input is rejected with 0912.
    		SysHead sh = new SysHead();
    		SysHeadAdd sha = new SysHeadAdd();		
    		OldOutReqHead oor = new OldOutReqHead();
    		Z01OutReqHead z01or = new Z01OutReqHead();
    		Z02OutReqHead z02or = new Z02OutReqHead();
    		
    		OFEPAllReqMessage allReq = new OFEPAllReqMessage();


    		byte[] dataByte;
    		
    		   // Here the minimum is the smaller of the old and Z02 head lengths.
    		   int len=OldOutReqHead.length();
    	    	if(Z02OutReqHead.length() < OldOutReqHead.length() ) 
    	    		len=Z02OutReqHead.length();
    			
    			if ( inByte.length < len) {
    				logger.error("渠道请求报文长度不足" + ":[" + inByte.length + "]["
    						+ new String(inByte) + "]");
    				throw new DomainException("0910", "渠道请求报文长度不足");
    			}
    			

    		try {


    	
    			// Z02 input is kept as parsed; Z01 and Z00 heads are converted to Z02.
    			if (MessageType.equals("Z02")) {
    				z02or = z02or.format(inByte, 0);
    				dataByte = StringUtil.getBytesFrom(inByte, Z02OutReqHead
    						.length());
    			} else if (MessageType.equals("Z01")) {
    				z01or = z01or.format(inByte, 0);
    				z02or =	z02or.format(z01or);			
    				dataByte = StringUtil.getBytesFrom(inByte, Z01OutReqHead
    						.length());
    			} else if (MessageType.equals("Z00")) {
    				oor = oor.format(inByte, 0);
    				z02or =	z02or.format(oor);					
    				dataByte = StringUtil.getBytesFrom(inByte, OldOutReqHead
    						.length());
    			} else {
    				logger.error("报文类型错" + ":报文类型=[" + new String(inByte) + "]");
    				throw new DomainException("0912", "报文类型错");
    			}
    			
    			z02or.print();
    			
    		    String hostip="";
    		    try { 
    		        InetAddress netaddress = InetAddress.getLocalHost(); 
    		        hostip = netaddress.getHostAddress();
    		    }catch(UnknownHostException e){ 
    		    	logger.error("无法获取本机ip，系统头ip地址默认为空!");
    		    	}		    
    			
    		    sh.setBwlx("F01".getBytes());
    		    sh.setJmbz("0".getBytes());
    		    sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes());
    		    sh.setIpdz(hostip.getBytes());
    			
    		    sha.setXttkzys("0");
    		    sha.setXttkzcd("0");
    		    
    		    
    		    allReq.setSysHead(sh);
    		    allReq.setSysHeadAdd(sha);
    			allReq.setNewOutReqHead(z02or);
    			allReq.setAddMessage(dataByte);

    		} catch (DomainException e) {
    			logger.error("转换渠道请求报文失败:" + "错误码=[" + e.getErrCode() + "],"+"错误描述=["
    					+ e.getMessage() + "]");
    			throw e;
    		}

    		return allReq.toByte();
    	}    
	/*
	 * 将Z03或Z02版本应答报文转换为渠道所用的Z03，Z02，Z01或旧版本应答报文
	 */
	public static byte[] Trans2Out(byte[] inByte, String MessageType)
			throws DomainException {

		// The center's reply may be Z03 or Z02, and each is converted to whatever format the
		// channel sent, giving four target formats for each of the two reply types.
		Z03OutRspHead z03or = new Z03OutRspHead();
		OldOutRspHead oor = new OldOutRspHead();
		Z01OutRspHead z01or = new Z01OutRspHead();
		Z02OutRspHead z02or = new Z02OutRspHead();
		AllRspMessage allRsp = new AllRspMessage();
		AllRspMessageZ02 allRspZ02 = new AllRspMessageZ02();

		byte[] dataByte;
		byte[] outByte;
		try {

			// getResponseType both validates the length and reads the reply's type; its
			// DomainException falls into the catch below, where it is logged and rethrown.
			String sResponseType = getResponseType(inByte);

			if (sResponseType.equals("Z03")) {
				// A Z03 reply is split into its Z03 response head and body. The output is the
				// channel-format head followed directly by that body; for a Z01 channel, for
				// example, the Z03 head is converted to a Z01 head.
				allRsp = allRsp.format(inByte);
				z03or = allRsp.getNewOutRspHead();
				dataByte = allRsp.getAddMessage();
				if (MessageType.equals("Z03")) {
					outByte = StringUtil.byteCopyByte(z03or.toByte(), dataByte);
				} else if (MessageType.equals("Z02")) {
					z02or = z02or.format(z03or);	

					
					outByte = StringUtil.byteCopyByte(z02or.toByte(), dataByte);
				} else if (MessageType.equals("Z01")) {
					z01or = z01or.format(z03or);	
					
					outByte = StringUtil.byteCopyByte(z01or.toByte(), dataByte);
				} else if (MessageType.equals("Z00")) {
					oor = oor.format(z03or);	
					
					outByte = StringUtil.byteCopyByte(oor.toByte(), dataByte);
				} else {
					logger.error("报文类型错" + ":报文类型=["
							+ new String(inByte) + "]");
					throw new DomainException("0912", "报文类型错");
				}
			}else if (sResponseType.equals("Z02")){
				// A Z02 reply is handled the same way through AllRspMessageZ02, and a Z02 channel
				// gets the parsed head back without conversion.
				allRspZ02 = allRspZ02.format(inByte);
				z02or = allRspZ02.getZ02OutRspHead();
				dataByte = allRspZ02.getAddMessage();	
				
				
				if (MessageType.equals("Z03")) {
					z03or.format(z02or);						
					outByte = StringUtil.byteCopyByte(z03or.toByte(), dataByte);
				} else if (MessageType.equals("Z02")) {			
					outByte = StringUtil.byteCopyByte(z02or.toByte(), dataByte);
				} else if (MessageType.equals("Z01")) {
					z01or = z01or.format(z02or);	
					
					outByte = StringUtil.byteCopyByte(z01or.toByte(), dataByte);
				} else if (MessageType.equals("Z00")) {
					oor = oor.format(z02or);	
					outByte = StringUtil.byteCopyByte(oor.toByte(), dataByte);
				} else {
					logger.error("报文类型错" + ":报文类型=["
							+ new String(inByte) + "]");
					throw new DomainException("0912", "报文类型错");
				}				
				
			}else {
				// getResponseType already throws for any type other than Z02 and Z03, so this
				// branch only guards that contract.
				logger.error("响应报文类型错" + ":报文类型=["
						+ sResponseType + "]");
				throw new DomainException("0912", "报文类型错");
				
			}

		} catch (DomainException e) {
			logger.error("转换渠道应答报文失败:" + "错误码=[" + e.getErrCode() + "],"+"错误描述=["
					+ e.getMessage() + "]");
			throw e;
		}

		return outByte;
	}
	
	  /*
	   * 将Z02版本应答报文转换为渠道所用的Z02，Z01或旧版本应答报文
	   */
	  public static byte[] Trans2OutOFEP(byte[] inByte, String MessageType)
	   	throws DomainException {

	   // Counterpart of Trans2CenterOFEP. The reply is parsed directly as an OFEP message whose
	   // head is Z02, with no type detection or length check here, and is converted to the
	   // channel's Z02, Z01 or old head.
	   OldOutRspHead oor = new OldOutRspHead();
	   Z01OutRspHead z01or = new Z01OutRspHead();
	   Z02OutRspHead z02or = new Z02OutRspHead();
	   OFEPAllRspMessage allRsp = new OFEPAllRspMessage();

	   byte[] dataByte;
	   byte[] outByte;
	   try {

			   allRsp = allRsp.format(inByte);
			   z02or = allRsp.getNewOutRspHead();
			   dataByte = allRsp.getAddMessage();
			   
			   
			   // Z03 channels are not handled on this path and get 0912.
			   if (MessageType.equals("Z02")) {			
			   	outByte = StringUtil.byteCopyByte(z02or.toByte(), dataByte);
			   } else if (MessageType.equals("Z01")) {
			   	z01or = z01or.format(z02or);	
			   	
			   	outByte = StringUtil.byteCopyByte(z01or.toByte(), dataByte);
			   } else if (MessageType.equals("Z00")) {
			   	oor = oor.format(z02or);	
			   	outByte = StringUtil.byteCopyByte(oor.toByte(), dataByte);
			   } else {
			   	logger.error("报文类型错" + ":报文类型=["
			   			+ new String(inByte) + "]");
			   	throw new DomainException("0912", "报文类型错");
			   }

	   } catch (DomainException e) {
		   logger.error("转换渠道应答报文失败:" + "错误码=[" + e.getErrCode() + "],"+"错误描述=["
				   + e.getMessage() + "]");
		   throw e;
	   }

	   return outByte;
   }	

	/*
	 * 生成报文类型错等错误的应答报文，出错时原样返回请求报文
	 */
	public static byte[] Trans2OutError(byte[] inByte, String MessageType, String errCode){
		
	    // The error reply has a fixed size of one Z03 response head plus the error head, whatever
	    // the request format.
	    byte[] outByte=new byte[Z03OutRspHead.length() + RspErrHead.length()];
	    
		Z03OutReqHead nReq = new Z03OutReqHead() ;
		OldOutReqHead oReq = new OldOutReqHead() ;
		
		Z03OutRspHead nRsp = new Z03OutRspHead() ;
		OldOutRspHead oRsp = new OldOutRspHead() ;
		RspErrHead reh = new RspErrHead();
		
		// The error description is built from errCode before the request is inspected; the branch
		// for an unrecognised type replaces it.
		reh.setCwms(StringUtil.errUnite(true, errCode, ""));	
		

		// Minimum length as in getMessageType; a shorter request makes this method return the
		// input as is rather than an error reply.
		int len=OldOutReqHead.length();
    	if(Z03OutReqHead.length() < OldOutReqHead.length() ) 
    		len=Z03OutReqHead.length();	                          
		
		try {
			if ( inByte.length < len) {
				logger.error("渠道请求报文:[" + inByte.length + "]");
				throw new DomainException("0910", "渠道请求报文长度不足");
			}
			
		    // MessageType here is the single letter Z for the new-format branch or a numeric code
		    // for the old format; any other value falls through to the 0912 reply.
		    if (MessageType.equals("Z")) {  
		        // The type and transaction code are echoed from the request, the date and time are
		        // the current ones, and errCode becomes the message id.
		        nReq = nReq.format(inByte, 0);
	            nRsp.setJytbbh(nReq.getJytbbh());
	            nRsp.setJydm(nReq.getJydm());
	            //日期处理
	            nRsp.setJyrq(StringUtil.getCurrDate().getBytes());
	            nRsp.setJysj(StringUtil.getCurrTime().getBytes());
	            nRsp.setMsgid(errCode);
	            nRsp.setXccfcs("0".getBytes());   
	            nRsp.setXcwjbz("0".getBytes());
	            
	    	    System.arraycopy(nRsp.toByte(), 0, outByte, 0, Z03OutRspHead.length());
	    	    System.arraycopy(reh.getCwms(), 0, outByte, Z03OutRspHead.length(), RspErrHead.length());
		    	
		    }else if(StringUtil.isNotNegativeInteger(MessageType)){
		        oReq = oReq.format(inByte, 0);
	            oRsp.setJydh(oReq.getJydh());
	            oRsp.setJyrq(StringUtil.getCurrDate().getBytes());
	            oRsp.setJysj(StringUtil.getCurrTime().getBytes());
	            oRsp.setMsgid(errCode.getBytes());
	            oRsp.setXccfcs("0".getBytes());
	            
	    	    System.arraycopy(oRsp.toByte(), 0, outByte, 0, Z03OutRspHead.length());
	    	    System.arraycopy(reh.getCwms(), 0, outByte, Z03OutRspHead.length(), RspErrHead.length());	            
	    
		    }else{
		    	logger.info("报文类型错" + ":报文类型=[" + MessageType + "]");
		    	
		        // Without a usable request head, only the message id and the 0912 description are
		        // set; the other head fields keep the values of a fresh Z03OutRspHead.
		        nRsp.setMsgid("0912");
		        reh.setCwms(ErrorMessages.getString("0912"));
		         
		        System.arraycopy(nRsp.toByte(), 0, outByte, 0, Z03OutRspHead.length());
		        System.arraycopy(reh.getCwms(), 0, outByte, Z03OutRspHead.length(), RspErrHead.length());
		    }
	            
	        logger.debug("发往渠道报文长度: [" + outByte.length + "]");
	
	    	return outByte;
				
		} catch (DomainException e) {
			// Any DomainException, such as the length failure above, is logged, and the original
			// request bytes are returned as the reply.
			logger.info("超时处理出错:" + "错误码=[" + e.getErrCode() + "],"+"错误描述=[" + e.getMessage() + "]");
			return inByte;
		}	
	}
}
