package LorroNix.tools;

import LorroNix.MessageProcess.MessageProcessService;

/**
 * Manual test driver for MessageProcessService.
 */
public class TestMessage {
    public static void main(String[] args){
        boolean flag = true;
        // Runs exactly once.
        for(int i=1;i<=1;i++){
            Message(flag);
            System.out.println("第 ["+i+"] 次");
        }
    }

    public static void Message(boolean flag)
    {
        String oldMsg = "";
        String z01Msg = "";
        String addMessage = "";

        // addMessage holds non-ASCII text, so the byte length of the message depends on the
        // platform default charset used by getBytes().
        addMessage = "旧报文AB旧报文";
	  	// Unlike z01Msg, oldMsg starts straight with the length field and has no transaction code.
	  	// Both length fields are literals; nothing here computes them from the assembled content.
	  	oldMsg += "4785"; /*报文长度(占4byte)*/
		oldMsg += "11";   /*请求报文(占2byte)*/		    
		oldMsg += "001";  /*版本号(占3byte)*/
		oldMsg += "0050"; /*系统ID(占4byte)*/		    
		oldMsg += "HHHHHHHH";          /*子系统ID(占8byte)*/
		oldMsg += "9000000000000009";  /*交易代码(占16byte)*/
		oldMsg += "6666";              /*交易机构(占4byte)*/		   
		oldMsg += "9000000000000009";  /*客户代码(占16byte)*/	
		oldMsg += "333";               /*联页系统ID(占3byte)*/
		oldMsg += "0002";              /*通道代码(占4byte)*/    
		oldMsg += "01";                /*新报文标志*/
		oldMsg += "BBBBBBBBBBBBBBBBBBBB";/*占20*/
		oldMsg += addMessage;

        addMessage = "新报文新报文新报文新报文新报文新报文新报文新报文";
        z01Msg += "Z01";                                  /*交易编码(占3byte)*/
        z01Msg += "9901";                                 /*报文长度(占4byte)*/
        z01Msg += "11";                                   /*请求报文(占2byte)*/
        z01Msg += "001";                                  /*版本号(占3byte)*/
        z01Msg += "0050";                                 /*系统ID(占4byte)*/
        z01Msg += "HHHHHHHH";                             /*子系统ID(占8byte)*/
        z01Msg += "9000000000000009";                     /*交易代码(占16byte)*/
        z01Msg += "6666";                                 /*交易机构(占4byte)*/
        z01Msg += "9000000000000009";                     /*客户代码(占16byte)*/
        z01Msg += "333";                                  /*联页系统ID(占3byte)*/
        z01Msg += "0002";                                 /*通道代码(占4byte)*/
        z01Msg += "0";                                    /*应答文件条数*/
        z01Msg += "FFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFIIIIIIII";/*相应文件接收ID条数(占128byte)[0]*/
        z01Msg += "60000001";/*输入条目(占8byte)[0]*/
        //发送文备数组
        z01Msg += "01"; /*发送文件条数(占2byte)*/
        z01Msg += "BBBBBBBBBBBBBBBBBBBB";/*占20*/
        z01Msg += addMessage;
        try{

            MessageProcessService mps = new MessageProcessService();
            // With flag true, oldMsg is sent twice and z01Msg is built but not sent. The replies are
            // ignored.
            if(flag)
            {
            	mps.ctsptransfer(oldMsg.getBytes());
            	mps.ctsptransfer(oldMsg.getBytes());
            }
            else
            	mps.ctsptransfer(z01Msg.getBytes());
        }catch(Exception e){
            System.out.println("Exception = ["+e.getMessage()+"]");
        }
    }
}
