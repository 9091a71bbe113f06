/*
 * Maps result codes to message text from two resource bundles loaded once when the class is
 * initialised: getString reads ErrorMessages and getTxnCode reads ErrorConverse.
 */
package LorroNix.common.error;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ErrorMessages
{
	protected static Logger logger = Logger
			.getLogger(ErrorMessages.class);
	
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("resources.properties.ErrorMessages");

	private static final ResourceBundle RESOURCE_CONVERS = ResourceBundle
			.getBundle("resources.properties.ErrorConverse");

	public static String getString(String key)
	{
		String str = null;
		try
		{
			if (key == null || key.trim().equals(""))
			{
				key = "0999";
			}
			str = RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key falls back to the 0999 text; if 0999 itself is absent, this second
			// lookup throws out of the method.
			str = RESOURCE_BUNDLE.getString("0999");
		}
		return str;
	}

	public static String getTxnCode(String txnCode)
	{
		String str = null;
		try
		{
			if (txnCode == null || txnCode.trim().equals(""))
			{
				txnCode = "0999";
			}
			str = RESOURCE_CONVERS.getString(txnCode);
			// Blank text is treated like a missing key and answered with the 0999 entry.
			if (str.trim().equals(""))
			{
				return RESOURCE_CONVERS.getString("0999");
			}
		}
		catch (MissingResourceException e)
		{
			return RESOURCE_CONVERS.getString("0999");
		}
		return str.trim();
	}
}
