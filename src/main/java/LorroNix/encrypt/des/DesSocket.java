/*
 * Client for a remote cryptographic service reached over TCP at the address and port held in the
 * Config's ClientConfig; each method opens its own connection, performs one request and closes it,
 * so calls share no connection state. Nearly every request starts with the same 102-byte header: a
 * command letter, a five-digit zero-padded payload length, then the client DES, MAC and PIN keys
 * taken from the Config's Key, 32 bytes each. The service must answer "ok" to the header; the
 * method then sends its payload and waits for further "ok" replies before it reads a fixed- or
 * length-prefixed result. Failures inside the exchange are logged and raised as DomainException
 * with a four-character code. getworkkey is the one method that writes back into the Key,
 * replacing the three keys that later headers carry.
 */
package LorroNix.encrypt.des;

import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;
import LorroNix.socket.client.SocketClient;
import LorroNix.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class DesSocket implements IDesInterface {

	/**
	 * Shared class-level log4j logger; debug output includes the service address, the local host
	 * address and, for messages, the 16 bytes after the length header.
	 */
	protected static Logger logger = Logger.getLogger(DesSocket.class);

	public DesSocket() {
	}

	/**
	 * 报文加密
	 */
	@Override
	public byte[] MsgEncrypt(byte[] wholeMsg, Config config) throws DomainException {
		logger.debug("TCP加密开始...");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		int receiveLength;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] outByte = null;
		byte[] buffer = null;

		// Header layout used by this method: byte 0 is the command letter, bytes 1-5 the ASCII
		// length, 6-37 the DES key, 38-69 the MAC key, 70-101 the PIN key. Before that, the two
		// bytes from StringUtil.int2byte(length) overwrite the first two bytes of the caller's
		// wholeMsg, so the caller's array is modified.
		toService = new byte[102];

		// 报文长度写入报文头
		System.arraycopy(StringUtil.int2byte(wholeMsg.length), 0, wholeMsg, 0, 2);

		// 命令字长度
		strTextLength = Integer.toString(wholeMsg.length);
		// Left-pads the decimal length with zeros to exactly five characters, for example a
		// 123-byte message becomes "00123". Lengths of six digits or more stay longer and only
		// their first five characters are copied.
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'E';
		// Each arraycopy needs its source to hold at least the copied count (5 or 32 bytes); a
		// shorter key throws before any connection is opened, outside the try, so it is not
		// converted to a DomainException.
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			client.write(toService);

			// First of three "ok" checks: header accepted (0912), payload received (0910),
			// encryption done (0932). Each read must happen in this order because the service
			// answers each step in turn on the same stream.
			reply = client.read(2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文加密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文加密错");
			}

			client.write(wholeMsg);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文加密错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP报文加密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文加密错: Hsmd加密失败");
				throw new DomainException("0932", "TCP报文加密错");
			}

			// 接收数据
			reply = client.read(2);
			// The reply's first two bytes give the total result length including themselves, e.g.
			// a value of 300 means 298 more bytes follow and outByte ends up 300 bytes long with
			// the prefix kept at offsets 0-1.
			receiveLength = StringUtil.byte2Int(reply);
			
			outByte = new byte[receiveLength];
			System.arraycopy(reply, 0, outByte, 0, 2);
			buffer = new byte[receiveLength - 2];
			// The array allocated on the previous line is replaced by the one client.read returns;
			// the copy below uses buffer.length, so the copied size follows what read actually
			// returned.
			buffer = client.read(receiveLength - 2);

			System.arraycopy(buffer, 0, outByte, 2, buffer.length);

			client.close();

			// Logs bytes 2 to 17 of the result as the message MAC; this needs receiveLength of at
			// least 18 or the String constructor throws, which the generic catch turns into 0932.
			logger.debug("TCP加密: 报文MAC=[" + new String(outByte, 2, 16) + "]");
			
			return (outByte);

		} catch (DomainException dex) {
			logger.error("TCP加密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			// Any non-domain failure, such as a bad port number string, connection refusal or read
			// error, is wrapped as 0932, so callers see only DomainException from inside the try.
			logger.error("TCP加密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0932", "TCP加密Socket通讯异常");
		} finally {
			// Runs on success and failure; if close throws here, the 0905 exception replaces both
			// the normal return value and any exception already propagating.
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP加密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP加密Socket关闭连接错");
			}
		}
	}

	/**
	 * 报文解密
	 */
	@Override
	public byte[] MsgDecrypt(byte[] wholeMsg, Config config) throws DomainException {
		logger.debug("TCP解密开始...");

		Key key = config.getKey();
		int len = wholeMsg.length;
		String strTextLength;
		int receiveLength;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		// outByte first receives a copy of the message after its two-byte length header has been
		// rewritten, so the unencrypted branch returns the message with a refreshed header rather
		// than the caller's array itself.
		byte[] outByte = new byte[len];
		byte[] tmp = new byte[16];
		byte[] buffer = null;
		ClientConfig clientConfig = config.getClientConfig();

		// 报文长度写入报文头
		System.arraycopy(StringUtil.int2byte(wholeMsg.length), 0, wholeMsg, 0, 2);
		// 拷贝报文到返回区
		System.arraycopy(wholeMsg, 0, outByte, 0, len);

		// Only the single byte at offset 32 is copied into the 16-byte tmp; the remaining 15 zero
		// bytes are removed by trim(), so the check compares just that byte with "1". Messages
		// shorter than 33 bytes throw here before any connection.
		System.arraycopy(outByte, 32, tmp, 0, 1);

		// 报文未加密时原样返回
		if (!new String(tmp).trim().equals("1")) {
			// Any flag other than "1", including a space or zero byte, means the message is
			// treated as plain and no request is made.
			return (outByte);
		}

		// 命令字长度
		logger.debug("TCP解密: 报文MAC=[" + new String(wholeMsg, 2, 16) + "]");
		toService = new byte[102];
		strTextLength = Integer.toString(wholeMsg.length);
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'D';
		// Same header as encryption but with command 'D'; e.g. a 512-byte message sends length
		// "00512" and the full message, header included, as payload.
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			
			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			client.write(toService);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文解密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文解密错");
			}

			client.write(wholeMsg);

			// Decryption uses its own failure codes: 0816 when the payload is not accepted, 0808
			// when decryption fails or communication breaks.
			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文解密错: Hsmd接收数据失败");
				throw new DomainException("0816", "TCP报文解密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文解密错: Hsmd解密失败");
				throw new DomainException("0808", "TCP报文解密错");
			}

			// 接收数据
			reply = client.read(2);
			// The decrypted result is sized from the service's two-byte prefix, not from the input
			// length, so the returned array may differ in size from wholeMsg.
			receiveLength = StringUtil.byte2Int(reply);
	
			outByte = new byte[receiveLength];
			System.arraycopy(reply, 0, outByte, 0, 2);
			buffer = new byte[receiveLength - 2];
			buffer = client.read(receiveLength - 2);
			
			System.arraycopy(buffer, 0, outByte, 2, buffer.length);

			client.close();

			return (outByte);

		} catch (DomainException dex) {
			logger.error("TCP解密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP解密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0808", "TCP解密Socket通讯异常");
		} finally {
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP解密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP解密Socket关闭连接错");
			}
		}
	}

	/**
	 * 计算文件MAC
	 */
	@Override
	public byte[] FileMac(String fileName, Config config) throws DomainException {
		logger.debug("TCP计算文件MAC：文件名=[" + fileName + "]");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		DataInputStream in = null;
		DataOutputStream out = null;
		Socket socket = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] fromService = null;

		toService = new byte[102];
		// The payload length is fixed at 272: a 16-byte field followed by a 256-byte file name
		// area, so the header always carries "00272".
		strTextLength = Integer.toString(16 + 256);

		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		toService[0] = 'F';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		// Only the MAC key is sent for this command; the DES and PIN key slots are filled with 32
		// spaces.
		System.arraycopy("                                ".getBytes(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy("                                ".getBytes(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			// Uses a raw Socket instead of SocketClient, with a 30000 ms read timeout; a timed-out
			// readFully raises an exception that the generic catch turns into 0934.
			socket = new Socket(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()));
			socket.setSoTimeout(30000);
			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

			out.write(toService);
			out.flush();

			in.readFully(reply, 0, 2);// 类型

			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP计算文件MAC错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP计算文件MAC错");
			}

			byte[] wholeMsg = new byte[256 + 16];
			System.arraycopy("                ".getBytes(), 0, wholeMsg, 0, 16);
			// The file name starts at offset 16 and the rest of the 256-byte area stays
			// zero-filled. A name whose bytes exceed 256 makes arraycopy throw, which is reported
			// as 0934; the name's bytes follow the platform default charset.
			System.arraycopy(fileName.getBytes(), 0, wholeMsg, 16, fileName.getBytes().length);

			out.write(wholeMsg);
			out.flush();

			in.readFully(reply, 0, 2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP计算文件MAC错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP计算文件MAC错");
			}

			in.readFully(reply, 0, 2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP计算文件MAC错: Hsmd计算文件MAC失败");
				throw new DomainException("0934", "TCP计算文件MAC错");
			}

			// The result is a fixed 16 bytes; readFully blocks until all 16 arrive or the stream
			// ends, in which case an EOFException is reported as 0934.
			fromService = new byte[16];
			in.readFully(fromService, 0, 16);

			out.close();
			in.close();
			socket.close();

			logger.debug("TCP计算文件MAC: 文件MAC=[" + new String(fromService) + "]");

			return (fromService);

		} catch (DomainException dex) {
			logger.error("TCP计算文件MAC异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP计算文件MAC通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress()
					+ "],端口=[" + clientConfig.getDipPort() + "]");
			throw new DomainException("0934", "TCP计算文件MAC通讯异常");
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (socket != null)
					socket.close();
			} catch (Exception e) {
				logger.error("TCP计算文件MAC关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP计算文件MAC关闭连接错");
			}
		}
	}

	/**
	 * 从加密机获取工作密钥并设置到本地密钥
	 */
	@Override
	public Key getworkkey(Config config) throws DomainException {
		// Reads the key type from config directly before the local key variable is set; a null Key
		// or key type throws here, outside the try.
		logger.debug("TCP设置本地密钥:密钥类型[" + new String(config.getKey().getKeyType()) + "]");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		DataInputStream in = null;
		DataOutputStream out = null;
		Socket socket = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] fromService = null;

		toService = new byte[102];
		// The request payload is a fixed 10 bytes, so the header length field is "00010".
		strTextLength = Integer.toString(10);

		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		toService[0] = 'S';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			socket = new Socket(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()));
			// The read timeout for fetching keys is 3000 ms, shorter than the 30000 ms used for
			// file MACs.
			socket.setSoTimeout(3000);
			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

			out.write(toService);
			out.flush();

			in.readFully(reply, 0, 2);// 类型

			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP设置本地密钥错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP设置本地密钥错");
			}

			byte[] wholeMsg = new byte[10];
			// Payload: bytes 0-3 are the first four bytes of the key type string, bytes 4-9 the
			// first six of getKeybbh; a key type shorter than four bytes or a getKeybbh array
			// shorter than six makes arraycopy throw and the call fails with 0969.
			System.arraycopy(key.getKeyType().getBytes(), 0, wholeMsg, 0, 4);
			System.arraycopy(key.getKeybbh(), 0, wholeMsg, 4, 6);
			logger.debug("TCP设置密钥请求报文: 报文:[" + wholeMsg.length + "][" + new String(wholeMsg) + "]");

			out.write(wholeMsg);
			out.flush();

			in.readFully(reply, 0, 2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP设置本地密钥错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP设置本地密钥错");
			}

			in.readFully(reply, 0, 2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP设置本地密钥错: Hsmd获取工作密钥错");
				throw new DomainException("0969", "TCP设置本地密钥错");
			}

			// The service returns 96 bytes holding the three new keys back to back, 32 bytes each.
			fromService = new byte[96];
			in.readFully(fromService, 0, 96);

			out.close();
			in.close();
			socket.close();

			// The slices (0,32), (32,64) and (64,96) passed to StringUtil.getBytesFrom become the
			// DES, MAC and PIN keys. The keys are set only after all 96 bytes were read, so a
			// failed exchange leaves the Key unchanged.
			key.setCliDesKey(StringUtil.getBytesFrom(fromService, 0, 32));
			key.setCliMacKey(StringUtil.getBytesFrom(fromService, 32, 64));
			key.setCliPinKey(StringUtil.getBytesFrom(fromService, 64, 96));

			// Returns the same Key instance held by config, so later calls using this Config send
			// the new keys in their headers.
			return (key);

		} catch (DomainException dex) {
			logger.error("TCP设置密钥异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP设置密钥通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0969", "TCP设置密钥通讯异常");
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (socket != null)
					socket.close();
			} catch (Exception e) {
				logger.error("TCP设置密钥关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP设置密钥关闭连接错");
			}
		}
	}

	/**
	 * 校验工作密钥
	 */
	@Override
	public boolean CheckWorkKey(byte[] wholeMsg, Config config) throws DomainException {
		logger.debug("TCP校验工作密钥开始...");

		Key key = config.getKey();
		String strTextLength;
		DataInputStream in = null;
		DataOutputStream out = null;
		Socket socket = null;
		byte[] reply = new byte[2];
		byte[] toService = null;

		ClientConfig clientConfig = config.getClientConfig();
		toService = new byte[102];
		// The header length is the size of the caller's payload, e.g. a 20-byte check block gives
		// "00020".
		strTextLength = Integer.toString(wholeMsg.length);
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		toService[0] = 'C';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			socket = new Socket(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()));
			socket.setSoTimeout(3000);
			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

			out.write(toService);
			out.flush();

			in.readFully(reply, 0, 2);

			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP校验工作密钥错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP校验工作密钥错");
			}

			out.write(wholeMsg);
			out.flush();

			in.readFully(reply, 0, 2);// 判断字
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP校验工作密钥错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP校验工作密钥错");
			}

			in.readFully(reply, 0, 2);// 判断字
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP校验工作密钥错: Hsmd校验工作密钥失败");
				throw new DomainException("0808", "TCP校验工作密钥错");
			}

			// A fourth "ok" is required here: the third confirms the check ran, the fourth that
			// the keys match. Mismatch and other failures throw 0808, so the method returns true
			// or throws and never returns false.
			in.readFully(reply, 0, 2);// 判断字
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP校验工作密钥错: 工作密钥不一致");
				throw new DomainException("0808", "工作密钥不一致");
			}

			return (true);

		} catch (DomainException dex) {
			logger.error("TCP校验工作密钥异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP校验工作密钥通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress()
					+ "],端口=[" + clientConfig.getDipPort() + "]");
			throw new DomainException("0808", "TCP校验工作密钥通讯异常");
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (socket != null)
					socket.close();
			} catch (Exception e) {
				logger.error("TCP校验工作密钥Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP校验工作密钥Socket关闭连接错");
			}
		}
	}

	/**
	 * Sends inbuffer under command 'P' with the usual header and the three handshake checks, then
	 * reads a fixed six-byte result regardless of input size.
	 */
	@Override
	public byte[] PinEncrypt(byte[] inbuffer, Config config) throws DomainException {
		logger.debug("pin加密开始...");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] outbuffer = null;

		toService = new byte[102];

		// 命令字长度
		strTextLength = Integer.toString(inbuffer.length);
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'P';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			client.write(toService);

			reply = client.read(2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文pin加密错");
			}

			client.write(inbuffer);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP报文pin加密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd加密失败");
				throw new DomainException("0932", "TCP报文pin加密错");
			}

			// Reads exactly six bytes after the three "ok" replies; the socket is closed both here
			// and again in finally.
			outbuffer = client.read(6);

			client.close();

			return (outbuffer);

		} catch (DomainException dex) {
			logger.error("TCP加密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP加密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0932", "TCP加密Socket通讯异常");
		} finally {
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP加密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP加密Socket关闭连接错");
			}
		}
	}

	/**
	 * Sends inbuffer under command 'K' with a two-digit decimal length prefix, and reads back as
	 * many bytes as inbuffer holds.
	 */
	@Override
	public byte[] KeyDecrypt(byte[] inbuffer, Config config) throws DomainException {
		logger.debug("KeyDecrypt解密开始...");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		String inlen;
		int len = 0;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] buffertmp = null;
		byte[] outbuffer = null;

		// The header length counts the two-character prefix as well, so a 16-byte inbuffer gives
		// "00018".
		toService = new byte[102];

		// 命令字长度
		strTextLength = Integer.toString(inbuffer.length + 2);
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'K';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			len = inbuffer.length;
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");

			client.write(toService);

			reply = client.read(2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文pin加密错");
			}

			// 两位长度前缀加数据
			buffertmp = new byte[len + 2];
			// The prefix is the decimal length left-padded to two characters, e.g. 8 gives "08"
			// and 16 gives "16"; only the first two characters are copied, so lengths of 100 or
			// more lose their last digits.
			inlen = Integer.toString(len);
			while (inlen.length() < 2)
				inlen = "0" + inlen;
			System.arraycopy(inlen.getBytes(), 0, buffertmp, 0, 2);
			System.arraycopy(inbuffer, 0, buffertmp, 2, inbuffer.length);

			client.write(buffertmp);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP报文pin加密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd加密失败");
				throw new DomainException("0932", "TCP报文pin加密错");
			}

			// The expected result length equals the input length, e.g. 16 bytes in gives 16 bytes
			// read back.
			outbuffer = client.read(len);

			client.close();

			return (outbuffer);

		} catch (DomainException dex) {
			logger.error("TCP加密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP加密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0932", "TCP加密Socket通讯异常");
		} finally {
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP加密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP加密Socket关闭连接错");
			}
		}
	}

	/**
	 * Sends inbuffer followed directly by bkey under command 'R', with no separator, so the
	 * service sees only their combined length in the header; the result is a fixed six bytes.
	 */
	@Override
	public byte[] cibrc4cryp(byte[] inbuffer, byte[] bkey, Config config) throws DomainException {
		logger.debug("cibrc4cryp加密开始...");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] buffertmp = null;
		byte[] outbuffer = null;

		toService = new byte[102];

		// 命令字长度
		strTextLength = Integer.toString(inbuffer.length + bkey.length);
		// Pads the combined length, e.g. a 10-byte buffer and 16-byte key give "00026".
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'R';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			client.write(toService);

			reply = client.read(2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文pin加密错");
			}

			// Concatenation order matters: inbuffer occupies the first inbuffer.length bytes and
			// bkey follows immediately after.
			buffertmp = new byte[inbuffer.length + bkey.length];
			System.arraycopy(inbuffer, 0, buffertmp, 0, inbuffer.length);
			System.arraycopy(bkey, 0, buffertmp, inbuffer.length, bkey.length);

			client.write(buffertmp);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP报文pin加密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd加密失败");
				throw new DomainException("0932", "TCP报文pin加密错");
			}

			outbuffer = client.read(6);

			client.close();

			return (outbuffer);

		} catch (DomainException dex) {
			logger.error("TCP加密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP加密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0932", "TCP加密Socket通讯异常");
		} finally {
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP加密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP加密Socket关闭连接错");
			}
		}

	}

	/**
	 * Same exchange as PinEncrypt but with command 'M' and a fixed eight-byte result.
	 */
	@Override
	public byte[] GymmEncrypt(byte[] inbuffer, Config config) throws DomainException {
		logger.debug("GymmEncrypt加密开始...");

		Key key = config.getKey();
		ClientConfig clientConfig = config.getClientConfig();
		String strTextLength;
		SocketClient client = null;
		byte[] reply = new byte[2];
		byte[] toService = null;
		byte[] outbuffer = null;

		toService = new byte[102];

		// 命令字长度
		strTextLength = Integer.toString(inbuffer.length);
		while (strTextLength.length() < 5)
			strTextLength = "0" + strTextLength;

		// 命令字
		toService[0] = 'M';
		System.arraycopy(strTextLength.getBytes(), 0, toService, 1, 5);
		System.arraycopy(key.getCliDesKey(), 0, toService, 6, 32);
		System.arraycopy(key.getCliMacKey(), 0, toService, 38, 32);
		System.arraycopy(key.getCliPinKey(), 0, toService, 70, 32);

		try {
			logger.debug("加密机: IP=[" + clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			client = new SocketClient(clientConfig.getDipAddress(), Integer.parseInt(clientConfig.getDipPort()), 10);

			logger.debug("本机IP=[" + InetAddress.getLocalHost() + "]");
			client.write(toService);

			reply = client.read(2);// 类型
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收报文类型错");
				throw new DomainException("0912", "TCP报文pin加密错");
			}

			client.write(inbuffer);

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd接收数据失败");
				throw new DomainException("0910", "TCP报文pin加密错");
			}

			reply = client.read(2);
			if (reply[0] != 'o' || reply[1] != 'k') {
				logger.error("TCP报文pin加密错: Hsmd加密失败");
				throw new DomainException("0932", "TCP报文pin加密错");
			}

			// Reads exactly eight bytes after the three "ok" replies; the error codes match the
			// other SocketClient-based encryption methods.
			outbuffer = client.read(8);

			client.close();

			return (outbuffer);

		} catch (DomainException dex) {
			logger.error("TCP加密异常: 错误码=[" + dex.getErrCode() + "],错误描述=[" + dex.getMessage() + "]," + "加密机: IP=["
					+ clientConfig.getDipAddress() + "],端口=[" + clientConfig.getDipPort() + "]");
			throw dex;
		} catch (Exception ex) {
			logger.error("TCP加密通讯异常: 错误描述=[" + ex.getMessage() + "]," + "加密机: IP=[" + clientConfig.getDipAddress() + "],端口=["
					+ clientConfig.getDipPort() + "]");
			throw new DomainException("0932", "TCP加密Socket通讯异常");
		} finally {
			try {
				if (client != null)
					client.close();
			} catch (Exception e) {
				logger.error("TCP加密Socket关闭连接错: 错误描述" + e.getMessage());
				throw new DomainException("0905", "TCP加密Socket关闭连接错");
			}
		}
	}

}
