/*
 * Validates the arguments and local paths for file upload, download and delete, and creates and
 * compares file MACs. upFileCheck checks the name, type and flags, then builds the directory part
 * and the full name from filepath using the platform separator, checks both on disk, and returns
 * the file length. downFileCheck checks the name and ID; for iOpt 3 it stops there, otherwise it
 * builds the target directory from newfilename the same way, creates it if missing, and requires
 * it to be readable and writable. checkFileMac compares a MAC from genFileMac, which calls
 * DesServer, with a given MAC.
 */
package LorroNix.FileProcess;

import LorroNix.common.config.Config;
import LorroNix.common.message.FileHead;
import LorroNix.encrypt.des.DesServer;
import LorroNix.exception.DomainException;

import java.io.File;

import org.apache.log4j.Logger;

/**
  * 文件处理
  */
public class FileProcess {
  protected static Logger logger = Logger.getLogger(FileProcess.class);

  /**
    * 上传文件参数检查
    */
  public static long upFileCheck(String filepath, String filename,
                              String wjlx, String scbz, int ysbz) throws DomainException {
    // tmp collects the directory whose existence and permissions are checked after the path has
    // been built.
    String tmp = "";
		if ((filename == null) || filename.trim().equals("")) {
      logger.error("上传文件:文件名为空");
      throw new DomainException("0940", "文件名为空");
		}
    if (filename.trim().length() > FileHead.WJM_LEN) {
      logger.error("上传文件:文件名长度超过128="+"[" + filename+"]");
      throw new DomainException("0976", "文件名长度超过128");
    }
    if ((wjlx == null) || wjlx.trim().length() == 0) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[文件类型参数为空]");
      throw new DomainException("0973","文件类型参数长度大于为空");
    }
    if ((scbz == null) || scbz.trim().length() == 0) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[删除标志参数为空]");
      throw new DomainException("0973","删除标志参数为空");
    }

    if (wjlx.trim().length() > 1) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[文件类型参数长度大于1]");
      throw new DomainException("0973","文件类型参数长度大于1");
    }

    // After trimming, the type must be exactly one of the single letters n, o, t, z or p.
    if (!(wjlx.trim().equals("n") || wjlx.trim().equals("o")
          || wjlx.trim().equals("t") || wjlx.trim().equals("z") || wjlx.trim().equals("p"))) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[文件类型参数值错误");
      throw new DomainException("0973","文件类型参数值错误");
    }

    if (scbz.trim().length() > 1) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[删除标志参数长度大于1]");
      throw new DomainException("0973","删除标志参数长度大于1");
    }

    if (!(scbz.trim().equals("1") || scbz.trim().equals("0"))) {
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[删除标志参数值错误");
      throw new DomainException("0973","删除标志参数值错误");
    }

    // ysbz accepts 0, 1 or 2; the values 1 and 2 also require a writable directory further down.
    if(ysbz!=0 && ysbz!=1 && ysbz!=2){
      logger.error("上传文件参数错误，错误码=[0973]" + " 错误描述=[压缩标志参数值错误");
      throw new DomainException("0973","压缩标志参数值错误");
    }

    int len = 0;
    // len becomes the index of the last separator of either kind, but stays 0 when that separator
    // is at index 0 or absent. For "a/b\\c.txt", len1=1 and len2=3, so len=3; for "/x.txt", len1=0
    // and len stays 0.
    int len1 = filename.lastIndexOf("/");
    int len2 = filename.lastIndexOf("\\");

    if (len1 > len2){
      if(len1 > 0) len = len1;
    } else {
      if(len2 > 0) len = len2;
    }

    File path;
    File file;
    long filelen;
    String OS = System.getProperty("file.separator");
    // The branch is chosen by the platform's separator, not by the separators inside the filename.
    if( OS.equals("\\")){
      // windows 方式
      path = new File(filename);
      if( path.isAbsolute()){
        // 绝对路径+文件名
        tmp = filename.substring(0,len+1);
      }
      else {
        if(len > 0){
          if(filename.substring(0, 1).equals("\\") ||
             filename.substring(0, 1).equals("/")) {
            // filepath is joined to the name with plain string concatenation, so it must already
            // end with a separator. A leading slash or backslash in the name is dropped so the
            // result does not get two separators.
            tmp = filepath+filename.substring(1, len);
          }
          else
          {
            tmp = filepath+filename.substring(0, len);
          }
        }
        else {
          tmp = filepath;
        }
        // filename is replaced by the full path checked below. Only the branch without a leading
        // separator trims it.
        if( !(filename.substring(0, 1).equals("\\") ||
               filename.substring(0, 1).equals("/") )) {
          filename = filepath+filename.trim();
        }
        else
        {
          filename = filepath+filename.substring(1);
        }
      }      
    }
    else{
      // linux 或 unix 以‘/’做路径分隔符
      path = new File(filename);
      // For a Unix absolute name, tmp has no trailing slash: "/data/f.txt" gives "/data", and
      // "/f.txt" gives len 0, so tmp is "/".
      if( path.isAbsolute()){
        // 绝对路径+文件名
        if(len > 0)
          tmp = filename.substring(0,len);
        else
          tmp = filename.substring(0,1);
      }
      else{
        if(len > 0){
          tmp = filepath+filename.substring(0, len);
        }else {
          tmp = filepath;
        }
        // A relative Unix name cannot start with "/", since File would treat that as absolute, so
        // no leading separator is stripped here.
        filename = filepath+filename.trim();
      }
    }
    //上传, 如果ysbz=1或2,上传目录不可写-->0989
    path = new File(tmp);
    if( !path.exists()){
      logger.error("上传目录不存在: 目录=["+tmp+"]");
      throw new DomainException("0967","上传目录不存在");
    }
    if( !path.canRead() ){
      logger.error("上传目录不可读: 目录=["+tmp+"]");
      throw new DomainException("0990","上传目录不可读");
    }
    // The write check applies only to compressed uploads (ysbz 1 or 2). For ysbz 0, read access is
    // enough.
    if( ysbz==1 || ysbz==2) {
      if( path.canWrite() ){ //压缩上传
      }else{
        logger.error("压缩上传，上传目录不可写: 目录=["+tmp+"]");
        throw new DomainException("0989","压缩上传，上传目录不可写");
      }
    }
    file = new File(filename);
    if( !file.exists()){
      logger.error("上传文件:文件=["+filename+"]不存在");
      throw new DomainException("0942","文件不存在");
    }
    if( !file.canRead() ){
         logger.error("上传文件:文件=["+filename+"]不可读");
      throw new DomainException("0943", "文件不可读");
    }
    filelen = file.length();
    // The size limit applies only when ysbz is 0. Compressed uploads return any length.
    if( filelen > 99999999 && ysbz==0){
      logger.error("上传文件:文件=["+filename+"]大于99999999字节!");
      throw new DomainException("0946", "文件大于99999999字节");
    }
    else
      return filelen;
  }
  /**
	  * 下载文件参数检查
	  */
  public static int downFileCheck(String filepath, String filename,
                                  String newfilename, String checkcode,
                                  int iOpt) throws DomainException {
    String tmp = "";
    if (filename == null || filename.trim().equals("")) {
      // iOpt 3 marks a delete. It changes only the log prefix, and the same error codes are
      // thrown.
      if (iOpt == 3) {
        logger.error("删除文件:文件名为空");
      } else {
        logger.error("下载文件:文件名为空");
      }
      throw new DomainException("0940","文件名为空");
    }
    if (filename.trim().length() > FileHead.WJM_LEN) {
      if (iOpt == 3) {
        logger.error("删除文件:文件名长度超过128="+"[" + filename+"]");
      } else {
        logger.error("下载文件:文件名长度超过128="+"[" + filename+"]");
      }
      throw new DomainException("0976", "文件名长度超过128");
    }
    if (checkcode == null || checkcode.trim().equals("")) {
      if (iOpt == 3) {
        logger.error("删除文件:文件ID为空");
      } else {
        logger.error("下载文件:文件ID为空");
      }
      throw new DomainException("0941","文件ID为空");
    }
    // The trimmed ID must be exactly FileHead.WJID_LEN characters long.
    if (checkcode.trim().length() != FileHead.WJID_LEN) {
      if (iOpt == 3) {
        logger.error("删除文件:文件ID长度不为8");
      } else {
        logger.error("下载文件:文件ID长度不为8");
      }
      throw new DomainException("0972","文件ID长度不为8");
    }
    
    // Delete ends after the name and ID checks, so newfilename is never read and may be null.
    // Every other iOpt needs a non-null newfilename.
    if (iOpt == 3)
      return 0;

    int len = 0;
    int len1 = newfilename.lastIndexOf("/");
    int len2 = newfilename.lastIndexOf("\\");

    if (len1 > len2){
      if(len1 > 0) len = len1;
    } else {
      if(len2 > 0) len = len2;
    }

    File path;
    String OS = System.getProperty("file.separator");
    if( OS.equals("\\")){
      // windows 方式
      path = new File(newfilename);
      // The target directory is built from newfilename with the same rules as in upFileCheck.
      if( path.isAbsolute()){
        // 绝对路径+文件名
        tmp = newfilename.substring(0,len+1);
      }
      else {
        if(len > 0) {
          if(newfilename.substring(0, 1).equals("\\") ||
             newfilename.substring(0, 1).equals("/")) {
            tmp = filepath+newfilename.substring(1, len);
          }
          else
          {
            tmp = filepath+newfilename.substring(0, len);
          }
        }
        else {
          tmp = filepath;
        }
        if( !(newfilename.substring(0, 1).equals("\\") ||
               newfilename.substring(0, 1).equals("/") )) {
          newfilename = filepath+newfilename.trim();
        }
        else
        {
          newfilename = filepath+newfilename.substring(1);
        }
      }
    }
    else{
      // linux 或 unix 以‘/’做路径分隔符
      path = new File(newfilename);
      if( path.isAbsolute()){
        // 绝对路径+文件名
        if(len > 0)
          tmp = newfilename.substring(0,len);
        else
          tmp = newfilename.substring(0,1);
      }
      else{
        if(len > 0) {
          tmp = filepath+newfilename.substring(0, len);
        }
        else {
          tmp = filepath;
        }
        newfilename = filepath+newfilename.trim();
      }
    }

    path = new File(tmp);
    if( !path.exists()){
      logger.warn("下载文件: 目录=["+tmp+"]"+"不存在,创建目录");
      // The mkdirs result is not checked. If creation fails, the canRead or canWrite checks below
      // report it.
      path.mkdirs();
    }
    if( !path.canRead() ){
      logger.error("下载目录不可读: 目录=["+tmp+"]");
      throw new DomainException("0990", "下载目录不可读");
    }
    if( !path.canWrite() ){
      logger.error("下载目录不可写: 目录=["+tmp+"]");
      throw new DomainException("0989", "下载目录不可写");
    }
        // Success is always reported as 0; every failure is thrown as a DomainException.
        return 0;
    }

    /**
   * 检查文件MAC
   */
