/*
 * A user's profile and account fields, including pay_pwd, tel and bank_no, all as strings; it is
 * Serializable, so it can be passed between components.
 */
package model;

import java.io.Serializable;

public class UserInfo implements Serializable {


    public String status;
    public String uid;
    public String nickname;
    public String bank_no;
    public String icon;
    public String last_login_time;
    public String pay_pwd;
    public String birthday;
    public String province;
    public String city;
    public String tel;
    public String openid;
    public String user_voucher;
}
