/*
 * Wraps one TCP connection that the constructors open immediately. The write overloads send a text
 * line, raw bytes or one byte through a buffered PrintStream that is flushed on every call. The
 * read overloads return either an exact number of bytes or the last line before the stream ends.
 * Failures are logged and rethrown as DomainException codes: 0901 to 0905, and 0898 for a read
 * timeout. The timeout is applied only inside open, so changing it after construction does not
 * affect the open socket.
 */
package LorroNix.socket.client;

import LorroNix.exception.DomainException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class SocketClient {
   protected static Logger logger = Logger.getLogger(SocketClient.class);
    private String m_strHost="127.0.0.1";
    private int m_iPort=5678;
    // Socket请求超时时间
    private int Timeout=0;
    private Socket s;
    private InputStream m_in;
    private OutputStream m_out;
    private PrintStream output;

  /**
   * Any exception from open, including its DomainException 0902, is replaced by code 0901.
   */
  public SocketClient(String  strHost_,int iPort_) throws DomainException{
    try{
      m_strHost=strHost_;
      m_iPort=iPort_;
      open();
    }catch(Exception e){
      logger.error("0901:  socket Init Error,IP=["+strHost_+"],PORT=["+iPort_+"],Please Check Socket Connect.");
      throw new DomainException("0901","socket Init Error");
    }
  }
  public SocketClient(String  strHost_,int iPort_,int iTimeOut_) throws DomainException{
    try{
      m_strHost=strHost_;
      m_iPort=iPort_;
      logger.debug("设置通讯超时时间: ["+iTimeOut_+"]秒");
      // Converts seconds to milliseconds, for example 30 to 30000.
      Timeout=iTimeOut_*1000; 
      open();
    }catch(DomainException e){
     logger.error("Socket初始化失败,请检查Socket连接:IP地址=["+m_strHost+"],Port=["+m_iPort+"]");
     throw new DomainException("0901","Socket初始化失败,请检查Socket连接");
    }
  }
    private void open() throws DomainException{
    try {
	  s=new Socket(m_strHost,m_iPort);
      //设置Socket超时时间
      s.setSoTimeout(Timeout);

	  m_in=s.getInputStream();
	  m_out=s.getOutputStream();
	  output=new PrintStream(new BufferedOutputStream(new BufferedOutputStream(m_out)));
	    }catch(Exception e) {
          // Releases whatever streams were already opened before the failure is reported.
          this.close();
          logger.error("Socket建立连接失败");
	  throw new DomainException("0902","Socket建立连接失败");
	    }
  }

    public void write(String src_) throws DomainException{
      // println adds the platform line separator.
      output.println(src_);
	  output.flush();
    }
    public void write(byte[] inByte)  throws DomainException{
        try{
         output.write(inByte);
	     output.flush();
        }catch (IOException e)
        {
		  logger.error("发送报文失败，错误描述=["+e.getMessage()+"]");
		  throw new DomainException("0903","发送报文失败,错误描述=["+e.getMessage()+"]");
        }
    }
    /**
     * Only the low 8 bits of n are sent.
     */
    public void write(int n){
		 output.write(n);
	     output.flush();
   }
    /**
     * Returns exactly len_ bytes, looping over partial reads; 0 gives an empty array.
     * InterruptedIOException, which includes socket timeouts, is caught before its parent
     * IOException so a timeout maps to 0898 and not 0904.
     */
    public byte[] read(int len_) throws DomainException{
    int iRead=0;
    int iSize=0;
    if (len_ < 0){
      logger.error("Socket读取消息失败: 消息长度错误=["+len_+"]");
      throw new DomainException("0904","Socket读取消息失败");
    }
    byte[] buffer = new byte[len_];

    while (iSize < len_){
	    try {
	    	iRead = m_in.read(buffer, iSize, len_-iSize);
	    	if (iRead == -1){
			  logger.fatal("Socket读取消息失败(-1): Socket服务端主动关闭连接");
			  throw new DomainException("0904","Socket服务端主动关闭连接");
	    	}
	    } catch (InterruptedIOException ioe) {
			  logger.error("Socket读取消息超时: 错误描述=["+ioe.getMessage()+"]");
			  throw new DomainException("0898","Socket读取消息超时");
	    }catch (IOException ioe2){
			  logger.error("Socket读取消息失败: 错误描述=["+ioe2.getMessage()+"]");
			  throw new DomainException("0904","Socket读取消息失败");
        }
	    iSize += iRead;
    }

    return buffer;
  }

  /**
   * Reads lines until end of stream, so it returns only after the peer closes or a timeout fires.
   * It gives the last line, or null if none arrived. A new reader is made on each call, and it may
   * buffer bytes beyond what it returns.
   */
  public String read() throws DomainException{
	String line = null;
	String str = null;
    BufferedReader bf = new BufferedReader(new InputStreamReader(m_in));
	try{
      while ((line = bf.readLine()) != null) {
        str = line;
      }
	  return str;
  }catch(InterruptedIOException ioe){
	    logger.error("Socket读取消息超时: 错误描述=["+ioe.getMessage()+"]");
	    throw new DomainException("0898","Socket读取消息超时");
  }catch(IOException e){
	    logger.error("Socket读取消息失败");
	    throw new DomainException("0904","Socket读取消息失败");
  }
}

  /**
   * The streams close before the socket. The finally block repeats the closes so that a failure in
   * the try still attempts the rest.
   */
  public void close() throws DomainException{
	try{
      if(output!=null)
		 output.close();
      if(m_in!=null)
         m_in.close();
      if(m_out!=null)
         m_out.close();
      if(s!=null)
         s.close();
	}catch(Exception e){
		logger.error("关闭Socket失败");
		throw new DomainException("0905","关闭Socket失败");
    }finally{
        try{
            if(output!=null)
               output.close();
            if(m_in!=null)
               m_in.close();
              if(m_out!=null)
                 m_out.close();
              if(s!=null)
                 s.close();
		}catch(IOException ex){
			logger.error("关闭Socket失败");
			throw new DomainException("0905","关闭Socket失败");
		}
    }
  }

	public int getTimeout() {
		return Timeout;
	}
	
	/**
	 * Takes milliseconds as given, unlike the three-argument constructor, which takes seconds.
	 */
	public void setTimeout(int timeout) {
		Timeout = timeout;
	}

}
