/*
 * Holds earnings figures as strings: yesterday's, the per-ten-thousand figure, a seven-day series
 * array, the total balance and a balance string. Each field has a getter and setter.
 */
package model;

import java.io.Serializable;
import java.util.Arrays;

public class EarnInfo implements Serializable {


	/**
	 * yesterday_earnings : 1.00
	 * ten_thousand_earning : 0.10
	 * seven_days_earning : ["11","11","11","11","11","12","16"]
	 * total_balance_money : 3.00
	 * balance : 1-3.00
	 */

	public String yesterday_earnings;
	public String ten_thousand_earning;
	/**
	 * One string per day; the getter returns and the setter stores the array itself, so changes
	 * made through either reference show in this object.
	 */
	public String[] seven_days_earning;
	public String total_balance_money;
	public String balance;

	public String getYesterday_earnings() {
		return yesterday_earnings;
	}

	public void setYesterday_earnings(String yesterday_earnings) {
		this.yesterday_earnings = yesterday_earnings;
	}

	public String getTen_thousand_earning() {
		return ten_thousand_earning;
	}

	public void setTen_thousand_earning(String ten_thousand_earning) {
		this.ten_thousand_earning = ten_thousand_earning;
	}

	public String[] getSeven_days_earning() {
		return seven_days_earning;
	}

	public void setSeven_days_earning(String[] seven_days_earning) {
		this.seven_days_earning = seven_days_earning;
	}

	public String getTotal_balance_money() {
		return total_balance_money;
	}

	public void setTotal_balance_money(String total_balance_money) {
		this.total_balance_money = total_balance_money;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Uses Arrays.toString for the series so its elements print, for example [11, 12], instead of
	 * an array identity; a null array prints as null.
	 */
	@Override
	public String toString() {
		return "EarnInfo{" +
				"yesterday_earnings='" + yesterday_earnings + '\'' +
				", ten_thousand_earning='" + ten_thousand_earning + '\'' +
				", seven_days_earning=" + Arrays.toString(seven_days_earning) +
				", total_balance_money='" + total_balance_money + '\'' +
				", balance='" + balance + '\'' +
				'}';
	}
}
