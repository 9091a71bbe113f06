/*
 * Wraps the inherited tuxFileTransfer and tuxtransfer calls of FileTransfer into named upload,
 * download, delete and query operations. Each file method only fixes the argument set passed to
 * tuxFileTransfer: the first argument is 2 for every upload, 1 for downloads and 3 for delete.
 * Uploads differ in the compression, file type and delete-flag positions that ofepsendfileex
 * exposes as parameters. ofepgetfileinfo alone builds its own request, a Z02 header followed by a
 * FileInfoQueryReq body, sends it through ofeptransfer and parses the reply. The key methods share
 * one static FileKey across all instances and replace it on most calls.
 */
package LorroNix.FileProcess;

import LorroNix.common.config.Config;
import LorroNix.common.error.ErrorMessages;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.encrypt.key.FileKey;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * 
 * 文件上传、下载类
 * 
 */
public final class FileProcessService extends FileTransfer {
	
	/** 日志打印类 */
	protected static Logger logger = Logger.getLogger(FileProcessService.class);
	
	/** 交易的密钥 */
	private static FileKey fk = new FileKey();
	
	/**
	 * 构造函数
	 */
	public FileProcessService() throws DomainException {
	}

	/**
	 * 构造函数
	 * 
	 * @param configName
	 *           配置文件路径
	 */
	public FileProcessService(String configName) throws DomainException {
		// Passes the configuration path to FileTransfer; the no-argument constructor leaves that
		// setup to FileTransfer's default constructor.
		super(configName);
	}

	/**
	 * 上传文件
	 * 
	 * @param fileName
	 *           本地文件名
	 * @return String 文件ID
	 */
	public String ofepsendfile(String fileName) throws DomainException {
		// File type n and delete flag 0 fill the last two positions, and 0 fills the sixth
		// position, the one ofepsendfileex fills from isgzip.
		String wjid = tuxFileTransfer(2, fileName, "",
				null, "00", 0, 0, "n", "0");
		return wjid;
	}

	/**
	 * 上传文件，并对文件内容进行压缩后再上传
	 * 
	 * @param fileName
	 *           本地文件名
	 * @return String 文件ID
	 */
	public String ofepsendgzipfile(String fileName) throws DomainException {
		// Identical to ofepsendfile except for 2 in the compression position.
		String wjid = tuxFileTransfer(2, fileName, "",
				null, "00", 2, 0, "n", "0");
		return wjid;
	}

	/**
	 * 下载文件
	 * 
	 * @param fileName
	 *           文件名
	 * @param wjid
	 *           文件ID
	 * @return boolean
	 */
	public boolean ofepgetfile(String fileName, String wjid)
			throws DomainException {
		// The result of tuxFileTransfer is discarded and true is always returned, so a failed
		// download can only show up as the exception it throws. Null in the fourth position leaves
		// the new local name unset, where the overload below passes newFileName.
		tuxFileTransfer(1, fileName, wjid,
				null, "", 0, 0, "", "");
		return true;
	}

	/**
	 * 下载文件，并指定下载后的新文件名
	 * 
	 * @param fileName
	 *           文件名
	 * @param wjid
	 *           文件ID
	 * @param newFileName
	 *           下载后的新文件名
	 * @return boolean
	 */
	public boolean ofepgetfile(String fileName, String wjid, String newFileName)
			throws DomainException {
		tuxFileTransfer(1, fileName, wjid,
				newFileName, "", 0, 0, "", "");
		return true;
	}

	/**
	 * 调用TUXEDO服务
	 * 
	 * @param inBuffer
	 *           待发送的数据
	 * @param reTime
	 *           传给tuxtransfer的参数
	 * @return byte[]
	 */
	public byte[] ofeptransfer(byte[] inBuffer, int reTime)
			throws DomainException {
		// The first argument is fixed to false; reTime is passed through unchanged, and
		// ofepgetfileinfo calls this with 75.
		return tuxtransfer(false, inBuffer, reTime);
	}
	
	/**
	 * 调用TUXEDO服务，参数取0
	 * 
	 * @param inBuffer
	 *           待发送的数据
	 * @return byte[]
	 */
	public byte[] ofeptransfer(byte[] inBuffer) throws DomainException {
		return ofeptransfer(inBuffer, 0);
	}
	
