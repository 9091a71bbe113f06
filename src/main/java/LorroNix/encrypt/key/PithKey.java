/*
 * Keeps one work key and its core connection settings in static fields, so every PithKey instance
 * shares them. The constructor and setClientConfig copy the IP, port, key type and config from
 * ClientConfig. getKey returns the cached key and calls getKeyInstance only when that key is null
 * or its version number is blank.
 */
package LorroNix.encrypt.key;

import LorroNix.common.config.ClientConfig;
import LorroNix.common.config.Config;
import LorroNix.exception.DomainException;

import org.apache.log4j.Logger;

/**
 * 类名：PithKey
 * 功能：获取工作密钥
 * 详细：如无密钥则向核心申请密钥。
 *
 */
public class PithKey extends KeyService {

//	 日志记录器
	protected static Logger logger = Logger.getLogger(PithKey.class);
	
	private static String Ip="";			//核心IP地址

	private static String Port="";			//核心端口号

	private static final String Jydm="0031";//交易代码

	/**
	 * Static and shared by all instances. setKeybbh, setKeyType and getKey all read or replace
	 * this one object.
	 */
	private static Key key = new Key();		//密钥对象

	private static String KeyType="";		//密钥类型
	
	private static Config config=new Config();
	
    public PithKey(){
    	
    }
	   
	/**
	 * Assigns through this to static fields, so constructing a later instance overwrites the
	 * settings used by earlier ones.
	 */
	public PithKey(Config c) {
		  ClientConfig cc=c.getClientConfig();
		  this.Ip=cc.getPipAddress();
		  this.Port=cc.getPipPort();
		  this.key.setKeyType(cc.getPithKeyType());
		  this.KeyType=cc.getPithKeyType();
		  this.config=c;
	  }
	
    /**
     * Has the same effect as the Config constructor, for an instance built with the empty
     * constructor.
     */
    public void setClientConfig(Config c){
		  ClientConfig cc=c.getClientConfig();
		  this.Ip=cc.getPipAddress();
		  this.Port=cc.getPipPort();
		  this.key.setKeyType(cc.getPithKeyType());
		  this.KeyType=cc.getPithKeyType();
		  this.config=c;
    }
    
    
    /**
     * 获取工作密钥，如无密钥则向核心申请
     * @throws DomainException
     */
    public synchronized Key getKey() throws DomainException {
        // A blank version number, such as after refreshTheKey, triggers a new request just as a
        // null key does.
        if (key == null || new String(key.getKeybbh()).trim().equals("")) {
            try {
                key = getKeyInstance();
            } catch (DomainException e) {
                logger.error("向核心申请密钥失败");
                throw e;
            }
        }
        return key;
    }
    
    public String getIp() {
		return Ip;
	}

	public String getPort() {
		return Port;
	}

	public String getJydm() {
		return Jydm;
	}

	public void setKeybbh(byte[] keybbh){
    	key.setKeybbh(keybbh);
    }

	public void setKeyType(String keyType){
		key.setKeyType(keyType);
	}

	public Config getConfig() {
		return config;
	}
	
	public String getKeyType() {
		return KeyType;
	}
}
