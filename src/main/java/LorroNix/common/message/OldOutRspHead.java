/*
 * Holds a 51-byte fixed-width response header as seven byte-array fields, and moves it between
 * three forms: a raw buffer read at an offset, a Z03OutRspHead or Z02OutRspHead whose fields are
 * taken over, and the serialized bytes from toByte. Fields sit back to back in declaration order,
 * each at the width of its constant (GYLSH for Gylsh), and length() is their sum. The two
 * object-based format overloads end by calling the no-argument format, and toString does the same
 * before toByte; toByte itself copies fields as they stand.
 */
package LorroNix.common.message;

import LorroNix.exception.DomainException;
import LorroNix.util.StringUtil;

import org.apache.log4j.Logger;

/**********************************************************************
*
* 程序名称：老线上响应报文头
* 功能描述：老线上响应报文头
*
**********************************************************************/
public class OldOutRspHead {
    /**
     * Static, so one logger is shared by every instance; setLogger swaps it for all of them.
     */
    protected static Logger logger = Logger.getLogger(OldOutRspHead.class);

    public static final int JYDH_LEN = 4;
    public static final int JYRQ_LEN = 8;
    public static final int JYSJ_LEN = 6;
    public static final int MSGID_LEN = 5;
    public static final int XCCFCS_LEN = 4;
    public static final int JYGZH_LEN = 16;
    public static final int GYLSH = 8;
    /**
     * Not a field width and not part of length(): it is the offset within getHxjylsbh() from which
     * the 16 Jygzh bytes are taken, so that array must hold at least 14 + 16 = 30 bytes.
     */
    public static final int LSBHPY_LEN = 14;
    
    /**
     * Each field starts as a zero-filled array of its fixed width; setters and the object-based
     * format overloads may replace it with an array of any length.
     */
    private byte Jydh[] = new byte[JYDH_LEN];
    private byte Jyrq[] = new byte[JYRQ_LEN];
    private byte Jysj[] = new byte[JYSJ_LEN];
    private byte Msgid[] = new byte[MSGID_LEN];
    private byte Xccfcs[] = new byte[XCCFCS_LEN];
    private byte Jygzh[] = new byte[JYGZH_LEN];
    private byte Gylsh[] = new byte[GYLSH];
    /**
     * 报文填充空格
     */
    public OldOutRspHead format() {
        // Each field is replaced by what StringUtil.fillByte returns for it, given a space, its
        // fixed width and a flag; only Msgid is passed false.
        Jydh = StringUtil.fillByte(Jydh, ' ', JYDH_LEN, true);
        Jyrq = StringUtil.fillByte(Jyrq, ' ', JYRQ_LEN, true);
        Jysj = StringUtil.fillByte(Jysj, ' ', JYSJ_LEN, true);
        Msgid = StringUtil.fillByte(Msgid, ' ', MSGID_LEN, false);
        Xccfcs = StringUtil.fillByte(Xccfcs, ' ', XCCFCS_LEN, true);
        Jygzh = StringUtil.fillByte(Jygzh, ' ', JYGZH_LEN, true);
        Gylsh = StringUtil.fillByte(Gylsh, ' ', GYLSH, true);
        return this;
    }
    
    /**
     *  格式化数据
     * @param buffer byte[]格式的报文数据
     * @param len 要格式的长度
     * @return OldOutRspHead对象
     */
    public OldOutRspHead format(byte[] buffer, int len) throws DomainException {
        // Everything from the offset on must cover the whole header: with len = 10 the buffer
        // needs at least 10 + 51 = 61 bytes, or error 0816 is thrown before any field is touched.
        if(buffer.length < len + length()) {
            logger.error("OldOutRspHead 报文长度不足:报文=["+ new String(buffer) +"],长度=["+ len +"]");
            throw new DomainException("0816","报文长度不足");
        }
        // Bytes are copied into the existing field arrays and len advances by each width, so Jydh
        // takes len..len+3, Jyrq the next 8, and Gylsh ends at len+50; len is a local copy, so the
        // caller's offset is unchanged.
        System.arraycopy(buffer, len, Jydh, 0, JYDH_LEN);
        len = len + JYDH_LEN;
        System.arraycopy(buffer, len, Jyrq, 0, JYRQ_LEN);
        len = len + JYRQ_LEN;
        System.arraycopy(buffer, len, Jysj, 0, JYSJ_LEN);
        len = len + JYSJ_LEN;
        System.arraycopy(buffer, len, Msgid, 0, MSGID_LEN);
        len = len + MSGID_LEN;
        System.arraycopy(buffer, len, Xccfcs, 0, XCCFCS_LEN);
        len = len + XCCFCS_LEN;
        System.arraycopy(buffer, len, Jygzh, 0, JYGZH_LEN);
        len = len + JYGZH_LEN;
        System.arraycopy(buffer, len, Gylsh, 0, GYLSH);
        return this;
    }
    

