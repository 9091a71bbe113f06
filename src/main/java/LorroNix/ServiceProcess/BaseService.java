/*
 * Services obtain their key from a Config and renew it through two abstract steps, either of which
 * may throw DomainException.
 */
package LorroNix.ServiceProcess;

import LorroNix.common.config.BaseConstants;
import LorroNix.common.config.Config;
import LorroNix.encrypt.key.Key;
import LorroNix.exception.DomainException;

/**
 * 服务基类: 密钥的获取与更新由各服务自行实现
 */
public abstract class BaseService implements BaseConstants {

	protected abstract Key getKey(Config c) throws DomainException;

	protected abstract Key refreshTheKey(Config c) throws DomainException;
}
