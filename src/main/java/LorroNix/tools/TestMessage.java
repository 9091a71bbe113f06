package LorroNix.tools;

import LorroNix.MessageProcess.MessageProcessService;

/**
 * Manual test driver for MessageProcessService.
 */
public class TestMessage {
    public static void main(String[] aaa){
        boolean flag = true;
        // Runs exactly once.
        for(int i=1;i<=1;i++){
            Message(flag);
            System.out.println("第 ["+i+"] 次");
        }
    }

    public static void Message(boolean flag)
    {
        String str1 = "";
        String str2 = "";
        String addMessage = "";

        // addMessage holds non-ASCII text, so the byte length of the message depends on the
        // platform default charset used by getBytes().
        addMessage = "旧报文AB旧报文";
	  	// Unlike str2, str1 starts straight with the length field and has no transaction code.
	  	// Both length fields are literals; nothing here computes them from the assembled content.
	  	str1 += "4785"; /*报文长度(占4byte)*/
		str1 += "11";   /*请求报文(占2byte)*/		    
		str1 += "001";  /*版本号(占3byte)*/
		str1 += "0050"; /*系统ID(占4byte)*/		    
		str1 += "HHHHHHHH";          /*子系统ID(占8byte)*/
		str1 += "9000000000000009";  /*交易代码(占16byte)*/
		str1 += "6666";              /*交易机构(占4byte)*/		   
		str1 += "9000000000000009";  /*客户代码(占16byte)*/	
		str1 += "333";               /*联页系统ID(占3byte)*/
		str1 += "0002";              /*通道代码(占4byte)*/    
		str1 += "01";                /*新报文标志*/
		str1 += "BBBBBBBBBBBBBBBBBBBB";/*占20*/
		str1 += addMessage;

        addMessage = "新报文新报文新报文新报文新报文新报文新报文新报文";
        str2 += "Z01";                                  /*交易编码(占3byte)*/
        str2 += "9901";                                 /*报文长度(占4byte)*/
        str2 += "11";                                   /*请求报文(占2byte)*/
        str2 += "001";                                  /*版本号(占3byte)*/
        str2 += "0050";                                 /*系统ID(占4byte)*/
        str2 += "HHHHHHHH";                             /*子系统ID(占8byte)*/
        str2 += "9000000000000009";                     /*交易代码(占16byte)*/
        str2 += "6666";                                 /*交易机构(占4byte)*/
        str2 += "9000000000000009";                     /*客户代码(占16byte)*/
        str2 += "333";                                  /*联页系统ID(占3byte)*/
        str2 += "0002";                                 /*通道代码(占4byte)*/
        str2 += "0";                                    /*应答文件条数*/
        str2 += "FFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFIIIIIIII";/*相应文件接收ID条数(占128byte)[0]*/
        str2 += "60000001";/*输入条目(占8byte)[0]*/
        //发送文备数组
        str2 += "01"; /*发送文件条数(占2byte)*/
        str2 += "BBBBBBBBBBBBBBBBBBBB";/*占20*/
        str2 += addMessage;
        try{

            MessageProcessService mps = new MessageProcessService();
            // With flag true, str1 is sent twice and str2 is built but not sent. The replies are
            // ignored.
            if(flag)
            {
            	mps.ctsptransfer(str1.getBytes());
            	mps.ctsptransfer(str1.getBytes());
            }
            else
            	mps.ctsptransfer(str2.getBytes());
        }catch(Exception e){
            System.out.println("Exception = ["+e.getMessage()+"]");
        }
    }
}