    /**
     *  格式化数据
     * @param nor Z03OutRspHead对象
     * @return OldOutRspHead对象
     */
    public OldOutRspHead format(Z03OutRspHead nor) throws DomainException {
        // From here on the fields take the arrays returned by nor's getters, so they have whatever
        // length nor holds until format() runs at the end.
        Jydh = nor.getJydm();//交易代码

        Jyrq = nor.getJyrq(); //交易日期

        Jysj = nor.getJysj(); //交易时间

        Msgid = nor.getMsgid();

        Xccfcs = nor.getXccfcs();

        // Unlike the other fields, Jygzh keeps its own array and receives bytes 14 to 29 of nor's
        // Hxjylsbh.
        System.arraycopy(nor.getHxjylsbh(),LSBHPY_LEN,Jygzh,0,JYGZH_LEN);

        Gylsh = nor.getGylsh();
        
        // Runs fillByte on every field so the header is in its fixed-width form before it is
        // returned.
        this.format();
        return this;
    }
    
    /**
     *  格式化数据
     * @param nor Z02OutRspHead对象
     * @return OldOutRspHead对象
     */
    public OldOutRspHead format(Z02OutRspHead nor) throws DomainException {
        // Same field-for-field mapping as the Z03OutRspHead overload, including the 16-byte slice
        // at offset 14 for Jygzh.
        Jydh = nor.getJydm();//交易代码

        Jyrq = nor.getJyrq(); //交易日期

        Jysj = nor.getJysj(); //交易时间

        Msgid = nor.getMsgid();

        Xccfcs = nor.getXccfcs();

        System.arraycopy(nor.getHxjylsbh(),LSBHPY_LEN,Jygzh,0,JYGZH_LEN);

        Gylsh = nor.getGylsh();
        
        this.format();
        return this;
    }

    public String toString() {
        // format() runs first, so toString changes the object's fields as a side effect; the bytes
        // are decoded with the platform default charset.
        this.format();
        return new String(toByte());
    }
    
    public byte[] toByte() {
        // toByte does not call format(): each field is copied at exactly its fixed width, so a
        // field shorter than that makes arraycopy throw, and any bytes past the width are left
        // out.
        byte buffer[] = new byte[this.length()];
        int len = 0;
        
        System.arraycopy(Jydh, 0, buffer, len, JYDH_LEN);
        len = len + JYDH_LEN;
		System.arraycopy(Jyrq, 0, buffer, len ,JYRQ_LEN);
        len = len + JYRQ_LEN;
		System.arraycopy(Jysj, 0, buffer, len, JYSJ_LEN);
        len = len + JYSJ_LEN;
		System.arraycopy(Msgid, 0, buffer, len, MSGID_LEN);
        len = len + MSGID_LEN;
		System.arraycopy(Xccfcs, 0, buffer, len, XCCFCS_LEN);
        len = len + XCCFCS_LEN;
		System.arraycopy(Jygzh, 0, buffer, len, JYGZH_LEN);
        len = len + JYGZH_LEN;
		System.arraycopy(Gylsh, 0, buffer, len, GYLSH);
        
        return buffer;
    }
    
    public static int length() {
        // 4 + 8 + 6 + 5 + 4 + 16 + 8 = 51 bytes; LSBHPY_LEN is not included.
        return (JYDH_LEN + JYRQ_LEN + JYSJ_LEN + MSGID_LEN +
            XCCFCS_LEN + JYGZH_LEN + GYLSH);
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        OldOutRspHead.logger = logger;
    }

    public byte[] getJydh() {
        // Returns the live array, not a copy; format(buffer, len) writes into this same array, so
        // a held reference sees later parses.
        return Jydh;
    }

    public void setJydh(byte[] jydh) {
        // Stores the reference without a width check; toByte then needs it to be at least 4 bytes
        // unless format() has replaced it first.
        Jydh = jydh;
    }

    public byte[] getJyrq() {
        return Jyrq;
    }

    public void setJyrq(byte[] jyrq) {
        Jyrq = jyrq;
    }

    public byte[] getJysj() {
        return Jysj;
    }

    public void setJysj(byte[] jysj) {
        Jysj = jysj;
    }

    public byte[] getMsgid() {
        return Msgid;
    }

    public void setMsgid(byte[] msgid) {
        Msgid = msgid;
    }

    public byte[] getXccfcs() {
        return Xccfcs;
    }

    public void setXccfcs(byte[] xccfcs) {
        Xccfcs = xccfcs;
    }

    public byte[] getJygzh() {
        return Jygzh;
    }

    public void setJygzh(byte[] jygzh) {
        Jygzh = jygzh;
    }

    public byte[] getGylsh() {
        return Gylsh;
    }

    public void setGylsh(byte[] gylsh) {
        Gylsh = gylsh;
    }

    public static int getJYDH_LEN() {
        return JYDH_LEN;
    }

    public static int getJYRQ_LEN() {
        return JYRQ_LEN;
    }

    public static int getJYSJ_LEN() {
        return JYSJ_LEN;
    }

    public static int getMSGID_LEN() {
        return MSGID_LEN;
    }

    public static int getXCCFCS_LEN() {
        return XCCFCS_LEN;
    }

    public static int getJYGZH_LEN() {
        return JYGZH_LEN;
    }

    public static int getGYLSH() {
        return GYLSH;
    }
    
}
