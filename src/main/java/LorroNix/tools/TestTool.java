/*
 * Runs an interactive console test client. main shows a numbered menu through runMenu, reads a
 * choice from standard input and dispatches to a routine. Each routine either sends a request
 * message through MessageProcessService or moves a file through FileProcessService, then prints
 * the request, the reply and a success or failure line. The static flag is shared by all routines:
 * runMenu clears it only for a valid choice, main dispatches only while it is cleared, and the
 * action routines set it back afterwards so the loop prompts again. An optional configuration
 * directory from the command line is passed to each service, and replies are decoded as GBK and
 * judged by a reply code cut at fixed character offsets.
 */
package LorroNix.tools;

import LorroNix.FileProcess.FileProcessService;
import LorroNix.MessageProcess.MessageProcessService;
import LorroNix.TuxedoServerImpl;
import LorroNix.common.message.OldOutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestTool {
    /**
     * Shared loop state. True keeps main looping and means no menu choice is waiting. runMenu sets
     * it false only after a valid choice, so main's switch runs exactly when it is false. Each
     * action routine sets it back to true, some at their start and others before returning. The
     * exception is the timeout-list download, whose boolean result is stored here and ends the
     * loop when false.
     */
    static private boolean flag = true;

    /**
     * Entry point. A single argument is taken as the configuration directory and handed to every
     * service. With no argument, or with more than one, filepath stays empty, the routines use the
     * services' no-argument constructors, and the banner names <HOME>/etc.
     */
    public static void main(String[] args) {
        System.out.println();
        System.out.println("********* Java 客户端测试开始 **********");
        System.out.println();

        String filepath = "";
        if (args.length == 1) {
            filepath = args[0];
            System.out.println(">>>> 配置文件路径: [" + filepath + "]");
        } else {
            System.out.println(">>>> 配置文件路径: <HOME>/etc");
        }

        // The client version comes from a static call, so it is shown before any service instance
        // is created.
        System.out.println(">>>> 客户端版本号: [" +MessageProcessService.vgetclientversion()+ "]");
        // The loop ends only when flag is still false after a dispatched action. Choice 0 never
        // gets here, because runMenu terminates the JVM for it.
        while (flag) {
            String inStr = runMenu();

            // Dispatch is skipped when runMenu rejected the input. In that case runMenu returns
            // the raw or empty text with flag true, and that text may not be numeric for parseInt.
            if (!flag) {
                // runMenu has already trimmed this text, limited it to two bytes, tested it with
                // StringUtil.isNotNegativeInteger and checked it is not above 10.
                int n = Integer.parseInt(inStr);

                switch (n) {
                case 1:
                    newMessageFromFile(filepath); //从文件读取报文
                    break;
                case 2:
                    upfile(filepath); //
                    break;
                case 3:
                    downfile(filepath); //
                    break;
                case 4:
                    byHand(filepath); //通过手工输入报文
                    break;
                case 5:
                    // Choice 5 hands its boolean result straight to flag: true returns to the
                    // menu, and false ends the loop so the closing banner prints.
                    DownLoadJykzb DL = new DownLoadJykzb(filepath);
                    flag = DL.downLoadJykzb();
                    break;

                case 6:
                    fileInfo(filepath); //文件信息查询
                    break;
                case 7:
                    delfile(filepath); //删除文件
                    break;
                case 8:
                    threadFile(filepath); //文件传输多线程
                    break;
                case 9:
                    thread(filepath); //交易多线程
                    break;
                case 10:
                    testConnect(filepath); // 后台通讯测试
                    break;
                }
            }
        }

        System.out.println();
        System.out.println("********* Java 客户端测试结束 **********");
        System.out.println();
    }

    /**
     * Prints the menu, reads one choice and validates it, reporting the outcome through flag
     * rather than through the return value. Flag true means the input was rejected, and the raw or
     * empty text is still returned. Flag false means the returned trimmed text is a usable menu
     * number. Choice 0 never returns: it prints the closing banner and calls System.exit(0).
     */
    public static String runMenu() {
        System.out.println();
        System.out.println("  请选择要测试的项目:");
        System.out.println("  0.  退出");
        System.out.println("  1.  测试新交易报文（从文件中读取报文）");

        System.out.println("  2.  测试上传文件");
        System.out.println("  3.  测试下载文件");
        System.out.println("  4.  测试报文（从屏幕手工输入）");
        System.out.println("  5.  下载交易超时列表");
        System.out.println("  6.  文件信息查询");
        System.out.println("  7.  测试文件删除");
        System.out.println("  8.  测试文件传输（多线程）");
        System.out.println("  9.  测试交易报文（多线程）");
        System.out.println("  10. 后台联通性测试 ");

        // One read of at most 20 bytes. The unused tail of the buffer stays zero, and trim()
        // removes those NUL characters together with the newline, because both are at or below the
        // space character. For example, typing 7 and Enter gives "7\n" followed by zeros, which
        // trims to "7".
        byte[] inBuf = new byte[20];
        String inStr = null;

        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            // Length is counted in bytes of the platform default charset after trimming. So "10"
            // passes, "100" is rejected, and even one multi-byte character can be rejected.
            if (inStr == null || inStr.trim().getBytes().length > 2) {

                System.out.println(">>>> 输入有误，请按照提示输入正确的选项！");

                flag = true;
                return inStr;
            }
            inStr = inStr.trim();
            if (inStr.equals("0")) {
                System.out.println();
                System.out.println("********* Java 客户端测试结束 **********");
                System.out.println();
                System.exit(0);
            }
            // The non-negative-integer test runs before parseInt, so parseInt only ever sees text
            // that StringUtil accepted.
            if (!StringUtil.isNotNegativeInteger(inStr)) {

                System.out.println(">>>> 输入有误，请按照提示输入正确的选项！");

                flag = true;
                return inStr;
            }
            // The upper bound matches the highest menu item, 10.
            if (Integer.parseInt(inStr) > 10) {

                System.out.println(">>>> 输入有误，请按照提示输入正确的选项！");

                flag = true;
                return inStr;
            }

        } catch (java.io.IOException ex) {
            // A read failure returns an empty string with flag true, so main skips the switch and
            // shows the menu again.
            ex.printStackTrace();

            System.out.println(">>>> 输入有误，请按照提示输入正确的选项！");

            flag = true;
            return "";
        }
        // Reached only when every check passed; clearing flag is what lets main dispatch the
        // choice.
        flag = false;
        return inStr;
    }

    /**
     * Builds a request from a template table instead of a prepared message. The user types a
     * 4-character transaction code, and the matching line of newjy.txt in the working directory is
     * split on '|' into header fields. The formatted Z03OutReqHead text plus the body field is
     * then sent through a default MessageProcessService.
     */
    public static void newMessage() {

        flag = true;
        System.out.println("请输入4位交易代码，否则输入exit退出");

        byte[] inBuf = new byte[512];
        String Str = "";
        String inStr = null;

        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            // After trimming, the text must be exactly four characters. "exit" is itself four
            // characters, so it passes this test and is recognised by the branch below.
            if (inStr == null || inStr.trim().equals("") ||
                inStr.trim().length() != 4) {
                System.out.println("交易代码错");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("读取文件开始...");

        Z03OutReqHead Req = new Z03OutReqHead();
        FileReader reader = null;
        BufferedReader br = null;

        try {
            reader = new FileReader("newjy.txt");
            br = new BufferedReader(reader);

            //打包
            while ( (Str = br.readLine()) != null) {
                // Looks for the first line whose second '|' field equals the code. When nothing
                // matches, the loop ends with Str null, which is how the not-found case below is
                // detected.
                String[] ss = StringUtil.Split(Str, "\\|");
                if (ss[1].trim().equals(inStr))
                    break;
            }
            if (Str == null) {
                System.out.println("交易代码不存在");
                flag = true;
                return;
            }
            // Field layout of a newjy.txt line: indexes 0 to 15 fill the header setters in order,
            // and index 16 is the message body appended after the header text.
            String[] ss = StringUtil.Split(Str, "\\|");
            for (int i = 0; i < ss.length; i++) {
                Req.setJytbbh(ss[0].getBytes());
                Req.setJydm(ss[1].getBytes());
                Req.setDqdh(ss[2].getBytes());
                Req.setJgdh(ss[3].getBytes());
                Req.setJygy(ss[4].getBytes());
                Req.setZddh(ss[5].getBytes());
                Req.setSyxtjylsbh(ss[6].getBytes());
                Req.setTysqgy(ss[7].getBytes());
                Req.setTysqmm(ss[8].getBytes());
                Req.setFjqdzl(ss[9].getBytes());
                Req.setSccfcs(ss[10].getBytes());
                Req.setScwjbz(ss[11].getBytes());
                Req.setScwjm(ss[12].getBytes());
                Req.setWjid(ss[13].getBytes());
                Req.setJkbb(ss[14].getBytes());
                Req.setJytbl(ss[15].getBytes());
                // The result of format() is cast back to Z03OutReqHead, and its toString()
                // supplies the header text that precedes the body field.
                Req = (Z03OutReqHead) Req.format();
                Str = Req.toString()+ ss[16];
            }

            br.close();
            reader.close();

        } catch (IOException e) {
            System.out.println("读文件失败,错误描述=[" + e.getMessage() + "]");
            return;
        } finally {
            // The reader is closed again in finally, so an exception between open and close still
            // releases it. Closing a reader that is already closed has no further effect on the
            // normal path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    System.out.println("reader close error");
                }
            }
        }
        System.out.println("发送报文: 报文=[" + Str + "]");

        try {
            MessageProcessService mps = new MessageProcessService();
            // Request bytes use the platform default charset, while the reply bytes are decoded
            // explicitly as GBK.
            byte[] tranByte = mps.ctsptransfer(Str.getBytes());

            String sTransfer = new String(tranByte,"GBK");
            System.out.println("应答报文:报文=[" + sTransfer + "]");

            // The reply code is read from characters 21 to 25. After trimming, "0" means success,
            // and anything else is printed as an error code together with the whole reply. A reply
            // shorter than 26 characters throws StringIndexOutOfBoundsException, which the catch
            // below prints as a failure.
            String msgid = sTransfer.substring(21, 26);
            if (!msgid.trim().equals("0")) {

                System.out.println();
                System.out.println("[失败]:交易失败:错误码=[" +
                                   msgid + "],错误描述=[" + new String(sTransfer) +
                                   "]");
                return;
            }
            System.out.println();
            System.out.println("[成功]:交易成功:描述=[" + new String(sTransfer) + "]");

        } catch (Exception e) {
            System.out.println("[失败]:错误描述=[" + e.getMessage() + "]");
        }
    }


    /**
     * Menu choice 1. Sends the first line of a user-named file verbatim as the request, using the
     * configuration directory when one was given. It then classifies the reply by its leading
     * character to find the reply code and the error text.
     */
    public static void newMessageFromFile(String filepath) {

        flag = true;
        System.out.println("请输入文件名，否则输入exit退出");

        byte[] inBuf = new byte[512];
        String Str = "";
        String inStr = null;

        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            if (inStr == null || inStr.trim().equals("")) {
                System.out.println("文件名为空");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("读取文件开始...");

        FileReader reader = null;
        BufferedReader br = null;

        try {
            reader = new FileReader(inStr);
            br = new BufferedReader(reader);
            // Only the first line is used. An empty file prints a message and returns before
            // anything is sent.
            if ((Str = br.readLine()) == null) {
                System.out.println("文件内容为空");
                flag = true;
                return;
            }
            br.close();
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("读文件失败,错误描述=[" + e.getMessage() + "]");
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    System.out.println("reader close error");
                }
            }
        }
        System.out.println("[发送报文]=[" + Str + "]");

        try {

            MessageProcessService mps;
            // An empty filepath means no directory was given on the command line, so the
            // no-argument constructor is used; otherwise the directory is passed through.
            if (filepath.length()==0)
                mps = new MessageProcessService();
            else
                mps = new MessageProcessService(filepath);

            byte[] tranByte = mps.ctsptransfer(Str.getBytes());

            String sTransfer = new String(tranByte, "GBK");
            System.out.println("[应答报文]=[" + sTransfer + "]");

            String msgid;
            // Reply layout depends on the first character. Replies starting with Z carry the code
            // at characters 21 to 25, and all others at 18 to 22. For example, a reply starting
            // "Z03" is cut at 21..26, while one starting with a digit is cut at 18..23.
            String Type = sTransfer.substring(0, 1);
            if (Type.equals("Z"))
              msgid = sTransfer.substring(21, 26);
            else
              msgid = sTransfer.substring(18, 23);

            if (!msgid.trim().equals("0")) {

                String errMessage;
                // The error text is whatever follows the reply header, and the header length
                // depends on the type. Z03 and Z02 use their header classes' length(), other Z
                // types skip 211 characters, and non-Z replies skip 51.
                if (Type.equals("Z")) {
                    String messageType = sTransfer.substring(0, 3);
                    if (messageType.equals("Z03")){
                        errMessage = sTransfer.substring(Z03OutRspHead.length());
                    }else if (messageType.equals("Z02")){
                        errMessage = sTransfer.substring(Z02OutRspHead.length());
                    }else{
                        errMessage = sTransfer.substring(211);
                    }
                }else{
                    errMessage = sTransfer.substring(51);
                }

                System.out.println("[核心失败]: 应答码=[" + msgid +
                                   "],应答描述=[" + errMessage + "]");
                return;
            }
            System.out.println();
            System.out.println("[交易成功]: 返回应答=[" + new String(sTransfer) + "]");

        } catch (Exception e) {
            System.out.println("[交易失败]: 错误描述=[" + e.getMessage() + "]");
        }
    }


    /**
     * Same file-driven flow as newMessageFromFile, with two differences. The request goes through
     * TuxedoServerImpl.icallTransConn instead of MessageProcessService, and no configuration
     * directory is involved. Also, the error-text offsets for Z03 and Z02 replies are the fixed
     * numbers 291 and 225 rather than the header classes' lengths.
     */
    public static void oldMessageFromFile(){

    flag=true;
    System.out.println("请输入文件名，否则输入exit退出");

    byte[] inBuf = new byte[512];
    String Str = "";
    String inStr=null;

    try {
    System.in.read(inBuf);
    inStr = new String(inBuf);
    if (inStr==null || inStr.trim().equals(""))
    {
       System.out.println("文件名为空");
       flag=true;
       return;
    }
    else
    {
      if (inStr.trim().toLowerCase().equals("exit"))
      {
        flag=true;
        return;
      }
      inStr = inStr.trim();
    }
    }
    catch(IOException e)
    {
      flag=true;
      return ;
    }

    System.out.println("读取文件开始...");

    FileReader  reader = null;
    BufferedReader br = null;

    try {
    reader = new FileReader(inStr);
    br     = new BufferedReader(reader);
    if ((Str = br.readLine()) ==null){
        System.out.println("文件内容为空");
        flag = true;
        return;
    }
    br.close();
    reader.close();

    } catch (IOException e) {
        System.out.println("读文件失败,错误描述=["+e.getMessage()+"]");
        return ;
    }
    finally
    {
        if (reader != null)
        {
        try
        {
            reader.close();
        }
        catch (IOException e)
        {
            System.out.println("reader close error");
        }
      }
    }

    System.out.println("[发送报文]=["+ Str+"]");

    try{
    // TuxedoServerImpl is built with its no-argument constructor, so no configuration path reaches
    // this call.
    TuxedoServerImpl tsi = new TuxedoServerImpl();
    byte[] tranByte = tsi.icallTransConn(Str.getBytes());

    String sTransfer = new String(tranByte, "GBK");
    System.out.println("[返回应答]=["+ sTransfer+"]");

    // Reply code location follows the same rule as in newMessageFromFile: characters 21 to 25 for
    // Z replies, 18 to 22 otherwise.
    String Type = sTransfer.substring(0,1);
    String msgid;
    if (Type.equals("Z"))
      msgid = sTransfer.substring(21,26);
    else
      msgid = sTransfer.substring(18,23);

    if (!msgid.trim().equals("0"))
      {
          String errMessage;
          if (Type.equals("Z"))
          {
              String messageType = sTransfer.substring(0,3);
              if (messageType.equals("Z03"))
                  errMessage = sTransfer.substring(291);
              else if (messageType.equals("Z02"))
                  errMessage = sTransfer.substring(225);
              else
                  errMessage = sTransfer.substring(211);
          }
          else
              errMessage = sTransfer.substring(51);
              System.out.println("[核心失败]: 应答码=[" + msgid + "],应答描述=[" + errMessage +
                                 "]");
              return;
      }
      System.out.println("[交易成功]: 返回应答=[" + new String(sTransfer) +
                     "]");

    }

    catch (Exception e) {
        System.out.println("[交易失败]: 错误描述=[" + e.getMessage()+"]");
    }
  }


    /**
     * Template-driven counterpart built on OldOutReqHead. The typed code is matched against the
     * first '|' field of oldjy.txt. Header fields come from indexes 0 to 9, 12 and 13, and index
     * 14 is the body. The reply is judged by characters 21 to 25, as in newMessage.
     */
    public static void oldMessage() {

        flag = true;
        System.out.println("请输入4位交易代码，否则输入exit退出");

        byte[] inBuf = new byte[512];
        String Str = "";
        String inStr = null;

        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            if (inStr == null || inStr.trim().equals("") ||
                inStr.trim().length() != 4) {
                System.out.println("交易代码错");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("读文件开始...");

        OldOutReqHead Req = new OldOutReqHead();
        FileReader reader = null;
        BufferedReader br = null;

        try {
            reader = new FileReader("oldjy.txt");
            br = new BufferedReader(reader);
            //打包
            while ( (Str = br.readLine()) != null) {
                String[] ss = StringUtil.Split(Str, "\\|");
                // Unlike newjy.txt, the transaction code sits in the first field of each line
                // here.
                if (ss[0].trim().equals(inStr))
                    break;
            }
            if (Str == null) {
                System.out.println("交易代码不存在");
                flag = true;
                return;
            }
            String[] ss = StringUtil.Split(Str, "\\|");
            for (int i = 0; i < ss.length; i++) {
                //打包
                Req.setJydh(ss[0].getBytes());       //交易代码
                Req.setDqdh(ss[1].getBytes());       //地区代号
                Req.setJgdh(ss[2].getBytes());       //机构代号
                Req.setJygy(ss[3].getBytes());       //交易柜员
                Req.setZddh(ss[4].getBytes());       //终端代号
                Req.setQtlsh(ss[5].getBytes());       //交易流水号
                Req.setTysqgy(ss[6].getBytes());       //统一授权柜员
                Req.setTysqmm(ss[7].getBytes());       //统一授权密码
                Req.setFjqdzl(ss[8].getBytes());       //附件清单种类
                Req.setSccfcs(ss[9].getBytes());       //生成传票次数
                Req.setJkbb(ss[12].getBytes());       //介面版本号
                Req.setJytbl(ss[13].getBytes());       //交易图表列
                // As in newMessage, the formatted header's toString() is joined directly to the
                // body field to form the request text.
                Req = (OldOutReqHead) Req.format();
                Str = Req.toString()+ ss[14];
            }

            br.close();
            reader.close();

        } catch (IOException e) {
            System.out.println("读取文件错,错误描述=[" + e.getMessage() + "]");
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    System.out.println("reader close error");
                }
            }
        }

        System.out.println("读取报文=[" + Str + "]");

        try {

            MessageProcessService mps = new MessageProcessService();
            byte[] tranByte = mps.ctsptransfer(Str.getBytes());
            String sTransfer = new String(tranByte, "GBK");
            System.out.println("[核心返回应答]:报文=[" + sTransfer + "]");

            // The reply code is cut at characters 21 to 25 whatever the reply's first character
            // is; a shorter reply ends in the catch below as a failure.
            String msgid = sTransfer.substring(21, 26);
            if (!msgid.trim().equals("0")) {
                System.out.println();
                System.out.println("[失败]:交易失败:错误码=[" +
                                   msgid + "],错误描述=[" +
                                   new String(sTransfer) +
                                   "]");
                return;
            }
            System.out.println();
            System.out.println("[成功]:交易成功:描述=[" + new String(sTransfer) +
                               "]");
        } catch (Exception e) {
            System.out.println("[失败]:错误描述=[" + e.getMessage() + "]");
        }
    }

    /**
     * Menu choice 2. Asks for a local file name, a file type (0 general, 1 overwritable, 2
     * temporary) and a compression choice (0 compressed, 1 not). It then calls the
     * FileProcessService method for that combination and prints the returned file ID. Type 0 also
     * picks one of three upload routines at random. A rejected type or compression answer returns
     * with flag true without printing a message.
     */
    public static void upfile(String filepath) {
        System.out.println("请输入文件名,否则exit退出");
        byte[] inBuf = new byte[200];
        String inStr = null;
        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            if (inStr == null || inStr.trim().equals("")) {
                System.out.println("文件名为空");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        String sfiletype;
        try {
            // A fresh buffer for each prompt keeps bytes of the previous answer out of the tail of
            // the array, which matters because the whole buffer is decoded and trimmed.
            inBuf = new byte[200];
            System.out.println("请选择文件类型：0-一般文件;1-可覆盖文件;2-临时文件");
            System.in.read(inBuf);
            sfiletype = new String(inBuf);
            // Exactly one byte is allowed after trimming, so "12" is rejected here before the
            // numeric checks. The range check below then limits the answer to 0, 1 or 2.
            if (sfiletype == null || sfiletype.trim().getBytes().length > 1) {
                flag = true;
                return;
            } else {
                if (!StringUtil.isNotNegativeInteger(sfiletype.trim())) {
                    flag = true;
                    return;
                }
                if (Integer.parseInt(sfiletype.trim()) > 2) {
                    flag = true;
                    return;
                }
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        String str;
        try {
            inBuf = new byte[200];
            System.out.println("请选择上传方式：0-压缩;1-不压缩");
            System.in.read(inBuf);
            str = new String(inBuf);
            // The same one-byte, non-negative and at-most-1 rules apply to the compression choice,
            // so only 0 or 1 gets through.
            if (str == null || str.trim().getBytes().length > 1) {
                flag = true;
                return;
            } else {
                str = str.trim();
                if (!StringUtil.isNotNegativeInteger(str)) {
                    flag = true;
                    return;
                }
                if (Integer.parseInt(str) > 1) {
                    flag = true;
                    return;
                }
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        int i = 0;
        // A random number from 0 to 999 picks the general-file routine by its remainder mod 3. For
        // example, 4 gives 1 and calls ofepsendgzipfile, 5 gives 2 and calls the four-argument
        // uploadToTuxedoServer, and 6 gives 0 and calls the five-argument form. The compressed and
        // uncompressed branches pass 1 and 0 respectively as the third argument.
        i = (int) (Math.random() * 1000);
        if (sfiletype.trim().equals("0")) {
            if (str.trim().equals("0")) {
                System.out.println("压缩上传开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    if (i%3 == 1)
                        s = fps.ofepsendgzipfile(inStr);
                    else if (i%3 ==2)
                        s = fps.uploadToTuxedoServer(inStr,1,1,0);
                    else
                        s = fps.uploadToTuxedoServer(inStr,2,1,"","");
                    System.out.println("[上传成功]: 文件名=[" + inStr + "],文件ID=[" +
                                       s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[上传失败]: 错误信息=[" + e.getMessage() +
                                       "]");
                }
            } else if (str.trim().equals("1")) {
                System.out.println("上传文件开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    if (i%3 == 1)
                        s = fps.ofepsendfile(inStr);
                    else if (i%3 ==2)
                        s = fps.uploadToTuxedoServer(inStr,1,0,0);
                    else
                        s = fps.uploadToTuxedoServer(inStr,2,0,"","");
                    System.out.println("[上传成功]: 文件名=[" + inStr + "],文件ID=[" +
                                       s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[上传失败]: 错误信息=[" + e.getMessage() +
                                       "]");
                }
            }
        }

        // Overwritable files have a single routine per compression choice; there is no random
        // selection here.
        if (sfiletype.trim().equals("1")) {
            if (str.trim().equals("0")) {
                System.out.println("压缩上传开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    s = fps.ofepsendowgzipfile(inStr);
                    System.out.println("[压缩上传可覆盖文件成功]: 文件名=[" + inStr +
                                       "],文件ID=[" + s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[压缩上传可覆盖文件失败]: 错误信息=[" +
                                       e.getMessage() + "]");
                }

            } else if (str.trim().equals("1")) {
                System.out.println("上传文件开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    s = fps.ofepsendowfile(inStr);
                    System.out.println("[上传可覆盖文件成功]: 文件名=[" + inStr +
                                       "],文件ID=[" + s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[上传可覆盖文件失败]: 错误信息=[" +
                                       e.getMessage() + "]");
                }
            }
        }

        // Temporary files likewise map to one compressed and one uncompressed routine.
        if (sfiletype.trim().equals("2")) {
            if (str.trim().equals("0")) {
                System.out.println("压缩上传开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    s = fps.ofepsendtmpgzipfile(inStr);
                    System.out.println("[压缩上传临时文件成功]: 文件名=[" + inStr +
                                       "],文件ID=[" + s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[压缩上传临时文件失败]: 错误信息=[" +
                                       e.getMessage() + "]");
                }
            } else if (str.trim().equals("1")) {
                System.out.println("上传文件开始...");
                try {
                    FileProcessService fps;
                    if (filepath.length() == 0)
                        fps = new FileProcessService();
                    else
                        fps = new FileProcessService(filepath);
                    String s = "";
                    s = fps.ofepsendtmpfile(inStr);
                    System.out.println("[上传临时文件成功]: 文件名=[" + inStr +
                                       "],文件ID=[" + s + "]");
                    flag = true;
                    return;
                } catch (Exception e) {
                    System.out.println("[上传临时文件失败]: 错误信息=[" +
                                       e.getMessage() + "]");
                }
            }
        }
        // Reached after an upload exception; each success path has already returned with flag set.
        flag = true;
    }

    /**
     * Menu choice 3. Asks for a local file name and an 8-byte file ID, then downloads through
     * FileProcessService and reports the boolean result. A false result and an exception are both
     * printed as a failed download, and flag ends true either way.
     */
    public static void downfile(String filepath) {
        System.out.println("请输入文件名,否则exit退出");
        String inStr = null;
        byte[] inBuf = new byte[200];
        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            if (inStr == null || inStr.trim().equals("")) {
                System.out.println("文件名为空");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("请输入8位文件ID,否则exit退出");
        inBuf = new byte[200];
        String fileId = null;
        try {
            System.in.read(inBuf);
            fileId = new String(inBuf);
            if (fileId == null || fileId.trim().equals("")) {
                System.out.println("文件ID错");
                flag = true;
                return;
            } else {
                if (fileId.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                } else if (fileId.trim().getBytes().length != 8) {
                    System.out.println("文件ID错");
                    flag = true;
                    return;
                }
                fileId = fileId.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("tuxgetfile...");
        try {
            boolean f = false;
            FileProcessService fps;
            if (filepath.length() == 0)
                fps = new FileProcessService();
            else
                fps = new FileProcessService(filepath);

            int i = 1;
            // A random number from 0 to 999 picks the download call by parity. Odd values, such as
            // 7, use ofepgetfile(name, id), and even values, such as 8, reach
            // downloadFromTuxedoServer.
            i = (int) (Math.random() * 1000);
            if (i%2 == 1)
                f = fps.ofepgetfile(inStr, fileId);
            else if (i%2 ==2 )
                f = fps.ofepgetfile(inStr,fileId,inStr);
            else
                f = fps.downloadFromTuxedoServer(inStr, fileId);

            if (f)
                System.out.println("[下载成功]: 文件名=[" + inStr + "],文件ID=[" +
                                   fileId + "]");
            else
                System.out.println("[下载失败]: 文件名=[" + inStr + "]");
            flag = true;
            return;

        } catch (Exception e) {
            System.out.println("[下载失败]:错误描述=[" + e.getMessage()+"]");

        }

        flag = true;
    }

    /**
     * Menu choice 7. Uses the same two prompts and checks as downfile, then calls ofepdelfile with
     * the name and ID. A false result and an exception are both reported as a failed delete, and
     * flag ends true either way.
     */
    public static void delfile(String filepath) {
        System.out.println("请输入文件名,否则exit退出");
        String inStr = null;
        byte[] inBuf = new byte[200];
        try {
            System.in.read(inBuf);
            inStr = new String(inBuf);
            if (inStr == null || inStr.trim().equals("")) {
                System.out.println("文件名为空");
                flag = true;
                return;
            } else {
                if (inStr.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
                inStr = inStr.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("请输入8位文件ID,否则exit退出");
        inBuf = new byte[200];
        String fileId = null;
        try {
            System.in.read(inBuf);
            fileId = new String(inBuf);
            if (fileId == null || fileId.trim().equals("")) {
                System.out.println("文件ID错");
                flag = true;
                return;
            } else {
                if (fileId.trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                } else if (fileId.trim().getBytes().length != 8) {
                    System.out.println("文件ID错");
                    flag = true;
                    return;
                }
                fileId = fileId.trim();
            }
        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("delete file...");
        try {
            boolean f = false;
            FileProcessService fps;
            if (filepath.length() == 0)
                fps = new FileProcessService();
            else
                fps = new FileProcessService(filepath);

            f = fps.ofepdelfile(inStr, fileId);

            if (f)
                System.out.println("[删除文件成功]: 文件名=[" + inStr + "],文件ID=[" +
                                   fileId + "]");
            else
                System.out.println("[删除失败]: 文件名=[" + inStr + "]");
            flag = true;
            return;

        } catch (Exception e) {
            System.out.println("[删除失败]:错误描述=[" + e.getMessage()+"]");

        }

        flag = true;
    }


    /**
     * Menu choice 4. The user types a whole request on the console, which is read in one call of
     * up to 8192 bytes. It is sent through MessageProcessService, and the reply is parsed with the
     * same type-dependent offsets as in newMessageFromFile.
     */
    public static void byHand(String filepath){

        flag=true;
        int len = 0;
        System.out.println("请输入报文,否则exit退出");

        byte[] inBuf = new byte[8192];
        byte[] buffer;
        try {
            System.in.read(inBuf);
            // The scan stops at the first zero byte, where the unused part of the buffer begins.
            // len ends as the index of the last non-zero byte, so the copy below keeps everything
            // before that byte. For "exit\n", len is 4 and the buffer holds "exit", without the
            // line terminator.
            for (int i = 0; i < 8192; i++) {
                if (inBuf[i] == 0)
                    break;
                len = i;
            }
            buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                if (inBuf[i] == 0)
                    break;
                buffer[i] = inBuf[i];
            }
            if (buffer.length == 4) {
                if ( (new String(buffer)).trim().toLowerCase().equals("exit")) {
                    flag = true;
                    return;
                }
            }
            // Input shorter than an OldOutReqHead header is refused before any service is created.
            if (buffer.length < OldOutReqHead.length()) {
                System.out.println("报文长度不足");
                flag = true;
                return;
            }

        } catch (IOException e) {
            flag = true;
            return;
        }

        System.out.println("[发送报文]=["+ new String(buffer)+"]");

        try {
            MessageProcessService mps;
            if (filepath.length() == 0)
                mps = new MessageProcessService();
            else
                mps = new MessageProcessService(filepath);

            byte[] tranByte = mps.ctsptransfer(buffer);
            String sTransfer = new String(tranByte,"GBK");
            System.out.println("[应答报文]=[" + sTransfer + "]");

            // The Z versus other split decides both where the reply code sits and how many
            // characters are skipped before the error text.
            String Type = sTransfer.substring(0,1);
            String msgid;
            if (Type.equals("Z"))
              msgid = sTransfer.substring(21, 26);
            else
              msgid = sTransfer.substring(18, 23);

            if (!msgid.trim().equals("0")) {
                String errMessage;
                if (Type.equals("Z")) {
                    String messageType = sTransfer.substring(0, 3);
                    if (messageType.equals("Z03")){
                        errMessage = sTransfer.substring(Z03OutRspHead.length());
                    }else if (messageType.equals("Z02")){
                        errMessage = sTransfer.substring(Z02OutRspHead.length());
                    }else{
                        errMessage = sTransfer.substring(211);
                    }
                }else{
                    errMessage = sTransfer.substring(51);
                }

                System.out.println("[核心失败]: 应答码=[" + msgid + "],应答描述=[" + errMessage +
                                   "]");
                return;
            }
            System.out.println();
            System.out.println("[交易成功]: 返回应答=[" + new String(sTransfer) +
                               "]");

        }catch(Exception e){
            System.out.println("[交易失败]: 错误描述=[" + e.getMessage()+"]");
        }
      flag=true;
    }



    /**
     * Menu choice 6. Queries a stored file's metadata by name and 8-byte ID, then slices the GBK
     * reply into fixed-width fields, from the 8-character date at 0 up to the 20-character host
     * name ending at 91. A reply shorter than 91 characters throws inside the try and is printed
     * as a query failure.
     */
    public static void fileInfo(String filepath){
    System.out.println("请输入文件名,否则exit退出");
    byte[] inBuf = new byte[200];
    String inStr = null;
    try {
      System.in.read(inBuf);
      inStr = new String(inBuf);
      if (inStr == null || inStr.trim().equals(""))
      {
          System.out.println("文件名为空");
          flag = true;
          return;
      }
      else
      {
              if (inStr.trim().toLowerCase().equals("exit"))
              {
                flag=true;
                return;
              }
              inStr = inStr.trim();
              inStr = StringUtil.fillString(inStr,' ',128,true);
      }
    }
    catch(java.io.IOException ex)
    {
        flag = true;
        return ;
    }

    System.out.println("请输入文件ID,否则exit退出");
    inBuf = new byte[200];
    String fileId = null;
    try {
      System.in.read(inBuf);
      fileId = new String(inBuf);
      if (fileId == null || fileId.trim().equals(""))
      {
        System.out.println("文件ID为空");
        flag = true;
        return;
      }
      else
      {
        if (fileId.trim().toLowerCase().equals("exit"))
        {
          flag=true;
          return;
        }
        else if (fileId.trim().getBytes().length != 8)
        {
            System.out.println("文件ID错");
            flag=true;
            return ;
        }
        fileId = fileId.trim();
      }
    }
    catch (IOException e)
    {
    flag=true;
    return ;
    }

    inStr = StringUtil.fillString(inStr,' ',128,true);
    new StringBuffer().append( fileId ).append( inStr ).toString();
    byte[] outbuf = null;
        System.out.println("发送文件信息查询请求开始...");

        try {
            FileProcessService fps;
            if (filepath.length() == 0)
                fps = new FileProcessService();
            else
                fps = new FileProcessService(filepath);

            // The name handed to the service is the fillString result, not the text as typed.
            outbuf = fps.ofepgetfileinfo(inStr,fileId);
            String outstr = new String(outbuf,"GBK");

            System.out.println("[文件信息查询成功]: 文件信息=["+outstr+"]");
            System.out.println("--------------------------------------------");
            // Each substring's bounds are the running total of the field widths: date 8, time 6,
            // type 1, size 10, and so on. Resizing one field means shifting every later offset by
            // the same amount.
            System.out.println("上传日期: ["+outstr.substring(0, 8)+"]");
            System.out.println("上传时间: ["+outstr.substring(8, 14)+"]");
            System.out.println("文件类型: ["+outstr.substring(14, 15)+"]");
            System.out.println("文件大小: ["+outstr.substring(15, 25) +"]");
            System.out.println("压缩标志: ["+outstr.substring(25, 26)+"]");
            System.out.println("删除标志: ["+outstr.substring(26, 27)+"]");
            System.out.println("来源渠道: [" +outstr.substring(27, 29)+"]");
            System.out.println(" 文件MAC: ["+outstr.substring(29, 45)+"]");
            System.out.println("客户端IP: ["+outstr.substring(45, 65)+"]");
            System.out.println("存取标志: ["+outstr.substring(65, 66)+"]");
            System.out.println("下载次数: ["+outstr.substring(66, 70)+"]");
            System.out.println("同步标志: ["+outstr.substring(70, 71)+"]");
            System.out.println("  主机名: [" +outstr.substring(71,  91)+"]");
            System.out.println("--------------------------------------------");
        }
        catch (Exception e)
        {
             System.out.println("[文件信息查询失败]: 错误描述=["+e.getMessage()+"]");
        }

        flag = true;

  }






  /**
   * Sends the first line of a named file through a default MessageProcessService, after first
   * checking that the file exists. Unlike newMessageFromFile, it ignores the configuration
   * directory and reads the reply code only at characters 21 to 25, whatever the reply type.
   */
  public static void fromFile(){

    flag = true;
    System.out.println("请输入文件名,否则exit退出");
    byte[] inBuf = new byte[512];
    String Str = "";
    String inStr;
    try {
      System.in.read(inBuf);
      inStr = new String(inBuf);
      if (inStr == null || inStr.trim().equals(""))
      {
          System.out.println("文件名为空");
          flag = true;
          return;
      }
      else
      {
          if (inStr.trim().toLowerCase().equals("exit"))
          {
            flag=true;
            return;
          }
          inStr = inStr.trim();
      }

    }
    catch(java.io.IOException ex)
    {
        flag = true;
        return ;
    }

    // Existence is checked before opening, so a missing file gets its own message instead of the
    // generic read failure.
    File file = new File(inStr);
    if (!file.exists())
    {
        System.out.println("文件不存在");
        flag = true;
        return ;
    }
    FileReader  reader = null;
    BufferedReader br = null;

    try {
    reader = new FileReader(inStr);
    br     = new BufferedReader(reader);
    Str    = br.readLine();
    br.close();
    reader.close();

    } catch (IOException e) {
        System.out.println("读取文件失败");
        flag = true;
        return;
    }
    finally{
        if (reader != null)
        {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                System.out.println("reader close error");
            }
        }
    }

    System.out.println("读取报文=[" + Str+"]");

      try{
          MessageProcessService mps = new MessageProcessService();
          byte[] tranByte = mps.ctsptransfer(Str.getBytes());
          String sTransfer = new String(tranByte, "GBK");
          System.out.println("[核心返回应答]:报文=[" + sTransfer + "]");

          String msgid = sTransfer.substring(21,26);
          if (!msgid.trim().equals("0")){
              System.out.println();
              System.out.println("[失败]:交易失败:错误码=[" +
                                 msgid + "],错误描述=[" +
                                 new String(sTransfer) +
                                 "]");
              return;
          }
          System.out.println();
          System.out.println("[成功]:交易成功:描述=[" + new String(sTransfer) +
                             "]");
      }
      catch (Exception e)
      {
          System.out.println("[失败]:错误描述=["+ e.getMessage()+"]");
      }
    }

    /**
     * Menu choice 9, a concurrent message test. A list file names up to 200 message files, and the
     * first line of each becomes one request. After a repeat count is entered, one MessageThread
     * is started per request with that count, the configuration directory and its index as its
     * flag. The method then waits for all threads with join.
     */
    private static void thread(String filepath){

    flag = true;
    System.out.println("请输入报文列表文件,否则exit退出");
    System.out.println("列表文件格式为：");
    System.out.println("报文文件文件名");
    byte[] inBuf = new byte[200];
    String inStr = null;
    int Num = 0;

    try {
      System.in.read(inBuf);
      inStr = new String(inBuf);
      if (inStr == null || inStr.trim().equals(""))
      {
          System.out.println("文件名为空");
          flag = true;
          return;
      }
      else
      {
        if (inStr.trim().toLowerCase().equals("exit"))
        {
          flag=true;
          return;
        }
        inStr = inStr.trim();
      }
    }
    catch(IOException ex)
    {
      flag = true;
      return ;
    }

    FileReader  reader = null;
    BufferedReader br = null;

    String[] str = new String[200];
    try {
    reader = new FileReader(inStr);
    br     = new BufferedReader(reader);
    int i = 0;
    String s = "";
    // The i < str.length guard stops reading at 200 entries; any later lines are ignored rather
    // than overflowing the array.
    while ( i < str.length && (s=br.readLine()) != null)
    {
        // Blank lines and lines starting with # do not advance i, so the entries are packed
        // without gaps and Num counts only real entries.
        if (s.trim().equals("") || (s.trim().substring(0,1).equals("#")))
            continue;
        str[i] = s;
        i++;
    }
    Num = i;
    br.close();
    reader.close();

    } catch (IOException e) {
        System.out.println("读取文件列表失败");
        flag=true;
        return;
    }
    finally{
        if (reader != null)
        {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                System.out.println("List close error");
                flag=true;
                return;
            }
        }
    }

  String[] Str = new String[200];
  String tmp = "";
  // Str has the same 200 slots as the list array, so every index below Num has a place for its
  // message.
  for (int i = 0;i<Num;i++){
        FileReader read = null;
        BufferedReader buf = null;

        try {
            // Only the text before the first '=' names the message file. A missing or unreadable
            // file aborts the whole run before any thread starts.
            tmp = StringUtil.Split(str[i],"=")[0].trim();
            read = new FileReader(tmp);
            buf     = new BufferedReader(read);
            Str[i]    = buf.readLine();
            buf.close();
            read.close();

        } catch (IOException e) {
            System.out.println("读取文件["+tmp+"]失败");
            flag=true;
            return ;
        }
        finally{
            if (read != null)
            {
                try
                {
                    read.close();
                }
                catch (IOException e)
                {
                    System.out.println("reader close error");
                    flag=true;
                    return ;
                }
            }
        }
    }

    System.out.println("请输入循环次数:");
    byte[] tBuf = new byte[20];
    String tStr = "";
    try{
        System.in.read(tBuf);
        tStr = new String(tBuf);
        // The count may be at most four bytes and must pass StringUtil.isPositiveInteger, so the
        // largest value that fits is 9999.
        if (tStr==null || tStr.trim().getBytes().length > 4)
        {
            System.out.println("循环次数超过4位");
            flag = true;
            return ;
        }
        else
        {
            tStr = tStr.trim();
            if (!StringUtil.isPositiveInteger(tStr))
            {
                System.out.println("循环次数非数字");
                flag = true;
                return ;
            }
        }
    }
    catch(IOException ioe)
    {
        // A console read failure at this prompt ends the program rather than returning to the
        // menu.
        ioe.printStackTrace();
        System.exit(0);

    }

    System.out.println("请输入回车");
    try {
        // Threads are kept in a list so each can be joined in start order; the method returns only
        // after every started thread has finished.
        List lst = new ArrayList();
        for(int i=0;i<Num;i++){
            MessageThread mt = new MessageThread(Str[i].getBytes(),Integer.parseInt(tStr), filepath);
            mt.setFlag(i+"");
            mt.start();
            lst.add(mt);
        }

        Iterator iter = lst.iterator();
        while(iter.hasNext()){
            Thread threadall=(Thread)iter.next();
            threadall.join();
        }

    } catch (Exception e) {
        System.out.println("[交易失败]: 错误描述=["+e.getMessage()+"]");
        flag=true;
        return ;
    }
  }



    /**
     * Menu choice 8, concurrent file transfers from a list file. In upload mode 1, each entry's
     * text before '=' is the file to send. In download mode 2, the text after '=' is the file ID
     * and the text before it is the file name, and the prompt asks that names not repeat. Each
     * FileThread gets the repeat count, the configuration directory and the mode, and all are
     * joined before flag is reset.
     */
    private static void threadFile(String filepath){
      System.out.println("请输入文件列表文件:");
      System.out.println("列表文件格式为：1或者2");
      System.out.println("1、上传文件名");
      System.out.println("2、下载文件名(不能重复)=8位文件ID");
      byte[] inBuf = new byte[200];
      String inStr = null;
      int Num = 0;

      try {
        System.in.read(inBuf);
        inStr = new String(inBuf);
        if (inStr == null || inStr.trim().equals(""))
        {
            System.out.println("文件名错");
            flag = true;
            return;
        }
        else
        {
          if (inStr.trim().toLowerCase().equals("exit"))
          {
            flag=true;
            return;
          }
          inStr = inStr.trim();
        }
      }
      catch(IOException ex)
      {
        flag = true;
        return ;
      }

      FileReader  reader = null;
      BufferedReader br = null;

      String[] str = new String[200];
      try {
      reader = new FileReader(inStr);
      br     = new BufferedReader(reader);
      int i = 0;
      String s = "";
      while ( i < str.length && (s=br.readLine()) != null)
      {
          if (s.trim().equals("") || (s.trim().substring(0,1).equals("#")))
              continue;
          str[i] = s;
          i++;
      }
      Num = i;
      br.close();
      reader.close();

      } catch (IOException e) {
          System.out.println("读取文件列表失败");
          flag=true;
          return;
      }
      finally{
          if (reader != null)
          {
              try
              {
                  reader.close();
              }
              catch (IOException e)
              {
                  System.out.println("List close error");
                  flag=true;
                  return;
              }
          }
      }


      System.out.println("请选择传输方式：1-上传;2-下载,否则exit退出");
      byte[] fBuf = new byte[200];
      String flags = null;
      try{
          System.in.read(fBuf);
          flags = new String(fBuf);
          if (flags==null || flags.trim().equals(""))
          {
              System.out.println("传输方式错");
              flag = true;
              return ;
          }
          else
          {
              if (flags.trim().toLowerCase().equals("exit"))
              {
                flag=true;
                return;
              }
              else if (flags.trim().getBytes().length != 1)
              {
                  System.out.println("传输方式错");
                  flag=true;
                  return ;
              }
              else
              {
                  // Only the literal answers 1 and 2 pass; the one-byte check above already ruled
                  // out longer text.
                  if (!(flags.trim().equals("1") || flags.trim().equals("2")))
                  {
                      System.out.println("传输方式错");
                      flag=true;
                      return;
                  }
              }
              flags = flags.trim();
          }
      }
      catch (IOException e)
      {
      flag=true;
      return ;
      }

      System.out.println("请输入循环次数:");
      byte[] tBuf = new byte[20];
      String tStr = "";
      try{
          System.in.read(tBuf);
          tStr = new String(tBuf);
          if (tStr==null || tStr.trim().getBytes().length > 4)
          {
              System.out.println("循环次数超过4位");
              flag = true;
              return ;
          }
          else
          {
              tStr = tStr.trim();
              if (!StringUtil.isPositiveInteger(tStr))
              {
                  System.out.println("循环次数非数字");
                  flag = true;
                  return ;
              }
          }
      }
      catch (IOException e)
      {
      e.printStackTrace();
      System.exit(0);
      }

      System.out.println("传输文件开始...");
      try
      {
          List lst = new ArrayList();
          for (int i = 0; i < Num; i++)
          {
              if ( flags.equals("1") )
              {
                  // Upload threads receive only the name part of the entry as bytes; no ID is set
                  // for them.
                  FileThread ft = new FileThread( StringUtil.Split(str[i],"=")[0].getBytes(),Integer.parseInt(tStr), filepath);
                  ft.setFlag(flags);
                  ft.start();
                  lst.add(ft);
              }
              else if (( flags.equals("2") ))
              {
                  // Download entries shorter than two characters are skipped and never started.
                  // Longer ones take the trimmed text after '=' as their ID.
                  if (str[i].length() >= 2)
                  {
                      FileThread ft = new FileThread( StringUtil.Split(str[i],"=")[0].getBytes(),Integer.parseInt(tStr), filepath);
                      ft.setId(StringUtil.Split(str[i],"=")[1].trim());
                      ft.setFlag(flags);
                      ft.start();
                      lst.add(ft);
                  }
              }
          }

          Iterator iter = lst.iterator();
          while(iter.hasNext()){
              Thread threadall=(Thread)iter.next() ;
              threadall.join();
          }

      }
      catch (Exception e) {
          System.out.println("传输文件失败:错误描述=["+e.getMessage()+"]");
          flag = true;
          return ;
      }

      flag = true;
    }

  /**
   * 后台联通性测试
   */

    public static void testConnect(String filepath) {

        // Connectivity check built from fixed values. A Z03 header is filled with literal field
        // values and formatted, a constant space-padded body is appended, and the result is sent
        // through MessageProcessService. Success is reported only when the reply code trims to
        // "0".
        flag = true;
        String Str = "";
        String bodystr = "128bytes                                                                                                                        ";
        Z03OutReqHead Req = new Z03OutReqHead(); //后台联通性测试

        //组装核心请求报文头
        Req.setJytbbh("Z03".getBytes());
        Req.setJydm("0701".getBytes());
        Req.setDqdh("11".getBytes());
        Req.setJgdh("701".getBytes());
        Req.setJygy("7777".getBytes());
        Req.setZddh("zddh    ".getBytes());
        Req.setSyxtjylsbh("      201506308888888888888888".getBytes());

        Req.setSyxtjybm("jybm    ".getBytes());
        Req.setFqxtjylsbh("      201506308888888888888888".getBytes());
        Req.setFqxtyhdh("yhdh      ".getBytes());
        Req.setFqxtjybm("jybm    ".getBytes());
        Req.setYwth("                ".getBytes());

        // The header setters must all run before format(), because the header text is taken from
        // the formatted object's toString().
        Req = (Z03OutReqHead)Req.format();

        Str = Req.toString() + bodystr;


        // The length is printed in bytes of the platform default charset, which is the form
        // actually sent by ctsptransfer.
        System.out.println("发送报文长度:[" + Str.getBytes().length + "]");
        System.out.println("发送报文内容:[" + Str + "]");

        try {

            MessageProcessService mps;
            if (filepath.length() == 0)
                mps = new MessageProcessService();
            else
                mps = new MessageProcessService(filepath);

            byte[] tranByte = mps.ctsptransfer(Str.getBytes());
            String sTransfer = new String(tranByte, "GBK");
            System.out.println("应答报文长度:[" + tranByte.length + "]");
            System.out.println("应答报文内容:[" + sTransfer + "]");

            // The reply code is cut at characters 21 to 25 without looking at the reply type, so
            // the reply is treated as a Z-style reply.
            String msgid = sTransfer.substring(21, 26);


            // The body is cut from the raw reply bytes rather than the decoded string, by skipping
            // Z03OutRspHead.length() bytes. If the reply is shorter than that header, the array
            // size is negative, and the resulting exception is reported by the catch below as a
            // failed test.
            byte[] tmpbyte = new byte[tranByte.length - Z03OutRspHead.length()];
            System.arraycopy(tranByte, Z03OutRspHead.length(), tmpbyte, 0,
                             tranByte.length - Z03OutRspHead.length());

            if (!msgid.trim().equals("0")) {
                System.out.println();
                System.out.println("[失败]:交易失败:错误码=[" +
                                   msgid + "],错误描述=[" +
                                   new String(tmpbyte,"GBK") +
                                   "]");
                System.out.println(
                        ">>>> 很抱歉，联通性测试失败！");
                return;
            }

            System.out.println();
            System.out.println("[成功]:交易成功:描述=[" + new String(tmpbyte,"GBK") +
                               "]");

            System.out.println(
                    ">>>> 恭喜你，联通性测试通过！");

        } catch (Exception e) {
            System.out.println("[失败]:错误描述=[" + e.getMessage() + "]");
            System.out.println(
                    ">>>> 很抱歉，联通性测试失败！");

        }
    }

    /**
     * 清屏
     */
    public static void clearScreen()
    {
        // Scrolls the console by printing 100 blank lines, and sets flag to true like the action
        // routines do.
        flag=true;
        for (int i = 0; i < 100; i++)
        {
            System.out.println();
        }
    }


}
