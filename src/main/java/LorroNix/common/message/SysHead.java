/*
 * Holds the 104-byte system header as thirteen fixed-width byte-array fields and converts it
 * between a raw buffer read at an offset, the serialized bytes and a string. Fields sit back to
 * back in declaration order at the widths of the constants above them, and length() is their sum.
 * Unlike the other header classes, toByte runs format() itself, so every output first passes
 * through StringUtil.fillByte. format(buffer, offset) checks nothing up front and instead turns
 * any copying failure into error 0911.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**********************************************************************
*
* 程序名称：系统头
* 功能描述：报文系统头
*
**********************************************************************/
public class SysHead {
    /**
     * Static and shared by every instance; print() writes through it but decides whether to write
     * by checking a different logger.
     */
    protected static Logger logger = Logger.getLogger(SysHead.class);

    /**
     * Widths in wire order, which gives these offsets: Bwcd 0, Bwmac 2, Macdqdh 18, Macjgdh 20,
     * Bwlx 23, Jyly 26, Jyqx 29, Jmbz 32, Mybbh 33, Ipdz 39, Dkh 59, Tuxsvc 64, Xttbl 84.
     */
    public static final int XTT_BWCD = 2;
    public static final int BWMAC_LEN = 16;
    public static final int MACDQDH_LEN = 2;
    public static final int MACJGDH_LEN = 3;
    public static final int BWLX_LEN = 3;
    public static final int JYLY_LEN = 3;
    public static final int JYQX_LEN = 3;
    public static final int JMBZ_LEN = 1;
    public static final int MYBBH_LEN = 6;
    public static final int IPDZ_LEN = 20;
    public static final int DKH_LEN = 5;
    public static final int TUXSVC_LEN = 20;
    public static final int XTTBL_LEN = 20;

    /**
     * Each field starts zero-filled at its width; setters may store arrays of any length, which
     * format() passes through fillByte before serialization.
     */
    private byte Bwcd[] = new byte[XTT_BWCD];          //报文长度
    private byte Bwmac[] = new byte[BWMAC_LEN];
    private byte Macdqdh[] = new byte[MACDQDH_LEN];
    private byte Macjgdh[] = new byte[MACJGDH_LEN];
    private byte Bwlx[] = new byte[BWLX_LEN];		   //报文类型
    private byte Jyly[] = new byte[JYLY_LEN];
    private byte Jyqx[] = new byte[JYQX_LEN];
    private byte Jmbz[] = new byte[JMBZ_LEN];
    private byte Mybbh[] = new byte[MYBBH_LEN];
    private byte Ipdz[] = new byte[IPDZ_LEN];
    private byte Dkh[] = new byte[DKH_LEN];
    private byte Tuxsvc[] = new byte[TUXSVC_LEN];
    private byte Xttbl[] = new byte[XTTBL_LEN];

    public SysHead format() {
        // All thirteen fields go to fillByte with a space, their width and true, and each is
        // replaced by the result.
        Bwcd = StringUtil.fillByte(Bwcd, ' ', XTT_BWCD, true);
        Bwmac = StringUtil.fillByte(Bwmac, ' ', BWMAC_LEN, true);
        Macdqdh = StringUtil.fillByte(Macdqdh, ' ', MACDQDH_LEN, true);
        Macjgdh = StringUtil.fillByte(Macjgdh, ' ', MACJGDH_LEN, true);
        Bwlx = StringUtil.fillByte(Bwlx, ' ', BWLX_LEN, true);
        Jyly = StringUtil.fillByte(Jyly, ' ', JYLY_LEN, true);
        Jyqx = StringUtil.fillByte(Jyqx, ' ', JYQX_LEN, true);
        Jmbz = StringUtil.fillByte(Jmbz, ' ', JMBZ_LEN, true);
        Mybbh = StringUtil.fillByte(Mybbh, ' ', MYBBH_LEN, true);
        Ipdz = StringUtil.fillByte(Ipdz, ' ', IPDZ_LEN, true);
        Dkh = StringUtil.fillByte(Dkh, ' ', DKH_LEN, true);
        Tuxsvc = StringUtil.fillByte(Tuxsvc, ' ', TUXSVC_LEN, true);
        Xttbl = StringUtil.fillByte(Xttbl,' ',XTTBL_LEN,true);
        return this;
    }

