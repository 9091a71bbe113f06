package LorroNix;

import LorroNix.MessageProcess.MessageProcessService;
import LorroNix.exception.DomainException;

/**
 * <p><b>标题：</b>TuxedoServerImpl.java </p> 
 * <p><b>说明：</b> 
 *      支持Tuxedo的一些基本功能
 * </p>
 */ 

public final class TuxedoServerImpl {
	/**
	 * Static, so every constructor call replaces the service used by all instances, including
	 * those already created.
	 */
	private static MessageProcessService mps = null;

	public TuxedoServerImpl() throws DomainException {
		mps = new MessageProcessService();
	}
	public TuxedoServerImpl(String mup) throws DomainException {
		mps = new MessageProcessService(mup);
	}
	
	public static String getCurrentVersion() {
		return MessageProcessService.vgetclientversion();
	}

	/**
	 * Goes through whichever service the most recent constructor set.
	 */
	public byte[] icallTransConn(byte[] trans) throws DomainException {
		return mps.ctsptransfer(trans);
	}
}
