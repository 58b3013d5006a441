package com.dalvorio.module;

import android.text.TextUtils;

public class DeviceInfo {

	private String versionCode = "";
	private String versionName = "";
	private String appSign = "";/** 应用程序签名 */
	private String appName = "";
	private String packgeName = "";
	private String apkKey = "";
	private String androidId = "";
	private String imei = "";
	private String imsi = "";
	private String iccid = ""; // Integrated Circuit Card ID SIM卡的识别代码
	private String simNumber = ""; // 卡的序列号
	private String deviceManufacturer = "";
	private String deviceModel = ""; // 设备型号
	private String deviceOs = ""; // 操作系统
	private String deviceVersion = ""; // 操作系统版本

	private String accountId = "null"; // 账号
	private String simState = "";
	private String networkOperator = "";
	private String deviceBrand = "";
	private String deviceBoard = "";
	private String networkMac = "";
	private String networkIp = "";
	private String phoneType = "";
	private String phoneImsi = "";
	private String localCountry = "";
	private String localLanguage = "";
	private String localTimezone = "";
	private String networkType = "";

	private String networkCountryIso = "";
	private String networkOperatorName = "";
	private String simCountryIso = "";
	private String simOperator = "";
	private String simOperatorName = "";

	private String screenWidth = "";
	private String screenHeight = "";
	private String screenDensity = "";
	private String mobile = "";
	private String nickname = "";
	private String sdkVersion = "";
	private String mac = "unknown";
	private String providersName = "";
	private int providerId = 0;
	private String CID = "";
	private String LAC = "";
	
	private String paycode = "null";
	private String uiPack = "null";
	private String gameLog = "0";
	private String testCkpoint = "null";
	private String downGameUrl = "http://g.10086.cn/game/760000130445";
	private String game = "null"; 
	
	private int plugint = 1;
	private int plugin = 9;
	private String phoneNumber ="";

	public String getVersionCode() {
		return versionCode;
	}

	public DeviceInfo setVersionCode(String versionCode) {
		this.versionCode = versionCode;
		return this;
	}

	public String getVersionName() {
		return versionName;
	}

	public DeviceInfo setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public String getAppSign() {
		return appSign;
	}

	public DeviceInfo setAppSign(String appSign) {
		this.appSign = appSign;
		return this;
	}

	public String getPackgeName() {
		return packgeName;
	}

	public DeviceInfo setPackgeName(String packgeName) {
		this.packgeName = packgeName;
		return this;
	}

	public String getApkKey() {
		return apkKey;
	}

	public DeviceInfo setApkKey(String apkKey) {
		this.apkKey = apkKey;
		return this;
	}

	public String getImei() {
		return imei;
	}

	public DeviceInfo setImei(String imei) {
		this.imei = imei;
		return this;
	}

	public String getImsi() {
		return imsi;
	}

	public DeviceInfo setImsi(String imsi) {
		this.imsi = imsi;
		return this;
	}

	public String getSimNumber() {
		return simNumber;
	}

