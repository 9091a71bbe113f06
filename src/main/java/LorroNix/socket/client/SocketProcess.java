/*
 * Sends framed binary messages to a server over SocketClient and reads the replies, with a
 * one-byte sync flag before each frame. SendResvMessage opens and closes its own connection for
 * one request and reply. WriteFileSocket and ReadFileSocket work on a connection the caller
 * already holds and leave it open on success, so they can be called repeatedly. Outgoing frames
 * carry a two-byte total length in their first two bytes, while blocks read by ReadFileSocket
 * carry a five-character decimal length.
 */
package LorroNix.socket.client;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

public class SocketProcess {

	//增加Logger
    protected static Logger logger = Logger.getLogger(SocketProcess.class);

	/**
	 * 发送报文，并读取响应报文
	 * @param IPAddress	服务器IP地址
	 * @param IPPort  服务器端口号
	 * @param inByte  输入报文
	 * @param time  超时时间
	 * @return 返回输出报文
	 * @throws DomainException
	 */
	public static byte[] SendResvMessage(String IPAddress, String IPPort, byte[] inByte, int time) throws DomainException {
		// 判断超时时间是否合法
		if (time < 0) {
			logger.error("超时时间非法: time=[" + time + "]");
			throw new DomainException("0962", " Txn Time Error");
		}
		
		// 将发送报文长度转为字节
		int length = inByte.length;
		// The first two bytes of inByte are overwritten with the array's full length, so callers
		// must reserve them; for example, a 20-byte array announces 20.
		System.arraycopy(StringUtil.int2byte(length), 0, inByte, 0, 2);
		logger.debug("发送CTSP报文开始时间:" + StringUtil.getCurrDateTime());
		byte[] outByte = null;
		SocketClient sc = null;
		try {
			// A non-numeric port becomes code 0960, and connect errors are rethrown unchanged.
			sc = new SocketClient(IPAddress, Integer.parseInt(IPPort), time);
		}
		catch (NumberFormatException e) {
			logger.error("端口号非法:Port=[" + IPPort + "]");
			throw new DomainException("0960", "端口号非法");
		}
		catch (DomainException e) {
			logger.error("通讯异常:错误码=[" + e.getErrCode() + "],错误描述=[" + e.getMessage() + "]");
			throw e;
		}
		
		try {
			// 写数据
			// 先写同步标志进socket
			byte[] sendBuffer = new byte[length + 1];
			// The server must answer this 0x06 sync byte with its own 0x06 before it sends the
			// reply length.
			sendBuffer[0] = (byte) 0x06;
			System.arraycopy(inByte, 0, sendBuffer, 1, length);
			sc.write(sendBuffer);
			byte[] buffer = sc.read(1);
			if (buffer[0] != 0x06) {
				logger.error("接收应答报文同步标志错:ACK=[" + buffer[0] + "]");
				sc.close();
				throw new DomainException("0815", "接收应答报文同步标志错");
			}
			
			// 读取报文长度
			buffer = sc.read(2);
			
			// 接收响应报文
			int len = StringUtil.byte2Int(buffer);
			// The reply length counts its own two bytes, so a value of 10 reads 8 more bytes into
			// outByte[2..9], leaving the first two bytes zero; a value below 2 is rejected.
			if (len < 2) {
				logger.error("接收报文长度不足:长度=[" + len + "]");
				sc.close();
				throw new DomainException("0816", "接收报文长度不足");
			}
			outByte = new byte[len];
			buffer = sc.read(len - 2);
			System.arraycopy(buffer, 0, outByte, 2, len - 2);
			sc.close();
		}
		catch (DomainException e) {
			logger.error("通讯异常:错误码=[" + e.getErrCode() + "],错误描述=[" + e.getMessage() + "]");
			// Errors after connecting are rethrown under a COMM category and keep their original
			// code and message.
			throw new DomainException("COMM", e.getErrCode(), e.getMessage());
		}
		finally {
			if (sc != null) {
				sc.close();
			}
			logger.debug("接收CTSP报文结束时间:" + StringUtil.getCurrDateTime());
		}
		logger.debug("接收报文长度: [" + outByte.length + "]");
		return outByte;
	}
	
