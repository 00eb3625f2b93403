/*
 * Plain mutable holder of login, notification and map settings, with one getter and one setter per
 * field and no checks. On a new instance every boolean is false and both strings are null until
 * the caller sets them.
 */
package com.galverex.mytools.utils;

/**
 * 系统配置参数(PrinoTroApp从偏好设置读写)
 */
public class SetupInfo {
	private boolean firstRun;
	/**
	 * Stored exactly as given; no trimming, encoding or validation happens in this class.
	 */
	private String userName;
	private String password;
	/**
	 * Read through isRemberPassword and written through setRemberPassword.
	 */
	private boolean remberPassword;
	private boolean autoLogin;
	private boolean notificationmsg;
	private boolean audio;
	/**
	 * Together with audio, these flags are independent; nothing here forces one to follow another.
	 */
	private boolean vibration;
	/**true为百度地图, false为Google地图*/
	private boolean map_type;

	public boolean isFirstRun() {
		return firstRun;
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemberPassword() {
		return remberPassword;
	}

	public void setRemberPassword(boolean remberPassword) {
		this.remberPassword = remberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isNotificationmsg() {
		return notificationmsg;
	}

	public void setNotificationmsg(boolean notificationmsg) {
		this.notificationmsg = notificationmsg;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isMap_type() {
		return map_type;
	}

	public void setMap_type(boolean map_type) {
		this.map_type = map_type;
	}
}
