/*
 * Sends one online transaction request to a central host and returns the converted reply, over one
 * of two paths that tuxtransfer picks by its flag. Each transfer first reloads configuration and
 * picks the DES engine, converts the caller's message into the host format, sends it over a socket
 * and parses the reply head. On a key or MAC error code it refreshes the key and may resend once.
 * It then decrypts the reply and compares request and reply key versions, so that a new key is
 * fetched when they differ. Configuration and client path live in static fields shared by every
 * instance, and failures leave as a DomainException carrying a numeric error code.
 */
package LorroNix.ServiceProcess;

import LorroNix.MessageProcess.MessageProcess;
import LorroNix.MessageProcess.MessageTransform;
import LorroNix.common.config.BaseStatics;
import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.ClientInstance;
import LorroNix.common.config.Config;
import LorroNix.common.error.ErrorMessages;
import LorroNix.common.message.AllRspMessage;
import LorroNix.common.message.AllRspMessageZ02;
import LorroNix.common.message.OFEPAllRspMessage;
import LorroNix.encrypt.des.DesJni;
import LorroNix.encrypt.des.DesServer;
import LorroNix.encrypt.des.DesSocket;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.jykz.Jykzinfo;
import LorroNix.socket.client.SocketProcess;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * Subclasses are built through the protected constructors, each of which loads configuration
 * first, so a constructor that throws leaves no usable instance.
 */
public abstract class ClientService extends BaseService {
    /**
     * 得到Log实例
     */
    protected static Logger logger = Logger.getLogger(ClientService.class);
    /**
     * Static, so every ClientService in the JVM shares one ClientInstance; loadConfig and
     * getConfig on any instance read and write the same configuration.
     */
    private static ClientInstance clientInstance = new ClientInstance();
    /**
     * Static holder of the client path: the path constructor overwrites it for all instances, and
     * vgetcfgpath reads it back.
     */
    private static BaseStatics baseStatics = new BaseStatics();
    
    /**
     * Uses whatever client path the static holder already has, which is the value set by an
     * earlier path constructor if one ran.
     */
    protected ClientService() throws DomainException {
        LoadConfig();
    }
    
    protected ClientService(String path) throws DomainException{
        // The path is set before LoadConfig is called, and it stays set even when that load
        // throws.
        baseStatics.setClientPath(path);
        LoadConfig();
    }