	/**
	 * 发送报文
	 * @param flag	是否将报文长度写入报文头
	 * @param sc	Socket客户端
	 * @param inByte	输入报文
 	 *@param time	超时控制
	 * @return 返回输出报文或块号
	 * @throws DomainException
	 */
	public static byte[] WriteFileSocket(boolean flag, SocketClient sc, byte[] inByte, int time) throws DomainException {
		byte[] res;
		byte[] buffer = null;
		byte[] outByte = null;
		int len = 0;
		
		// 获取要发送报文长度
		int length = inByte.length;
		try {
			// 循环发送
			while (true) {
				// 设置超时时间
				sc.setTimeout(time);
				
				// 报文长度写入前2个字节
				if (flag) {
					System.arraycopy(StringUtil.int2byte(inByte.length), 0, inByte, 0, 2);
				}
				
				// 加同步
				byte[] sendBuffer = new byte[length + 1];
				sendBuffer[0] = (byte) 0x06;
				System.arraycopy(inByte, 0, sendBuffer, 1, length);
				
				// 写报文
				sc.write(sendBuffer);
				// The peer's one-byte answer decides the outcome: 0x05 resends the same frame,
				// 0x06 means a reply follows, 0x03 comes back as a one-byte array, and any other
				// byte closes the connection with code 0964.
				res = sc.read(1);
				
				// 上次通讯失败，重新发送
				if (res[0] == 0x05) {
					continue;
				}
				// 发送成功 , 读取返回数据 
				if (res[0] == 0x06) {
					buffer = sc.read(2);
					len = StringUtil.byte2Int(buffer);
					if (len < 2) {
						logger.error("接收报文长度不足:长度=[" + len + "]");
						sc.close();
						throw new DomainException("0816", "接收报文长度不足");
					}
					// The result keeps the sync byte and puts two spaces where the length bytes
					// were, so a reply length of 10 gives 11 bytes with the body at indexes 3 to
					// 10.
					outByte = new byte[len + 1];
					outByte[0] = (byte) 0x06;
					System.arraycopy("  ".getBytes(), 0, outByte, 1, 2);
					buffer = sc.read(len - 2);
					System.arraycopy(buffer, 0, outByte, 3, len - 2);
					return outByte;
 				}
				
				// 返回错误标志位
				if (res[0] == 0x03) {
 					return res;
				}
				logger.info("发送同步标志错:ACK=[" + res[0] + "]");
				sc.close();
				throw new DomainException("0964", "发送同步标志错");
			}
		}
		catch (DomainException e) {
			logger.error("发送报文时,循环发生失败:错误码:[" + e.getErrCode() + "],错误描述=[" + e.getMessage() + "]");
			throw e;
		}
	}
	
	/**
	 * 读取循环报文大块(分块读取)
	 * @param sc	Socket客户端
 	 *@param time  超时时间
	 * @return 报文头和报文体
	 * @throws DomainException
	 */
	public static byte[] ReadFileSocket(SocketClient sc, int time) throws DomainException {
		byte[] buffer = null;
		byte[] outByte = null;
		
		// 循环读取
		while (true) {
			try {
				// 设置超时时间
				sc.setTimeout(time);
				
				// 先读取1个字节并判断
				byte[] res = sc.read(1);
				if (res[0] != 0x06) {
					logger.info("接收同步标志错:ACK=[" + res[0] + "]");
					throw new DomainException("0964", "接收同步标志错");
				}
				
				// 读取长度
				buffer = sc.read(5);

				// 未读完,要求重新传输
				if (buffer.length < 5) {
					logger.error("读取Socket长度与实际不符,重新传输:报文=[" + new String(buffer) + "],长度=[" + buffer.length + "]<5");
					throw new DomainException("0988", "读取Socket长度与实际不符,重新传输");
				}
				int currLen;
				try {
					// The length is read as trimmed decimal text, so "00012" means 12 body bytes;
					// text that does not parse becomes -1 and gets code 0816.
					currLen = Integer.parseInt(new String(buffer).trim());
				}
				catch (NumberFormatException e) {
					currLen = -1;
				}
				if (currLen < 0) {
					logger.error("接收报文长度非法:报文=[" + new String(buffer) + "]");
					throw new DomainException("0816", "接收报文长度不足");
				}
				// Twelve body bytes give an 18-byte array: the sync byte, then the five length
				// characters, then the body.
				outByte = new byte[currLen + 5 + 1];
				outByte[0] = (byte) 0x06;
				System.arraycopy(buffer, 0, outByte, 1, 5);
				
				// 读取当前块的数据
				buffer = sc.read(currLen);
				if (buffer.length < currLen) {
					logger.error("读取Socket长度与实际不符,重新传输:报文=[" + new String(buffer) + "],长度=[" + buffer.length + "]<" + currLen);
					throw new DomainException("0988", "读取Socket长度与实际不符,重新传输");
				}
				System.arraycopy(buffer, 0, outByte, 6, currLen);
				return outByte;
			}
			catch (DomainException e) {
				// Only a short read (code 0988) is retried. The 0x05 sent back is the byte
				// WriteFileSocket treats as a request to resend.
				if(e.getErrCode().trim().equals("0988")){
					logger.error("读取块失败,重新读取");
					sc.write(0x05);
					continue;
				}
				else{
					logger.error("接收报文出错:错误码:[" + e.getErrCode() + "],错误描述=[" + e.getMessage() + "]");
					throw e;
				}
			}
		}
	}

}
