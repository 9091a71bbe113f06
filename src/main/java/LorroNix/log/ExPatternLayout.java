package LorroNix.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * PatternLayout whose pattern is read by ExPatternParser (%S, %T, %P, %D).
 */
public class ExPatternLayout extends PatternLayout {
	public ExPatternLayout() {
		super();
	}

	public ExPatternLayout(String pattern) {
		super(pattern);
	}

	protected PatternParser createPatternParser(String pattern) {
		return new ExPatternParser(pattern);
	}
}
