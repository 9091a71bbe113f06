/*
 * Rolls the active log file once it reaches the configured size in megabytes, renaming it to the
 * log name plus a numeric suffix. The last suffix used is kept as text in a ".log_index" file in
 * the same directory. A non-blocking lock on that file keeps separate processes from rotating
 * together, while synchronized covers threads in this VM. If another holder has the lock, the call
 * does nothing.
 */
package LorroNix.log;

import LorroNix.common.config.ClientConfig;
import LorroNix.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LogCut {
  public synchronized void cut(String LogPath,ClientConfig cc) {

    String LogFile=LogPath+File.separator+cc.getLog();
    String LockFile=LogPath+File.separator+".log_index";
    // A size of 0 turns rotation off.
    if (Integer.parseInt(cc.getOneLogFileSize())==0) return ;
    // The size check runs before locking; for example, a setting of "10" means 10485760 bytes.
    if (new File(LogFile).length() < Integer.parseInt(cc.getOneLogFileSize())*1024*1024) return;
    RandomAccessFile fis=null;
    FileLock flock=null;
    String sIndex="";
    int iIndex = 0;
    int MaxIndex=0;
    try {
      fis=new RandomAccessFile(LockFile,"rw");
      FileChannel lockfc=fis.getChannel();
      flock=lockfc.tryLock();
      if (flock!=null){
        sIndex=fis.readLine();
        // A missing or non-numeric index counts as 0, so the first roll uses suffix 1.
        if (StringUtil.isNotNegativeInteger(sIndex))
          iIndex=Integer.parseInt(sIndex);
        iIndex++;
        //设置最大序号
        if (cc.getSaveLogFlag().equals("1")||cc.getMaxLogSave().equals("0")){
        	MaxIndex = 0;
        } else
          MaxIndex=Integer.parseInt(cc.getMaxLogSave());
        // 序号上限不为0时启用
        if (MaxIndex!=0){
           if (iIndex > MaxIndex)
          iIndex=1;
        // 序号上限为0时溢出后重置
        }else if (iIndex < 0){
           iIndex=1;
        }
        File file = new File(LogFile);
        // Size is checked again under the lock because another process may have rotated the file
        // since the first check.
        if (file.exists() && new File(LogFile).length()>= Integer.parseInt(cc.getOneLogFileSize())*1024*1024){
           File target = new File(LogFile+"."+iIndex);
           // Clears any old file with this suffix so the rename can take its name.
           target.delete();
           // 重命名文件
           if (file.renameTo(target)){
              // The index is rewritten only after a successful rename; setLength trims leftover
              // digits from a longer previous value.
              fis.seek(0L);
              fis.setLength(Integer.toString(iIndex).getBytes().length);
              fis.write(Integer.toString(iIndex).getBytes());
           }
        }
      }
    }catch(FileNotFoundException e){
      System.out.println("锁日志序号文件不存在: File=["+LockFile+"]");
      e.printStackTrace();
    }catch(IOException e){
      System.out.println("读写锁日志序号文件错: File=["+LockFile+"]");
      e.printStackTrace();
    }
    finally {
      try {
        if (flock!=null)
           flock.release();
        if (fis != null)
           fis.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }

}
