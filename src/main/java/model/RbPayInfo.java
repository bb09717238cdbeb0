package model;

import java.io.Serializable;

public class RbPayInfo implements Serializable {

	/**
	 * bank_code : AdBcpe
	 * bank_name : 农业银行储蓄卡
	 * order_no : 1602028384743
	 * tel : 123
	 * result_code : 10000
	 * result_msg : 短信已发送至您的手机，请注意查收（异步获取）
	 */
	public String bank_code;
	public String bank_name;
	public String order_no;
	public String tel;
	/**
	 * result_code is text, such as 10000 in the sample; compare it as a string.
	 */
	public String result_code;
	public String result_msg;

}
