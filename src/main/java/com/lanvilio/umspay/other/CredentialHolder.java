/*
 * Mutable holder for a user name, password and phone number, written through setters. The class
 * itself offers no getters.
 */
package com.lanvilio.umspay.other;

/**
 * 储存用户名、密码和手机号
 *
 */
public class CredentialHolder {

	/** 用户名 */
	private String userName;
	/** 密码 */
	private String password;
	/** 手机号*/
	private String phone;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
