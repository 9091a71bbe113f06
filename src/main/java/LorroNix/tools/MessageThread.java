/*
 * Thread that sends the same request buffer time times, creating a new TuxedoServerImpl on each
 * pass, from filepath when it is non-empty, and printing request and reply.
 */
package LorroNix.tools;

import LorroNix.TuxedoServerImpl;

public class MessageThread extends Thread
{
    byte[] buffer;
    byte[] outBuf;
    int time = 0;
    String flag;
    String msgid;
    String filepath;

    public MessageThread(byte[] buf,int time,String filepath) throws Exception
    {
        buffer = buf;
        this.time = time;
        this.filepath = filepath;
    }

    public void run()
    {
        // A time of zero or less sends nothing and prints only the trailing blank line.
        for (int i = 0; i < time ; i++)
        {
            try
            {
            		TuxedoServerImpl tsi;
            		if(filepath.length()==0)
            			tsi = new TuxedoServerImpl();
            		else
            			tsi = new TuxedoServerImpl(filepath);
                System.out.println(Thread.currentThread().getName()+"[发送报文]=["+new String(buffer)+"]");
                // Each reply overwrites outBuf, so getOutBuf after the thread ends gives the last
                // successful reply; a pass that throws is printed and the loop goes on to the
                // next.
                outBuf = tsi.icallTransConn(buffer);
                System.out.println(Thread.currentThread().getName()+"[应答报文]=["+new String(outBuf)+"]");
                System.out.println("----------------");
            }
            catch (Exception e1)
            {
                System.out.println("Exception "+e1.getMessage());
            }
        }
        System.out.println();
    }

    public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

    public byte[] getOutBuf() {
		return outBuf;
	}

	public void setOutBuf(byte[] outBuf) {
		this.outBuf = outBuf;
	}

}
