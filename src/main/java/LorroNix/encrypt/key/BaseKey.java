/*
 * Abstract contract for a key source exposing address, port, transaction code, configuration and
 * key type, and producing or versioning a Key.
 */
package LorroNix.encrypt.key;

import LorroNix.common.config.Config;
import LorroNix.exception.DomainException;

public abstract class BaseKey {

	public abstract String getIp();

	public abstract String getJydm();

	public abstract Config getConfig();

	public abstract void setKeybbh(byte[] keybbh);

	public abstract Key getKey() throws DomainException;

	public BaseKey() {
	}

	public abstract String getPort();

	public abstract String getKeyType();

}
