/*
 * Worker thread that repeats one file transfer time times: with flag "1" it uploads the file named
 * by buffer, otherwise it downloads that name using id. Callers must call setFlag, and setId for
 * downloads, before start. The FileProcessService is static, so each new FileThread replaces the
 * one used by every thread already running.
 */
package LorroNix.tools;

import LorroNix.FileProcess.FileProcessService;

public class FileThread extends Thread
{
    byte[] buffer;
    String outBuf;
    String flag;
    String id;
    int time = 0;
    private static FileProcessService fps;
    public FileThread(byte[] buf,int time,String filepath) throws Exception
    {
        this.time = time;
        buffer = buf;
        if(filepath.length()==0)
            fps = new FileProcessService();
        else
            fps = new FileProcessService(filepath);
    }

    public void run()
    {
        for (int i = 0; i < time ; i++)
        {
            try
            {
                boolean ok = true;
                // An unset flag throws NullPointerException here, which the catch reports as a
                // failed transfer on every pass.
                if(flag.equals("1"))
                    outBuf = fps.ofepsendfile(new String(buffer));
                else
                    ok = fps.ofepgetfile(new String(buffer), id);
                // A transfer that returns null or false instead of throwing prints nothing but the
                // separator.
                if(flag.equals("1"))
                {
                    if(outBuf!=null)
                        System.out.println(Thread.currentThread().getName()+"[文件上传成功]: 文件名=["+new String(buffer)+"],文件ID=["+new String(outBuf)+"]");
                }
                else if(ok)
                    System.out.println(Thread.currentThread().getName()+"[文件下载成功]: 文件名=["+new String(buffer)+"],文件ID=["+id+"]");
                System.out.println("----------------");
            }
            catch (Exception e1)
            {
                System.out.println(Thread.currentThread().getName()+"[文件传输失败]: 错误描述=["+e1.getMessage()+"]");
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
	public String getOutBuf() {
		return outBuf;
	}
	public void setOutBuf(String outBuf) {
		this.outBuf = outBuf;
	}

	public void setId(String id) {
		this.id = id;
	}


    public static FileProcessService getFps() {
		return fps;
	}

	public static void setFps(FileProcessService fps) {
		FileThread.fps = fps;
	}

}
