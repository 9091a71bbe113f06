/*
 * Runs a test server that answers one framed request on each connection accepted on the shared
 * ServerSocket, which main must bind before calling run. run skips the sync byte, reads the
 * two-byte total length and then the body. It picks a reply from the type and code after the
 * system head and writes a 0x03 byte followed by the reply, then closes the client.
 */
package LorroNix.socket.server;

import LorroNix.common.message.SysHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

public class MyServer extends Thread {

	public static ServerSocket server;

	//处理客户端请求
	public void run() {

		try {
			sleep(1000);
		}
		catch (InterruptedException e2) {
		}

		// i is used only to number printed exit messages and restarts at zero on each call.
		int i = 0;

		try {
			Socket client = null;
			InputStream m_in = null;
			client = server.accept();
			PrintStream out = new PrintStream(new BufferedOutputStream(new BufferedOutputStream(client.getOutputStream())));
			m_in = client.getInputStream();

			String addMessage = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";

			SysHead sh = new SysHead();
			Z03OutReqHead nor = new Z03OutReqHead();
			Z03OutRspHead nRsp = new Z03OutRspHead();

			int len_ = 2, iSize = 0, iRead = 0;

			//当前循环接收的报文长度
			byte[] len = new byte[len_];

			// 跳过同步标志
			m_in.read(len, 0, 1);
			// read may return fewer bytes than asked, so the loop continues until all are read; -1
			// or an IOException ends the call.
			while (iSize < len_) {
				try {
					iRead = m_in.read(len, iSize, len_ - iSize);
					if (iRead == -1) {
						System.out.println("exit exit[" + (i++) + "]");
						client.close();
						return;
					}
				}
				catch (IOException e1) {
					System.out.println("catch exit[" + (i++) + "]");
					client.close();
					return;
				}
				iSize += iRead;
			}
			String str = new String(len);
			System.out.println("len =" + StringUtil.byte2Int(len));
			// The length counts its own two bytes, so a header of 50 gives a 48-byte body.
			len_ = (StringUtil.byte2Int(len)) - 2;
			if (len_ < 0) {
				System.out.println("报文长度错");
				client.close();
				return;
			}
			iSize = 0;
			byte[] buffer = new byte[len_];

			while (iSize < len_) {
				try {
					iRead = m_in.read(buffer, iSize, len_ - iSize);
					if (iRead == -1) {
						client.close();
						return;
					}

				}
				catch (IOException e) {
					client.close();
					return;
				}
				iSize += iRead;
			}
			str += new String(buffer);

			byte[] outByte = new byte[StringUtil.byte2Int(len)];
			System.arraycopy(buffer, 0, outByte, 2, buffer.length);

			System.out.println("receve[" + str.length() + "] =[" + str + "]");

			//取通讯头
			sh = sh.format(buffer, 0);

			// Codes 0031 and 0041 get fixed replies. Any other code echoes the request's
			// transaction fields and appends what follows the request head.
			if (StringUtil.SubStr(str, SysHead.length(), SysHead.length() + 1).equals("Z")) {
				if (StringUtil.SubStr(str, SysHead.length() + 3, SysHead.length() + 3 + 4).equals("0031")) {
					nor.format(str.getBytes(), SysHead.length());
					nRsp.setMsgid("0");

					addMessage = "123456";
					addMessage += "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP";
					addMessage += "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

					str = sh.toString() + nRsp.toString() + addMessage;

				}
				else if (StringUtil.SubStr(str, SysHead.length() + 3, SysHead.length() + 3 + 4).equals("0041")) {
					nor.format(str.getBytes(), SysHead.length());
					nRsp.setMsgid("0");

					addMessage = "654321";
					addMessage += "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD";
					addMessage += "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM";

					str = sh.toString() + nRsp.toString() + addMessage;

				}
				else {

					nor.format(str.getBytes(), SysHead.length());
					nRsp.setJytbbh(nor.getJytbbh());
					nRsp.setJydm(nor.getJydm());
					nRsp.setJyrq("20090525".getBytes());
					nRsp.setJysj("120000".getBytes());

					nRsp.setMsgid("0");
					nRsp.setXccfcs("2".getBytes());

					nRsp.setHxjylsbh("1001".getBytes());
					nRsp.setGylsh("2001".getBytes());
					nRsp.setXcwjbz("0".getBytes());
					nRsp.setXcwjm("file".getBytes());
					nRsp.setWjid("88888888".getBytes());

					nRsp.setJytbl("保留".getBytes());

					addMessage = StringUtil.SubStr(str, SysHead.length() + Z03OutReqHead.length());

					str = sh.toString() + nRsp.toString() + addMessage;
					i++;

				}

			}
			else
			{
				// In this case str is left unchanged, so the received text is sent back.
				System.out.println("报文类型错");
			}

			outByte = str.getBytes();
			// The first two bytes of the reply are overwritten with its total byte length.
			System.arraycopy(StringUtil.int2byte(outByte.length), 0, outByte, 0, 2);

			System.out.println("send[" + str.length() + "] =[" + str + "]");
			// WriteFileSocket returns on this 0x03 without reading the reply behind it, and
			// SendResvMessage rejects it as a wrong sync byte.
			out.write(3);
			out.write(outByte);

			out.flush();

			if (str.equals("end")) {
				System.out.println("end");
				client.close();
				System.exit(0);
			}
			client.close();
		}
		catch (IOException e1) {
			System.out.println("处理请求失败: " + e1.getMessage());
		}
		catch (DomainException e) {
			System.out.println("处理请求失败: " + e.getMessage());
		}
	}

	public static void main(String[] args) throws IOException, DomainException {
		int port = 5678;
		// run is called directly rather than through start, so each connection is served on the
		// main thread and each call first blocks in accept.
		server = new ServerSocket(port);
		while (true) {
			// 每次处理一个连接, 处理完再接受下一个
			for (int i = 1; i <= 2; i++) {
				new MyServer().run();
			}
		}

	}
}
