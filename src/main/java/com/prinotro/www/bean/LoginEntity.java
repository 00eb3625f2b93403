package com.prinotro.www.bean;

import java.io.Serializable;

/**
 * The account the server answers a login with (jsonic fills it from the JSON keys of the same names).
 */
public class LoginEntity implements Serializable {

	/**
	 * The serialVersionUID is fixed so that serialized copies of the login result still
	 * deserialize.
	 */
	private static final long serialVersionUID = -2318720360421655212L;
	/**
	 * Property names must stay equal to the server's JSON keys. A property whose key is absent or
	 * renamed is not filled and keeps "".
	 */
	private String userid = "";
	private String userName = "";
	private String userSex = "";
	private String birthYear = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}
}
