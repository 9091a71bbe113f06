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
	 * Each instance keeps the service its own constructor made.
	 */
	private final MessageProcessService mps;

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
	 * Goes through this instance's service.
	 */
	public byte[] icallTransConn(byte[] trans) throws DomainException {
		return mps.ctsptransfer(trans);
	}
}
