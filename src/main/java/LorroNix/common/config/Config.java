/*
 * Bundles the client settings, the current key and the timeout list into one Serializable object;
 * each part starts as a fresh object, and only the key can be swapped afterwards.
 */
package LorroNix.common.config;

import LorroNix.encrypt.key.Key;
import LorroNix.jykz.Jykzinfo;

import java.io.Serializable;

/**
 * 全局配置: 客户端配置、当前密钥及交易超时列表
 */
public class Config implements Serializable {
	private static final long serialVersionUID = -3310914712285071325L;

	private ClientConfig clientConfig = new ClientConfig();

	private Key key = new Key();

	private Jykzinfo jykzinfo = new Jykzinfo();

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}

	public Jykzinfo getJykzinfo() {
		return jykzinfo;
	}
}