    public byte[] toByte() {
        // Calling format() here means serialization always sees the fillByte result, and also
        // means toByte changes the object's fields.
        this.format();

        // Each arraycopy takes exactly the field's width and len advances by it, so the buffer is
        // filled from 0 to 103 with no gaps.
        byte buffer[] = new byte[this.length()];
        int len = 0;

        System.arraycopy(Bwcd,   0, buffer, len, XTT_BWCD);
        len = len + XTT_BWCD;
        System.arraycopy(Bwmac, 0, buffer, len, BWMAC_LEN);
        len = len + BWMAC_LEN;
        System.arraycopy(Macdqdh, 0, buffer, len, MACDQDH_LEN);
        len = len + MACDQDH_LEN;
        System.arraycopy(Macjgdh, 0, buffer, len, MACJGDH_LEN);
        len = len + MACJGDH_LEN;
        System.arraycopy(Bwlx, 0, buffer, len, BWLX_LEN);
        len = len + BWLX_LEN;
        System.arraycopy(Jyly, 0, buffer, len, JYLY_LEN);
        len = len + JYLY_LEN;
        System.arraycopy(Jyqx, 0, buffer, len, JYQX_LEN);
        len = len + JYQX_LEN;
        System.arraycopy(Jmbz, 0, buffer, len, JMBZ_LEN);
        len = len + JMBZ_LEN;
        System.arraycopy(Mybbh, 0, buffer, len, MYBBH_LEN);
        len = len + MYBBH_LEN;
        System.arraycopy(Ipdz, 0, buffer, len, IPDZ_LEN);
        len = len + IPDZ_LEN;
        System.arraycopy(Dkh, 0, buffer, len, DKH_LEN);
        len = len + DKH_LEN;
        System.arraycopy(Tuxsvc, 0, buffer, len, TUXSVC_LEN);
        len = len + TUXSVC_LEN;
        System.arraycopy(Xttbl, 0, buffer, len, XTTBL_LEN);

        return buffer;
    }

    /**
     * 获取报文
     */
    public String toString(){
        // Decodes with the platform default charset.
        return new String(toByte());
    }

    /**
     *  报文所占字节数
     * @return 报文所占字节数
     */
    public static int length() {
        // 2 + 16 + 2 + 3 + 3 + 3 + 3 + 1 + 6 + 20 + 5 + 20 + 20 = 104 bytes.
        return (XTT_BWCD + BWMAC_LEN + MACDQDH_LEN + MACJGDH_LEN +
            BWLX_LEN + JYLY_LEN + JYQX_LEN + JMBZ_LEN + MYBBH_LEN + IPDZ_LEN +
            DKH_LEN + TUXSVC_LEN + XTTBL_LEN);
    }

    public SysHead format(byte[] buffer,int msgLength) throws DomainException{
        // No length check precedes the copies: a buffer shorter than msgLength + 104, a negative
        // offset or a null buffer makes the copying throw, and the catch turns that into
        // DomainException 0911.
        try{
            // Copies into the existing field arrays in wire order while the local msgLength
            // advances by each width; with an offset of 10, Bwlx is read from bytes 33..35 and
            // Xttbl from 94..113.
            System.arraycopy(buffer, msgLength, Bwcd, 0, XTT_BWCD);
            msgLength = msgLength + XTT_BWCD;
            System.arraycopy(buffer, msgLength, Bwmac, 0, BWMAC_LEN);
            msgLength = msgLength + BWMAC_LEN;
            System.arraycopy(buffer, msgLength, Macdqdh, 0, MACDQDH_LEN);
            msgLength = msgLength + MACDQDH_LEN;
            System.arraycopy(buffer, msgLength, Macjgdh, 0, MACJGDH_LEN);
            msgLength = msgLength + MACJGDH_LEN;
            System.arraycopy(buffer, msgLength, Bwlx, 0, BWLX_LEN);
            msgLength = msgLength + BWLX_LEN;
            System.arraycopy(buffer, msgLength, Jyly, 0, JYLY_LEN);
            msgLength = msgLength + JYLY_LEN;
            System.arraycopy(buffer, msgLength, Jyqx, 0, JYQX_LEN);
            msgLength = msgLength + JYQX_LEN;
            System.arraycopy(buffer, msgLength, Jmbz, 0, JMBZ_LEN);
            msgLength = msgLength + JMBZ_LEN;
            System.arraycopy(buffer, msgLength, Mybbh, 0, MYBBH_LEN);
            msgLength = msgLength + MYBBH_LEN;
            System.arraycopy(buffer, msgLength, Ipdz, 0, IPDZ_LEN);
            msgLength = msgLength + IPDZ_LEN;
            System.arraycopy(buffer, msgLength, Dkh, 0, DKH_LEN);
            msgLength = msgLength + DKH_LEN;
            System.arraycopy(buffer, msgLength, Tuxsvc, 0, TUXSVC_LEN);
            msgLength = msgLength + TUXSVC_LEN;
            System.arraycopy(buffer, msgLength, Xttbl, 0, XTTBL_LEN);
        }catch(Exception e){
            logger.error("SysHead 处理报文系统头错误，错误信息=["+ e.getMessage()+ "]");
            throw new DomainException("0911","处理报文系统头错误");
        }
        return this;
    }

