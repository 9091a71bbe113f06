/*
 * Requests a work key from the core and checks it. getKeyInstance builds a Z03 request from a
 * system head, an extra head and a request head, and sends it over a socket. The timeout is looked
 * up by transaction code in Jykzinfo. The reply is parsed as Z03 or Z02 depending on its response
 * type. On a success code, the key, a 32-byte check value and an algorithm digit are cut from the
 * additional message, and DesServer derives and verifies the work key. Subclasses supply the
 * address, transaction code, config, key type, getKey and setKeybbh.
 */
package LorroNix.encrypt.key;

import LorroNix.MessageProcess.MessageTransform;
import LorroNix.common.config.Config;
import LorroNix.common.message.AllReqMessage;
import LorroNix.common.message.AllRspMessage;
import LorroNix.common.message.AllRspMessageZ02;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.encrypt.des.DesServer;
import LorroNix.exception.DomainException;
import LorroNix.jykz.Jykzinfo;
import LorroNix.socket.client.SocketProcess;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * 类名：KeyService
 * 功能：申请密钥
 * 详细：工作密钥申请过程中的组包，拆包，解密，检查
 *
 */
public abstract class KeyService extends BaseKey {
//	 日志记录器
	protected static Logger logger = Logger.getLogger(KeyService.class);
	
    /**
     * 申请新密钥
     * @throws DomainException
     */
	public synchronized Key refreshTheKey() throws DomainException{
    	// Blanking the version number makes a getKey that tests for an empty version, as PithKey's
    	// does, go back to getKeyInstance instead of returning the held key.
    	this.setKeybbh("".getBytes());
    	return this.getKey();
    }
	
	/**
	 * 利用主密钥或备用主密钥申请工作密钥
	 * @return Key	-- 密钥对象
	 * @throws DomainException
	 */
    public synchronized Key getKeyInstance() throws DomainException{
    	Key key = new Key();
    	Config c= this.getConfig();
    	Jykzinfo jykzinfo = c.getJykzinfo();
    	logger.info("申请密钥开始:"+StringUtil.getCurrDateTime());
		SysHead sh		  			= new SysHead();
		SysHeadAdd sha				= new SysHeadAdd();
		Z03OutReqHead newReqHead 	= new Z03OutReqHead();
		Z03OutRspHead newRspHead 	= new Z03OutRspHead();
		Z02OutRspHead z02RspHead	= new Z02OutRspHead();
		RspErrHead reh		 		= new RspErrHead();
		AllReqMessage allReq	 	= new AllReqMessage();
		AllRspMessage allRsp	 	= new AllRspMessage();
		AllRspMessageZ02 allRspZ02	= new AllRspMessageZ02();
		// desByte holds the single algorithm-type character, and dateByte holds the 32-byte check
		// value later handed to CheckWorkKey.
		byte []desByte				= new byte[1];
		byte []dateByte				= new byte[32];
  		sh.setBwlx("F01".getBytes());
  		sh.setJmbz("0".getBytes());
  		sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes());
  		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		newReqHead.setJytbbh("Z03".getBytes());
		newReqHead.setJydm(this.getJydm().getBytes());
		//装配
		allReq.setSysHead(sh);
		allReq.setSysHeadAdd(sha);
		allReq.setNewOutReqHead(newReqHead);
		
		//格式化
		byte [] inBuffer = allReq.toByte();
		logger.debug("申请密钥请求报文长度: ["+inBuffer.length+"]");
		