	/**
	 * 查询文件信息
	 * 
	 * @param fileName
	 *           查询的文件名
	 * @param wjid
	 *           查询的文件id
	 * @return byte[]
	 */
	public byte[] ofepgetfileinfo(String fileName, String wjid) throws DomainException {
		byte[] outBuffer = null;
		// The request is the fixed-length Z02 header followed by the fixed-length query body, so
		// the buffer size is the sum of both lengths and the body starts at offset
		// Z02OutReqHead.length().
		byte[] inBuffer = new byte[Z02OutReqHead.length()
				+ FileInfoQueryReq.length()];
		String sMsgId = null;

		// Validation failures thrown inside this try are caught by the DomainException handler
		// below, logged a second time and rethrown with the same code and message.
		try {
			// 文件名判空
			if (fileName == null || fileName.trim().equals("")) {
				logger.error("文件信息查询文件名为空");
				throw new DomainException("0940", "文件信息查询文件名为空");
			}
			// Trimming happens before the length check, so "  a.txt " is checked and sent as
			// "a.txt", 5 characters.
			fileName = fileName.trim();

			// 文件名判长
			if (fileName.length() > FileInfoQueryReq.WJM_LEN) {
				logger.error(new StringBuffer().append(
						"文件信息查询文件名非法: 文件名非法=[").append(fileName).append("]")
						.toString());
				throw new DomainException("0976", "文件信息查询文件名非法");
			}

			// 文件ID判空
			if (wjid == null || wjid.trim().equals("")) {
				logger.error("文件信息查询文件ID为空");
				throw new DomainException("0941", "文件信息查询文件ID为空");
			}
			// 文件ID判长
			if (wjid.trim().length() != FileInfoQueryReq.WJID_LEN) {
				logger.error(new StringBuffer().append(
                        "文件信息查询文件ID非法: 文件ID=[").append(wjid).append("]")
						.toString());
				throw new DomainException("0972", "文件信息查询文件ID非法");
			}

			logger.warn(new StringBuffer().append("#文件信息查询: 文件名=[")
					.append(fileName).append("],文件ID=[").append(wjid).append("]:")
					.append(StringUtil.getCurrDateTime()).append("]").toString());

			// 请求报文头赋值
			Z02OutReqHead OutReq = new Z02OutReqHead();
			OutReq.setJytbbh("Z02".getBytes());
			OutReq.setJydm("0051".getBytes());

			// 请求报文体赋值
			FileInfoQueryReq fileReq = new FileInfoQueryReq();
			fileReq.setWjid(wjid.trim().getBytes());
			fileReq.setWjm(fileName.getBytes());

			// 请求报文头组包
			System.arraycopy(OutReq.toByte(), 0, inBuffer, 0, Z02OutReqHead
					.length());

			// 请求报文体组包
			System.arraycopy(fileReq.toByte(), 0, inBuffer,
					Z02OutReqHead.length(), FileInfoQueryReq.length());

			// 调用TUXEDO服务
			byte[] buffer = ofeptransfer(inBuffer, 75);

			// 应答报文头解包
			Z02OutRspHead outRsp = new Z02OutRspHead();
			FileInfoQueryRsp fileRsp = new FileInfoQueryRsp();
			// The response header is read from offset 0; its msgid decides whether the bytes after
			// the header are parsed as a FileInfoQueryRsp or as an RspErrHead.
			outRsp.format(buffer, 0);

			// 获取MsgID，判断文件信息查询是否成功
			sMsgId = new String(outRsp.getMsgid());
			// Only a msgid of "0" after trimming counts as success; any other value, for example
			// "1", is reported as 0965 with the error body text as the message.
			if (!sMsgId.trim().equals("0")) {
				// 应答报文体解包
				RspErrHead err = new RspErrHead();
				err.format(buffer, Z02OutRspHead.length());
				logger.error(new StringBuffer().append("#文件信息查询失败: 应答码=[")
						.append(sMsgId).append("],应答描述=[").append(err.toString().trim())
						.append("]").toString());
				throw new DomainException("0965", err.toString().trim());
			}

			// 应答报文体解包
			fileRsp.format(buffer, Z02OutRspHead.length());

			// 复制报文体
			outBuffer = fileRsp.toByte();
			logger.warn(new StringBuffer().append("#文件查询成功: 长度=[")
					.append(outBuffer.length).append("],报文=[")
					.append(new String(outBuffer)).append("]:").append(
							StringUtil.getCurrDateTime()).toString());

		} catch (DomainException e) {
			logger.error(new StringBuffer().append("#文件信息查询异常: 错误码=[")
					.append(e.getErrCode()).append("],错误描述=[").append(
							ErrorMessages.getString(e.getErrCode())).append("--")
					.append(e.getMessage()).append("]").toString());

			// The original code and message are kept; only the leading true flag is added.
			throw new DomainException(true, e.getErrCode(), e.getMessage());
		} catch (Exception ex) {
			logger.error(new StringBuffer().append(
					"#文件信息查询客户端异常: 错误描述=[").append(ex.getMessage()).append(
					"]").toString(), ex);

			// Any other exception is replaced by the generic code 0999, with the cause and stack
			// trace only in the log.
			throw new DomainException(true, "0999", "文件信息查询客户端异常,请查看日志");
		} catch (Error err) {
			logger.error(new StringBuffer().append("#文件信息查询客户端错误: 错误描述=[")
					.append(err.getMessage()).append("]").toString(), err);

			// Errors are also caught and converted, so this method reports every failure as a
			// DomainException.
			throw new DomainException(true, "0999", "文件信息查询客户端错误,请查看日志");
		}

		return outBuffer;
	}

	// 别名
	public boolean downloadFromTuxedoServer(String fileName, String wjid)
			throws DomainException {
		// Same as the two-argument ofepgetfile, so it always returns true on return.
		return ofepgetfile(fileName, wjid);
	}

