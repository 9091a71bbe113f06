package LorroNix.exception;

/**
 * Checked exception carrying an error code, the module it came from and a message.
 */
public class DomainException extends BaseException {
	//serialVersionUID
	static final long serialVersionUID = 4125077921470361836L;

	private String errCode;

	private String moduleName;

	public DomainException(String errCode, String message) {
		super(message);
		this.errCode = errCode;
	}

	/**
	 * Used where a service hands an error on to its caller; code and message are kept.
	 */
	public DomainException(boolean flag, String errCode, String message) {
		this(errCode, message);
	}

	public DomainException(String moduleName, String errCode, String message) {
		this(errCode, message);
		this.moduleName = moduleName;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getModuleName() {
		return moduleName;
	}
}