		//发送请求，接收核心应答
		try {
 			// For PithKey's code "0031", a code missing from the timeout list falls back to the
 			// key-request timeout rather than the transaction timeout.
 			byte [] outBuffer = SocketProcess.SendResvMessage(this.getIp(), this.getPort(), inBuffer, jykzinfo.getJykzTime(this.getJydm()));
  	  	    
 			String sResponseType = MessageTransform.getResponseType(outBuffer);
			//获取核心应答码
 			String Msgid;
 			// Only Z03 and Z02 layouts are understood, and each has its own parser. Any other type
 			// is rejected before Msgid would be read.
 			if (sResponseType.equals("Z03")) {
				allRsp = allRsp.format(outBuffer);
				newRspHead =allRsp.getNewOutRspHead();
				Msgid = new String(newRspHead.getMsgid());
 			}else if (sResponseType.equals("Z02")) {
				allRspZ02 = allRspZ02.format(outBuffer);
				z02RspHead =allRspZ02.getZ02OutRspHead();
				Msgid = new String(z02RspHead.getMsgid());
 			}else{
  				logger.error("秘钥申请响应报文类型错:报文类型=["+sResponseType+"]");
  				throw new DomainException("0912","报文类型错");
 			}
  	  	    logger.debug("申请密钥应答: 报文长度:["+outBuffer.length+"]");	
  	        
  	  		// "0" after trimming is the only success code. Otherwise the error text comes from the
  	  		// additional message of whichever layout was parsed.
  	  		if(!Msgid.trim().equals("0")){
	  	  		if (sResponseType.equals("Z03")) {
	  	  		  reh.setCwms(allRsp.getAddMessage());
	  	  		}else{
	  	  		  reh.setCwms(allRspZ02.getAddMessage());
	  	  		}
  	  	        logger.error("申请密钥核心应答失败: 应答码=["+Msgid+"],应答描述=["+reh.toString()+"]");
  	  			throw new DomainException("0936",reh.toString().trim());
  	  		}else{
  	  			
  	  			byte [] addMessage = sResponseType.equals("Z03") ? allRsp.getAddMessage() : allRspZ02.getAddMessage();
  	  		
  	  			// The additional message holds the key fields in its first Key.length() bytes,
  	  			// then 32 check bytes, then one algorithm digit. For example, if Key.length() were
  	  			// 40, the digit is at index 72 and the check value spans 40..71.
  	  			desByte[0] = addMessage[Key.length()+16+16];
  	  			String type = new String(desByte);
  	  			if ( !StringUtil.isNotNegativeInteger(type) ) {
  	  				logger.error("加密算法类型错:类型=["+type+"]");
  	  			    throw new DomainException("0966","加密算法类型错");
  	  			}
  	  			int flag = Integer.parseInt(type);
  	  			// The key is parsed from offset 0 of the additional message using the algorithm
  	  			// flag just read.
  	  			key	= key.format(addMessage,0,flag);
  	  			System.arraycopy(addMessage,Key.length(),dateByte,0,32);
  	  			logger.info("密钥版本号:["+new String (key.getKeybbh())+"]:加密算法["+flag+"]:"+StringUtil.getCurrDateTime());
		  	  	
  	  			key.setKeyType(this.getKeyType());
  	  			DesServer ds=new DesServer();
  	  			// The key goes into the config before getworkkey, because that call receives only
  	  			// the config.
  	  			c.setKey(key);
  	  			key=ds.getworkkey(c);
  	  			key=key.format(flag);
  	  			//验证工作密钥
		        if(!ds.CheckWorkKey(dateByte,c)){	
		  	  		  logger.error("工作密钥不一致: 密钥版本号=["+new String(key.getKeybbh())+"]");
		  	  		  throw new DomainException("0957","工作密钥不一致");
		  	  	   }
  	  		}
		}catch(DomainException e){
			// Every DomainException from the exchange, including 0912, 0966, 0957 and this
			// method's own 0936, is rethrown as 0936 with its message kept.
			logger.error("申请密钥失败: 错误码=["+e.getErrCode()+"],错误描述=["+e.getMessage()+"]");
			throw new DomainException("0936",e.getMessage());
		} finally{
			// The end time is logged on both success and failure.
			logger.info("申请密钥结束:"+StringUtil.getCurrDateTime());
		}
		return key;
    }
}