	public DeviceInfo setSimNumber(String simNumber) {
		this.simNumber = simNumber;
		return this;
	}

	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}

	public DeviceInfo setDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
		return this;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public DeviceInfo setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
		return this;
	}

	public String getDeviceOs() {
		return deviceOs;
	}

	public DeviceInfo setDeviceOs(String deviceOs) {
		this.deviceOs = deviceOs;
		return this;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public DeviceInfo setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
		return this;
	}

	public String getAccountId() {
		if (accountId == null) {
			accountId = "null";
		}
		return accountId;
	}

	public DeviceInfo setAccountId(String accountId) {
		this.accountId = accountId;
		return this;
	}

	public String getSimState() {
		return simState;
	}

	public DeviceInfo setSimState(String simState) {
		this.simState = simState;
		return this;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}

	public DeviceInfo setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
		return this;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public DeviceInfo setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
		return this;
	}

	public String getDeviceBoard() {
		return deviceBoard;
	}

	public DeviceInfo setDeviceBoard(String deviceBoard) {
		this.deviceBoard = deviceBoard;
		return this;
	}

	public String getNetworkMac() {
		return networkMac;
	}

	public DeviceInfo setNetworkMac(String networkMac) {
		this.networkMac = networkMac;
		return this;
	}

	public String getNetworkIp() {
		return networkIp;
	}

	public DeviceInfo setNetworkIp(String networkIp) {
		this.networkIp = networkIp;
		return this;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public DeviceInfo setPhoneType(String phoneType) {
		this.phoneType = phoneType;
		return this;
	}

	public String getLocalCountry() {
		return localCountry;
	}

	public DeviceInfo setLocalCountry(String localCountry) {
		this.localCountry = localCountry;
		return this;
	}

	public String getLocalLanguage() {
		return localLanguage;
	}

	public DeviceInfo setLocalLanguage(String localLanguage) {
		this.localLanguage = localLanguage;
		return this;
	}

	public String getLocalTimezone() {
		return localTimezone;
	}

	public DeviceInfo setLocalTimezone(String localTimezone) {
		this.localTimezone = localTimezone;
		return this;
	}

	public String getNetworkType() {
		return networkType;
	}

	public DeviceInfo setNetworkType(String networkType) {
		this.networkType = networkType;
		return this;
	}

	public String getNetworkCountryIso() {
		return networkCountryIso;
	}

	public DeviceInfo setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
		return this;
	}

	public String getNetworkOperatorName() {
		return networkOperatorName;
	}

	public DeviceInfo setNetworkOperatorName(String networkOperatorName) {
		this.networkOperatorName = networkOperatorName;
		return this;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	public DeviceInfo setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
		return this;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public DeviceInfo setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
		return this;
	}

	public String getScreenWidth() {
		return screenWidth;
	}

	public DeviceInfo setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
		return this;
	}

	public String getScreenHeight() {
		return screenHeight;
	}

	public DeviceInfo setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
		return this;
	}

	public String getScreenDensity() {
		return screenDensity;
	}

	public DeviceInfo setScreenDensity(String screenDensity) {
		this.screenDensity = screenDensity;
		return this;
	}

	public String getMobile() {
		return mobile;
	}

	public DeviceInfo setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}

	public String getNickname() {
		return nickname;
	}

	public DeviceInfo setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public String getAndroidId() {
		return androidId;
	}

	public DeviceInfo setAndroidId(String androidId) {
		this.androidId = androidId;
		return this;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public DeviceInfo setSimOperator(String simOperator) {
		this.simOperator = simOperator;
		return this;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public DeviceInfo setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
		return this;
	}

	public String getMac() {
		return mac;
	}

	public DeviceInfo setMac(String mac) {
		this.mac = mac;
		return this;
	}

	public String getPhoneImsi() {
		return phoneImsi;
	}

	public DeviceInfo setPhoneImsi(String phoneImsi) {
		this.phoneImsi = phoneImsi;
		return this;
	}

	public String getProvidersName() {
		return providersName;
	}

	public DeviceInfo setProvidersName(String providersName) {
		this.providersName = providersName;
		return this;
	}

	public int getProviderId() {
		return providerId;
	}

	public DeviceInfo setProviderId(int providerId) {
		this.providerId = providerId;
		return this;
	}

	public String getCID() {
		return CID;
	}

	public DeviceInfo setCID(String cID) {
		CID = cID;
		return this;
	}

	public String getLAC() {
		return LAC;
	}

	public DeviceInfo setLAC(String lAC) {
		LAC = lAC;
		return this;
	}

	public String getPaycode() {
		return paycode;
	}

	public DeviceInfo setPaycode(String paycode) {
		this.paycode = paycode;
		return this;
	}

	public String getUiPack() {
		return uiPack;
	}

	public DeviceInfo setUiPack(String uiPack) {
		this.uiPack = uiPack;
		return this;
	}

	public String getGameLog() {
		return gameLog;
	}

	public DeviceInfo setGameLog(String gameLog) {
		this.gameLog = gameLog;
		return this;
	}

	public String getTestCkpoint() {
		return testCkpoint;
	}

	public DeviceInfo setTestCkpoint(String testCkpoint) {
		this.testCkpoint = testCkpoint;
		return this;
	}

	public String getDownGameUrl() {
		return downGameUrl;
	}

	public DeviceInfo setDownGameUrl(String downGameUrl) {
		this.downGameUrl = downGameUrl;
		return this;
	}

	public String getGame() {
		return game;
	}

	public DeviceInfo setGame(String game) {
		this.game = game;
		return this;
	}

	public String getAppName() {
		return appName;
	}

	public DeviceInfo setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public int getPlugint() {
		return plugint;
	}

	public DeviceInfo setPlugint(int plugint) {
		this.plugint = plugint;
		return this;
	}

	public int getPlugin() {
		return plugin;
	}

	public DeviceInfo setPlugin(int plugin) {
		this.plugin = plugin;
		return this;
	}

	public String getIccid() {
		return iccid;
	}

	public DeviceInfo setIccid(String iccid) {
		this.iccid = iccid;
		return this;
	}
	
	// 获取accountId
	public String provideAccountId() {
		String retStr = accountId;
		try {
			if (TextUtils.isEmpty(accountId)||"null".equals(accountId)) {
				retStr = imei;
				if (TextUtils.isEmpty(retStr)) {
					retStr = simNumber;
					if (TextUtils.isEmpty(retStr)) {
						retStr = androidId;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (TextUtils.isEmpty(retStr)) {
			retStr = "unknown";
		}
		return retStr;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public DeviceInfo setPhoneNumber(String phoneNumber) {
		if(phoneNumber!=null){
			this.phoneNumber = phoneNumber;
		}else{
			this.phoneNumber="";
		}
		return this;
	}

	@Override
	public String toString() {
		return "DeviceInfo{" +
				"versionCode='" + versionCode + '\'' +
				", versionName='" + versionName + '\'' +
				", appSign='" + appSign + '\'' +
				", appName='" + appName + '\'' +
				", packgeName='" + packgeName + '\'' +
				", apkKey='" + apkKey + '\'' +
				", androidId='" + androidId + '\'' +
				", imei='" + imei + '\'' +
				", imsi='" + imsi + '\'' +
				", iccid='" + iccid + '\'' +
				", simNumber='" + simNumber + '\'' +
				", deviceManufacturer='" + deviceManufacturer + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", deviceOs='" + deviceOs + '\'' +
				", deviceVersion='" + deviceVersion + '\'' +
				", accountId='" + accountId + '\'' +
				", simState='" + simState + '\'' +
				", networkOperator='" + networkOperator + '\'' +
				", deviceBrand='" + deviceBrand + '\'' +
				", deviceBoard='" + deviceBoard + '\'' +
				", networkMac='" + networkMac + '\'' +
				", networkIp='" + networkIp + '\'' +
				", phoneType='" + phoneType + '\'' +
				", phoneImsi='" + phoneImsi + '\'' +
				", localCountry='" + localCountry + '\'' +
				", localLanguage='" + localLanguage + '\'' +
				", localTimezone='" + localTimezone + '\'' +
				", networkType='" + networkType + '\'' +
				", networkCountryIso='" + networkCountryIso + '\'' +
				", networkOperatorName='" + networkOperatorName + '\'' +
				", simCountryIso='" + simCountryIso + '\'' +
				", simOperator='" + simOperator + '\'' +
				", simOperatorName='" + simOperatorName + '\'' +
				", screenWidth='" + screenWidth + '\'' +
				", screenHeight='" + screenHeight + '\'' +
				", screenDensity='" + screenDensity + '\'' +
				", mobile='" + mobile + '\'' +
				", nickname='" + nickname + '\'' +
				", sdkVersion='" + sdkVersion + '\'' +
				", mac='" + mac + '\'' +
				", providersName='" + providersName + '\'' +
				", providerId=" + providerId +
				", CID='" + CID + '\'' +
				", LAC='" + LAC + '\'' +
				", paycode='" + paycode + '\'' +
				", uiPack='" + uiPack + '\'' +
				", gameLog='" + gameLog + '\'' +
				", testCkpoint='" + testCkpoint + '\'' +
				", downGameUrl='" + downGameUrl + '\'' +
				", game='" + game + '\'' +
				", plugint=" + plugint +
				", plugin=" + plugin +
				", phoneNumber='" + phoneNumber + '\'' +
				'}';
	}
}
