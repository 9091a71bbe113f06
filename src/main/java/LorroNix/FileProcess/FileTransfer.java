/*
 * Uploads, downloads or deletes a file on a remote file server over one socket connection per
 * attempt, building and parsing the head, block and tail messages itself. tuxFileTransfer is the
 * entry point: it checks the arguments, runs upFileProcess for opt 2 or downFileProcess for opt 1
 * and 3, and retries once after renewing the key when the first attempt fails with 0937. Both
 * worker methods derive the local directory from the client configuration, send a head message,
 * exchange file blocks whose replies must begin with an agreed sync byte, and finish with a tail
 * carrying a file MAC produced or checked through FileProcess. The shared Config object supplies
 * key, settings and timeout to every step. Compression uses Gzip, on a temporary .gz copy for
 * upload and in place after download.
 */
package LorroNix.FileProcess;

import LorroNix.ServiceProcess.ClientService;
import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.common.error.ErrorMessages;
import LorroNix.common.message.FileBody;
import LorroNix.common.message.FileHead;
import LorroNix.common.message.FileTail;
import LorroNix.common.message.OFEPAllReqMessage;
import LorroNix.common.message.OFEPAllRspMessage;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.jykz.Jykzinfo;
import LorroNix.socket.client.SocketClient;
import LorroNix.socket.client.SocketProcess;
import LorroNix.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * <p>文件名称:FileTransfer.java</p>
 *
 * <p>文件描述: 文件传输或删除类，在此完成文件上传或下载的组包与解包</p>
 */
public abstract class FileTransfer  extends ClientService
{
	/**
	*初始化日志文件
	*/
	protected static Logger logger =Logger.getLogger(FileTransfer.class);

	/**
	*默认构造函数
	*/
	protected FileTransfer() throws DomainException
	{
	}

