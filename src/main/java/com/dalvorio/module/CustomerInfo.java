package com.dalvorio.module;

public class CustomerInfo {

	private String account;
	private String phone;

	public CustomerInfo(String account, String phone) {
		this.account = account;
		this.phone = phone;
	}

	public String getAccount() {
		return account;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public String toString() {
		return "CustomerInfo [account=" + account + ", phone=" + phone + "]";
	}

}
