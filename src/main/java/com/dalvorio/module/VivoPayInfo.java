package com.dalvorio.module;

public class VivoPayInfo {
	/** vivo订单号 */
	private String orderNumber;
	/** 支付签名 */
	private String accessKey;
	/** 金额(分) */
	private String orderAmount;

	public VivoPayInfo(String orderNumber, String accessKey, String orderAmount) {
		this.orderNumber = orderNumber;
		this.accessKey = accessKey;
		this.orderAmount = orderAmount;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	@Override
	public String toString() {
		return "VivoPayInfo [orderNumber=" + orderNumber + ", accessKey=" + accessKey + ", orderAmount=" + orderAmount + "]";
	}
}
