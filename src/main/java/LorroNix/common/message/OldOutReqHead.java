/*
 * Maps an 86-byte fixed-width header made of twelve byte-array fields, laid out back to back in
 * declaration order from Jydh to Jytbl. format(byte[], int) copies each field out of a buffer
 * starting at an offset. toByte runs format() and then writes the fields back in the same order.
 * length() sums the twelve length constants that both directions depend on for their offsets. The
 * getters and setters exchange the field arrays themselves.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

  /**
   * 旧版报文头，该类将报文映射到单一的java模型中
 *
 */
public class OldOutReqHead {
    protected static Logger logger = Logger.getLogger(OldOutReqHead.class);
    /**
     * These twelve constants fix each field's width; their order is the byte order of the header,
     * and their sum is length().
     */
    public final static int JYDH_LEN=4;       //交易代号长度
    public final static int DQDH_LEN=2;       //地区代号长度
    public final static int JGDH_LEN=3;       //机构代号长度
    public final static int JYGY_LEN=4;       //交易柜员长度
    public final static int ZDDH_LEN=8;       //终端代号长度
    public final static int QTLSH_LEN=16;      //前台流水号长度
    public final static int TYSQGY_LEN=4;      //统一授权柜员号长度
    public final static int TYSQMM_LEN=16;      //统一授权密码长度
    public final static int FJQDZL_LEN=3;      //附加数据种类长度
    public final static int SCCFCS_LEN=4;      //上次重发次数长度
    public final static int JKBB_LEN=2;      //接口版本长度
    public final static int JYTBL_LEN=20;      //交易提示量长度
/**
 * 交易代号
 */
private byte Jydh []=new byte[JYDH_LEN];
/**
 * 地区代号
 */
private byte Dqdh []=new byte[DQDH_LEN];
/**
 * 机构代号
 */
private byte Jgdh []=new byte[JGDH_LEN];
/**
 * 交易柜员
 */
private byte Jygy []=new byte[JYGY_LEN];
/**
 * 终端代号
 */
private byte Zddh []=new byte[ZDDH_LEN];
/**
 * 前台流水号
 */
private byte Qtlsh []=new byte[QTLSH_LEN];
/**
 * 统一授权柜员号
 */
private byte Tysqgy []=new byte[TYSQGY_LEN];
/**
 * 统一授权密码
 */
private byte Tysqmm []=new byte[TYSQMM_LEN];
/**
 * 附加数据种类
 */
private byte Fjqdzl []=new byte[FJQDZL_LEN];
/**
 * 上次重发次数
 */
private byte Sccfcs []=new byte[SCCFCS_LEN];
/**
 * 接口版本
 */
private byte Jkbb []=new byte[JKBB_LEN];
/**
 * 交易提示量范围
 */
private byte Jytbl []=new byte[JYTBL_LEN];
/**
 * 将消息中各个字段格式化
 * @return 格式化后的对象
 */
public OldOutReqHead format(){
    // Every field gets the same StringUtil.fillByte call, with a ' ' fill, its own length and the
    // flag true, and the returned array replaces the field. toByte calls this before its
    // fixed-width copies.
    Jydh=StringUtil.fillByte(Jydh,' ',JYDH_LEN,true);
    Dqdh=StringUtil.fillByte(Dqdh,' ',DQDH_LEN,true);
    Jgdh=StringUtil.fillByte(Jgdh,' ',JGDH_LEN,true);
    Jygy=StringUtil.fillByte(Jygy,' ',JYGY_LEN,true);
    Zddh=StringUtil.fillByte(Zddh,' ',ZDDH_LEN,true);
    Qtlsh=StringUtil.fillByte(Qtlsh,' ',QTLSH_LEN,true);
    Tysqgy=StringUtil.fillByte(Tysqgy,' ',TYSQGY_LEN,true);
    Tysqmm=StringUtil.fillByte(Tysqmm,' ',TYSQMM_LEN,true);
    Fjqdzl=StringUtil.fillByte(Fjqdzl,' ',FJQDZL_LEN,true);
    Sccfcs=StringUtil.fillByte(Sccfcs,' ',SCCFCS_LEN,true);
    Jkbb=StringUtil.fillByte(Jkbb,' ',JKBB_LEN,true);
    Jytbl=StringUtil.fillByte(Jytbl,' ',JYTBL_LEN,true);
    return this;
}
/**
 * 将消息中各个字段变成字符串
 * @return 字符串
 */
public String toString(){
    return new String(toByte());
}
/**
 * 返回对象对应的报文。
 *
 * @return 报文报头的字节数组。
 */
public byte[] toByte(){
    // The buffer is length() bytes, which is 86 with the current constants.
    byte buffer[]=new byte[length()];
    int len=0;
    // format() must run before the copies. It also replaces the stored arrays, so calling toByte
    // or toString changes the object.
    format();
    // Offsets follow declaration order: Jydh 0, Dqdh 4, Jgdh 6, Jygy 9, Zddh 13, Qtlsh 21, Tysqgy
    // 37, Tysqmm 41, Fjqdzl 57, Sccfcs 60, Jkbb 64, and Jytbl from 66 to 85.
    System.arraycopy(Jydh,0,buffer,len,JYDH_LEN);
    len+=JYDH_LEN;
    System.arraycopy(Dqdh,0,buffer,len,DQDH_LEN);
    len+=DQDH_LEN;
    System.arraycopy(Jgdh,0,buffer,len,JGDH_LEN);
    len+=JGDH_LEN;
    System.arraycopy(Jygy,0,buffer,len,JYGY_LEN);
    len+=JYGY_LEN;
    System.arraycopy(Zddh,0,buffer,len,ZDDH_LEN);
    len+=ZDDH_LEN;
    System.arraycopy(Qtlsh,0,buffer,len,QTLSH_LEN);
    len+=QTLSH_LEN;
    System.arraycopy(Tysqgy,0,buffer,len,TYSQGY_LEN);
    len+=TYSQGY_LEN;
    System.arraycopy(Tysqmm,0,buffer,len,TYSQMM_LEN);
    len+=TYSQMM_LEN;
    System.arraycopy(Fjqdzl,0,buffer,len,FJQDZL_LEN);
    len+=FJQDZL_LEN;
    System.arraycopy(Sccfcs,0,buffer,len,SCCFCS_LEN);
    len+=SCCFCS_LEN;
    System.arraycopy(Jkbb,0,buffer,len,JKBB_LEN);
    len+=JKBB_LEN;
    System.arraycopy(Jytbl,0,buffer,len,JYTBL_LEN);
    return buffer;
}
/**
 * 返回报文报头的长度。
 *
 * @return 报头域的字节长度。
 */
public static int length(){
    // 4+2+3+4+8+16+4+16+3+4+2+20 = 86. Changing any constant moves every later offset in both
    // toByte and format(byte[], int).
    return JYDH_LEN+
    	   DQDH_LEN+
		   JGDH_LEN+
		   JYGY_LEN+
		   ZDDH_LEN+
		   QTLSH_LEN+
		   TYSQGY_LEN+
		   TYSQMM_LEN+
		   FJQDZL_LEN+
		   SCCFCS_LEN+
		   JKBB_LEN+
		   JYTBL_LEN;
}
/**
 * 将传入的byte数组生成报文报头的对象
 * @param b byte数组
 * @param len 偏移量
 * @return 赋值后的对象
 */
public OldOutReqHead format(byte[] b,int len) throws DomainException {
    // len is the start offset, so the buffer needs len + 86 bytes; for example, len 10 requires
    // 96. This 0910 error is thrown before the try block, so it is not rewrapped.
    if(b.length<len+length()){
        logger.error("OldOutReqHead 报文长度不足:报文=["+(new String(b))+"],长度=["+len+"]");
        throw new DomainException("0910","报文长度不足");
    }

    // Each copy writes into the existing field array. If a setter stored a shorter array, that
    // copy throws, and the catch turns it into code 0911.
    try{
        //为各个域赋值
        System.arraycopy(b,len,Jydh,0,JYDH_LEN);
        len+=JYDH_LEN;
        System.arraycopy(b,len,Dqdh,0,DQDH_LEN);
        len+=DQDH_LEN;
        System.arraycopy(b,len,Jgdh,0,JGDH_LEN);
        len+=JGDH_LEN;
        System.arraycopy(b,len,Jygy,0,JYGY_LEN);
        len+=JYGY_LEN;
        System.arraycopy(b,len,Zddh,0,ZDDH_LEN);
        len+=ZDDH_LEN;
        System.arraycopy(b,len,Qtlsh,0,QTLSH_LEN);
        len+=QTLSH_LEN;
        System.arraycopy(b,len,Tysqgy,0,TYSQGY_LEN);
        len+=TYSQGY_LEN;
        System.arraycopy(b,len,Tysqmm,0,TYSQMM_LEN);
        len+=TYSQMM_LEN;
        System.arraycopy(b,len,Fjqdzl,0,FJQDZL_LEN);
        len+=FJQDZL_LEN;
        System.arraycopy(b,len,Sccfcs,0,SCCFCS_LEN);
        len+=SCCFCS_LEN;
        System.arraycopy(b,len,Jkbb,0,JKBB_LEN);
        len+=JKBB_LEN;
        System.arraycopy(b,len,Jytbl,0,JYTBL_LEN);

        //所有变量赋值完毕,返回
        return this;
    }
    catch(Exception e){
        // Any Exception raised by the copies is logged together with its message, then rethrown as
        // code 0911 with a fixed text that leaves the message out.
        logger.error("ncib版报文处理报文头错误，错误信息=["+e.getMessage()+"]");
        throw new DomainException("0911","ncib版报文处理报文头错误");
    }
}
/**
 * 得到logger
 *
 * @return Logger
 */
public static Logger getLogger() {
    return logger;
}
/**
 * 设置logger
 *
 * @param logger Logger
 */
public static void setLogger(Logger logger) {
    // Replaces the logger for the whole class, because the field is static and shared by every
    // instance.
    OldOutReqHead.logger = logger;
}
/**
 * getJydh
 */
public byte[] getJydh() {
    // Like every getter here, returns the stored array itself rather than a copy.
    return Jydh;
}
/**
 * setJydh
 */
public void setJydh(byte[] Jydh) {
    // Stores the caller's array itself, as every setter here does; toByte later passes it through
    // format() and copies JYDH_LEN bytes from the result.
    this.Jydh = Jydh;
}
/**
 * getDqdh
 */
public byte[] getDqdh() {
	return Dqdh;
}
/**
 * setDqdh
 */
public void setDqdh(byte[] Dqdh) {
	this.Dqdh = Dqdh;
}
/**
 * getJgdh
 */
public byte[] getJgdh() {
    return Jgdh;
}
/**
 * setJgdh
 */
public void setJgdh(byte[] Jgdh) {
    this.Jgdh = Jgdh;
}
/**
 * getJygy
 */
public byte[] getJygy() {
    return Jygy;
}
/**
 * setJygy
 */
public void setJygy(byte[] Jygy) {
    this.Jygy = Jygy;
}
/**
 * getZddh
 */
public byte[] getZddh() {
    return Zddh;
}
/**
 * setZddh
 */
public void setZddh(byte[] Zddh) {
    this.Zddh = Zddh;
}
/**
 * getQtlsh
 */
public byte[] getQtlsh() {
    return Qtlsh;
}
/**
 * setQtlsh
 */
public void setQtlsh(byte[] Qtlsh) {
    this.Qtlsh = Qtlsh;
}
/**
  * getTysqgy
 */
public byte[] getTysqgy() {
    return Tysqgy;
}
/**
  * setTysqgy
 */
public void setTysqgy(byte[] Tysqgy) {
    this.Tysqgy = Tysqgy;
}
/**
  * getTysqmm
 */
public byte[] getTysqmm() {
    return Tysqmm;
}
/**
  * setTysqmm
 */
public void setTysqmm(byte[] Tysqmm) {
    this.Tysqmm = Tysqmm;
}
/**
  * getFjqdzl
 */
public byte[] getFjqdzl() {
    return Fjqdzl;
}
/**
  * setFjqdzl
 */
public void setFjqdzl(byte[] Fjqdzl) {
    this.Fjqdzl = Fjqdzl;
}
/**
  * getSccfcs
 */
public byte[] getSccfcs() {
    return Sccfcs;
}
/**
  * setSccfcs
 */
public void setSccfcs(byte[] Sccfcs) {
    this.Sccfcs = Sccfcs;
}
/**
  * getJkbb
 */
public byte[] getJkbb() {
    return Jkbb;
}
/**
  * setJkbb
 */
public void setJkbb(byte[] Jkbb) {
    this.Jkbb = Jkbb;
}
/**
  * getJytbl
 */
public byte[] getJytbl() {
    return Jytbl;
}
/**
  * setJytbl
 */
public void setJytbl(byte[] Jytbl) {
    this.Jytbl = Jytbl;
}
/**
  *getJYDH_LEN
 */
public static int getJYDH_LEN() {
    // The length getters return the same constants that length() sums and that the parse and build
    // methods use as field widths.
    return JYDH_LEN;
}
/**
  *getDQDH_LEN
 */
public static int getDQDH_LEN() {
    return DQDH_LEN;
}
/**
  *getJGDH_LEN
 */
public static int getJGDH_LEN() {
    return JGDH_LEN;
}
/**
  *getJYGY_LEN
 */
public static int getJYGY_LEN() {
    return JYGY_LEN;
}
/**
  *getZDDH_LEN
 */
public static int getZDDH_LEN() {
    return ZDDH_LEN;
}
/**
  *getQTLSH_LEN
 */
public int getQTLSH_LEN() {
    return QTLSH_LEN;
}
/**
  *getTYSQGY_LEN
 */
public static int getTYSQGY_LEN() {
    return TYSQGY_LEN;
}
/**
  *getTYSQMM_LEN
 */
public static int getTYSQMM_LEN() {
    return TYSQMM_LEN;
}
/**
  *getFJQDZL_LEN
 */
public static int getFJQDZL_LEN() {
    return FJQDZL_LEN;
}
/**
  *getSCCFCS_LEN
 */
public static int getSCCFCS_LEN() {
    return SCCFCS_LEN;
}
/**
  *getJKBB_LEN
 */
public static int getJKBB_LEN() {
    return JKBB_LEN;
}
/**
  *getJYTBL_LEN
 */
public static int getJYTBL_LEN() {
    return JYTBL_LEN;
}

}
