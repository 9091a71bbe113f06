/*
 * Maps four-digit transaction codes to timeouts in seconds, read from jycslb.cfg lines of the form
 * "code|seconds". getJykz takes the default timeouts and directory from ClientConfig. It reloads
 * the file only when its modification time differs from the one recorded after the last complete
 * load. getJykzTime looks a code up in the table and falls back to the key or transaction default.
 * A reload adds to the existing table without clearing it, so entries removed from the file keep
 * their earlier values.
 */
package LorroNix.jykz;

import LorroNix.common.config.BaseConstants;
import LorroNix.common.config.ClientConfig;
import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 类名：
 * Jykzinfo
 * 功能：
 * 交易超时列表
 * 详见：
 * 各种交易的最大超时时间，在配置目录下的jycslb.cfg中
 *
 */
public class Jykzinfo implements Serializable{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7096348156814863582L;
	
	//负责写入日志文件的类
	protected static Logger logger = Logger.getLogger(Jykzinfo.class);
	
	/**文件最后修改时间*/
	private long JykzDateTime=-1;

	/**交易超时列表*/
	private Hashtable<String, String> ht=new Hashtable<String, String>();

	/**交易超时文件路径*/
	private String filename="resources/jycslb.cfg";
	/**交易缺省超时时间*/
	private String TxnTimeOut="";

	/**密钥申请缺省超时时间*/
	private String KeyTimeOut="";

	/**配置信息*/
    private ClientConfig clientConfig;
    
	/**是否已获取到交易超时列表*/
	private boolean flag=false;

	/**
	 * 加载获取交易超时列表
	 * @return Jykzinfo
	 * @throws DomainException
	 */
	private synchronized Jykzinfo load() throws DomainException{
		String line="";
		BufferedReader buffer = null;
		try {
			File file = new File(filename);
			// ISO8859-1 maps every byte to one char, so the next lines recover the raw bytes and
			// decode them in the running encoding.
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file),"ISO8859-1"));
			// Each line must split on "|" into a code and a timeout, and any bad line aborts the
			// whole load.
			while ((line = buffer.readLine()) != null) {
				line = new String(line.getBytes("ISO8859-1"),BaseConstants.RUNING_ENCODE);
				String []str=StringUtil.Split(line,"|");
				// Entries put before the failing line stay in the table. The modification time is
				// not updated, so the next getJykz call tries again.
				if(str.length<2){
					logger.error("交易超时列表有误: ["+line+"]");
					throw new DomainException("0922","交易超时列表有误");
				}
				String s1 = str[0].trim();
				String s2 = str[1].trim();
				// The code must be exactly four characters and the timeout at most five. For
				// example, "31|60" fails on length and "0031|100000" fails because it has six
				// digits.
				if (s1.length() != 4 || !StringUtil.isNotNegativeInteger(s1) ||
				   !StringUtil.isNotNegativeInteger(s2) || s2.length() >= 6 ) {
					logger.error("交易超时列表有误: ["+line+"]");
					throw new DomainException("0922","交易超时列表有误");
				}
				// A code listed twice keeps the value from the later line.
				ht.put(s1,s2);
			}
			buffer.close();
			// Recorded only after every line has been read, so a failed load leaves -1 or the
			// older time and is retried.
			JykzDateTime = new File(filename).lastModified();
		    flag=true;
		}catch(FileNotFoundException e){
			logger.error("交易超时列表 ["+filename+"]不存在");
			throw new DomainException("0942","交易超时列表文件不存在");
		} catch(IOException e){
			logger.error("读取超时列表 ["+filename+"]失败:原因:["+e.getMessage()+"]",e);
			throw new DomainException("0944","读取超时列表失败");
		}finally{
			// This second close follows the one above on success. Closing an already closed reader
			// has no effect.
			try {
				if(buffer != null){
					buffer.close();
				}
			} catch (IOException e1) {
			    logger.error("关闭超时列表 ["+filename+"]失败");
			    throw new DomainException("0961","关闭超时列表失败");
			}
		}
		return this;
    }
	
	/**
	 * 取交易超时列表对象
	 * @param  cc    -- 配置参数
	 * @return Jykzinfo
	 * @throws DomainException
	 */
	public synchronized Jykzinfo getJykz(ClientConfig cc) throws DomainException{
		//配置信息
		this.clientConfig = cc;
		
		//初始化密钥申请及交易的缺省超时时间
		this.KeyTimeOut=clientConfig.getKeyTimeOut();
		this.TxnTimeOut=clientConfig.getTxnTimeOut();

		// Replaces the default path with jycslb.cfg inside the configured directory.
		filename = clientConfig.getJycslbPath() + File.separator + "jycslb.cfg";
		if(!new File(filename).exists()){
			logger.error("交易超时列表文件 ["+filename+"]不存在");
			throw new DomainException("0942","交易超时列表文件不存在");
		}
		//如果未打开过超时列表，或最后修改时间与上次不同，则从新取
		if(JykzDateTime == -1 || JykzDateTime!=new File(filename).lastModified()){
			// -1 means no load has completed yet.
			return this.load();
		}else{
			return this;
		}

	}
	
	/**
	 * 获取交易代码的最大超时时间
	 * @param txnNum 交易代码
	 * @return int
	 */
	public int getJykzTime(String txnNum) throws DomainException{
		String time="";
		// A null or blank code is rejected with 0958 instead of a lookup.
		if(txnNum!=null&&!txnNum.trim().equals("")){
			//从交易超时列表中查找交易代码所对应的时间
			time=ht.get(txnNum.trim());
			//如果查找不到使用默认值：密钥申请交易取密钥申请超时时间，其余交易取交易超时时间
			if(time==null || time.trim().equals("")){
				// Only codes 0031 and 0041 use the key-request default. For example, "0031"
				// missing from the table yields KeyTimeOut, while "1234" yields TxnTimeOut.
				if (txnNum.trim().equals("0031") || txnNum.trim().equals("0041"))	{
					time=KeyTimeOut;
				} else {
					time=TxnTimeOut;
				}
				logger.info("交易超时列表中不含交易["+txnNum+"],取缺省超时时间["+time+"]秒");
			}
			// A default that is blank or non-numeric makes parseInt throw an unchecked
			// NumberFormatException.
			return Integer.parseInt(time.trim());
		}else{
			logger.error("交易代码为空");
			throw new DomainException("0958","交易代码为空");
		}

	}

	/**
	 * 设置交易代码对应的最大超时时间
	 * @param txnNum 交易代码
	 * @param time   时间
	 */
	public void setJykzTime(String txnNum,String time){
		// Stores without validation, and a later reload overwrites the entry if the file lists the
		// same code.
		ht.put(txnNum,time);
	}

	/**
	 * Set true only by a load that completes. This class itself never reads it.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getTxnTimeOut() {
		return TxnTimeOut;
	}

	public void setTxnTimeOut(String txnTimeOut) {
		TxnTimeOut = txnTimeOut;
	}

	public String getKeyTimeOut() {
		return KeyTimeOut;
	}

	public void setKeyTimeOut(String keyTimeOut) {
		KeyTimeOut = keyTimeOut;
	}
}
