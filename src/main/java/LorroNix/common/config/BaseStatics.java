/*
 * Shares one configuration folder and one VMID across the whole JVM; both are static, so setting
 * the folder through any instance changes it for every caller.
 */
package LorroNix.common.config;

import java.io.File;
import java.rmi.dgc.VMID;

/**
 * 客户端运行期公共值: 配置文件目录(缺省为<HOME>/etc)及本虚拟机标识
 */
public class BaseStatics {
	/**
	 * Computed from user.home once, when the class initialises.
	 */
	private static String ClientPath = System.getProperty("user.home") + File.separator + "etc";

	private static final VMID VmId = new VMID();

	public String getClientPath() {
		return ClientPath;
	}

	public void setClientPath(String clientPath) {
		ClientPath = clientPath;
	}

	public static VMID getVmId() {
		return VmId;
	}
}