    /**
     * Logs each field only when the "LorroNix" logger has DEBUG assigned directly. getLevel()
     * returns null for an inherited level, so an inherited DEBUG prints nothing. The output still
     * passes through this class's own logger and its level.
     */
    public void print() {
        Logger mainLogger = Logger.getLogger("LorroNix");
        if( mainLogger.getLevel() != null && mainLogger.getLevel().toString().equals("DEBUG"))
        {
            // Each field is decoded with the platform default charset and logged in full between
            // brackets, so leading and trailing bytes stay visible.
            logger.debug("Bwcd    = ["+ new String(Bwcd) +"]");
            logger.debug("Bwmac   = ["+ new String(Bwmac) +"]");
            logger.debug("Macdqdh = ["+ new String(Macdqdh) +"]");
            logger.debug("Macjgdh = ["+ new String(Macjgdh) +"]");
            logger.debug("Bwlx    = ["+ new String(Bwlx) +"]");
            logger.debug("Jyly    = ["+ new String(Jyly) +"]");
            logger.debug("Jyqx    = ["+ new String(Jyqx) +"]");
            logger.debug("Jmbz    = ["+ new String(Jmbz) +"]");
            logger.debug("Mybbh   = ["+ new String(Mybbh) +"]");
            logger.debug("Ipdz    = ["+ new String(Ipdz) +"]");
            logger.debug("Dkh     = ["+ new String(Dkh) +"]");
            logger.debug("Tuxsvc  = ["+ new String(Tuxsvc) +"]");
            logger.debug("Xttbl   = ["+ new String(Xttbl) +"]");
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        SysHead.logger = logger;
    }

    public byte[] getBwcd() {
        // Returns the live array, not a copy, so changes made through it appear in the next toByte
        // and are overwritten by the next format(buffer, offset).
        return Bwcd;
    }

    public void setBwcd(byte[] bwcd) {
        // Stores the reference as given; a later format(buffer, offset) copies into this same
        // array, so the caller's array is overwritten.
        Bwcd = bwcd;
    }

    public byte[] getBwmac() {
        return Bwmac;
    }

    public void setBwmac(byte[] bwmac) {
        Bwmac = bwmac;
    }

    public byte[] getMacdqdh() {
        return Macdqdh;
    }

    public void setMacdqdh(byte[] macdqdh) {
        Macdqdh = macdqdh;
    }

    public byte[] getMacjgdh() {
        return Macjgdh;
    }

    public void setMacjgdh(byte[] macjgdh) {
        Macjgdh = macjgdh;
    }

    public byte[] getBwlx() {
        return Bwlx;
    }

    public void setBwlx(byte[] bwlx) {
        Bwlx = bwlx;
    }

    public byte[] getJyly() {
        return Jyly;
    }

    public void setJyly(byte[] jyly) {
        Jyly = jyly;
    }

    public byte[] getJyqx() {
        return Jyqx;
    }

    public void setJyqx(byte[] jyqx) {
        Jyqx = jyqx;
    }

    public byte[] getJmbz() {
        return Jmbz;
    }

    public void setJmbz(byte[] jmbz) {
        Jmbz = jmbz;
    }

    public byte[] getMybbh() {
        return Mybbh;
    }

    public void setMybbh(byte[] mybbh) {
        Mybbh = mybbh;
    }

    public byte[] getIpdz() {
        return Ipdz;
    }

    public void setIpdz(byte[] ipdz) {
        Ipdz = ipdz;
    }

    public byte[] getDkh() {
        return Dkh;
    }

    public void setDkh(byte[] dkh) {
        Dkh = dkh;
    }

    public byte[] getTuxsvc() {
        return Tuxsvc;
    }

    public void setTuxsvc(byte[] tuxsvc) {
        Tuxsvc = tuxsvc;
    }

    public byte[] getXttbl() {
        return Xttbl;
    }

    public void setXttbl(byte[] xttbl) {
        Xttbl = xttbl;
    }

    public static int getXTT_BWCD() {
        return XTT_BWCD;
    }

    public static int getBWMAC_LEN() {
        return BWMAC_LEN;
    }

    public static int getMACDQDH_LEN() {
        return MACDQDH_LEN;
    }

    public static int getMACJGDH_LEN() {
        return MACJGDH_LEN;
    }

    public static int getBWLX_LEN() {
        return BWLX_LEN;
    }

    public static int getJYLY_LEN() {
        return JYLY_LEN;
    }

    public static int getJYQX_LEN() {
        return JYQX_LEN;
    }

    public static int getJMBZ_LEN() {
        return JMBZ_LEN;
    }

    public static int getMYBBH_LEN() {
        return MYBBH_LEN;
    }

    public static int getIPDZ_LEN() {
        return IPDZ_LEN;
    }

    public static int getDKH_LEN() {
        return DKH_LEN;
    }

    public static int getTUXSVC_LEN() {
        return TUXSVC_LEN;
    }

    public static int getXTTBL_LEN() {
        return XTTBL_LEN;
    }

}
