/*
 * Defines the result codes, as string constants, that the error and message classes pass around.
 * Most are four-digit codes grouped by their first two digits: 09xx for communication, file, key
 * and data-handling failures, and 08xx for the codes paired with the ErrorConverse resource. The
 * class only holds constants. ErrorMessages turns a code into text through its resource bundles
 * and falls back to 0999 (DEFAULT_ERROR) when a key is blank or missing.
 */
package LorroNix.common.error;

/**
 * 错误代码:4位错误代码
 */

public class BaseRescode {
	
	
	/**
	 * These first five values are not four-digit codes like the rest: one is four letters and four
	 * are single digits, so none of them starts with the 09 or 08 prefix.
	 */
	public final static String COMM_ERR = "COMM";		//报文通讯错误
	public final static String DEFAULT_SUCCESS = "0";  //默认的处理成功
	public final static String SECKEY_ERROR = "2";		//工作密钥有误
	public final static String PKGMAC_ERROR = "3";		//报文MAC校验错误
	public final static String FILEMAC_ERROR = "4";		//数据文件MAC校验错误
	/**
	 * 0999 is also the fallback key that ErrorMessages.getString and getTxnCode look up when the
	 * given key is blank or absent. getTxnCode also falls back to it when the key maps to blank
	 * text, so both bundles need an entry for it.
	 */
	public static final String DEFAULT_ERROR = "0999";    //默认的处理的错误
	public static final String TIMEOUT_ERROR = "0998";    //0998	发送应用报文超时
	
	

	/**
	 * Matches the first two digits of the 0901–0999 codes below; the 08xx group does not share it.
	 */
	public static final String BASE_PREFIX = "09";

    public final static String SOCKET_INIT_ERROR = "0901";         //套接字初始化错误
    public final static String SOCKET_OPEN_ERROR = "0902";         //套接字开通错误
    public final static String SOCKET_SEND_ERROR = "0903";         //套接字发送错误
    public final static String SOCKET_RECIVE_ERROR = "0904";       //套接字接收错误
    public final static String SOCKET_CLOSE_ERROR = "0905";        //套接字关闭错误
    public final static String SOCKET_IS_ALREADY_CLOSED = "0906";  //套接字已关闭
    public final static String GZIP_ZSYMBOL_ERROR = "0907";        //压缩标志错误
    public final static String GZIP_ZIP_ERROR = "0908";            //压缩失败
    public final static String GZIP_UNZIP_ERROR = "0909";          //解压缩失败
    /**
     * AllReqMessage.format throws 0910 when the incoming request is shorter than the three fixed
     * heads, and 0911 when parsing the heads or copying the remainder fails.
     */
    public final static String MESSAGE_PREFIX_RESV_LEN_ERROR = "0910";//报文保留域长度错误
    public final static String MESSAGE_PREFIX_ERROR = "0911";		//报文前缀长度错误
    public final static String MESSAGE_TYPE_ERROR = "0912";		//报文类型错误
    public final static String STRING_COPY_ERROR = "0913";          //字符串COPY失败
    public final static String STRING_SUB_ERROR = "0914";         //字符串SUB失败

    public final static String BYTES_COPY_ERROR = "0915";          //字数组copy失败
    public final static String BYTES_SUB_ERROR = "0916";          //字数组sub失败

    public final static String BYTES_CLOEST_ERROR = "0917";        //字数组关闭错误

    public final static String DATE_CHANGE_ERROR = "0918";        //日期类型转换错误
    public final static String STRING_UTIL_CHANGE_ERROR = "0919";  //STRING 类型转换错误
    public final static String CONFIG_NOT_EXIST = "0920";       //配置文件不存在错误
    public final static String CONFIG_READ_ERROR = "0921";		//DNS配置文件读取错误
    public final static String CONFIG_CONFIG_ERROR = "0922";		//DNS配置错误
    public final static String LOAD_DLLLIB_ERROR = "0923";		//加载动态链接库错误

    /**
     * 0924–0929 are not assigned; the MAC and key codes resume at 0930.
     */
    public final static String GEN_MAC_ERROR = "0930";				//计算MAC错误
    public final static String CHECK_MAC_ERROR = "0931";			//检查MAC错误
    public final static String MESSAGE_ENC_ERROR = "0932";			//加密错误
    public final static String KEY_ERROR = "0933";					//密钥长度错误
    public final static String GEN_FILE_MAC_ERROR = "0934";			//计算文件MAC错误
    public final static String CHECK_FILE_MAC_ERROR = "0935";		//检查文件MAC错误
    public final static String APPLY_KEY_ERROR = "0936";			//申请密钥错误
    public final static String KEY_VERSION_ERROR = "0937";

    /**
     * File-handling codes run from 0940 upward and continue up to 0969, with client, key and
     * transaction codes mixed in among them.
     */
    public final static String FILE_NAME_EMPTY = "0940";			//文件名为空
    public final static String FILE_ID_EMPTY = "0941";				//文件ID为空
    public final static String FILE_NOT_EXIST = "0942";				//文件不存在

