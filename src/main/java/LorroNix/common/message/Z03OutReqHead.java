/*
 * Builds, parses and logs a fixed-width request header of 443 bytes whose first field is set to
 * "Z03". Each of its 28 fields is kept in its own byte array and has a matching width constant.
 * The format overloads that take an OldOutReqHead, Z01OutReqHead or Z02OutReqHead copy the fields
 * the two layouts share, leave the rest empty, and then call the no-argument format(). That method
 * passes every field through StringUtil.fillByte with a space and the field's width. toByte runs
 * the same normalization and then lays the fields end to end in one fixed order. format(byte[],
 * int) reads that same order back into the existing arrays, and length() gives the total that both
 * directions rely on.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class Z03OutReqHead{

	/**
	 * Static and shared by every instance. It reports parse errors and the field dump from
	 * print(), and setLogger swaps it for all instances at once.
	 */
	protected static Logger logger = Logger.getLogger(Z03OutReqHead.class); 

	//常量
	public static final int JYTBBH_LEN = 3;
	/**
	 * With JYTBBH_LEN above, these widths fix each field's size in wire order. toByte,
	 * format(byte[], int) and length() all read them, so changing one width shifts every later
	 * offset and changes the 443-byte total.
	 */
	public static final int JYDM_LEN = 4;
	public static final int DQDH_LEN = 2;
	public static final int JGDH_LEN = 3;
	public static final int JYGY_LEN = 4;
	public static final int ZDDH_LEN = 8;
	public static final int SYXTJYLSBH_LEN = 30;
	public static final int SYXTJYBM_LEN   = 8;
	public static final int FQXTJYLSBH_LEN = 30;
	public static final int FQXTYHDH_LEN = 10;
	public static final int FQXTJYBM_LEN = 8;
	public static final int YWTH_LEN = 16;
	public static final int TYSQGY_LEN = 4;
	public static final int TYSQMM_LEN = 16;
	public static final int FJQDZL_LEN = 3;
	public static final int FQXTFJXX_LEN = 32;
	public static final int YWSLDQDH_LEN = 2;
	public static final int YWSLJGDH_LEN = 3;
	public static final int CPDH_LEN   = 9;
	public static final int SCCFCS_LEN = 4;
	public static final int SCWJBZ_LEN = 1;
	public static final int SCWJM_LEN = 128;
	public static final int WJID_LEN = 8;
	public static final int JKBB_LEN = 2;
	public static final int SFXGXX_LEN = 24;
	public static final int KHMMJMFS_LEN = 1;
	public static final int JYTBL_LEN = 20;
	public static final int TYQQGHY_LEN = 60;
		
	/**
	 * The single byte that all three conversion overloads write into Khmmjmfs, whatever the source
	 * header holds.
	 */
	public static final String KHMMJMFS_FIX = "0";
	/**
	 * Offset in Syxtjylsbh where the source serial is placed. It equals the length of the
	 * six-space-plus-yyyyMMdd prefix (6 + 8 = 14), so the prefix and the serial never overlap
	 * within the 30 bytes.
	 */
	public static final int LSBHPY_LEN = 14;
	
	//属性
	private byte[] Jytbbh = new byte[JYTBBH_LEN];
	/**
	 * A fresh instance starts with every array zero-filled at its exact width. format(byte[], int)
	 * depends on this because it copies into these arrays in place, while setters and conversion
	 * overloads may replace them with arrays of any length.
	 */
	private byte[] Jydm = new byte[JYDM_LEN];
	private byte[] Dqdh = new byte[DQDH_LEN];
	private byte[] Jgdh = new byte[JGDH_LEN];
	private byte[] Jygy = new byte[JYGY_LEN];
	private byte[] Zddh = new byte[ZDDH_LEN];
	private byte[] Syxtjylsbh = new byte[SYXTJYLSBH_LEN];
	private byte[] Syxtjybm   = new byte[SYXTJYBM_LEN];
	private byte[] Fqxtjylsbh = new byte[FQXTJYLSBH_LEN];
	private byte[] Fqxtyhdh = new byte[FQXTYHDH_LEN];
	private byte[] Fqxtjybm   = new byte[FQXTJYBM_LEN];
	private byte[] Ywth = new byte[YWTH_LEN];
	private byte[] Tysqgy = new byte[TYSQGY_LEN];
	private byte[] Tysqmm = new byte[TYSQMM_LEN];
	private byte[] Fjqdzl = new byte[FJQDZL_LEN];
	private byte[] Fqxtfjxx = new byte[FQXTFJXX_LEN];
	private byte[] Ywsldqdh = new byte[YWSLDQDH_LEN];
	private byte[] Ywsljgdh = new byte[YWSLJGDH_LEN];
	private byte[] Cpdh = new byte[CPDH_LEN];
	private byte[] Sccfcs = new byte[SCCFCS_LEN];
	private byte[] Scwjbz = new byte[SCWJBZ_LEN];
	private byte[] Scwjm = new byte[SCWJM_LEN];
	private byte[] Wjid = new byte[WJID_LEN];
	private byte[] Jkbb = new byte[JKBB_LEN];
	private byte[] Sfxgxx = new byte[SFXGXX_LEN];
	private byte[] Khmmjmfs = new byte[KHMMJMFS_LEN];
	private byte[] Jytbl = new byte[JYTBL_LEN];
	private byte[] Tyqqghy = new byte[TYQQGHY_LEN];

	
	//转换为Z03版报文
	public Z03OutReqHead format(){
		// Replaces each field with the array fillByte returns for a space and that field's width.
		// toByte and toString call this first, and every conversion overload ends with it, so
		// fields that were set empty or short reach this step before any fixed-width copy. It
		// returns this for chaining.
		Jytbbh = StringUtil.fillByte(Jytbbh , ' ' , JYTBBH_LEN , true);
		Jydm = StringUtil.fillByte(Jydm , ' ' , JYDM_LEN , true);
		Dqdh = StringUtil.fillByte(Dqdh , ' ' , DQDH_LEN , true);
		Jgdh = StringUtil.fillByte(Jgdh , ' ' , JGDH_LEN , true);
		Jygy = StringUtil.fillByte(Jygy , ' ' , JYGY_LEN , true);
		Zddh = StringUtil.fillByte(Zddh , ' ' , ZDDH_LEN , true);
		Syxtjylsbh = StringUtil.fillByte(Syxtjylsbh,' ', SYXTJYLSBH_LEN,true); 
		Syxtjybm = StringUtil.fillByte(Syxtjybm,' ', SYXTJYBM_LEN,true);
		Fqxtjylsbh = StringUtil.fillByte(Fqxtjylsbh,' ', FQXTJYLSBH_LEN,true); 
		Fqxtyhdh = StringUtil.fillByte(Fqxtyhdh,' ', FQXTYHDH_LEN,true); 
		Fqxtjybm = StringUtil.fillByte(Fqxtjybm,' ', FQXTJYBM_LEN,true); 
		Ywth = StringUtil.fillByte(Ywth,' ', YWTH_LEN,true); 
		Tysqgy = StringUtil.fillByte(Tysqgy , ' ' , TYSQGY_LEN , true);
		Tysqmm = StringUtil.fillByte(Tysqmm , ' ' , TYSQMM_LEN , true);
		Fjqdzl = StringUtil.fillByte(Fjqdzl , ' ' , FJQDZL_LEN , true);
		Fqxtfjxx = StringUtil.fillByte(Fqxtfjxx,' ', FQXTFJXX_LEN,true); 
		Ywsldqdh = StringUtil.fillByte(Ywsldqdh , ' ' , YWSLDQDH_LEN , true);
		Ywsljgdh = StringUtil.fillByte(Ywsljgdh , ' ' , YWSLJGDH_LEN , true);
		Cpdh = StringUtil.fillByte(Cpdh,' ', CPDH_LEN,true); 
		Sccfcs = StringUtil.fillByte(Sccfcs , ' ' , SCCFCS_LEN , true);
		Scwjbz = StringUtil.fillByte(Scwjbz , ' ' , SCWJBZ_LEN , true);
		Scwjm = StringUtil.fillByte(Scwjm,' ', SCWJM_LEN,true); 
		Wjid = StringUtil.fillByte(Wjid,' ', WJID_LEN,true); 
		Jkbb = StringUtil.fillByte(Jkbb,' ', JKBB_LEN,true);
		Sfxgxx = StringUtil.fillByte(Sfxgxx,' ', SFXGXX_LEN,true); 
		Khmmjmfs = StringUtil.fillByte(Khmmjmfs,' ', KHMMJMFS_LEN,true); 
		Jytbl = StringUtil.fillByte(Jytbl,' ', JYTBL_LEN,true); 
		Tyqqghy = StringUtil.fillByte(Tyqqghy,' ', TYQQGHY_LEN,true); 
		return this;
	}
	
	//转为并初始化与原报文相兼容部分的信息
	public Z03OutReqHead format(OldOutReqHead oor){
		//构造系统流水号
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// Reads the current clock and the default locale. The result is six spaces followed by an
		// eight-character yyyyMMdd date, 14 characters in total, which matches LSBHPY_LEN.
		Date currentTime = new Date();
		String time = new StringBuffer().append("      ").append(sdFormat.format(currentTime)).toString();
		
		// Three bytes, exactly JYTBBH_LEN, so no padding is needed for this field.
		Jytbbh = "Z03".getBytes();
		// The arrays that oor returns are stored as they are, not copied here.
		Jydm = oor.getJydh();
		Dqdh = oor.getDqdh();
		Jgdh = oor.getJgdh();
		Jygy = oor.getJygy();
		Zddh = oor.getZddh();
		// Writes the 14-character prefix into positions 0 to 13 of the current Syxtjylsbh array in
		// place, rather than replacing the array.
		System.arraycopy(time.getBytes(), 0, Syxtjylsbh, 0, time.length());
		// The source serial starts at offset 14, so getQTLSH_LEN() must be at most 16 (30 - 14) or
		// arraycopy throws. Bytes past 14 plus that length keep what the array already held, which
		// is zeros on a fresh instance.
		System.arraycopy(oor.getQtlsh(), 0, Syxtjylsbh, LSBHPY_LEN, oor.getQTLSH_LEN());
		// Fields with no counterpart in the older header start empty and get their width only from
		// the format() call at the end.
		Syxtjybm = new byte[0];
		// Both fields now refer to one array, so the two serial positions in the output carry the
		// same 30 bytes.
		Fqxtjylsbh = Syxtjylsbh;
		Fqxtyhdh = new byte[0];
		Fqxtjybm = new byte[0];
		Ywth = new byte[0];
		Tysqgy = oor.getTysqgy();
		Tysqmm = oor.getTysqmm();
		Fjqdzl = oor.getFjqdzl();
		Fqxtfjxx = new byte[0];
		// Reuses the area and branch codes just taken from the source header.
		Ywsldqdh = Dqdh;
		Ywsljgdh = Jgdh;
		Cpdh = new byte[0];
		Sccfcs = oor.getSccfcs();
		Scwjbz = new byte[0];
		Scwjm = new byte[0];
		Wjid = new byte[0];
		Khmmjmfs = KHMMJMFS_FIX.getBytes();
		Jkbb = oor.getJkbb();
		Sfxgxx = new byte[0];
		Jytbl = oor.getJytbl();
		Tyqqghy = new byte[0];
		// Normalizes every field, including the empty ones, so that toByte can copy full widths.
		this.format();
		return this;
	}
	
	//转为并初始化与原报文相兼容部分的信息
	public Z03OutReqHead format(Z01OutReqHead z01or){
		//构造系统流水号
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// Builds the serial the same way as the OldOutReqHead overload. Unlike that overload,
		// Scwjbz, Scwjm and Wjid are taken from z01or instead of being left empty.
		Date currentTime = new Date();
		String time = new StringBuffer().append("      ").append(sdFormat.format(currentTime)).toString();
		
		Jytbbh = "Z03".getBytes();
		Jydm = z01or.getJydm();
		Dqdh = z01or.getDqdh();
		Jgdh = z01or.getJgdh();
		Jygy = z01or.getJygy();
		Zddh = z01or.getZddh();
		System.arraycopy(time.getBytes(), 0, Syxtjylsbh, 0, time.length());
		// The same 16-byte limit applies here to z01or.getQTLSH_LEN().
		System.arraycopy(z01or.getQtlsh(), 0, Syxtjylsbh, LSBHPY_LEN, z01or.getQTLSH_LEN());
		Syxtjybm = new byte[0];
		Fqxtjylsbh = Syxtjylsbh;
		Fqxtyhdh = new byte[0];
		Fqxtjybm = new byte[0];
		Ywth = new byte[0];
		Tysqgy = z01or.getTysqgy();
		Tysqmm = z01or.getTysqmm();
		Fjqdzl = z01or.getFjqdzl();
		Fqxtfjxx = new byte[0];
		Ywsldqdh = Dqdh;
		Ywsljgdh = Jgdh;
		Cpdh = new byte[0];
		Sccfcs = z01or.getSccfcs();
		Scwjbz = z01or.getScwjbz();
		Scwjm = z01or.getScwjm();
		Wjid = z01or.getWjid();
		Khmmjmfs = KHMMJMFS_FIX.getBytes();
		Jkbb = z01or.getJkbb();
		Sfxgxx = new byte[0];
		Jytbl = z01or.getJytbl();
		Tyqqghy = new byte[0];
		this.format();
		return this;
	}
	//转为并初始化与原报文相兼容部分的信息
	public Z03OutReqHead format(Z02OutReqHead z02or){
	
		// No timestamp is built here. The serial comes whole from z02or and replaces the
		// Syxtjylsbh array instead of being written into it.
		Jytbbh = "Z03".getBytes();
		Jydm = z02or.getJydm();
		Dqdh = z02or.getDqdh();
		Jgdh = z02or.getJgdh();
		Jygy = z02or.getJygy();
		Zddh = z02or.getZddh();
		Syxtjylsbh = z02or.getQtjylsbh();
		Syxtjybm = z02or.getQtjybm();
		// Fqxtjylsbh points at the same array as Syxtjylsbh, and Fqxtjybm below does the same with
		// Syxtjybm.
		Fqxtjylsbh = Syxtjylsbh;
		// Fqxtyhdh and Ywth come from z02or, whereas both other overloads leave them empty.
		Fqxtyhdh = z02or.getQtyhdh();
		Fqxtjybm = Syxtjybm;
		Ywth = z02or.getQtywth();
		Tysqgy = z02or.getTysqgy();
		Tysqmm = z02or.getTysqmm();
		Fjqdzl = z02or.getFjqdzl();
		Fqxtfjxx = new byte[0];
		Ywsldqdh = Dqdh;
		Ywsljgdh = Jgdh;
		Cpdh = new byte[0];
		Sccfcs = z02or.getSccfcs();
		Scwjbz = z02or.getScwjbz();
		Scwjm = z02or.getScwjm();
		Wjid = z02or.getWjid();
		Khmmjmfs = KHMMJMFS_FIX.getBytes();
		Jkbb = z02or.getJkbb();
		Sfxgxx = new byte[0];
		Jytbl = z02or.getJytbl();
		Tyqqghy = new byte[0];
		this.format();
		return this;
	}
	
	//转换为字符串
	public String toString(){
		// format() runs here and again inside toByte. The bytes are decoded with the platform
		// default charset.
		this.format();	
		return new String(this.toByte());
	}
	
	//转换为字节数组
	public  byte[] toByte(){
		// Normalizes first so that each field has gone through fillByte before the fixed-width
		// copies.
		this.format();
		// length() sizes the buffer, which is always 443 bytes.
		byte[] buffer = new byte[this.length()];
		// Running write offset, advanced by each field's width in turn.
		int len = 0;
		// Each copy takes exactly the field's width from the start of its array. Extra bytes are
		// dropped, and an array still shorter than its width throws an unchecked index exception,
		// which this method does not catch.
		System.arraycopy(Jytbbh,0,buffer,len,JYTBBH_LEN);  
		len += JYTBBH_LEN;
		System.arraycopy(Jydm,0,buffer,len,JYDM_LEN);   
		len += JYDM_LEN;
		System.arraycopy(Dqdh,0,buffer,len,DQDH_LEN);  
		len += DQDH_LEN;
		System.arraycopy(Jgdh,0,buffer,len,JGDH_LEN);  
		len += JGDH_LEN;
		System.arraycopy(Jygy,0,buffer,len,JYGY_LEN);  
		len += JYGY_LEN;
		System.arraycopy(Zddh,0,buffer,len,ZDDH_LEN);  
		len += ZDDH_LEN;
		// Syxtjylsbh lands at offset 24 (3+4+2+3+4+8), and Fqxtjylsbh at offset 62 (24 + 30 + 8).
		System.arraycopy(Syxtjylsbh,0,buffer,len,SYXTJYLSBH_LEN);  
		len += SYXTJYLSBH_LEN;
		System.arraycopy(Syxtjybm,0,buffer,len,SYXTJYBM_LEN);  
		len += SYXTJYBM_LEN;
		System.arraycopy(Fqxtjylsbh,0,buffer,len,FQXTJYLSBH_LEN);  
		len += FQXTJYLSBH_LEN;
		System.arraycopy(Fqxtyhdh,0,buffer,len,FQXTYHDH_LEN);  
		len += FQXTYHDH_LEN;
		System.arraycopy(Fqxtjybm,0,buffer,len,FQXTJYBM_LEN);  
		len += FQXTJYBM_LEN;
		System.arraycopy(Ywth,0,buffer,len,YWTH_LEN);  
		len += YWTH_LEN;	  
		System.arraycopy(Tysqgy,0,buffer,len,TYSQGY_LEN);  
		len += TYSQGY_LEN;
		System.arraycopy(Tysqmm,0,buffer,len,TYSQMM_LEN);  
		len += TYSQMM_LEN;
		System.arraycopy(Fjqdzl,0,buffer,len,FJQDZL_LEN);  
		len += FJQDZL_LEN;
		System.arraycopy(Fqxtfjxx,0,buffer,len,FQXTFJXX_LEN);  
		len += FQXTFJXX_LEN;
		System.arraycopy(Ywsldqdh,0,buffer,len,YWSLDQDH_LEN);  
		len += YWSLDQDH_LEN;
		System.arraycopy(Ywsljgdh,0,buffer,len,YWSLJGDH_LEN);  
		len += YWSLJGDH_LEN;
		System.arraycopy(Cpdh,0,buffer,len,CPDH_LEN);  
		len += CPDH_LEN;
		System.arraycopy(Sccfcs,0,buffer,len,SCCFCS_LEN);  
		len += SCCFCS_LEN;
		System.arraycopy(Scwjbz,0,buffer,len,SCWJBZ_LEN);  
		len += SCWJBZ_LEN; 
		System.arraycopy(Scwjm,0,buffer,len,SCWJM_LEN);  
		len += SCWJM_LEN;
		System.arraycopy(Wjid,0,buffer,len,WJID_LEN);  
		len += WJID_LEN;
		// The order here, Jkbb, then Sfxgxx, Khmmjmfs, Jytbl and Tyqqghy, must match
		// format(byte[], int) and differs from the declaration order.
		System.arraycopy(Jkbb,0,buffer,len,JKBB_LEN);  
		len += JKBB_LEN;
		System.arraycopy(Sfxgxx,0,buffer,len,SFXGXX_LEN);  
		len += SFXGXX_LEN;
		System.arraycopy(Khmmjmfs,0,buffer,len,KHMMJMFS_LEN);  
		len += KHMMJMFS_LEN;
		System.arraycopy(Jytbl,0,buffer,len,JYTBL_LEN);  
		len += JYTBL_LEN;
		// Tyqqghy fills the last 60 bytes, starting at offset 383, so the offset is not advanced
		// afterwards.
		System.arraycopy(Tyqqghy,0,buffer,len,TYQQGHY_LEN);  
		return buffer;
	}
  
	//取得报文头长度
	public static int length(){
		// Sums the widths group by group: 24, then +86 = 110, +71 = 181, +147 = 328, +55 = 383,
		// +60 = 443.
		int len = JYTBBH_LEN + JYDM_LEN + DQDH_LEN + JGDH_LEN + JYGY_LEN + ZDDH_LEN;
		len += SYXTJYLSBH_LEN + SYXTJYBM_LEN + FQXTJYLSBH_LEN + FQXTYHDH_LEN + FQXTJYBM_LEN;
		len += YWTH_LEN + TYSQGY_LEN + TYSQMM_LEN + FJQDZL_LEN + FQXTFJXX_LEN;
		len += YWSLDQDH_LEN + YWSLJGDH_LEN + CPDH_LEN + SCCFCS_LEN + SCWJBZ_LEN + SCWJM_LEN;
		len += WJID_LEN + JKBB_LEN + SFXGXX_LEN + KHMMJMFS_LEN + JYTBL_LEN;	
		len += TYQQGHY_LEN;
		return len;
	}
  
	//转换为报文发送对象
	public  Z03OutReqHead format(byte[] buffer, int len)throws DomainException{
		// len is the start offset and then serves as the read cursor. For example, a 500-byte
		// buffer with len 60 needs 60 + 443 = 503 bytes, so the call fails with code 0910. A null
		// buffer fails on buffer.length before the try and surfaces as a NullPointerException.
		if(buffer.length < len + this.length()){
			logger.error("Z03OutReqHead 报文长度不足:报文长度=["
				+ buffer.length + "],长度=[" + len + "]");
			throw new DomainException("0910","报文长度不足");
		}
		// Copies into the current field arrays in place, in the same order toByte writes. If a
		// setter has left an array shorter than its width, or len is negative, the index error is
		// caught below. Fields read before the failure have already been overwritten.
		try{
			System.arraycopy(buffer,len,Jytbbh,0,JYTBBH_LEN);  
			len += JYTBBH_LEN;
			System.arraycopy(buffer,len,Jydm,0,JYDM_LEN);   
			len += JYDM_LEN;
			System.arraycopy(buffer,len,Dqdh,0,DQDH_LEN);  
			len += DQDH_LEN;
			System.arraycopy(buffer,len,Jgdh,0,JGDH_LEN);  
			len += JGDH_LEN;
			System.arraycopy(buffer,len,Jygy,0,JYGY_LEN);  
			len += JYGY_LEN;
			System.arraycopy(buffer,len,Zddh,0,ZDDH_LEN);  
			len += ZDDH_LEN;
			System.arraycopy(buffer,len,Syxtjylsbh,0,SYXTJYLSBH_LEN);  
			len += SYXTJYLSBH_LEN;
			System.arraycopy(buffer,len,Syxtjybm,0,SYXTJYBM_LEN);  
			len += SYXTJYBM_LEN; 
			System.arraycopy(buffer,len,Fqxtjylsbh,0,FQXTJYLSBH_LEN);  
			len += FQXTJYLSBH_LEN;
			System.arraycopy(buffer,len,Fqxtyhdh,0,FQXTYHDH_LEN);  
			len += FQXTYHDH_LEN;
			System.arraycopy(buffer,len,Fqxtjybm,0,FQXTJYBM_LEN);  
			len += FQXTJYBM_LEN;
			System.arraycopy(buffer,len,Ywth,0,YWTH_LEN);  
			len += YWTH_LEN;
			System.arraycopy(buffer,len,Tysqgy,0,TYSQGY_LEN);  
			len += TYSQGY_LEN;
			System.arraycopy(buffer,len,Tysqmm,0,TYSQMM_LEN);  
			len += TYSQMM_LEN;
			System.arraycopy(buffer,len,Fjqdzl,0,FJQDZL_LEN);  
			len += FJQDZL_LEN;
			System.arraycopy(buffer,len,Fqxtfjxx,0,FQXTFJXX_LEN);  
			len += FQXTFJXX_LEN;
			System.arraycopy(buffer,len,Ywsldqdh,0,YWSLDQDH_LEN);  
			len += YWSLDQDH_LEN;
			System.arraycopy(buffer,len,Ywsljgdh,0,YWSLJGDH_LEN);  
			len += YWSLJGDH_LEN;
			System.arraycopy(buffer,len,Cpdh,0,CPDH_LEN);  
			len += CPDH_LEN;
			System.arraycopy(buffer,len,Sccfcs,0,SCCFCS_LEN);  
			len += SCCFCS_LEN;
			System.arraycopy(buffer,len,Scwjbz,0,SCWJBZ_LEN);  
			len += SCWJBZ_LEN;  
			System.arraycopy(buffer,len,Scwjm,0,SCWJM_LEN);  
			len += SCWJM_LEN;
			System.arraycopy(buffer,len,Wjid,0,WJID_LEN);  
			len += WJID_LEN;
			System.arraycopy(buffer,len,Jkbb,0,JKBB_LEN);  
			len += JKBB_LEN;
			System.arraycopy(buffer,len,Sfxgxx,0,SFXGXX_LEN);  
			len += SFXGXX_LEN;
			System.arraycopy(buffer,len,Khmmjmfs,0,KHMMJMFS_LEN);  
			len += KHMMJMFS_LEN;
			System.arraycopy(buffer,len,Jytbl,0,JYTBL_LEN);  
			len += JYTBL_LEN;
			// This is the last field, so the cursor is not advanced.
			System.arraycopy(buffer,len,Tyqqghy,0,TYQQGHY_LEN);
		}catch(Exception e){
			// Any exception is turned into code 0911. Only its message is logged, and e itself is
			// not passed to the DomainException.
			logger.error("Z03版处理报文头错误，错误信息=[" + e.getMessage() + "]");
			throw new DomainException("0911","Z03版处理报文头错误");
		}
		
		return this;
	}

    /**
     * 打印Z03OutReqHead
     */
    public void print(){
		// Dumps every field at debug level, decoding each with the platform default charset.
		logger.debug("Jytbbh  = [" + new String(this.Jytbbh) + "]");
	    logger.debug("Jydm    = [" + new String(this.Jydm) + "]");
	    logger.debug("Dqdh    = [" + new String(this.Dqdh) + "]");
	    logger.debug("Jgdh    = [" + new String(this.Jgdh) + "]");
	    logger.debug("Jygy    = [" + new String(this.Jygy) + "]");
	    logger.debug("Zddh    = [" + new String(this.Zddh) + "]");
	    logger.debug("Syxtjylsbh = [" + new String(this.Syxtjylsbh) + "]");
	    logger.debug("Syxtjybm   = [" + new String(this.Syxtjybm) + "]");
	    logger.debug("Fqxtjylsbh = [" + new String(this.Fqxtjylsbh) + "]");
	    logger.debug("Fqxtyhdh   = [" + new String(this.Fqxtyhdh) + "]");
	    logger.debug("Fqxtjybm   = [" + new String(this.Fqxtjybm) + "]");
	    logger.debug("Ywth    = [" + new String(this.Ywth) + "]");
	    logger.debug("Tysqgy  = [" + new String(this.Tysqgy) + "]");
	    // 授权密码不写入日志
	    logger.debug("Tysqmm  = [******]");
	    logger.debug("Fjqdzl  = [" + new String(this.Fjqdzl) + "]");
	    logger.debug("Fqxtfjxx  = [" + new String(this.Fqxtfjxx) + "]");
	    logger.debug("Ywsldqdh  = [" + new String(this.Ywsldqdh) + "]");
	    logger.debug("Ywsljgdh  = [" + new String(this.Ywsljgdh) + "]");
	    logger.debug("Cpdh    = [" + new String(this.Cpdh) + "]");
	    logger.debug("Sccfcs  = [" + new String(this.Sccfcs) + "]");
	    logger.debug("Scwjbz  = [" + new String(this.Scwjbz) + "]");
	    logger.debug("Scwjm   = [" + new String(this.Scwjm) + "]");
	    logger.debug("Wjid    = [" + new String(this.Wjid) + "]");
	    logger.debug("Jkbb    = [" + new String(this.Jkbb) + "]");
	    logger.debug("Sfxgxx  = [" + new String(this.Sfxgxx) + "]");
	    logger.debug("Khmmjmfs  = [" + new String(this.Khmmjmfs) + "]");
	    logger.debug("Jytbl   = [" + new String(this.Jytbl) + "]");
	    logger.debug("Tyqqghy = [" + new String(this.Tyqqghy) + "]");
    }
 
	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Replaces the static logger, so the change affects every instance and all later error
	 * reporting.
	 */
	public static void setLogger(Logger logger) {
		Z03OutReqHead.logger = logger;
	}

	/**
	 * Getters return the live field array, so a caller's writes change this header. Setters store
	 * the caller's array without copying it or checking its length. Widths are enforced only when
	 * format() and toByte run.
	 */
	public byte[] getJytbbh() {
		return Jytbbh;
	}

	public void setJytbbh(byte[] jytbbh) {
		Jytbbh = jytbbh;
	}

	public byte[] getJydm() {
		return Jydm;
	}

	public void setJydm(byte[] jydm) {
		Jydm = jydm;
	}

	public byte[] getDqdh() {
		return Dqdh;
	}

	public void setDqdh(byte[] dqdh) {
		Dqdh = dqdh;
	}

	public byte[] getJgdh() {
		return Jgdh;
	}

	public void setJgdh(byte[] jgdh) {
		Jgdh = jgdh;
	}

	public byte[] getJygy() {
		return Jygy;
	}

	public void setJygy(byte[] jygy) {
		Jygy = jygy;
	}

	public byte[] getZddh() {
		return Zddh;
	}

	public void setZddh(byte[] zddh) {
		Zddh = zddh;
	}

	public byte[] getTysqgy() {
		return Tysqgy;
	}

	public void setTysqgy(byte[] tysqgy) {
		Tysqgy = tysqgy;
	}

	public byte[] getTysqmm() {
		return Tysqmm;
	}

	public void setTysqmm(byte[] tysqmm) {
		Tysqmm = tysqmm;
	}

	public byte[] getFjqdzl() {
		return Fjqdzl;
	}

	public void setFjqdzl(byte[] fjqdzl) {
		Fjqdzl = fjqdzl;
	}

	public byte[] getFqxtfjxx() {
		return Fqxtfjxx;
	}

	public void setFqxtfjxx(byte[] fqxtfjxx) {
		Fqxtfjxx = fqxtfjxx;
	}

	public byte[] getYwsldqdh() {
		return Ywsldqdh;
	}

	public void setYwsldqdh(byte[] ywsldqdh) {
		Ywsldqdh = ywsldqdh;
	}

	public byte[] getYwsljgdh() {
		return Ywsljgdh;
	}

	public void setYwsljgdh(byte[] ywsljgdh) {
		Ywsljgdh = ywsljgdh;
	}

	public byte[] getCpdh() {
		return Cpdh;
	}

	public void setCpdh(byte[] cpdh) {
		Cpdh = cpdh;
	}

	public byte[] getSccfcs() {
		return Sccfcs;
	}

	public void setSccfcs(byte[] sccfcs) {
		Sccfcs = sccfcs;
	}

	public byte[] getScwjbz() {
		return Scwjbz;
	}

	public void setScwjbz(byte[] scwjbz) {
		Scwjbz = scwjbz;
	}

	public byte[] getScwjm() {
		return Scwjm;
	}

	public void setScwjm(byte[] scwjm) {
		Scwjm = scwjm;
	}

	public byte[] getWjid() {
		return Wjid;
	}

	public void setWjid(byte[] wjid) {
		Wjid = wjid;
	}

	public byte[] getJkbb() {
		return Jkbb;
	}

	public void setJkbb(byte[] jkbb) {
		Jkbb = jkbb;
	}

	public byte[] getJytbl() {
		return Jytbl;
	}

	public void setJytbl(byte[] jytbl) {
		Jytbl = jytbl;
	}

	public byte[] getTyqqghy() {
		return Tyqqghy;
	}

	public void setTyqqghy(byte[] tyqqghy) {
		Tyqqghy = tyqqghy;
	}

	/**
	 * These static accessors return the public width constants unchanged.
	 */
	public static int getJYTBBH_LEN() {
		return JYTBBH_LEN;
	}

	public static int getJYDM_LEN() {
		return JYDM_LEN;
	}

	public static int getDQDH_LEN() {
		return DQDH_LEN;
	}

	public static int getJGDH_LEN() {
		return JGDH_LEN;
	}

	public static int getJYGY_LEN() {
		return JYGY_LEN;
	}

	public static int getZDDH_LEN() {
		return ZDDH_LEN;
	}

	/**
	 * After the Z02OutReqHead overload, this field was assigned the same array as Syxtjybm before
	 * format() ran.
	 */
	public byte[] getFqxtjybm() {
		return Fqxtjybm;
	}

	public void setFqxtjybm(byte[] fqxtjybm) {
		Fqxtjybm = fqxtjybm;
	}

	public byte[] getSyxtjylsbh() {
		return Syxtjylsbh;
	}

	public void setSyxtjylsbh(byte[] syxtjylsbh) {
		Syxtjylsbh = syxtjylsbh;
	}

	public byte[] getSyxtjybm() {
		return Syxtjybm;
	}

	public void setSyxtjybm(byte[] syxtjybm) {
		Syxtjybm = syxtjybm;
	}

	public byte[] getFqxtjylsbh() {
		return Fqxtjylsbh;
	}

	public void setFqxtjylsbh(byte[] fqxtjylsbh) {
		Fqxtjylsbh = fqxtjylsbh;
	}

	public byte[] getFqxtyhdh() {
		return Fqxtyhdh;
	}

	public void setFqxtyhdh(byte[] fqxtyhdh) {
		Fqxtyhdh = fqxtyhdh;
	}

	public byte[] getYwth() {
		return Ywth;
	}

	public void setYwth(byte[] ywth) {
		Ywth = ywth;
	}

	public static int getTYSQGY_LEN() {
		return TYSQGY_LEN;
	}

	public static int getTYSQMM_LEN() {
		return TYSQMM_LEN;
	}

	public static int getFJQDZL_LEN() {
		return FJQDZL_LEN;
	}

	public static int getSCCFCS_LEN() {
		return SCCFCS_LEN;
	}

	public static int getSCWJBZ_LEN() {
		return SCWJBZ_LEN;
	}

	public static int getSCWJM_LEN() {
		return SCWJM_LEN;
	}

	public static int getWJID_LEN() {
		return WJID_LEN;
	}

	public static int getJKBB_LEN() {
		return JKBB_LEN;
	}

	public static int getJYTBL_LEN() {
		return JYTBL_LEN;
	}

	public static int getFQXTJYBM_LEN() {
		return FQXTJYBM_LEN;
	}

	public static int getSYXTJYLSBH_LEN() {
		return SYXTJYLSBH_LEN;
	}

	public static int getSYXTJYBM_LEN() {
		return SYXTJYBM_LEN;
	}

	public static int getFQXTJYLSBH_LEN() {
		return FQXTJYLSBH_LEN;
	}

	public static int getFQXTYHDH_LEN() {
		return FQXTYHDH_LEN;
	}

	public static int getYWTH_LEN() {
		return YWTH_LEN;
	}

	public static int getFQXTFJXX_LEN() {
		return FQXTFJXX_LEN;
	}

	public static int getYWSLDQDH_LEN() {
		return YWSLDQDH_LEN;
	}

	public static int getYWSLJGDH_LEN() {
		return YWSLJGDH_LEN;
	}

	public static int getCPDH_LEN() {
		return CPDH_LEN;
	}

	public static int getTYQQGHY_LEN() {
		return TYQQGHY_LEN;
	}

	/**
	 * No width check happens here; format() and toByte bring the stored array to SFXGXX_LEN.
	 */
	public byte[] getSfxgxx() {
		return Sfxgxx;
	}

	public void setSfxgxx(byte[] sfxgxx) {
		Sfxgxx = sfxgxx;
	}

	/**
	 * All three conversion overloads overwrite this field with KHMMJMFS_FIX, so only a value set
	 * after conversion survives into toByte.
	 */
	public byte[] getKhmmjmfs() {
		return Khmmjmfs;
	}

	public void setKhmmjmfs(byte[] khmmjmfs) {
		Khmmjmfs = khmmjmfs;
	}
	
}
