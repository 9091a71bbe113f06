/*
 * Adds four extra conversion letters to log4j's pattern parsing: P for a three-letter level code,
 * T for a thread number, D for a timestamp on severe levels only, and S for a process identifier.
 * The parser calls finalizeConverter once for each conversion letter in the pattern and registers
 * the matching converter. Each converter's convert is then called for every logging event. Any
 * other letter goes to log4j's own handling, so the standard letters keep working alongside these.
 */
package LorroNix.log;

import LorroNix.common.config.BaseStatics;
import LorroNix.util.StringUtil;

import org.apache.log4j.Level;
import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

public class ExPatternParser extends PatternParser {
  public ExPatternParser(String pattern) {
    super(pattern);
}
/**
 * formattingInfo holds the width and alignment parsed for this specifier, so handing it to each
 * converter lets them be padded or truncated like built-in ones.
 */
protected void finalizeConverter(char c) {
    if (c == 'P')
        addConverter(new LogLevel(formattingInfo));
    else if (c == 'T')
        addConverter(new ThreadNumber(formattingInfo));
    else if (c == 'D')
        addConverter(new Date(formattingInfo));
    else if (c == 'S')
        addConverter(new Process(formattingInfo));
    else
        super.finalizeConverter(c);
}

private static class LogLevel extends PatternConverter {
    public LogLevel(FormattingInfo fi) {
        super(fi);
    }

    protected String convert(LoggingEvent event) {

        // Maps the level name to a three-letter code, for example WARN to "WAR"; any level not
        // listed, such as TRACE or a custom level, yields an empty string.
        Level level = event.getLevel();
        String sLevel = "";
        if (level.toString().trim().equals("OFF")) {
            sLevel = "OFF";
        } else if (level.toString().trim().equals("FATAL")) {
            sLevel = "FAT";
        } else if (level.toString().trim().equals("ERROR")) {
            sLevel = "ERR";

        } else if (level.toString().trim().equals("WARN")) {
            sLevel = "WAR";
        } else if (level.toString().trim().equals("INFO")) {
            sLevel = "INF";
        } else if (level.toString().trim().equals("DEBUG")) {
            sLevel = "DEB";

        }
        return sLevel;
    }
}

private static class ThreadNumber extends PatternConverter {
    public ThreadNumber(FormattingInfo fi) {
        super(fi);
    }

    /**
     * The name comes from the thread running this conversion, not from the event. The text after
     * the last hyphen is used, so "pool-1-thread-7" gives "7", and "main" gives "0". A name with
     * no hyphen, or one only at position 0, is returned whole.
     */
    protected String convert(LoggingEvent event) {
        String threadId = "";
        String threadName = Thread.currentThread().getName();
        int index=threadName.lastIndexOf("-");
        if(index>0){
        threadId = threadName.substring(index + 1,threadName.length());
        }else if (threadName.trim().equals("main")){
        threadId = "0";
        }else{
			threadId = threadName;
		}
         return threadId;
           
    }
}

private static class Date extends PatternConverter {
    public Date(FormattingInfo fi) {
        super(fi);
    }

    /**
     * Only FATAL and ERROR get ":" plus the current time from StringUtil, taken when the line is
     * formatted rather than the event's own timestamp; every other level gives an empty string.
     */
    protected String convert(LoggingEvent event) {
        Level level = event.getLevel();
        String date = "";
        if (level.toString().trim().equals("OFF")) {
            date = "";
        } else if (level.toString().trim().equals("FATAL")) {
            date = ":"+StringUtil.getCurrDateTime();
        } else if (level.toString().trim().equals("ERROR")) {
            date = ":"+StringUtil.getCurrDateTime();
        } else if (level.toString().trim().equals("WARN")) {
            date = "";
        } else if (level.toString().trim().equals("INFO")) {
            date = "";
        } else if (level.toString().trim().equals("DEBUG")) {
            date = "";
        }
        return date;

    }
}

private static class Process extends PatternConverter {
    public Process(FormattingInfo fi) {
        super(fi);
    }

    protected String convert(LoggingEvent event) {
         // Prints the hash code of the VM id in decimal, which can be negative.
         return Integer.toString(BaseStatics.getVmId().hashCode());
    }
}
}
