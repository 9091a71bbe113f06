/*
 * Checked exception that only passes an optional message to Exception.
 */
package LorroNix.exception;

public class BaseException extends Exception {
	//serialVersionUID
	static final long serialVersionUID = -2398001218377041500L;
	
	public BaseException() {
		super();
	}
	
	public BaseException(String msg) {
		super(msg);
	}
}
