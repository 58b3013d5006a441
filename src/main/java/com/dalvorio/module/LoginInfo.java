package com.dalvorio.module;

public class LoginInfo {
	String game;
	String isShow;//是否显示
	String downGameUrl;//游戏下载地址 
	
	int plugint = 1;
	int plugin = 9;
	
	public LoginInfo(String game, String isShow, String downGameUrl, int plugint,int plugin) {
		this.game = game;
		this.isShow = isShow;
		this.downGameUrl = downGameUrl;
		this.plugint = plugint;
		this.plugin = plugin;
	}

	public String getGame() {
		return game;
	}

	public String getIsShow() {
		return isShow;
	}

	public String getDownGameUrl() {
		return downGameUrl;
	}

	public int getPlugint() {
		return plugint;
	}

	public int getPlugin() {
		return plugin;
	}

	@Override
	public String toString() {
		return "LoginInfo [game=" + game + ", isShow=" + isShow + ", downGameUrl=" + downGameUrl + ", plugint="
				+ plugint + ", plugin=" + plugin + "]";
	}
}