public static boolean checkFileMac(String fileName,  byte[] mac, Config c)  throws DomainException {
    try{
  byte[] genMac = genFileMac(fileName, c);
  // Both arrays are turned into Strings with the platform default charset and compared as text, so
  // mac must be non-null.
  if (new String(genMac).equals(new String(mac))) {
        return true;
      }else {
        logger.error("文件MAC校验失败: 服务端MAC=["+new String(mac)+"],客户端MAC=["+new String(genMac)+"]");
        return false;
      }
    }catch(DomainException e){
      logger.error("生成文件MAC失败");
       // Any failure while generating the MAC comes back to the caller as code 0934.
       throw new DomainException("0934","生成文件MAC失败");
    }
}

/**
   * 生成文件的MAC
   *
   * @param fileName String
   * @param c Config
   * @return Mac byte[]
   * @throws DomainException
   */
public synchronized static byte[] genFileMac(String fileName, Config c) throws DomainException {
    // The 16-byte array set here is replaced by the DesServer result.
    byte[] genMac = new byte[16];
    // A new DesServer is made on each call. Because the method is static synchronized, only one
    // thread at a time can create a MAC through FileProcess.
    DesServer ds = new DesServer();
    try{
  genMac = ds.genFileMac(fileName, c);
      // A null result or one that is not 16 bytes is rejected. That exception is caught just below
      // and rethrown with the "失败" message, so callers never see "生成文件MAC错".
      if (genMac == null || genMac.length != 16) {
        logger.error("生成文件MAC错");
        throw new DomainException("0934","生成文件MAC错");
      }
      return genMac;
    }catch(DomainException e){
      logger.error("生成文件MAC失败");
      throw new DomainException("0934","生成文件MAC失败");
    }

}

  public static String getAbsolutefilename(String sPath, String filename)
  {
    String sfilename = "";

    File path = new File(filename);
    // An absolute name is returned unchanged. A relative name is joined to sPath, with one leading
    // separator dropped: sPath "/base/" with "\\f.txt" gives "/base/f.txt". An empty filename
    // makes substring throw.
    if( path.isAbsolute()){ //  绝对路径+文件名
      sfilename = filename;
    }
    else {
      if(filename.substring(0, 1).equals("\\") || filename.substring(0, 1).equals("/")) {
        sfilename = sPath+filename.substring(1);
      }
      else
      {
        sfilename = sPath+filename.trim();
      }
    }
    return sfilename;
  }
}