	/**
	 * Hands the properties file name to the ClientService constructor; the no-argument constructor
	 * above relies on ClientService's own no-argument constructor.
	 */
	protected FileTransfer(String propsFile) throws DomainException	{
		super(propsFile);
	}
	/**文件传输处理函数
	*@param opt 操作标记:
	* "1"-下载
	* "2"-上传
	* "3"-删除
	*@param filename 文件名
	*@param checkcode 文件标识
	*@param newFileName 新文件名(下载时有效,为客户端名字)
	*@param channel 渠道标识
	*@param isCompress 上传文件是否需要压缩
	*@param sync 通信模式
	*@param wjlx 文件类型
	*@param scbz 上传删除标志
	*@return 文件标识
	*@throws  DomainException
	*@see java.lang.String
	*/
	protected String tuxFileTransfer(int opt, String filename, String  checkcode , String newFileName,String channel,int isCompress,int sync,String wjlx,String scbz ) throws DomainException	{

			// The configuration is reloaded on every call; this same Config object c goes to the
			// worker methods and, after a key refresh, carries the new key into the retry.
			Config c = this.ReLoadConfig();//重新载入参数配置文件
	
			String outStr = "";
			// The start time is taken before validation so that the failure logs in the catch
			// blocks can still report elapsed seconds through getDateTimeDiff.
			String sStartTime = StringUtil.getCurrDateTime();
			String sEndTime = "";

			 try
			{
				//以下为输入参数检查
				  if ( (filename == null) || (filename.trim().equals("")) )
				{
					 logger.error("渠道传入文件名为空");
				  	 throw new DomainException("0940", "渠道传入文件名为空");
				}
				filename = filename.trim();
				//文件名为空,将文件名设置为原名
				if ( ( newFileName == null ) || ( newFileName.trim().equals("")) ) 
				{
					// A blank newFileName makes a download save under the server-side file name;
					// for delete it only feeds the local path, which a delete never writes.
					newFileName = filename;
				}
			    //以下为记流水开始处理
				logger.warn("__________________________________________________");
				logger.warn("客户端版本:[" + this.vgetclientversion()+ "]["+ ENCODING + "]");
				// The opt check sits inside the try, so an unknown value such as 4 is thrown as
				// 0952 and then rethrown by the DomainException handler below with the same code.
				if (opt == 2)
				{
					logger.warn("#上传文件开始: 文件名=[" + filename.trim() + "]:" + sStartTime);
				}
				else if (opt == 1)
				{
					logger.warn("#下载文件开始: 文件名=[" + filename.trim() + "]:" + sStartTime);
				}
				else if (opt == 3)
				{
					logger.warn("#删除文件开始: 文件名=[" + filename.trim() + "]:" + sStartTime);
				}
				else
				{
					logger.error("#上传下载标志错误: 标志=[" + opt + "]");
					throw new DomainException("0952", "上传下载标志错误");
				}
				//密钥版本号错误时,更新密钥后重试一次
				for( int i = 1 ; i <= 2 ; i++ )
				{
					// Trace: attempt 1 fails with 0937, the key is renewed into c and attempt 2
					// runs; if attempt 2 also fails with 0937, i is 2, so the error is rethrown. A
					// success leaves through the break.
					try
					{
						if (opt == 2)
						{
							// upFileProcess returns the identifier the server assigned, which
							// becomes this method's return value.
							outStr = this.upFileProcess(filename, channel, isCompress, sync, wjlx, scbz, c);
							sEndTime = StringUtil.getCurrDateTime();
							logger.warn("#上传文件成功: 文件名=[" + filename + "],文件ID=[" + outStr + "],耗时["
								 + StringUtil.getDateTimeDiff(sStartTime,
								 sEndTime) + "]秒:"
								 + sEndTime);
						}
						else if ( (opt == 1) || (opt == 3) )
						{
							this.downFileProcess(opt, filename, checkcode, newFileName, c);
							sEndTime = StringUtil.getCurrDateTime();

							if (opt == 3)
							{
								logger.warn("#删除文件成功: 文件名=[" + filename + "],文件ID=[" + checkcode
									 + "],耗时[" + StringUtil.getDateTimeDiff(
									 sStartTime,
									 sEndTime) + "]秒:"
									 + sEndTime);

							}
							else
							{
								logger.warn("#下载文件成功: 文件名=[" + filename + "],文件ID=[" + checkcode
									 + "],耗时[" + StringUtil.getDateTimeDiff(
									 sStartTime,
									 sEndTime) + "]秒:"
									 + sEndTime);
							}
							// Download and delete return the caller's own checkcode, the
							// identifier they sent to the server as Wjid.
							outStr = checkcode;
						}
						break;
					}
					catch(DomainException e)
					{
						// The code is trimmed so that a padded error code still compares equal.
						String errCode = e.getErrCode().trim();
						if ( errCode.equals("0937") && ( i == 1 ) )
						{
							logger.warn("密钥版本号错误,申请密钥,重新发起交易:当前密钥版本号[" + new String(c.getKey().getKeybbh()) + "]");
							// Storing the new key into c makes the retry's system head carry the
							// new key version through setMybbh.
							Key key = this.refreshTheKey(c);
							c.setKey(key);
						}
						else if ( errCode.equals("0935") || errCode.equals("0934") )
						{
							logger.warn("校验文件MAC错,重新申请密钥:当前密钥版本号[" + new String(c.getKey().getKeybbh()) + "]");
							// For 0935 or 0934 the key is renewed but the returned key is not put
							// into c, and the original error is rethrown, so there is no second
							// attempt.
							this.refreshTheKey(c);
							throw e;
						}
						else
						{
							throw e;
						}
					}
				}
			}
			catch(DomainException e)
			{
				// The filename and checkcode null checks skip the timing log when validation
				// itself failed on a null argument, for example with 0940.
				if (opt == 2)
				{
					logger.error("文件传输失败: 错误码=[" + e.getErrCode()
					 + "],错误描述=[" + ErrorMessages.getString(e.getErrCode()) + "--" + e.getMessage() + "]");
					if (filename != null)
					{
						sEndTime = StringUtil.getCurrDateTime();
						logger.warn("#上传文件失败: 文件名=["
							 + filename + "],耗时["
							 + StringUtil.getDateTimeDiff(sStartTime, sEndTime) + "]秒:"
							 + sEndTime);
					}
				}
				else if (opt == 1)
				{
					logger.error("文件传输失败: 错误码=[" + e.getErrCode()
					 + "],错误描述=[" + ErrorMessages.getString(e.getErrCode()) + "--" + e.getMessage() + "]");
					if ( (filename != null) && (checkcode != null) )
					{
						sEndTime = StringUtil.getCurrDateTime();
						logger.warn("#下载文件失败: 文件名=["
							 + filename + "],文件ID=["
							 + checkcode + "],耗时["
							 + StringUtil.getDateTimeDiff(sStartTime, sEndTime) + "]秒:"
							 + sEndTime);
					}
				}
				else if (opt == 3)
				{
					logger.error("删除文件失败: 错误码=[" + e.getErrCode()
					 + "],错误描述=[" + ErrorMessages.getString(e.getErrCode()) + "--" + e.getMessage() + "]");
					if ( (filename != null) && (checkcode != null) )
					{
						sEndTime = StringUtil.getCurrDateTime();
						logger.warn("#删除文件失败: 文件名=["
							 + filename + "],文件ID=["
							 + checkcode + "],耗时["
							 + StringUtil.getDateTimeDiff(sStartTime, sEndTime) + "]秒:"
							 + sEndTime);
					}
				}
				// Thrown from inside a catch clause, so the sibling Exception and Error handlers
				// below do not catch it and the original code survives instead of becoming 0999.
				throw new DomainException(true, e.getErrCode(), e.getMessage());
			}
			catch(Exception e)
			{
				// Any other Exception, such as a runtime failure inside a worker, is logged with
				// its stack trace and reported only as the generic code 0999.
				sEndTime = StringUtil.getCurrDateTime();
				logger.fatal("#文件传输或文件删除客户端异常: 错误描述=[" + e.getMessage()
					 + "]:耗时[" + StringUtil.getDateTimeDiff(sStartTime, sEndTime) + "]秒:"
					 + sEndTime , e);
				 throw new DomainException(true, "0999", "文件传输或文件删除客户端异常,请查看日志");
			}
			catch(Error e)	{

				// Errors such as OutOfMemoryError are caught as well, so they also reach the
				// caller as a DomainException with code 0999.
				sEndTime = StringUtil.getCurrDateTime();
				logger.fatal("#文件传输或文件删除客户端错误: 错误描述=[" + e.getMessage()
					 + "]:耗时[" + StringUtil.getDateTimeDiff(sStartTime, sEndTime) + "]秒:"
					 + sEndTime , e);
				 throw new DomainException(true, "0999", "文件传输或文件删除客户端错误,请查看日志");
			}
			return outStr;
	}

