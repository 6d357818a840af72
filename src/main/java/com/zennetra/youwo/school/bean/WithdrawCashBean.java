/*
 * Bundles one cash-withdrawal request's user id, amount, currency type, account number and account
 * type in public fields.
 */
package com.zennetra.youwo.school.bean;

public class WithdrawCashBean {

	public long Useruid;
	public int withdrawCashNum;
	public int currencyType;
	public String applyAccountNum;
	public int accountType;

	public WithdrawCashBean(long useruid, int withdrawCashNum,
			int currencyType, String applyAccountNum, int accountType) {
		super();
		// Useruid starts with a capital letter, so it differs from the parameter useruid and needs
		// no this. prefix.
		Useruid = useruid;
		this.withdrawCashNum = withdrawCashNum;
		this.currencyType = currencyType;
		this.applyAccountNum = applyAccountNum;
		this.accountType = accountType;
	}

}
