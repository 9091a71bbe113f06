/*
 * Command-line tool that asks for a number of at most four digits, sends one fixed-layout Z03
 * request carrying it, and, when the reply's status field is "0", fetches the file whose ID the
 * reply names. downLoadJykzb repeats runMenu until it accepts input, then calls down unless the
 * user chose exit or input ended. State passes through static fields: runMenu leaves the accepted
 * text in inStr and the outcome in flag, and the constructor sets filepath, so down depends on
 * both having run and all instances share the last path given.
 */
package LorroNix.tools;

import LorroNix.FileProcess.FileProcessService;
import LorroNix.MessageProcess.MessageProcessService;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.util.StringUtil;

import java.io.IOException;

public class DownLoadJykzb {
	/**
	 * True once a number was accepted; false after exit or end of input, which makes downLoadJykzb
	 * skip the request.
	 */
	private static boolean flag = true;
	private static String inStr;
	private static String filepath;

	public DownLoadJykzb(String filepathstr) {
		filepath = filepathstr;
	}

	public static void main(String[] args) {
		DownLoadJykzb dl = new DownLoadJykzb("");
		dl.downLoadJykzb();
	}

	public boolean downLoadJykzb() {
		System.out.println();
		System.out.println("********* 下载交易超时列表开始 **********");
		System.out.println();
		while (true) {
			if (runMenu())
				break;
		}
		if (flag) {
			down();
		}

		System.out.println();
		System.out.println("********* 下载交易超时列表结束 **********");
		System.out.println();
		return true;
	}

	/**
	 * Returns false to make the caller prompt again and true to stop. Input whose trimmed form is
	 * over 4 bytes, such as "12345", or that StringUtil does not accept as a non-negative integer,
	 * such as "-1" or "ab", is rejected; "exit" in any letter case stops without a request.
	 */
	public static boolean runMenu() {
		System.out.println("请输入数字0-9999,否则exit退出");
		byte[] inBuf = new byte[20];
		try {
			// At most 20 bytes are read. The unused ones stay zero, and trim() removes those along
			// with the trailing newline.
			// End of input counts as "exit".
			if (System.in.read(inBuf) < 0) {
				flag = false;
				return true;
			}
			inStr = new String(inBuf);
			if (inStr == null || inStr.trim().getBytes().length > 4)
				return false;
			else if (inStr.trim().toLowerCase().equals("exit")) {
				flag = false;
				return true;
			}
			inStr = inStr.trim();
			if (!StringUtil.isNotNegativeInteger(inStr))
				return false;
			flag = true;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
		flag = true;
		return true;
	}

	public static void down() {
		String str = "";
		str += "Z03"; /*交易编码(占3byte)*/
		str += "0060"; /*报文长度(占4byte)*/
		str += "11"; /*请求报文(占2byte)*/
		str += "001"; /*版本号(占3byte)*/
		str += "2002"; /*系统ID(占4byte)*/
		str += "HHHHHHHH"; /*子系统ID(占8byte)*/
		str += "      201009080000000000000009"; /*交易代码(占30byte)*/
		str += "90000009"; /*交易流水号(占8byte)*/
		str += "      201009080000000000000009"; /*终端日期(占30byte)*/
		str += "9000000009"; /*终端交易流水(占10byte)*/
		str += "90000009"; /*用户代码(占8byte)*/
		str += "9000000000000009"; /*用户流水(占16byte)*/
		str += "6666"; /*交易机构(占4byte)*/
		str += "9000000000000009"; /*客户代码(占16byte)*/
		str += "333"; /*联页系统ID(占3byte)*/
		str += "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP"; /*代理用户代码(占32byte)*/
		str += "02"; /*返回记录条数(占2byte)*/
		str += "003"; /*文件分割条数(占3byte)*/
		str += "PRODUCTID"; /*文件属性(占9byte)*/
		str += "0002"; /*通道代码(占4byte)*/
		str += "0"; /*应答文件条数*/
		//接收
		str += "FFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFIIIIIIII";/*相应文件接收ID条数(占128byte)[0]*/
		str += "60000001"; /*输入条目(占8byte)[0]*/
		//发送
		str += "01"; /*发送文件条数(占2byte)*/
		str += "000000000000000000000000"; /*相应文件发送ID条数(占24byte)[0]*/
		str += "0"; /*查询类型(占1byte)*/
		str += "BBBBBBBBBBBBBBBBBBBB"; /*文件接收目录(占20byte)*/
		//生成交易超时列表
		str += "ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ";//占60
		// The accepted number goes last, passed to fillString with a space and width 4 to fill its
		// field.
		str += StringUtil.fillString(inStr, ' ', 4, false);

		byte[] buffer = str.getBytes();

		try {
			System.out.println("发送生成交易超时列表请求...");
			MessageProcessService mps;
			// An empty path selects MessageProcessService's default constructor; main passes "",
			// so it takes that branch.
			if (filepath.length() == 0)
				mps = new MessageProcessService();
			else
				mps = new MessageProcessService(filepath);
			byte[] tranByte = mps.ctsptransfer(buffer, 60);
			String sTransfer = new String(tranByte);
			// Characters 21 to 25 of the reply hold the status code; a reply shorter than 26
			// characters throws here and is reported by the catch below.
			String msgid = sTransfer.substring(21, 26);

			System.out.println("[应答报文]=[" + sTransfer + "]");
			if (!msgid.trim().equals("0")) {
				System.out.println("[交易失败]: 错误码=[" + msgid + "],错误描述=["
						+ new String(sTransfer.substring(Z03OutRspHead.length())).trim() + "]");
				return;
			}

			// Eight characters, 197 to 204, hold the ID of the generated file, which is then
			// passed with jycslb.cfg to ofepgetfile.
			String fileId = sTransfer.substring(192 + 5,	200 + 5);
			System.out.println("[准备下载文件]: 核心应答成功, 去文件服务器下载交易超时列表");
			FileProcessService fps = new FileProcessService();
			if (!fps.ofepgetfile("jycslb.cfg", fileId)) {
				System.out.println();
				System.out.println("[下载失败]: 下载交易超时列表失败");
				return;
			}
			System.out.println();
			System.out.println("[下载成功]: 下载交易超时列表成功");
		} catch (Exception e) {
			System.out.println("[下载失败]: 错误描述=[" + e.getMessage() + "]");
		}
	}

}
