package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * Serializable holder for an account's uid, money and bank-related fields, with every value, money
 * included, kept as a String.
 */
public class AccountWalletInfo implements Serializable {

	public String uid;
	public String money;
	public String name;
	public String ctype;
	public String card;
	public String deposit_bank;
	public String deposit_num;
	public String bank;
}