    /**
     * Wraps every failure of clientInstance.loadConfig into a DomainException built with true as
     * its first argument: a DomainException keeps its code and message, while any other Exception
     * or Error becomes code 0999 with a fixed text pointing to the log.
     */
    protected void LoadConfig() throws DomainException {
        try {
            clientInstance.loadConfig();
        } catch (DomainException e) {
            String errCode = e.getErrCode();
            // ErrorMessages supplies the text for the code, and the exception's own message
            // follows after two dashes, so both appear in one log line.
            logger.error(new StringBuffer().append("客户端初始化失败:错误码=[").append(e.getErrCode())
            .append("],错误描述=[").append(ErrorMessages.getString(errCode)).append("--")
            .append(e.getMessage()).append("]").toString());
            throw new DomainException(true, e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            // printStackTrace writes to standard error in addition to the stack trace the logger
            // records from its second argument.
            e.printStackTrace();
            logger.error(new StringBuffer().append("客户端初始化异常: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端初始化异常,请查看日志");
        } catch (java.lang.Error e){
            e.printStackTrace();
            logger.error(new StringBuffer().append("客户端初始化错误: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端初始化错误,请查看日志");
        }
    }
    
    /**
     * 重新加载配置
     * @return Config 账户配置
     * @throws DomainException
     */
    protected Config ReLoadConfig() throws DomainException {        
        // Unlike LoadConfig, this reload also constructs the DES engine and installs a key copy,
        // and both transfer methods call it first, so configuration changes take effect for each
        // transaction.
        try {
            clientInstance.loadConfig();
            Config c = getConfig();
            ClientConfig cc = c.getClientConfig();
            //初始化JNI库
            if (cc.isDll() == true) {//是否调用动态库加密算法
                try {
                    new DesServer(new DesJni());
                } catch (UnsatisfiedLinkError e) {
                    logger.error("JNI初始化失败:UnsatisfiedLinkError");
                    throw new DomainException("0923", "JNI初始化失败无法连接动态库");
                } catch (NoClassDefFoundError e) {
                    logger.error("JNI初始化失败:NoClassDefFoundError");
                    throw new DomainException("0923", "JNI初始化失败NoClassDefFoundError");
                }
            } else {
                new DesServer(new DesSocket());
            }
            // getKey reads the key for this configuration; a new Key is filled with its five
            // fields and stored back into c, so c holds a Key instance created here rather than
            // the one getKey returned.
            Key key = getKey(c);
            Key keyCopy = new Key();
            keyCopy.setCliDesKey(key.getCliDesKey());
            keyCopy.setCliMacKey(key.getCliMacKey());
            keyCopy.setCliPinKey(key.getCliPinKey());
            keyCopy.setKeybbh(key.getKeybbh());
            keyCopy.setKeyType(key.getKeyType());
            c.setKey(keyCopy);
            return c;
        } catch (DomainException e) {
            String errCode = e.getErrCode();
            logger.error(new StringBuffer().append("客户端重新加载配置失败:错误码=[").append(e.getErrCode())
            .append("],错误描述=[").append(ErrorMessages.getString(errCode)).append("--")
            .append(e.getMessage()).append("]").toString());
            throw new DomainException(true, e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            logger.error(new StringBuffer().append("客户端重新加载配置异常: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端重新加载配置异常,请查看日志");
        } catch (java.lang.Error e){
            logger.error(new StringBuffer().append("客户端重新加载配置错误: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端重新加载配置错误,请查看日志");
        }       
    }
    
    /**
     * 重新加载配置(不获取新秘钥)
     * @return Config 账户配置
     * @throws DomainException
     */
    protected Config ReLoadConfigNoKey() throws DomainException {        
        // Same steps as ReLoadConfig up to the engine choice, but c is returned without calling
        // getKey, so this method installs no key into it.
        try {
            clientInstance.loadConfig();
            Config c = getConfig();
            ClientConfig cc = c.getClientConfig();
            //初始化JNI库
            if (cc.isDll() == true) {//是否调用动态库加密算法
                try {
                    new DesServer(new DesJni());
                } catch (UnsatisfiedLinkError e) {
                    logger.error("JNI初始化失败:UnsatisfiedLinkError");
                    throw new DomainException("0923", "JNI初始化失败无法连接动态库");
                } catch (NoClassDefFoundError e) {
                    logger.error("JNI初始化失败:NoClassDefFoundError");
                    throw new DomainException("0923", "JNI初始化失败NoClassDefFoundError");
                }
            } else {
                new DesServer(new DesSocket());
            }
            return c;
        } catch (DomainException e) {
            String errCode = e.getErrCode();
            logger.error(new StringBuffer().append("客户端重新加载配置失败:错误码=[").append(e.getErrCode())
            .append("],错误描述=[").append(ErrorMessages.getString(errCode)).append("--")
            .append(e.getMessage()).append("]").toString());
            throw new DomainException(true, e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            logger.error(new StringBuffer().append("客户端重新加载配置异常: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端重新加载配置异常,请查看日志");
        } catch (java.lang.Error e){
            logger.error(new StringBuffer().append("客户端重新加载配置错误: 错误描述=[")
            .append(e.getMessage()).append("]").toString(), e);
            throw new DomainException(true, "0999", "客户端重新加载配置错误,请查看日志");
        }       
    }
    
    /**
     * Returns a fixed version string; both transfer methods log it next to ENCODING at the start
     * of each transaction.
     */
    public static String vgetclientversion(){
        return "v4.00_201510121650";
    }
    
    /**
     * Returns the static client path, shared by all instances.
     */
    public String vgetcfgpath(){
        return baseStatics.getClientPath();
    }
    
    /**
     * Reads from the shared static ClientInstance, so a call made after any reload sees the
     * reloaded state.
     */
    protected Config getConfig() throws DomainException {
        return clientInstance.getConfig();
    }
    
    /**
     * true routes to tuxtransfer2ctsp (getPipAddress, optional encryption, Z03 or Z02 replies);
     * false routes to tuxtransfer2ofep (getFipAddress, key version stamp only).
     */
    protected byte[] tuxtransfer(boolean flag,byte[] tranData, int time) throws DomainException {
        if(flag){
            return tuxtransfer2ctsp(tranData, time);
        }else{
            return tuxtransfer2ofep(tranData, time);
        }
    }
    
    protected byte[] tuxtransfer2ctsp(byte[] tranData, int time) throws DomainException {
        // The reload sits outside the try, so a DomainException from it reaches the caller
        // directly, without the timing log or the COMM code mapping below.
        Config c = ReLoadConfig();
        ClientConfig cc = c.getClientConfig();
        String sStartTime = StringUtil.getCurrDateTime();
        String sEndTime = "";
        logger.warn("__________________________________________________");
        logger.warn(new StringBuffer().append("客户端版本:[").append(vgetclientversion()).append("][").append(ENCODING).append("]").toString());
        logger.warn(new StringBuffer().append("#联机交易开始:").append(sStartTime).toString());
        byte[] sTransfer = null;
        byte[] tranByte = null;
        String sTxnCode = null;
        //请求报文类型
        String MessageType = null;
        //应答密钥版本号
        String xcmybbh = "";
        //上传密钥版本号
        String scmybbh = "";
        // Both parsers are created up front because the reply type is only known after the send;
        // each pass formats whichever one matches the reply.
        AllRspMessage allRsp = new AllRspMessage();
        AllRspMessageZ02 allRspZ02 = new AllRspMessageZ02(); 
        try {
            // Validation comes before any parsing; a null request gives 0910, and because sTxnCode
            // is still null, the failure log takes the no-transaction-code variant.
            if (tranData == null) {
                logger.error("交易请求报文为空");
                throw new DomainException("0910", "交易请求报文为空");
            }
            // Any negative timeout other than the sentinel -9999 is rejected with 0962: -1 fails,
            // while 0 and -9999 pass, and -9999 is later replaced by the per-transaction time.
            if ((time < 0) && (time!=-9999)) {
                logger.error(new StringBuffer().append("超时时间非法 time=[").append(time).append("]").toString());
                throw new DomainException("0962", "超时时间非法 time");
            }
            logger.info(new StringBuffer().append("渠道请求报文长度: [").append(tranData.length).append("]").toString());
            MessageType = MessageTransform.getMessageType(tranData);
            // Unless getSupportOldMsg is true, only Z03 requests are accepted; a Z01 request with
            // the flag off fails with 0996 before any conversion.
            if((!cc.getSupportOldMsg()) && (!MessageType.equals("Z03"))){
                logger.error(new StringBuffer().append("不支持旧版本报文格式[").append(MessageType).append("]，请使用最新版本报文格式[").append("Z03").append("]").toString());
                throw new DomainException("0996", new StringBuffer().append("不支持旧版本报文格式[").append(MessageType).append("]，请使用最新版本报文格式[").append("Z03").append("]").toString());
            }
            sTxnCode = MessageTransform.getTxnCode(tranData, MessageType);
            logger.info(new StringBuffer().append("交易代码[").append(sTxnCode).append("]").toString());
            Jykzinfo jykzinfo = c.getJykzinfo();
            // The sentinel is resolved only after the transaction code is known, because
            // getJykzTime looks the timeout up by that code.
            if(time==-9999){
                time = jykzinfo.getJykzTime(sTxnCode); 
            }
            byte[] tmpByte = MessageTransform.Trans2Center(tranData, MessageType, c);
            // The converted request, not the caller's input, is checked against 8192 bytes: 8193
            // bytes fails with 0995, and the Z03 case only changes the wording to mention the
            // added system head.
            if(tmpByte.length>8192){
                if(MessageType.equals("Z03")){
                    logger.error(new StringBuffer().append("渠道请求报文增加系统头后长度超限:[").append(tmpByte.length).append("]>[")
                            .append(8192).append("]").toString());
                    throw new DomainException("0995", "渠道请求报文增加系统头后长度超限");
                }
                logger.error(new StringBuffer().append("渠道请求报文转换后长度超限:[").append(tmpByte.length).append("]>[")
                        .append(8192).append("]").toString());
                throw new DomainException("0995", "渠道请求报文转换后长度超限");
            }
            // The loop has no bound of its own. The retry branch continues only when i is 1, so at
            // most two sends happen, the i <= 2 guard always holds, and the pass that does not
            // continue always returns or throws.
            for (int i = 1;; i++) {
                if (i <= 2) {
                    // The request is rebuilt from tmpByte on every pass, so a second pass encrypts
                    // or stamps it with the key stored into c on the first pass.
                    if (cc.isEnc()) {
                        tranByte = MessageProcess.EncryptMessage(tmpByte, c);
                    } else {
                        tranByte = MessageProcess.addKeyVersion(tmpByte, c);
                    }
                    // The resolved timeout is passed here, so a -9999 input never reaches the
                    // socket call.
                    sTransfer = SocketProcess.SendResvMessage(cc.getPipAddress(), cc.getPipPort(), tranByte, time);
                    try{
                        // Dispatch is on the reply's own type: Z03 and Z02 each have a parser and
                        // set Msgid and the reply key version, and any other type fails with 0912.
                        String sResponseType = MessageTransform.getResponseType(sTransfer);
                        String Msgid;
                        if(sResponseType.equals("Z03")){
                            // 解析响应报文
                            allRsp.format(sTransfer);
                            // 发送到输出流显示出来
                            allRsp.getNewOutRspHead().print();
                            Msgid = new String(allRsp.getNewOutRspHead().getMsgid());
                            xcmybbh = new String(allRsp.getSysHead().getMybbh());
                        }else if(sResponseType.equals("Z02")){
                            // 解析响应报文
                            allRspZ02.format(sTransfer);
                            // 发送到输出流显示出来
                            allRspZ02.getZ02OutRspHead().print();
                            Msgid = new String(allRspZ02.getZ02OutRspHead().getMsgid());
                            xcmybbh = new String(allRspZ02.getSysHead().getMybbh());
                        }else{
                            logger.error(new StringBuffer().append("响应报文类型错:报文类型=[").append(sResponseType).append("]")
                            .toString());
                            throw new DomainException("0912", "报文类型错");
                        }
                        // 默认当前密钥版本号
                        scmybbh = new String(c.getKey().getKeybbh());
                        //密钥错或MAC错重新下载密钥
                        if (((Msgid.trim().equals("2")) || (Msgid.trim().equals("3"))) && (i == 1)) {
                            logger.warn(new StringBuffer().append("密钥或MAC错,重新申请密钥:当前密钥版本号[").append(scmybbh).append("]")
                                    .toString());
                            try {
                                Key key = refreshTheKey(c);
                                c.setKey(key);
                            } catch (DomainException e) {
                                logger.error("重新下载密钥失败！");
                                throw new DomainException("0809", new StringBuffer().append("重新下载密钥失败,错误描述=[")
                                        .append(e.getMessage()).append("]").toString());
                            }
                            logger.warn("重新下载密钥成功！");
                            if (MessageType.equals("Z01") || MessageType.equals("Z00")) {
                                continue;
                            } else {
                                throw new DomainException("0933", "客户端密钥错误！");
                            }
                        }
                        try{
                            // Every reply that reaches this point is decrypted, and the decrypted
                            // bytes replace sTransfer for the conversion back to the channel
                            // format.
                            sTransfer = MessageProcess.DecryptMessage(sTransfer, c);
                        }catch (DomainException e) {
                            // On decrypt failure a key is fetched only when the versions differ
                            // and the reply version is not 000000: upload 000002 with reply 000003
                            // triggers a refresh, reply 000000 does not. The original exception is
                            // rethrown either way, so this transaction still fails.
                            if (!scmybbh.equals(xcmybbh)&&(!xcmybbh.equals("000000"))) {
                                logger.warn(new StringBuffer().append("密钥版本不一致，重新下载密钥！ ")
                                        .append("上传密钥版本=[").append(scmybbh)
                                        .append("] 下传密钥版本=[").append(xcmybbh).append("]")
                                        .toString());
                                try {
                                    Key key = refreshTheKey(c);
                                    c.setKey(key);
                                    logger.warn("密钥版本不一致，重新下载密钥成功！");
                                } catch (DomainException e1) {
                                    logger.warn("密钥版本不一致，重新下载密钥失败");
                                }
                            }
                            throw e;
                        }
                        logger.info(new StringBuffer().append("应答码: [").append(Msgid).append("]").toString());
                        logger.debug(new StringBuffer().append("应答报文长度: [").append(sTransfer.length).append("]")
                                .toString());
                    }catch(DomainException e){
                        logger.error(new StringBuffer().append("通讯后异常: 错误码=[").append(e.getErrCode())
                                .append("],错误描述=[").append(e.getMessage()).append("]").toString());
                        throw e;
                    }
                }
                //比较应答报文中的密钥版本号与上传密钥版本号是否一致
                if (!scmybbh.equals(xcmybbh)&&(!xcmybbh.equals("000000"))) {
                    logger.warn(new StringBuffer().append("密钥版本不一致，重新下载密钥！ ").append("上传密钥版本=[")
                            .append(scmybbh).append("] 下传密钥版本=[").append(xcmybbh).append("]").toString());
                    try {
                        Key key = refreshTheKey(c);
                        c.setKey(key);
                        logger.warn("密钥版本不一致，重新下载密钥成功！");
                    } catch (DomainException e) {
                        logger.warn("密钥版本不一致，重新下载密钥失败");
                    }
                }
                // The reply is converted back using the request's MessageType, not the reply type.
                byte[] bufferRsp = MessageTransform.Trans2Out(sTransfer, MessageType);
                logger.info(new StringBuffer().append("返回渠道报文长度: [").append(bufferRsp.length).append("]").toString());
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易成功[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
                return bufferRsp;
            }
        } catch (DomainException e) {
            //通讯模块错误码转换: 0903->0817, 0904->0818
            String moduleName = e.getModuleName();
            String errCode = e.getErrCode();
            // Only errors whose module is COMM get the code mapping and the communication log; a
            // COMM error with any other code keeps that code but still takes this branch.
            if (moduleName != null && moduleName.trim().equals("COMM")) {
                if (errCode.equals("0903")) {
                    errCode ="0817";
                }
                if (errCode.equals("0904")) {
                    errCode ="0818";
                }
                logger.error(new StringBuffer().append("联机交易通讯异常: 错误码=[").append(errCode).append("],错误描述=[")
                        .append(ErrorMessages.getString(errCode)).append("--").append(e.getMessage()).append("]")
                        .toString());
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易通讯异常[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
                throw new DomainException(true, errCode, e.getMessage());
            }
            // Errors from other modules keep their code; the timing log names the transaction code
            // only when parsing got that far.
            logger.error(new StringBuffer().append("联机交易异常: 错误码=[").append(errCode).append("],错误描述=[")
                    .append(ErrorMessages.getString(errCode)).append("--").append(e.getMessage()).append("]")
                    .toString());
            if (sTxnCode != null) {
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易失败[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
            } else {
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易失败[无交易码]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
            }
            throw new DomainException(true, errCode, e.getMessage());
        } catch (Exception e) {
            sEndTime = StringUtil.getCurrDateTime();
            logger.fatal(new StringBuffer().append("#联机交易客户端异常: 错误描述=[")
                    .append(e.getMessage()).append("]:耗时[").append(StringUtil.getDateTimeDiff(sStartTime, sEndTime))
                    .append("]秒:").append(sEndTime).toString(), e);
            throw new DomainException(true, "0999", "联机交易客户端异常,请查看日志");
        } catch (java.lang.Error e){
            sEndTime = StringUtil.getCurrDateTime();
            logger.fatal(new StringBuffer().append("#联机交易客户端错误: 错误描述=[")
            .append(e.getMessage()).append("]:耗时[")
            .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime).toString(), e);
            throw new DomainException(true, "0999", "联机交易客户端错误,请查看日志");
        }
    }
    
    /**
     * Same flow as tuxtransfer2ctsp, with these differences: no old-format check, the request is
     * never encrypted but only stamped with the key version, it goes to getFipAddress and
     * getFipPort, the reply is always parsed as OFEPAllRspMessage, and conversion uses the OFEP
     * variants.
     */
    protected byte[] tuxtransfer2ofep(byte[] tranData, int time) throws DomainException {
        // As on the other path, a reload failure escapes before the try and skips the timing log.
        Config c = ReLoadConfig();
        ClientConfig cc = c.getClientConfig();
        String sStartTime = StringUtil.getCurrDateTime();
        String sEndTime = "";
        logger.warn("__________________________________________________");
        logger.warn(new StringBuffer().append("客户端版本:[").append(vgetclientversion()).append("][").append(ENCODING).append("]").toString());
        logger.warn(new StringBuffer().append("#联机交易开始:").append(sStartTime).toString());
        byte[] sTransfer = null;
        byte[] tranByte = null;
        String sTxnCode = null;
        //请求报文类型
        String MessageType = null;
        //应答密钥版本号
        String xcmybbh = "";
        //上传密钥版本号
        String scmybbh = "";
        // A single parser is enough here because this path does no reply-type dispatch.
        OFEPAllRspMessage allRsp = new OFEPAllRspMessage();
        try {
            if (tranData == null) {
                logger.error("交易请求报文为空");
                throw new DomainException("0910", "交易请求报文为空");
            }
            // Same timeout rule: a negative value other than -9999 is rejected with 0962.
            if ((time < 0) && (time!=-9999)) {
                logger.error(new StringBuffer().append("超时时间非法 time=[").append(time).append("]").toString());
                throw new DomainException("0962", "超时时间非法 time");
            }
            logger.info(new StringBuffer().append("渠道请求报文长度(OFEP): [").append(tranData.length).append("]").toString());
            // With no getSupportOldMsg check, every request type reaches conversion on this path.
            MessageType = MessageTransform.getMessageType(tranData);
            sTxnCode = MessageTransform.getTxnCode(tranData, MessageType);
            logger.info(new StringBuffer().append("交易代码[").append(sTxnCode).append("]").toString());
            Jykzinfo jykzinfo = c.getJykzinfo();
            if(time==-9999){
                time = jykzinfo.getJykzTime(sTxnCode); 
            }
            byte[] tmpByte = MessageTransform.Trans2CenterOFEP(tranData, MessageType, c);
            // The 8192-byte limit is the same, but here Z02 gets the system-head wording.
            if(tmpByte.length>8192){
                if(MessageType.equals("Z02")){
                    logger.error(new StringBuffer().append("渠道请求报文增加系统头后长度超限:[").append(tmpByte.length).append("]>[")
                            .append(8192).append("]").toString());
                    throw new DomainException("0995", "渠道请求报文增加系统头后长度超限");
                }
                logger.error(new StringBuffer().append("渠道请求报文转换后长度超限:[").append(tmpByte.length).append("]>[")
                        .append(8192).append("]").toString());
                throw new DomainException("0995", "渠道请求报文转换后长度超限");
            }
            for (int i = 1;; i++) {
                if (i <= 2) {
                    // Each pass stamps the key version from c again, so after a refresh on pass 1
                    // the resend carries the new version.
                    tranByte = MessageProcess.addKeyVersion(tmpByte, c);
                    sTransfer = SocketProcess.SendResvMessage(cc.getFipAddress(), cc.getFipPort(), tranByte, time);
                    try{
                        // 解析响应报文
                        allRsp.format(sTransfer);
                        // 发送到输出流显示出来
                        allRsp.getNewOutRspHead().print();
                        String Msgid;
                        Msgid = new String(allRsp.getNewOutRspHead().getMsgid());
                        xcmybbh = new String(allRsp.getSysHead().getMybbh());
                        // 默认当前密钥版本号
                        scmybbh = new String(c.getKey().getKeybbh());
                        //密钥错或MAC错重新下载密钥
                        if (((Msgid.trim().equals("2")) || (Msgid.trim().equals("3"))) && (i == 1)) {
                            logger.warn(new StringBuffer().append("密钥或MAC错,重新申请密钥:当前密钥版本号[").append(scmybbh).append("]")
                                    .toString());
                            try {
                                Key key = refreshTheKey(c);
                                c.setKey(key);
                            } catch (DomainException e) {
                                logger.error("重新下载密钥失败！");
                                throw new DomainException("0809", new StringBuffer().append("重新下载密钥失败,错误描述=[")
                                        .append(e.getMessage()).append("]").toString());
                            }
                            logger.warn("重新下载密钥成功！");
                            if (MessageType.equals("Z01") || MessageType.equals("Z00")) {
                                continue;
                            } else {
                                throw new DomainException("0933", "客户端密钥错误！");
                            }
                        }
                        try{
                            sTransfer = MessageProcess.DecryptMessage(sTransfer, c);
                        }catch (DomainException e) {
                            // Mirrors the other path: refresh on a version mismatch unless the
                            // reply version is 000000, then rethrow the decrypt failure.
                            if (!scmybbh.equals(xcmybbh)&&(!xcmybbh.equals("000000"))) {
                                logger.warn(new StringBuffer().append("密钥版本不一致，重新下载密钥！ ")
                                        .append("上传密钥版本=[").append(scmybbh)
                                        .append("] 下传密钥版本=[").append(xcmybbh).append("]")
                                        .toString());
                                try {
                                    Key key = refreshTheKey(c);
                                    c.setKey(key);
                                    logger.warn("密钥版本不一致，重新下载密钥成功！");
                                } catch (DomainException e1) {
                                    logger.warn("密钥版本不一致，重新下载密钥失败");
                                }
                            }
                            throw e;
                        }
                        logger.info(new StringBuffer().append("应答码: [").append(Msgid).append("]").toString());
                        logger.debug(new StringBuffer().append("应答报文长度: [").append(sTransfer.length).append("]")
                                .toString());
                    }catch(DomainException e){
                        logger.error(new StringBuffer().append("通讯后异常: 错误码=[").append(e.getErrCode())
                                .append("],错误描述=[").append(e.getMessage()).append("]").toString());
                        throw e;
                    }
                }
                //比较应答报文中的密钥版本号与上传密钥版本号是否一致
                if (!scmybbh.equals(xcmybbh)&&(!xcmybbh.equals("000000"))) {
                    logger.warn(new StringBuffer().append("密钥版本不一致，重新下载密钥！ ").append("上传密钥版本=[")
                            .append(scmybbh).append("] 下传密钥版本=[").append(xcmybbh).append("]").toString());
                    try {
                        Key key = refreshTheKey(c);
                        c.setKey(key);
                        logger.warn("密钥版本不一致，重新下载密钥成功！");
                    } catch (DomainException e) {
                        logger.warn("密钥版本不一致，重新下载密钥失败");
                    }
                }
                // The OFEP conversion back to the channel format is keyed by the request's
                // MessageType.
                byte[] bufferRsp = MessageTransform.Trans2OutOFEP(sTransfer, MessageType);
                logger.info(new StringBuffer().append("返回渠道报文长度: [").append(bufferRsp.length).append("]").toString());
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易成功[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
                return bufferRsp;
            }
        } catch (DomainException e) {
            //通讯模块错误码转换: 0903->0817, 0904->0818
            String moduleName = e.getModuleName();
            String errCode = e.getErrCode();
            // Same COMM mapping as the other path: 0903 becomes 0817, 0904 becomes 0818, and other
            // codes pass through.
            if (moduleName != null && moduleName.trim().equals("COMM")) {
                if (errCode.equals("0903")) {
                    errCode ="0817";
                }
                if (errCode.equals("0904")) {
                    errCode ="0818";
                }
                logger.error(new StringBuffer().append("联机交易通讯异常: 错误码=[").append(errCode).append("],错误描述=[")
                        .append(ErrorMessages.getString(errCode)).append("--").append(e.getMessage()).append("]")
                        .toString());
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易通讯异常[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
                throw new DomainException(true, errCode, e.getMessage());
            }
            logger.error(new StringBuffer().append("联机交易异常: 错误码=[").append(errCode).append("],错误描述=[")
                    .append(ErrorMessages.getString(errCode)).append("--").append(e.getMessage()).append("]")
                    .toString());
            if (sTxnCode != null) {
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易失败[").append(sTxnCode).append("]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
            } else {
                sEndTime = StringUtil.getCurrDateTime();
                logger.warn(new StringBuffer().append("#联机交易失败[无交易码]:耗时[")
                        .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime)
                        .toString());
            }
            throw new DomainException(true, errCode, e.getMessage());
        } catch (Exception e) {
            sEndTime = StringUtil.getCurrDateTime();
            logger.fatal(new StringBuffer().append("#联机交易客户端异常: 错误描述=[")
                    .append(e.getMessage()).append("]:耗时[").append(StringUtil.getDateTimeDiff(sStartTime, sEndTime))
                    .append("]秒:").append(sEndTime).toString(), e);
            throw new DomainException(true, "0999", "联机交易客户端异常,请查看日志");
        } catch (java.lang.Error e){
            sEndTime = StringUtil.getCurrDateTime();
            logger.fatal(new StringBuffer().append("#联机交易客户端错误: 错误描述=[")
            .append(e.getMessage()).append("]:耗时[")
            .append(StringUtil.getDateTimeDiff(sStartTime, sEndTime)).append("]秒:").append(sEndTime).toString(), e);
            throw new DomainException(true, "0999", "联机交易客户端错误,请查看日志");
        }
    }
}
