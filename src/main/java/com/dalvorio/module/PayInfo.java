package com.dalvorio.module;

public class PayInfo {

	/** The game. */
	private String game;

	/** The type. */
	private String type;

	/** The oid. */
	private String oid;

	/** The sim_type. */
	private String sim_type;

	/** The pay_level. */
	private Integer pay_level;

	/** The sdk_confirm. */
	private String sdk_confirm;

	public PayInfo() {
	}

	public PayInfo(String game, String type, String oid, String sim_type, Integer pay_level, String sdk_confirm) {
		super();
		this.game = game;
		this.type = type;
		this.oid = oid;
		this.sim_type = sim_type;
		this.pay_level = pay_level;
		this.sdk_confirm = sdk_confirm;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getSim_type() {
		return sim_type;
	}

	public void setSim_type(String sim_type) {
		this.sim_type = sim_type;
	}

	public Integer getPay_level() {
		return pay_level;
	}

	public void setPay_level(Integer pay_level) {
		this.pay_level = pay_level;
	}

	public String getSdk_confirm() {
		return sdk_confirm;
	}

	public void setSdk_confirm(String sdk_confirm) {
		this.sdk_confirm = sdk_confirm;
	}

	@Override
	public String toString() {
		return "PayInfo [game=" + game + ", type=" + type + ", oid=" + oid + ", sim_type=" + sim_type + ", pay_level="
				+ pay_level + ", sdk_confirm=" + sdk_confirm + "]";
	}

}
