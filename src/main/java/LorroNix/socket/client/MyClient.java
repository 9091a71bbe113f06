/*
 * Command-line test client that sends one framed request and prints the framed reply. The request
 * is the SysHead string followed by literal fields appended without separators, so their order and
 * lengths define the layout. It is wrapped by MessageProcess.addHeadMessage and sent after a
 * single leading byte 3. The reply is read as one response byte, then a two-byte length, then the
 * remaining body. An early end of stream, an I/O error or a bad length prints an error tag and
 * exits.
 */
package LorroNix.socket.client;

import LorroNix.MessageProcess.MessageProcess;
import LorroNix.common.message.SysHead;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

public class MyClient {
	public static void main(String[] args) throws 
			UnknownHostException, IOException,ConnectException,DomainException{

        int len_ = 0;

        // Sends one hard-coded request to the server given as arguments (address, port) and prints
        // the reply; reads give up after 60 seconds.
        Socket socket=new Socket(args.length > 0 ? args[0] : "203.0.113.27", args.length > 1 ? Integer.parseInt(args[1]) : 3801);
        socket.setSoTimeout(60000);
        InputStream m_in=socket.getInputStream();
        OutputStream m_out=socket.getOutputStream();
        
        //发送数据
        SysHead sysHead=new SysHead();
        String message=sysHead.toString();
        

        String addMessage="HHHHHHHHHHHHHHHHHHHHHHHHH";
		message+="Z01";
		message+="1234";
		message+="11";
		message+="001";
		message+="2002";
		message+="HHHHHHHH";
		message+="9000000000000009";
		message+="6666";
		message+="9000000000000009";
		message+="333";
		message+="0002";
		message+="0";
		message+="FFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFNNNNNNNNNNFFFFFFFFFFIIIIIIII";
		message+="60000001";
		message+="01";
		message+="BBBBBBBBBBBBBBBBBBBB";
		
   		message+=addMessage;
   		// getBytes uses the platform default charset.
   		byte[] buffer=MessageProcess.addHeadMessage( message.getBytes());
   		System.out.println("send buffer=["+new String(buffer)+"]");
   		// The PrintStream buffers both the leading byte and the buffer until flush sends them
   		// together.
   		PrintStream output=new PrintStream(new BufferedOutputStream(new BufferedOutputStream(m_out)));
        output.write(3);
        output.write(buffer);
	    output.flush();
	    
	    //接收数据
		int len=2;
        int iSize=0;
        int iRead=0;
        buffer = new byte[1];
        
        // The first reply byte is printed as a signed number.
        iRead = m_in.read(buffer, iSize, 1);
        System.out.println("响应=["+buffer[0]+"]");
        buffer=new byte[len];
        // read may return fewer bytes than asked for, so the loop continues until both length
        // bytes have arrived.
        while (iSize < len) {
                    try {
                        iRead = m_in.read(buffer, iSize, len-iSize);
                        if (iRead == -1){
		                    System.out.println("error1");
		                    System.exit(0);
		                }
                    }catch (IOException ioe){
                    	System.out.println("error3=["+ioe.getMessage()+"]");
        				System.exit(0);
                    }
                    iSize += iRead;
            }

		message=new String(buffer);

    	System.out.println("int="+StringUtil.byte2Int(buffer));
    	
    	// The decoded length includes its own two bytes, so a value of 150 leaves 148 body bytes
    	// to read. A negative result exits.
    	len_ =StringUtil.byte2Int(buffer)-2;
    	if (len_ < 0){
    		System.out.println("error4=["+len_+"]");
    		System.exit(0);
    	}
    	
        iSize=0;
        buffer=new byte[len_];
            while (iSize < len_) {
                    try {
                        iRead = m_in.read(buffer, iSize, len_-iSize);
                        if (iRead == -1){
		                    System.out.println("error2");
		                    System.exit(0);
		                }
                    }catch (IOException ioe){
                    	System.out.println("error3=["+ioe.getMessage()+"]");
        				System.exit(0);
                    }
                    iSize += iRead;
            }

		// The printed message is the two length bytes decoded as text followed by the body; the
		// response byte is not included.
		message=message+new String(buffer);

        System.out.println("read["+message.length()+"] =["+message+"]");
        
        m_in.close();
        m_out.close();
        socket.close();
	}
}