    public final static String FILE_NOT_CAN_READ = "0943";			//文件不能读取
    public final static String FILE_READ_ERROR = "0944";			//文件读取错误
    public final static String FILE_WRITE_ERROR = "0945";			//文件写错误
    public final static String FILE_SIZE_TOO_LARGE = "0946";		//文件太大
    public final static String FILE_TRANSFER_ERROR = "0947";		//传送错误
    public final static String FILE_DOWN_LOAD_ERROR = "0948";		//文件下载错误
    public final static String FILE_UP_LOAD_ERROR = "0949";			//文件上传错误
    public final static String CLIENT_INIT_ERROR = "0950";			//客户端初始化错误
    public final static String GETTCI_ERROR = "0951";			//调用GetTCI出错
    public final static String FILFLAG_ERROR = "0952";			//文件开关错误
    public final static String FILSIZE_ERROR = "0953";			//读取文件大小错误
    public final static String SOCLAR_ERROR = "0954";			//套接字错误
    public final static String FILBLOCK_ERROR = "0955";			//文件分块错误
    public final static String FILSEEK_ERROR = "0956";			//seekFile 方法出现异常
    public final static String WORK_KEY_ERROR = "0957";			//获取工作密钥失败
    public final static String TXN_NUM_ERROR = "0958";          //交易码出错
    public final static String GET_KEY_VERSION_ERROR = "0959";  //获取密钥版本错误
    public final static String CAHNGE_TYPE_ERROR = "0960";      //类型转换错误
    public final static String FILE_CLOSE_ERROR = "0961";       //文件关闭错误
    public final static String TXN_TIME_ERROR = "0962";        //交易时间错误
    public final static String EXTEND_END_ERROR = "0963";      //扩展域错误
    public final static String SYNCHRONIC_SYMBOL_ERROR = "0964"; //同步标志错误
    public final static String FILE_QUARY_ERROR = "0965";       //文件查询错误
    public final static String DES_TYPE_ERROR = "0966";         //"单倍的DES加密有错。"
    public final static String PATH_NOT_EXIST = "0967";        //文件路径错误
    public final static String FILE_NOT_CAN_WRITE = "0968";//文件不能写，检查磁盘空间或其他属性
    public final static String SET_KYE_ERROR = "0969";//设置密钥错误

	/**
	 * 0980–0987 are not assigned before the next group starts at 0988.
	 */
	public final static String CHANNEL_EMPTY = "0970";
	public final static String IMPORTANT_ERROR = "0971";
	public final static String FILE_ID_ERROR = "0972";
	public final static String INPUT_POINT_ERROR = "0973";//0973	状态点输入错
	public final static String GET_KEY_TYPE_ERROR = "0974";
	public final static String MKDIR_ERROR = "0975";//0975	创建目录失败
	public final static String FILE_NAME_ERROR = "0976";//0976 文件名错误
	public final static String PATTERN_ERROR = "0977";	//数组边界模式不存在
	public final static String WRITE_OBJECT_ERROR = "0978";//保存对象到字节流发生异常   
	public final static String READ_OBJECT_ERROR = "0979";//从字节流获取对象发生异常   

	
	/**
	 * The last 09xx codes skip 0991, 0993 and 0994; 0997 sits just below the 0998 and 0999 defined
	 * at the top.
	 */
	public final static String READ_SOCKET_LEN_ERROR = "0988";//读取套接字获取返回信息体不足3个字节
	public final static String PATH_CAN_NOT_WRITE_ERROR = "0989";//-路径不能写，检查磁盘空间或是否存在
	public final static String PATH_CAN_NOT_READ_ERROR = "0990";//-路径不能读取，检查磁盘空间或是否存在
	public final static String CHECK_WORK_ERROR = "0992";     //检查工作密钥密文出错，返回码为-1。   
    public final static String MESSAGE_LEN_OUT_LIMIT_ERROR = "0995";//-报文超长
    public final static String MESSAGE_TYPE_NOT_SUPPORT_ERROR = "0996";//-报文类型不支持
	public static final String QTXTBH_EMPTY = "0997";
	
	//resources.properties.ErrorConverse 中使用的结果码
	
	public final static String XTCW_ERROR = "0899"; //系统错误 
	/**
	 * The 08xx group counts down from 0899 for the two general cases and up from 0801 for the
	 * specific ones, so 0819–0897 are not assigned here.
	 */
	public final static String JYCS_ERROR = "0898"; //交易超时
	/**
	 * AllRspMessage.format throws 0801 when parsing the response heads or copying the remainder
	 * fails.
	 */
	public final static String BWCL_ERROR = "0801"; //报文处理错误
	public final static String ZFCKB_ERROR = "0802"; //转发查卡簿错误
	public final static String ZFCJQ_ERROR = "0803"; //转发查假期错误
	public final static String ZJKB_ERROR = "0804"; //增加卡簿错误
	public final static String ZJJQ_ERROR = "0805"; //增加假期错误
	public final static String SCMAC_ERROR = "0806"; //生成或校验MAC出错
	public final static String JYMC_ERROR = "0807"; //交易名称不存在
	public final static String MESSAGE_DEC_ERROR = "0808"; //报文解密错误
	public final static String SQMY_ERROR = "0809"; //授权密钥错误
	public final static String GZMYBYZ_ERROR = "0810"; //工作密钥变养中错误
	public final static String LXZH_ERROR = "0811"; //卡卡联系交易接收后台前置机错误
	public final static String KZYBZ_ERROR = "0812"; //卡卡预办交易接收后台前置机端受理失败
	public final static String JMSF_ERROR = "0813"; //接收数据加密算法参数错误
	public final static String SOKSZJYCS_ERROR = "0814"; //socket所指定交易超时
	public final static String TBBZC_ERROR = "0815"; //同步标志错
	/**
	 * AllRspMessage.format throws 0816 when the response is shorter than its start offset plus the
	 * three fixed heads.
	 */
	public final static String BWCDC_ERROR = "0816"; //报文拆分错
	public final static String SOCFS_ERROR = "0817"; //向套接字发送失败
	public final static String SOCJS_ERROR = "0818"; //从套接字接收失败
	
}
