/*
 * Static helpers for fixed-width text and byte fields. They pad and cut strings and byte arrays by
 * character count or by encoded byte length. They also build two-byte length headers, pack hex
 * ASCII into BCD, check numeric, IPv4 and port text, do arithmetic on yyyyMMdd and yyyyMMddHHmmss
 * dates, delete directory trees and deep-copy objects by serialization. The only shared state is
 * the logger, so the methods can be called in any order. Failures a caller must handle are logged
 * first and then thrown as DomainException with a four-digit code, for example 0916 for a short
 * byte array, 0919 for an encoding failure and 0918 for an unparsable date.
 */
package LorroNix.util;

import LorroNix.common.error.ErrorMessages;
import LorroNix.exception.DomainException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class StringUtil 
{
	//初始化日志
	protected static Logger logger = Logger.getLogger(StringUtil.class);
	
	//右补空格至指定长度
	public static String extendString(String s,int len){
		
		if(s == null)
			s = "";
		
		int s_len = s.length();
		
		// The loop appends len minus the starting length spaces, so a string already at len
		// characters or longer is returned unchanged.
		for (int i = 0; i < len - s_len; i++) {
			s += " ";
		}	
		return s;		
   }
	
	
	/**
	 * 
	 * @param s
	 * @param maxlen
	 * @return
	 * 切割字符串
	 */
	public static String Buffer2StringNULL( String s, int maxlen) {   
	    if ( s == null) s = "";  	
	    StringBuffer tmpStr = new StringBuffer(s);
	    tmpStr.setLength( maxlen );
	    
	    return tmpStr.toString();
	}
	
	

	
	public static byte[] stringCopyByte(String s1, byte[] b1) throws DomainException {

			// The string is encoded with the platform default charset, so the prefix length
			// depends on that charset when the text is not ASCII.
			byte[] tmp = new byte[ s1.getBytes().length + b1.length ];

			System.arraycopy(s1.getBytes(), 0, tmp, 0, s1.getBytes().length);
			System.arraycopy(b1, 0, tmp, s1.getBytes().length, b1.length);

			return tmp;
		
	}
	
	public static byte[] byteCopyByte(byte[] b1, byte[] b2) {
		byte[] tmp = new byte[ b1.length + b2.length];
		System.arraycopy(b1, 0, tmp, 0, b1.length);
		System.arraycopy(b2, 0, tmp, b1.length, b2.length);
		return tmp;
		
		
	}


	/**
	 * 
	 * @param request_data
	 * @param L1
	 * @param L2
	 * @return
	 * @throws DomainException
	 * 获取字节
	 */
	public static byte[] getBytesFrom(byte[] request_data, int L1, int L2) throws DomainException {
		
		if(L1>L2 || request_data.length<L2){
			logger.error("bytes长度不足,截取失败");
			throw new DomainException("0916", "bytes长度不足,截取失败");
		}			
		// The copy covers the half-open range [L1, L2). For example, a 10-byte array with L1=2 and
		// L2=5 gives the 3 bytes at indexes 2, 3 and 4, and L1 equal to L2 gives an empty array.
		byte[] tmp = new byte[L2-L1];
		
		System.arraycopy(request_data, L1, tmp, 0, L2-L1);
		
		return tmp;
	}
	
	/**
	 * 
	 * @param request_data
	 * @param L1
	 * @return
	 * @throws DomainException
	 * 获取字节
	 */
	public static byte[] getBytesFrom(byte[] request_data, int L1) throws DomainException {
		
		if(request_data.length<L1){
			logger.error("bytes长度不足,截取失败");
			throw new DomainException("0916", "bytes长度不足,截取失败");
		}
		
			
		// L1 equal to the array length is allowed and returns an empty array.
		byte[] tmp = new byte[request_data.length-L1];
		
		System.arraycopy(request_data, L1, tmp, 0, request_data.length-L1);
		
		return tmp;
	}
	
	//整数转为两个字节,高位在前
	public static byte[] int2byte(int length) {
		
		// For values 0 to 65535 this yields the big-endian pair. For example, 1000 gives {3, 232},
		// where 232 is stored as the signed byte -24.
		byte a = (byte) (length / 256);
	    byte b = (byte) (length % 256);			
		byte[] tmp = new byte[2];
		tmp[0] = a;	
		tmp[1] = b;

		return tmp;
	}
	
	
	//两个字节转为整数,高位在前,低位按无符号处理
	public static int byte2Int(byte[] ab) {	
		int ab1 = ab[0];
		int ab2 = ab[1];
		// Only the low byte is turned unsigned, so {3, -24} gives 3*256+232 = 1000. A high byte of
		// 0x80 or above stays negative and makes the result negative.
		if (ab2 < 0) ab2 += 256;
		return (ab1*256 + ab2);
	}
	
	public static void printByte2String(String string, byte[] buffer) {
		// Builds the hex dump only when the "LorroNix" logger level is exactly DEBUG.
		if (!String.valueOf(Logger.getLogger("LorroNix").getLevel()).equals("DEBUG"))
			return;

		String str = "";
		
		for (int i = 0; i < buffer.length; i++) {
			// Adding 256 and taking the remainder maps a signed byte to 0..255, so -1 prints as FF
			// and 10 is padded to 0A.
			String oneByte = Integer.toHexString((buffer[i] + 256) % 256).toUpperCase();
			if (oneByte.length() < 2)
				oneByte = "0" + oneByte;
			str += " " + oneByte;
		}

		logger.debug( string + " 十六进制=["+str+"]");
	}
	
	public static String formatString(String srcValue,int aLength,boolean leftAlign,String fillPattern) throws Exception{
		//此方法用于格式化长度不满足输入长度的字符串
		//leftAlign为false时右对齐,即左补位
		//如果fillPattern用多个字符，取第一个有效字符
		
		if(fillPattern !=null){
			if(fillPattern.length()>1)
			fillPattern = fillPattern.substring(0, 1);
		}
		String value = srcValue;
		// All lengths here count GBK bytes, not characters, so a Chinese character counts as two
		// positions.
		int strBytesLen = value.getBytes("GBK").length;
		byte[] retBytes = new byte[aLength];
		
		
	
		if(leftAlign){
			//左对齐,右补位
			
			for (int i = 0; i < (aLength-strBytesLen); i++) {
				value+=fillPattern;
			}
			
			byte[] valueBytes = value.getBytes("GBK");
			// With left alignment the first aLength bytes are kept. For example, "AB" with aLength
			// 5 and fill "0" becomes "AB000", and "ABCDEF" with aLength 4 becomes "ABCD".
			System.arraycopy(valueBytes,0, retBytes, 0,aLength);
			
		}else{
			for (int i = 0; i < (aLength-strBytesLen); i++) {
				value=fillPattern+value;
			}
			
			byte[] valueBytes = value.getBytes("GBK");
			// With right alignment the last aLength bytes are kept. For example, "AB" becomes
			// "000AB", and "ABCDEF" with aLength 4 becomes "CDEF". A cut can fall inside a
			// two-byte character.
			System.arraycopy(valueBytes,valueBytes.length-aLength, retBytes, 0,aLength);
		}
	
		return new String(retBytes, 0,retBytes.length, "GBK");		
	}
	
	public static String fillString(String string,char filler,int totalLength,boolean atEnd){	
		/**
		 * 此方法用于把字符填充到字符串,形成定长字符串的方式
		 * @param string			原字符串
		 * @param filler 		填充字符
		 * @param totalLength	整个字符长度
		 * @param atEnd		，填充到左侧或者右侧. 		true为右 false为左 
		 * @return				整个字符串
		 */
		
		byte[] tempbyte=string.getBytes();
		int currentLength=tempbyte.length;//原字符串长度
		// The shortfall is counted in platform-default bytes but filled with one char per missing
		// byte. For example, "12" with '0', a total of 5 and atEnd false gives "00012". Input
		// already long enough has a delta of zero or less and comes back unchanged.
		int delta=totalLength-currentLength;//需要填充字符的个数
		
		//补位
		for(int i=0;i<delta;i++)
		{
			if(atEnd){
				string=string+filler;
			}else{
				string=filler+string;
			}
		}
		
		return string;		
	}
	
	//把字节数组(遇0截止)填充为定长字节数组
	public static byte[] fillByte(byte[] inByte,int filler,int totalLength,boolean atEnd){
		  byte[] outByte  = new byte[totalLength];
		  int len = 0;
		  // The content length stops at the first zero byte, or covers the whole array when there
		  // is none. Bytes after that zero are dropped.
		  while(len!=inByte.length){
		    if (inByte[len]==0)
		        break;
		    len++;		  
		  }
		if(len>totalLength){
			// Content longer than totalLength is cut to its first totalLength bytes and gets no
			// filler.
			System.arraycopy(inByte, 0, outByte, 0, totalLength);
			return outByte;
		}
		byte[] tempByte = new byte[totalLength-len];
		for(int i=0;i<tempByte.length;i++){
			// The int filler is cast to byte, so only its low eight bits are used.
			tempByte[i] =(byte)filler;
		}
		// For example, {0x31,0x32,0,0x33} with filler 0x20, a total of 5 and atEnd true gives 31
		// 32 20 20 20. With atEnd false it gives 20 20 20 31 32.
		if(atEnd){
			if (len!=0){
			System.arraycopy(inByte, 0, outByte, 0, len);
			}
			System.arraycopy(tempByte, 0, outByte, len, tempByte.length);
		}else{
			
			System.arraycopy(tempByte, 0, outByte, 0, tempByte.length);			
			if (len!=0){
			System.arraycopy(inByte, 0, outByte, tempByte.length, len);
			}
		}		
		return outByte;
	}
	
	public static int StrISOLen(String str) throws DomainException{

		int i = 0;
		try {
			// ISO-8859-1 maps each byte to one char, so the result is the GBK byte count. For
			// example, "中a" gives 3.
			i = new String(str.getBytes("GBK"), "ISO8859_1").length();
		} catch (UnsupportedEncodingException e) {
			logger.error("转码失败["+str+"]");
			throw new DomainException("0919", "转码失败");			
		}
		return i;
	}
 
	/**
	 * 
	 * @param inString
	 * @param begin
	 * @return
	 * @throws DomainException
	 * 截取字符串
	 */
	public static String SubStr(String inString,int begin) throws DomainException{
		String outString = null;
		try {
			// Re-decoding the UTF-8 bytes as ISO-8859-1 gives one char per byte, so begin counts
			// UTF-8 bytes. For example, "中文" is 6 bytes, and begin 3 gives "文". A begin past the
			// end makes substring throw StringIndexOutOfBoundsException, which is not converted.
			String tmp = new String(inString.getBytes("UTF-8"), "ISO8859_1");
			outString = new String(tmp.substring(begin).getBytes("ISO8859_1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("转码失败["+inString+"]");
			throw new DomainException("0919", "转码失败");
			
		}
		return outString;
	}
	
	/**
	 * 
	 * @param inString
	 * @param begin
	 * @param end
	 * @return
	 * @throws DomainException
	 * 截取字符串
	 */
	public static String SubStr(String inString, int begin, int end) throws DomainException{
		String outString = null;
		try {
			// The length check and the cut below both count UTF-8 bytes.
			if(inString.getBytes("UTF-8").length<end){
				logger.error("字符长度不足=["+inString+"],开始=["+begin+"],结束=["+end+"]");
				throw new DomainException("0914", "字符长度不足");
			}
				
			String tmp = new String(inString.getBytes("UTF-8"), "ISO8859_1");
			// Only end is checked against the byte length. A begin greater than end, or a negative
			// begin, makes substring throw StringIndexOutOfBoundsException.
			outString = new String(tmp.substring(begin,end).getBytes("ISO8859_1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("转码失败["+inString+"]");
			throw new DomainException("0919", "转码失败");
		}		
		return outString;
	}


	public static boolean isNotNegativeInteger(String Value){
		
		//非空判断
		if(Value==null || Value.trim().equals("")){
			return false;
		}			
		
		String tmpValue = Value;
		
		for (int i=0; i<tmpValue.length(); i++)
		{
			char OneByte = tmpValue.charAt(i);
			
			// Only ASCII digits pass, so "+1" and "-0" are false, while "0" and "007" are true.
			// There is no range limit.
			if(OneByte > '9' || OneByte < '0')
			{
				return false;
			}
		}
		
		return true;
		
	}

    /**
     * 判读是否正整数
     * @param Value
     * @return
     */
    public  static boolean isPositiveInteger(String Value){
        // The empty check and the digit scan behave as in isNotNegativeInteger. The extra parse
        // then rules out zero and values beyond the int range.
        if(Value==null || Value.trim().equals("")){
            return false;
        }
        String tmpValue = Value;
        for (int i=0; i<tmpValue.length(); i++)
        {
            char OneByte = tmpValue.charAt(i);
            if(OneByte > '9' || OneByte < '0')
            {
                return false;
            }
        }
        // Leading zeros are allowed, so "007" is true and "000" false. Values beyond int range
        // are false.
        try {
            if(Integer.parseInt(tmpValue)==0){
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
	
	/**
	 * 
	 * @param Value
	 * @return
	 * 判断是否数字
	 */
	public static boolean isNumeric(String Value)
	{
		if(Value==null || Value.trim().equals("")){
			return false;
		}	
		
		// Accepts an optional leading '-', at most one '.' and at least one digit. Surrounding
		// spaces are trimmed.
		String tmpValue = Value.trim();	
		int i=0;
		int PointCount = 0;
		
		// charAt(0) cannot fail, because the trimmed value is known to be non-empty.
		char OneByte = tmpValue.charAt(0);
		
		if(OneByte == '-'){
			i=1;
		}
		for (; i<tmpValue.length(); i++){
			
			OneByte = tmpValue.charAt(i);
			
			if(OneByte == '.')
			{
				if(++PointCount > 1)
				{
					return false;
				}	
			}
			else
			{
				if(OneByte > '9' || OneByte < '0')
				{
					return false;
				}	
			}
		}
		// The length must exceed the points plus any sign, which guarantees at least one digit.
		// "-" gives 1>1 and is false, "." is false, while "1." and "-.5" are true.
		return tmpValue.length() > PointCount + (tmpValue.charAt(0) == '-' ? 1 : 0);
	}
	

	/**
	 * @return 返回yyyyMMdd格式的当前日期.
	 */

	public static String getCurrDate() {
		String currentDate = null;
		// A new formatter per call keeps SimpleDateFormat state out of any sharing between
		// threads. The date uses the default time zone.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		currentDate = formater.format(new Date());
		return currentDate;
	}
	
	public static String getCurrTime() {
		String currentDate = null;
		SimpleDateFormat formater = new SimpleDateFormat("HHmmss");
		currentDate = formater.format(new Date());
		return currentDate;
	}

	public static String getCurrDateTime() {
		String currentDate = null;
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
		currentDate = formater.format(new Date());
		return currentDate;
	}
	
	/**
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 * @throws DomainException
	 * @Description 计算两个时间间隔的天数
	 */
	public static long getDateDiff(String time1, String time2) throws DomainException 
	{
		int tempDifference = 0;
		long difference = 0;
		
        // SimpleDateFormat is lenient by default and parse reads only a leading match.
        // Out-of-range fields roll over instead of failing, so "20230132" is read as 1 February
        // 2023.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
         
        Date date1;
		try {
			date1 = sdf.parse( time1 );
			Date date2 = sdf.parse( time2 );
			Calendar earlier = Calendar.getInstance();
			Calendar later = Calendar.getInstance();
			 // The dates are put in order first, so the result is never negative. Equal dates fall
			 // into the else branch and give 0.
			 if( date1.compareTo( date2 )<0 ){
	            earlier.setTime( date1 );
	            later.setTime( date2 );
	        } else{
	            earlier.setTime( date2 );
	            later.setTime( date1 );
	        }
	         
	         while( earlier.get( Calendar.YEAR )!=later.get( Calendar.YEAR) ){
	        	 // Jumping 365 days per year of gap can land a day off across leap years or cross
	        	 // into the next year. The day-of-year step below corrects that, and its
	        	 // difference may be negative.
	        	 tempDifference = 365*( later.get( Calendar.YEAR )-earlier.get( Calendar.YEAR ) );
	        	 difference += tempDifference;
	        	 earlier.add( Calendar.DAY_OF_YEAR, tempDifference );
	         }
	         
	         if( earlier.get( Calendar.DAY_OF_YEAR )!=later.get( Calendar.DAY_OF_YEAR ) ){	        	 
	            // For example, 2023-12-31 to 2024-01-01: the year jump lands on 2024-12-30 (day
	            // 365). Then 1-365 = -364 is added to 365, giving 1. For 2023-03-01 to 2024-03-01,
	            // the jump reaches 2024-02-29, and one more day gives 366.
	            tempDifference = later.get( Calendar.DAY_OF_YEAR )-earlier.get( Calendar.DAY_OF_YEAR );
	            difference += tempDifference;
	            earlier.add( Calendar.DAY_OF_YEAR, tempDifference );
	         }
	     
	         return difference;
			
		} catch (ParseException e) {
			logger.error("日期转换失败: time1=["+time1+"],time2=["+time2+"]");
			throw new DomainException("0918", "日期转换失败");
		}  
	}   
	
	/**
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 * @throws DomainException
	 * 时间判断
	 */
	public static long getDateTimeDiff(String time1, String time2) throws DomainException {
		
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");         		
        try 
        {
			Date d1 = df.parse(time1);
			Date d2 = df.parse(time2);
	        long diff = d2.getTime() - d1.getTime();
	        // The result is whole seconds from time1 to time2, negative when time2 is earlier. For
	        // example, 20240101000000 to 20240101000130 gives 90.
	        long days = diff / (1000 );	        
	        return days;
		} catch (ParseException e) {			
			logger.error("时间转换失败: time=["+time1+"]");
			throw new DomainException("0918", "时间转换失败");
		}
	}
	
	/**
	 * 
	 * @param ip
	 * @return
	 * @throws DomainException
	 * 判断ip
	 */
	public static boolean isIP(String ip) throws DomainException {
		//非空判断
		if(ip==null || ip.length()==0){
			return false;			
		}
		int i = 0;
		int j = 0;
		char[] ac = ip.toCharArray();
		for (int k = 0; k < ac.length; k++) {
			char c = ac[k];
			// Each octet must start with a digit, which rejects a leading dot and two dots in a
			// row.
			if (c < '0' || c > '9')
				return false;
			int l = 0;
			// The inner loop reads digits until a '.' or the end. It leaves k on the dot, so the
			// outer k++ steps past it.
			for (; c != '.'; c = ac[k]) {
				if (c < '0' || c > '9') {
					return false;
				}
				l = l * 10 + c - 48;
				if (++k >= ac.length)
					break;
			}
			if (l > 255)
				return false;
			i = (i << 8) + l;
			j++;
		}
		if (j != 4){
			return false;
		}else if (ip.endsWith("."))
			return false;
		return true;
	}
	
	public static boolean isPort(String port) {
		// A null port throws NullPointerException here.
		port = port.trim();			
		// Accepts 1 to 65535.
		if(isPositiveInteger(port) && port.length()<=5 && Integer.parseInt(port)<=65535)
		{
			return true;
		}		
		return false;
	}
	

    //拼接错误信息--UNITE
    public static String errUnite(boolean flag,String errCode,String message){
    String out = "";
    String out1 = "";
    String out2 = "";
    
    // Codes shorter than four characters are padded on the left with zeros, so "12" gives "0012".
    // Longer codes are kept whole. The lookup below uses errCode untrimmed.
    String tmp = fillString(errCode.trim(), '0', 4, false);
    //根据错误代码取错误信息
    out1 = ErrorMessages.getString(errCode).trim();
    out2 = message.trim();
    
    // The result has the form "(0012)<looked-up text>-<message>".
    out = "(" + tmp + ")" + out1 + "-" + out2;

    return out;
	}
    
    /**
     * 根据分隔符号分割字符串
     * @param source
     * @param delimiter
     * @return
     */
	public static String[] Split(String source,String delimiter){
		
	    List list=new ArrayList(); 
	    int index=0;    
	    while(true){   
	    String str = ""; 
	    // The delimiter is matched as plain text, not as a regex. Adjacent and trailing delimiters
	    // yield empty strings, so "a,,b," gives ["a","","b",""], unlike String.split, which drops
	    // trailing empties.
	    index=source.indexOf(delimiter);
	    if(index<0){      
	    	str=source;    
	    	list.add(str);    
	    	break;    
	    }     
	    str=source.substring(0,index);    
	    source=source.substring(index+Math.max(1, delimiter.length()));    
	    list.add(str);   
	    }   
	    return (String[])list.toArray(new String[0]); 
   
 }	
	    
    /**
     * 递归删除文件夹
     * @param dir
     * @return
     */  
    public static boolean deleteDirectory(String dir) {
        
        //如果dir不以文件分隔符结尾，自动添加文件分隔符  
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }  
        File dirFile = new File(dir); 
        //如果dir对应的文件不存在，或者不是一个目录，则退出  
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }  
        boolean flag = true;  
        //删除文件夹下的所有文件(包括子目录)  
        File[] files = dirFile.listFiles();  
        if (files == null) return false;
        for (int i = 0; i < files.length; i++) {  
            //删除子文件  
            if (files[i].isFile()) {
                flag = new File(files[i].getAbsolutePath()).delete(); 
                // Deletion is depth-first and stops at the first failure. Entries removed before
                // that stay removed, so a false result can mean a partly deleted tree.
                if (!flag) break;  
            } //删除子目录  
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());  
                if (!flag) break;  
            }  
        }  
        if (!flag) return false;  
        //删除当前目录  
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }  
    } 	    
    
    
    /**
     * 
     * @param inObj
     * @return
     * @throws DomainException
     * 深度拷贝,实际上就是写对象，然后读对象。 
     */
    public static Object deepClone(Object inObj) throws DomainException {
    	
    	
    	Object cloneObj = null;
    	ByteArrayOutputStream out = null;
    	ObjectOutputStream oo = null;
    	ByteArrayInputStream in = null;
    	ObjectInputStream oi = null;
    	
    	try {      		
			//以byte数组读写中转
			out = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(out);
			// The object and everything it references must be Serializable, or writeObject throws
			// an IOException, which becomes code 0978. A class that cannot be loaded while reading
			// gives 0979.
			oo.writeObject(inObj);
			in = new ByteArrayInputStream(out.toByteArray());
			oi = new ObjectInputStream(in);			
			cloneObj = oi.readObject();	
			
		} catch (IOException e) {
			logger.error("写对象失败: Object=["+inObj+"]");
			throw new DomainException("0978", "写对象失败");
			
		} catch (ClassNotFoundException e) {
			logger.error("读对象失败: Object=["+inObj+"]");
			throw new DomainException("0979", "读对象失败");
			
		}finally{
			// Closing the byte-array streams has no effect. Each close is in its own try, so a
			// failed close is logged and the others still run.
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					logger.error("关闭ByteArrayOutputStream失败");
				}
			}
			if(oo != null){
				try {
					oo.close();
				} catch (IOException e) {
					logger.error("关闭ObjectOutputStream失败");
				}
			}
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					logger.error("关闭ByteArrayInputStream失败");
				}
			}
			if(oi != null){
				try {
					oi.close();
				} catch (IOException e) {
					logger.error("关闭ObjectInputStream失败");
				}
			}	
			
		}
		return cloneObj;    	
    }
    
    /**
     * 
     * @param asc
     * @return
     * ASCII和BCD码之间转换
     */
    public static byte[] asctobcd(byte asc[]) {
		byte bcd[];
		if (asc == null || asc.length == 0) {
			return null;
		} else {
			
			int len = asc.length;
			int mod = len % 2;
			byte[] asctmp = null;
			
			// An odd digit count gets a leading '0', so "123" is packed as "0123" into {0x01,
			// 0x23}.
			if (mod != 0) {
				len = len + 1;
				asctmp = new byte[len];
				asctmp[0] = 48;
				System.arraycopy(asc, 0, asctmp, 1, asc.length);
			} else {
				asctmp = new byte[len];
				System.arraycopy(asc, 0, asctmp, 0, asc.length);
			}
			
			// The length is always even here, so it is always halved.
			if (len >= 2) {
				len /= 2;
			}
			
			bcd = new byte[len];
			for (int p = 0; p < len; p++) {
				int j;
				// Digits map to 0-9 and lowercase letters start at 10. Any other byte is treated
				// as an uppercase letter, so 'A' and 'a' both give 10, and "Ab" packs into 0xAB.
				if (asctmp[2 * p] >= 48 && asctmp[2 * p] <= 57) {
					j = asctmp[2 * p] - 48;
				} else if (asctmp[2 * p] >= 97 && asctmp[2 * p] <= 122) {
					j = asctmp[2 * p] - 97 + 10;
				} else {
					j = asctmp[2 * p] - 65 + 10;
				}
				
				int k;
				if (asctmp[2 * p + 1] >= 48 && asctmp[2 * p + 1] <= 57) {
					k = asctmp[2 * p + 1] - 48;
				} else if (asctmp[2 * p + 1] >= 97
						&& asctmp[2 * p + 1] <= 122) {
					k = asctmp[2 * p + 1] - 97 + 10;
				} else {
					k = asctmp[2 * p + 1] - 65 + 10;
				}
				
				// The first character becomes the high nibble and the second the low nibble.
				int a = (j << 4) + k;
				byte b = (byte) a;
				bcd[p] = b;
			}
			return bcd;
		}
	}    
    
    	public static boolean iIsDigitorBlank(String Value)
	{		
		// Each char must be an ASCII digit or a space, so "12 3" is true. An empty string is true,
		// and null throws NullPointerException.
		for (int i=0; i<Value.length(); i++)
		{
			char OneByte = Value.charAt(i);
			
			if( (OneByte > '9'&& OneByte!=' ') || (OneByte < '0' && OneByte!=' '))
			{
				return false;
			}
		}
		return true;
	}	   
  
}