	// 别名
	public String uploadToTuxedoServer(String sourcepath, int isbystream,
			int isgzip, int pptype) throws DomainException {
		String wjlx = "n";
		// isgzip goes to the compression position; file type is always n and delete flag 0.
		String wjid = tuxFileTransfer(2, sourcepath,
				"", null, "00", isgzip, 0, wjlx, "0");
		return wjid;
	}

	// 别名
	public String uploadToTuxedoServer(String sourcepath, int isbystream,
			int isgzip, String pptypeName, String transferType)
			throws DomainException {
		String wjid = null;
		String wjlx = "n";
		// Same argument set as the four-argument overload above, with type n and delete flag 0.
		wjid = tuxFileTransfer(2, sourcepath,
				"", null, "00", isgzip, 0, wjlx, "0");
		return wjid;
	}

	/**
	 * 上传PP库文件
	 * 
	 * @param filename
	 *           本地文件名
	 * @return String 文件ID
	 */
	public String ofepsendowfile(String filename) throws DomainException {
		// Type o with delete flag 1, where ofepsendfile uses n and 0; ofepsendowgzipfile below
		// differs only by 2 in the compression position.
		String wjid = tuxFileTransfer(2, filename, "",
				null, "00", 0, 0, "o", "1");
		return wjid;
	}

	/**
	 * 上传pp的gz文件 同ofepsendowfile
	 * 
	 * @param filename
	 *           本地文件名
	 * @return String 文件ID
	 */
	public String ofepsendowgzipfile(String filename) throws DomainException {
		String wjid = tuxFileTransfer(2, filename, "",
				null, "00", 2, 0, "o", "1");
		return wjid;
	}

	/**
	 * 上传临时文件
	 * 
	 * @param filename
	 *           本地文件名
	 * @return String 文件ID
	 */
	public String ofepsendtmpfile(String filename) throws DomainException {
		// Type t with delete flag 1; the gzip variant below adds 2 in the compression position.
		String wjid = tuxFileTransfer(2, filename, "",
				null, "00", 0, 0, "t", "1");
		return wjid;
	}

	/**
	 * 上传临时gz文件
	 * 
	 * @param filename
	 *           本地gz文件名
	 * @return String 文件ID
	 */
	public String ofepsendtmpgzipfile(String filename) throws DomainException {
		String wjid = tuxFileTransfer(2, filename, "",
				null, "00", 2, 0, "t", "1");
		return wjid;
	}

	/**
	 * 扩展上传文件: 文件压缩，文件类型，文件上传后是否删除
	 * 
	 * @param fileName
	 *           本地文件名
	 * @param filetype
	 *           文件类型 n：普通文件 o:pp文件 t：临时文件
	 * @param isgzip
	 *           是否压缩 0：不压缩 2：压缩
	 * @param deleteflag
	 *           上传后文件删除标志 0：不删除 1：删除
	 * @return String 文件ID
	 */
	public String ofepsendfileex(String fileName, String filetype, int isgzip,
			String deleteflag) throws DomainException {

		// Arguments are forwarded without checks, so values outside those listed above reach
		// tuxFileTransfer as given.
		String wjid = tuxFileTransfer(2, fileName, "",
				null, "00", isgzip, 0, filetype, deleteflag);
		return wjid;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *           待删除的文件名
	 * @param wjid
	 *           待删除的文件ID
	 * @return boolean
	 */
	public boolean ofepdelfile(String fileName, String wjid) throws DomainException {

		// Operation 3 with the file ID; as with downloads the result is discarded and true
		// returned, so failure only appears as an exception.
		tuxFileTransfer(3,
				fileName, wjid, null, "", 0, 0, "", "");
		return true;
	}

	/**
	 * 获取交易的密钥
	 * 
	 * @return Key
	 */
	protected Key getKey() throws DomainException {
		// Replaces the static fk, shared by every instance, with a FileKey built by the
		// no-argument constructor, so a config set through setKeyConfig is dropped.
		fk = new FileKey();
		return fk.getKey();
	}

	/**
	 * 获取交易的密钥，重新刷新
	 * 
	 * @return Key
	 */
	protected Key refreshTheKey(Config c) throws DomainException {
		// Calls setKeybbh with an empty byte array on the current shared FileKey, then getKey(c)
		// replaces fk with a fresh FileKey built from c and returns its key.
		fk.setKeybbh("".getBytes());
		return this.getKey(c);
	}

	/**
	 * 使用指定的配置文件
	 * 
	 * @param c
	 *           配置文件对象
	 */
	protected void setKeyConfig(Config c) throws DomainException {
		// Only replaces the shared fk; a later getKey() call replaces it again with an
		// unconfigured FileKey.
		fk = new FileKey(c);
	}

	/**
	 * 获取交易的密钥
	 * 
	 * @param c
	 *           配置文件对象
	 * @return Key 密钥对象
	 */
	protected Key getKey(Config c) throws DomainException {
		// Builds a new FileKey from c on each call, so every instance afterwards sees the key
		// configured by the most recent caller.
		fk = new FileKey(c);
		return fk.getKey();
	}
}