	/**
	*处理文件上传
	*@param filename 文件名
	*@param channel 渠道标识
	*@param isCompress 是否需要压缩
	*@param sync 通信模式
	*@param wjlx 文件类型
	*@param scbz 删除标志
	*@param c 配置参数
	*@return 文件标识
	*@throws DomainException
	*@see LorroNix.common.config.Config
	*@see java.lang.String
	*/
	protected String upFileProcess(String filename, String channel,int isCompress,int sync,String wjlx,String scbz,Config c) throws DomainException
	{
		// The key's version number is copied into the system head below. TxnTimeOut is the
		// configured time for transaction code 0050, the same code later sent as Jydm.
		Key key=c.getKey();
		ClientConfig cc=c.getClientConfig();
		Jykzinfo jykzinfo = c.getJykzinfo();
		int TxnTimeOut = jykzinfo.getJykzTime("0050");

		// The block size is configured in kilobytes: a DqBlockSize of "4" gives 4096 bytes per
		// block. A non-numeric value throws NumberFormatException, which reaches the caller's
		// generic handler as 0999.
		int size= Integer.parseInt(cc.getDqBlockSize()) * 1024;

		String checkcode="";
		long filelen = 0;
		int fileBlockNumber = 0;
		int lastBlocklength = 0;
		//检查文件大小，是否需要压缩
		int len1,len2;
		String sPath = "";
		// Finds whether the configured local directory already ends with a separator: len0 is the
		// position of the last "/" or "\", left at 0 when that position is 0 or absent.
		len1 = cc.getLocalFilePath().lastIndexOf("/");
		len2 = cc.getLocalFilePath().lastIndexOf("\\");
		int len0 = 0;
		if(len1 > len2)
		{
			if(len1 > 0)
				len0 = len1;
			}else
		{
			if(len2 > 0)
				len0 = len2;
			}
		// Examples: "/data/in/" has its last "/" at index 8, which equals length-1, so it is used
		// as is; "/data/in" gets File.separator appended; an empty path gives -1 for length-1 and
		// also gets the separator.
		if(len0 == cc.getLocalFilePath().length() - 1)
			sPath = cc.getLocalFilePath();
		else
			sPath = cc.getLocalFilePath() + File.separator;

		// filelen comes from FileProcess.upFileCheck and drives both the compression threshold and
		// the block count below.
		filelen = FileProcess.upFileCheck(sPath,filename, wjlx, scbz,isCompress);
		
		String tmpFile = FileProcess.getAbsolutefilename(sPath,filename.trim());
		logger.info("上传文件名:["+tmpFile + "]:压缩标志["+isCompress+"]");
		// Flag 1 is normalised to 2, so from here on only 0 and 2 are accepted; 2 is also the
		// value the head's Ysbz field and the cleanup in finally test for.
		if (isCompress==1){
			isCompress=2;
		}
		
		// Files under 4096 bytes go out uncompressed even when compression was requested; for
		// example, a 3000-byte file is sent with Ysbz "0".
		if(filelen < 4096 && isCompress==2)
		{
			logger.warn("文件不需要压缩:文件大小=["+filelen+"]字节");
			isCompress = 0 ;	//文件过小不足以压缩，不需要压缩
		}

		if(isCompress==2)
		{
			//压缩文件
			Gzip g = new Gzip();
			try
			{
				// Compresses into a sibling file, leaving the source untouched; from here on
				// tmpFile, filelen and the MAC all refer to the compressed copy.
				g.gzip(tmpFile, tmpFile + ".gz");
			}
			catch(DomainException e)
			{
				logger.error("文件压缩失败");
				throw e;
			}
			tmpFile += ".gz";
			filelen = new File(tmpFile).length();
			// The limit of 99999999 bytes is the largest eight-digit decimal number and is checked
			// on the compressed size; the oversized copy is removed before 0946 is thrown.
			if ( filelen > 99999999 ) 
			{
				logger.error("上传文件:文件=["+ filename +"] 压缩后大于99999999字节!");
				new File(tmpFile).delete();
				logger.warn("上传文件失败: 删除临时压缩文件[" + tmpFile + "]");
				throw new DomainException("0946", "文件压缩后大于99999999字节");
			}
		} else if ( isCompress != 0 ) 
		{
			// Any flag other than 0, 1 or 2 ends here as 0907, before a file is opened or a
			// connection is made.
			logger.error("压缩标志错 sync=["+isCompress+"]");
			throw new DomainException("0907", "压缩标志错");
		}
		SysHead sh = new SysHead();
		SysHeadAdd sha = new SysHeadAdd();
		Z02OutRspHead newRspHead = new Z02OutRspHead();
		RspErrHead sCwms = new RspErrHead();
		OFEPAllReqMessage allReq = new OFEPAllReqMessage();
		OFEPAllRspMessage allRsp = new OFEPAllRspMessage();
		//文件块大小
		int fileBlockLarge = size;
		//整块个数
		int i = (int)(filelen / fileBlockLarge);
		//文件分块个数
		fileBlockNumber = i + 1;

		// Block arithmetic with 4096-byte blocks: 10000 bytes gives i=2, 3 blocks, last block
		// 1808; 8192 bytes leaves remainder 0, so the count drops to 2 with a full last block; 0
		// bytes stays at 1 block of length 0.
		lastBlocklength = (int)(filelen % fileBlockLarge);
		if ( (lastBlocklength == 0) && (fileBlockNumber != 1) )
		{
			fileBlockNumber--;
			lastBlocklength = fileBlockLarge;
		}
		sh.setMybbh(key.getKeybbh());
		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		Z02OutReqHead newReqHead = new Z02OutReqHead();
		// The same transaction code 0050 that selected the timeout above.
		newReqHead.setJydm("0050".getBytes());

		FileHead fh = new FileHead();
		// Scxzbz "2" matches opt 2, just as downFileProcess sends its own opt there. Wjdx carries
		// the length actually sent, which is the compressed size when Ysbz is 2.
		fh.setScxzbz("2".getBytes());
		fh.setWjm(filename.trim().getBytes());
		fh.setWjdx(Long.toString(filelen).getBytes());
		fh.setWjlx(wjlx.trim().getBytes());
		fh.setYsbz(Integer.toString(isCompress).getBytes());
	   	fh.setScbz(scbz.trim().getBytes());
		fh.setBlocknum(Integer.toString(fileBlockNumber).getBytes());
		fh.setDqkdx(Integer.toString(size).getBytes());
		
		SocketClient sc=null;
		byte[] outByte=null;
		FileInputStream fin = null;
		byte[] input = null;
		byte[] tail = new byte[FileTail.length()];
		String Msgid;
		int n;
		int currNum;
		int len;
		try
		{
			// Opening the input before the socket means a missing file fails as 0942 without any
			// connection being made.
			fin = new FileInputStream(tmpFile);
			sc=new SocketClient(cc.getFipAddress(),Integer.parseInt(cc.getFipPort()),TxnTimeOut);

			//细化文件数据包:
			fh.setStblockid("1".getBytes());
			currNum = fileBlockNumber;
			fh.setCblocknum(Integer.toString(currNum).getBytes());
			//用户请求:
			allReq.setSysHead(sh);
			allReq.setSysHeadAdd(sha);
			allReq.setNewOutReqHead(newReqHead);
			allReq.setAddMessage(fh.toByte());
			outByte=allReq.toByte();

			logger.info("发送文件信息......");
			logger.debug("上传统计请求: 报文长度:[" + outByte.length + "]");

			// true is passed only for this head message. The reply's first byte is a sync flag,
			// and the response message itself is parsed from offset 1.
			byte[] inByte = SocketProcess.WriteFileSocket(true,sc,outByte,TxnTimeOut);
			//确认回文都没有同步标志
			//通信回文成功:第一字节是同步标志ACK 
			if ( inByte[0] != 6 )
			{
				logger.error("文件头同步标志错:ACK=["+inByte[0]+"]");
				fin.close();
				sc.close();
				throw new DomainException("0964", "文件头同步标志错");
			}
			allRsp=new OFEPAllRspMessage();
			allRsp=allRsp.format(inByte,1);
			newRspHead = allRsp.getNewOutRspHead();
			Msgid=new String(newRspHead.getMsgid());
			logger.info("上传统计请求应答码=["+Msgid+"]");
			//返回除了错误之外,其它都是正常
			if(Msgid.trim().equals("2"))		//报文错误
			{
				sCwms.setCwms(allRsp.getAddMessage());
				logger.error("上传文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				fin.close();
				sc.close();
				// Reply code 2 is reported as 0937, which tuxFileTransfer answers by renewing the
				// key and retrying once.
				throw new DomainException("0937",sCwms.toString().trim());
			}
			//系统错误
			else if( !"0".equals(Msgid.trim()) )
			{
				sCwms.setCwms(allRsp.getAddMessage());
				logger.error("上传文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				fin.close();
				sc.close();
				// Any other non-zero reply code becomes 0949 and is not retried.
				throw new DomainException("0949",sCwms.toString().trim());
			} else //请求成功
			{
				logger.debug("上传统计应答: 报文长度:[" + (inByte.length - 1) + "]");
				logger.info("上传文件内容:文件大小=["+filelen+"],文件块数=["+fileBlockNumber+"],文件类型=["+wjlx.trim()+"],删除标志=["+scbz.trim()+"],压缩标志=["+isCompress+"]");
			}
			//读文件内容，填写文件体
			FileBody fb = new FileBody();

			// currNum equals fileBlockNumber, so n runs from 1 to fileBlockNumber, and only the
			// last block uses lastBlocklength.
			for (n = 1; n <= currNum; n++) 
			{
				if ( n == currNum) 
				{
					len = lastBlocklength;
				} 
				else
				{
					len = fileBlockLarge;
				}
				input = new byte[len];
				// For a 0-byte file the single block has len 0; read then returns 0, not -1, so an
				// empty body block is still sent.
				if ( fin.read(input, 0, len) != -1 ) 
				{
					// The length field is 5 more than the data length, so 4096 data bytes are
					// announced as 4101; downFileProcess subtracts the same 5.
					fb.setDqkdx(Integer.toString(5 + input.length).getBytes());
					fb.setDqkh(Integer.toString(n).getBytes());

					logger.debug("上传文件块 ="+"["+fb.toString()+"]");

					// Each message is the fixed-size FileBody header followed directly by the raw
					// data bytes.
					byte[] body = new byte[FileBody.length() + len];
					System.arraycopy(fb.toByte(), 0, body, 0,FileBody.length());
					System.arraycopy(input, 0, body,FileBody.length(), input.length);

					//校验回文都没有同步标志
					inByte = SocketProcess.WriteFileSocket(false, sc, body,TxnTimeOut);					
					//通信回文成功:第一字节是同步标志ACK 
					//判断回文为正常应答回文
					//判断发送文件正常、失败
					if ( inByte[0] != 3 )
					{
						//收到系统回传错误信息
						if ( inByte[0] == 6 )
						{
							// A 6 where the code needs a 3 is parsed as a full response message
							// from offset 1, and its error text is raised as 0949.
							allRsp = new OFEPAllRspMessage();
							allRsp = allRsp.format(inByte,1);
							newRspHead = allRsp.getNewOutRspHead();
							Msgid = new String(newRspHead.getMsgid());
							sCwms.setCwms(allRsp.getAddMessage());
							logger.error("上传文件失败: 应答码=["+Msgid
								 +"],应答描述=["+sCwms.toString()+"]");
							fin.close();
							sc.close();
							throw new DomainException("0949", sCwms.toString().trim());
						} 
						else
						{
							//文件同步标志错
							logger.error("文件体同步标志错:ACK=["+inByte[0]+"]");
							fin.close();
							sc.close();
							throw new DomainException("0964", "文件体同步标志错");
						}
					} 
				}
			}
			//读完数据,关闭文件
			fin.close();
			//构造文件数据结束包:
			FileTail ft = new FileTail();
			// The tail's length field is fixed at 16, and its MAC is computed over tmpFile, which
			// is the .gz copy when compressing.
			ft.setDqkdx(Integer.toString(16).getBytes());
			ft.setWjmac(FileProcess.genFileMac(tmpFile, c));
			tail = new byte[FileTail.length()];	
			System.arraycopy(ft.toByte(), 0, tail, 0,FileTail.length());

			logger.debug("上传文件MAC =["+new String(tail)+"]");
			inByte = SocketProcess.WriteFileSocket(false, sc, tail,TxnTimeOut);		
			//通信回文成功:第一字节是同步标志ACK 
			//判断回文为正常应答回文
			//判断发送文件正常、失败
			if (inByte[0] != 6)
			{
				//文件同步标志错
				logger.error("文件尾同步标志错:ACK=["+inByte[0]+"]");
				sc.close();
				throw new DomainException("0964","文件尾同步标志错");
			}
			logger.debug("上传结束应答: 报文长度:[" + (inByte.length-1) + "]");
			allRsp=new OFEPAllRspMessage();
			allRsp=allRsp.format(inByte,1);
			newRspHead = allRsp.getNewOutRspHead();
			Msgid=new String(newRspHead.getMsgid());
			logger.info("上传结束应答应答码=["+Msgid+"]");
			if("4".equals(Msgid.trim()))		//MAC 错
			{
				// Code 4 becomes 0935, for which tuxFileTransfer renews the key and fails without
				// a retry; other non-zero codes become 0947.
				sCwms.setCwms(allRsp.getAddMessage());
				logger.error("上传文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				sc.close();
				throw new DomainException("0935",sCwms.toString().trim());
			} else if("0".equals(Msgid.trim()) == false )
			{
				sCwms.setCwms(allRsp.getAddMessage());
				logger.error("上传文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				sc.close();
				throw new DomainException("0947",sCwms.toString().trim());
			}
			else
			{
				//返回文件标识,放置在变量checkcode中

				checkcode = new String(allRsp.getAddMessage());
				//删除标志为1时删除已上传的本地文件
				if ("1".equals(scbz.trim()))
				{
					// The path is rebuilt from filename because tmpFile may point at the .gz copy
					// by this point.
					String localFile = FileProcess.getAbsolutefilename(sPath,filename.trim());
					logger.info("上传文件: 删除本地文件[" + localFile + "]");
					new File(localFile).delete();
				}
			}
			logger.debug("发送上传文件信息结束");
			sc.close();
		}
		catch(FileNotFoundException e)
		{
			// FileNotFoundException extends IOException, so it has to be caught first to report
			// 0942 rather than 0944.
			logger.error("上传文件不存在");
			throw new DomainException("0942","上传文件不存在");
		}
		catch(IOException e)
		{
			// Any other IOException raised in the try block becomes 0944.
			logger.error("上传文件: 读取文件失败");
			throw new DomainException("0944","读取文件失败");
		}
		catch(DomainException de)
		{
			logger.error("上传文件异常: 错误码=[" + de.getErrCode() + "],错误描述=["+ de.getMessage() + "]");
			// Code 0898 is renamed 0998; the new message describes it as a socket read timeout.
			if (de.getErrCode().equals("0898"))
			{
				throw new DomainException("0998", "上传文件 Socket读取消息超时");
			}
			throw de;
		}

		finally
		{
			try
			{
				// Runs on every exit path, including after the explicit fin.close calls above;
				// closing a FileInputStream that is already closed has no effect.
				if ( fin != null ) 
				{
					fin.close();
				}
			} 
			catch( IOException e )
			{
				logger.error("文件关闭失败");
				throw new DomainException("0961", "文件关闭失败");
			}
			// The temporary .gz copy is always deleted; the source file only after a successful
			// upload with delete flag 1.
			if (isCompress == 2)
			{
				logger.warn("上传文件: 删除临时压缩文件[" + tmpFile + "]");
				new File(tmpFile).delete();
			}
			// sc is still null when the failure came before the SocketClient was built, for
			// example a missing input file.
			if(sc!=null)
				sc.close();
		}
		return checkcode;
	}

	/**处理文件下载
	*@param iOpt 功能选择
	*@param filename 文件名
	*@param checkcode 文件id
	*@param newFileName 新文件名
	*@param c 配置参数
	*@return boolean 是否成功
	*@throws DomainException
	*@see LorroNix.common.config.Config
	*@see java.lang.String
	*/
	protected boolean downFileProcess( int iOpt, String filename,String checkcode, String newFileName,Config c) throws DomainException
	{
		Key key=c.getKey();
		ClientConfig cc=c.getClientConfig();
		Jykzinfo jykzinfo = c.getJykzinfo();
		// Uses the same 0050 timeout and kilobyte block size as the upload. isCompress stays 0 for
		// a delete, because only a download reads it from the reply.
		int TxnTimeOut = jykzinfo.getJykzTime("0050");
		String rsp="";
		int size= Integer.parseInt(cc.getDqBlockSize()) * 1024;
		boolean flag = false;
		int isCompress=0;
		byte[] mac = new byte[16];
		String sPath = "";
		int len1,len2;
		// Same separator logic as upFileProcess: File.separator is appended unless the directory
		// already ends with one.
		len1 = cc.getLocalFilePath().lastIndexOf("/");
		len2 = cc.getLocalFilePath().lastIndexOf("\\");

		int len0 = 0;
		if(len1 > len2)
		{
			if(len1 > 0)
				len0 = len1;
		}
		else
		{
			if(len2 > 0)
				len0 = len2;
		}
		if ( len0 == cc.getLocalFilePath().length() - 1 ) 
		{
			sPath = cc.getLocalFilePath();
		} 
		else 
		{
			sPath = cc.getLocalFilePath() + File.separator;
		}
		FileProcess.downFileCheck(sPath,filename, newFileName, checkcode, iOpt);
		filename = filename.trim();

		if (iOpt == 3)
		{
			logger.info("删除文件:文件名=["+filename+"],文件ID=["+checkcode+"]");
		}
		else
		{
			logger.info("下载文件:文件名=["+filename+"],文件ID=["+checkcode+"],新文件名=["+newFileName.trim()+"]");
		}
		// The download is written to tmpFile, built from newFileName; for a delete this path is
		// computed but never opened.
		String tmpFile = FileProcess.getAbsolutefilename(sPath,newFileName.trim());

		SysHead sh = new SysHead();
		SysHeadAdd sha = new SysHeadAdd();
		Z02OutRspHead newRspHead = new Z02OutRspHead();
		RspErrHead sCwms = new RspErrHead();
		OFEPAllReqMessage allReq = new OFEPAllReqMessage();
		OFEPAllRspMessage allRsp = new OFEPAllRspMessage();
		FileTail ft = new FileTail();

		sh.setMybbh(key.getKeybbh());
		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		Z02OutReqHead newReqHead = new Z02OutReqHead();
		// Unlike the upload head, this request also sets Jytbbh to "Z02".
		newReqHead.setJytbbh("Z02".getBytes());
		newReqHead.setJydm("0050".getBytes());
	
		FileHead fh = new FileHead();
		// Scxzbz carries iOpt itself, 1 for download or 3 for delete, and the file is named both
		// by Wjid (checkcode) and by Wjm.
		fh.setScxzbz(Integer.toString(iOpt).getBytes());
		fh.setWjid(checkcode.trim().getBytes());
		fh.setWjm(filename.getBytes());	
		fh.setStblockid("1".getBytes());
		fh.setDqkdx(Integer.toString(size).getBytes());
		allReq.setSysHead(sh);
		allReq.setSysHeadAdd(sha);
		allReq.setNewOutReqHead(newReqHead);
		allReq.setAddMessage(fh.toByte());
		byte[] outByte = allReq.toByte();
		SocketClient sc=null;
		FileOutputStream Out = null;
		BufferedOutputStream buf = null;
		int n,currNum,currLen;
		try
		{
			// A non-numeric port throws NumberFormatException, which the handler below reports as
			// 0960.
			sc=new SocketClient(cc.getFipAddress(),Integer.parseInt(cc.getFipPort()),TxnTimeOut);
			logger.info("获取文件信息......");
			logger.debug("发送统计请求: 报文长度:[" + outByte.length + "]");

			byte[] inByte = SocketProcess.WriteFileSocket(true,sc,outByte,TxnTimeOut);
			//确认回文都没有同步标志

			//通信回文成功:第一字节是同步标志ACK 
			if(inByte[0]!=6)
			{
				logger.error("文件头同步标志错:ACK=["+inByte[0]+"]");
				sc.close();
				throw new DomainException("0964","同步标志错");
			}
			logger.debug("统计应答: 报文长度:[" + (inByte.length-1) + "]");
			allRsp=allRsp.format(inByte,1);
			// sh is replaced by the server's system head, so the closing response sent at the end
			// echoes it.
			sh = allRsp.getSysHead();
			newRspHead = allRsp.getNewOutRspHead();
			String Msgid = new String(newRspHead.getMsgid());
			logger.info("统计应答报文应答码=["+Msgid+"]");
			// Same reply mapping as the upload head, except that other non-zero codes become 0948;
			// code 2 becomes 0937, which triggers one key renewal and retry in tuxFileTransfer.
			if(Msgid.trim().equals("2"))		//报文错误
			{
				sCwms.setCwms(allRsp.getAddMessage());
			if (iOpt == 3)
			{
				logger.error("删除文件失败: 应答码=[" + Msgid
					 + "],应答描述=[" + sCwms.toString().trim() + "]");
				}
				else
				{
					logger.error("下载文件失败: 应答码=[" + Msgid
						 + "],应答描述=[" + sCwms.toString().trim() + "]");
				}
				sc.close();
				throw new DomainException("0937",sCwms.toString().trim());
			}
			else if(!Msgid.trim().equals("0"))		//系统错误
			{
				sCwms.setCwms(allRsp.getAddMessage());
				if (iOpt == 3)
				{
					logger.error("删除文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				}
				else
				{
					logger.error("下载文件失败: 应答码=["+Msgid+"],应答描述=["+sCwms.toString().trim()+"]");
				}
				sc.close();
				throw new DomainException("0948",sCwms.toString().trim());
			}
			else		//请求成功
			{
				// A delete is complete once its head is accepted. It returns here, skipping the
				// blocks, the MAC check and the closing response, and finally leaves the local
				// path alone because iOpt is 3.
				if (iOpt == 3)
				{
					logger.info("删除文件成功: 文件名=[" + filename.trim() + "],文件ID=["
						 + checkcode + "]");
					 flag=true;
					 return flag;
				}
				//取得文件大小、文件类型
				fh = fh.format(allRsp.getAddMessage(), 0);
				int fileBlockNumber=0,currBeginNum=0,currNums=0;
				try
				{
					isCompress = Integer.parseInt(new String(fh.getYsbz()).trim());
					fileBlockNumber = Integer.parseInt(new String(fh.getBlocknum()).trim());
					currBeginNum = Integer.parseInt(new String(fh.getStblockid()).trim());
					currNums = Integer.parseInt(new String(fh.getCblocknum()).trim());
				}
				catch(NumberFormatException e)
				{
					logger.error("下载文件统计信息中含非法数字: 压缩标志=["+new String(fh.getYsbz())
					+"],文件块数=["+new String(fh.getBlocknum())+"],"
					+"当前开始传的块号=["+new String(fh.getStblockid())+"],当前传的块数=["+new String(fh.getCblocknum())+"]");
					sc.close();
					throw new DomainException("0960","下载文件统计信息中含非法数字");
				}
				// The count sent now must equal the file's total; for example, a total of 5 with
				// only 3 sent now fails as 0948.
				if (fileBlockNumber != currNums)	{

					logger.error("文件总块数与当前要传输的块数不符,不是一次传输模式");
					sc.close();
					throw new DomainException("0948", "下载文件失败");
				}

				logger.info("下载文件内容: 文件大小=[" + new String(fh.getWjdx()).trim() + "],文件块数=["
					 + fileBlockNumber + "],压缩标志=[" + isCompress + "],文件类型=["
					 + new String(fh.getWjlx()).trim() + "],删除标志=["
					 + new String(fh.getScbz()).trim() + "]");

				// The target file is created only after the head checks pass, so earlier failures
				// leave no file behind.
				Out = new FileOutputStream(tmpFile);
				buf = new BufferedOutputStream(Out);

				// Block numbers run from currBeginNum for currNums blocks; start 1 with 3 blocks
				// gives n = 1, 2, 3, and each incoming block must carry that number.
				for (n=currBeginNum;n<=currBeginNum+currNums-1;n++) 
				{
					inByte=SocketProcess.ReadFileSocket(sc,TxnTimeOut);
					if(inByte[0]==6)
					{
						//同步
						sc.write(3);
						FileBody fb = new FileBody();
						fb.format(inByte,1);

						logger.debug("下载文件块 ="+"["+fb.toString()+"]");
						// Removes the 5 that the sender adds to the data length.
						currLen = Integer.parseInt(new String(fb.getDqkdx()).trim()) - 5;
						currNum = Integer.parseInt(new String(fb.getDqkh()).trim());
						// The data must fit after the sync byte and the FileBody header: a
						// 4101-byte message with an H-byte header allows at most 4100 - H data
						// bytes. A negative length is rejected as well.
						if ( (currLen < 0) || (currLen > inByte.length - FileBody.length() - 1) )
						{
							logger.error("文件块长度错:currLen=["+currLen+"],报文长度=["+inByte.length+"]");
							buf.close();
							Out.close();
							sc.close();
							throw new DomainException("0948", "下载文件失败");
						}
						byte[] buffer = new byte[currLen];
						System.arraycopy(inByte, FileBody.length() + 1,buffer, 0, currLen);
						if ( n!=currNum) 
						{
							logger.error("文件块号不匹配:n=["+n+"],currNum=["+currNum+"]");
							buf.close();
							Out.close();
							sc.close();
							throw new DomainException("0955","文件块号不匹配");
						}
						buf.write(buffer, 0, currLen);
					}else
					{
						//同步标志错
						logger.error("文件体同步标志错:ACK=["+inByte[0]+"]");
						buf.close();
						Out.close();
						sc.close();
						throw new DomainException("0964","同步标志错");
					}
				}
				// After the last block a tail must arrive starting with byte 6; the tail,
				// including its MAC, is parsed from offset 1.
				inByte=SocketProcess.ReadFileSocket(sc,TxnTimeOut);
				if (inByte[0] != 6)	{

					//文件尾同步标志错
					logger.error("文件尾同步标志错:ACK=["+inByte[0]+"]");
					buf.close();
					Out.close();
					sc.close();
					throw new DomainException("0964","同步标志错");
				}
				ft.format(inByte,1);
				mac = ft.getWjmac();

				logger.debug("下载文件MAC =["+ft.toString()+"]");
				// Both streams are closed before the MAC check, so the file on disk holds every
				// byte written through buf.
				buf.close();
				Out.close();
			}
			logger.debug("接收下载信息结束");
			flag = true;
			//校验文件MAC和解压文件
			if ( flag ) 
			{
				// The MAC is checked on the file exactly as received, before decompression. A
				// mismatch records 0935, which tuxFileTransfer answers with a key renewal and no
				// retry.
				flag = FileProcess.checkFileMac(tmpFile, mac, c);
				if ( !flag ) 
				{
					logger.error("文件校验MAC失败");
					newRspHead.setMsgid("0935".getBytes());
					sCwms.setCwms("文件校验MAC失败");
				}
			}
			//如果压缩,则解码
			if ( (flag == true) && (isCompress == 2) ) 
			{
				Gzip g = new Gzip();
				try 
				{
					// Source and target are the same path. A failure records 0909 and leaves flag
					// false.
					g.gunzip(tmpFile, tmpFile);
				} 
				catch (DomainException e) 
				{
					logger.error("文件解压缩失败");
					newRspHead.setMsgid("0909");
					sCwms.setCwms("文件解压缩失败");
					flag = false;
				}
			}
			if ( flag == true )
			{
				newRspHead.setMsgid("0");
				rsp = checkcode;
			}else
			{
				rsp = sCwms.toString();
			}
			// A closing response goes back to the server after every download that reached this
			// point, successful or not: code 0 with the checkcode, or the recorded error code and
			// text.
			allRsp = new OFEPAllRspMessage();
			allRsp.setSysHead(sh);
			allRsp.setSysHeadAdd(sha);
			allRsp.setNewOutRspHead(newRspHead);
			allRsp.setAddMessage(rsp.getBytes());
			outByte=allRsp.toByte();
			// The first two bytes of the serialized message are overwritten with realLength,
			// converted by int2byte.
			byte[] tmpArray= StringUtil.int2byte(allRsp.realLength());
			System.arraycopy(tmpArray, 0 , outByte, 0, 2);
			// The sync byte 6 goes out ahead of the message, matching the framing of the replies
			// read above.
			sc.write(6);
			sc.write(outByte);
			sc.close();

			if ( flag == false ) 
			{
				// The code thrown is the one recorded above, 0935 or 0909, after the server has
				// already been sent the failure.
				String errCode = new String(newRspHead.getMsgid()).trim();
				String errMessage = sCwms.toString().trim();
				logger.error("下载文件失败: 错误码=["+errCode+"],错误描述=["+errMessage+"]");
				throw new DomainException(errCode, errMessage);
			}
			return flag;
		}
		catch(NumberFormatException e)
		{
			// Catches parse failures outside the inner head check, such as the block length and
			// block number fields or the port.
			logger.error("下载文件时含非法数字: 非法数字=[" + e.getMessage() + "]");
			throw new DomainException("0960", "下载文件统计信息中含非法数字");
		}
		catch(FileNotFoundException e)
		{
			// Placed before IOException because FileNotFoundException is its subclass; here it can
			// only come from creating tmpFile.
			logger.error("下载文件:创建文件失败[" + tmpFile + "]");
			throw new DomainException("0945", "创建文件失败");
		}
		catch(IOException e)
		{
			logger.error("下载文件:写文件失败[" + tmpFile + "]");
			throw new DomainException("0945", "写文件失败");
		}
		catch(DomainException de)
		{
			if (iOpt == 3)
			{
				logger.error("删除文件异常: 错误码=" + de.getErrCode() + ",错误描述=["
					 + de.getMessage() + "]");
			}
			else
			{
				logger.error("下载文件异常: 错误码=" + de.getErrCode() + ",错误描述=["
					 + de.getMessage() + "]");
			}
			// As in the upload, 0898 is renamed 0998, with a message naming the operation.
			if (de.getErrCode().equals("0898"))
			{
				if (iOpt == 3)
				{
					throw new DomainException("0998", "删除文件 Socket读取消息超时");
				}
				else
				{
					throw new DomainException("0998", "下载文件 Socket读取消息超时");
				}
			}
			throw de;
		}
		finally
		{
			try
			{
				// buf first, so that what it still holds goes into Out before Out is closed
				if (buf != null)
				{
					buf.close();
				}
				if (Out != null)
				{
					Out.close();
				}
			}
			catch( IOException e )
			{
				logger.error("下载文件: 文件关闭失败");
				throw new DomainException("0961", "文件关闭失败");
			}
			// 下载不成功,删除临时文件
			if ( (flag == false) && (iOpt != 3) )
			{
				// For a delete, tmpFile names a local file this call never wrote, so it is kept;
				// for a failed download, the partly written file is removed.
				new File(tmpFile).delete();
				logger.warn("下载文件失败:删除临时文件[" + tmpFile + "]");
			}
			if(sc!=null)
			{
				sc.close();
			}
		}
	}
	
}
