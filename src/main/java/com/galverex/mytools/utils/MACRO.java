package com.galverex.mytools.utils;

/**
 * 公共常量
 */
public class MACRO {
	/**Bundle键: UserManagerActivity首先显示的模块(0为登录)*/
	public static final String USER_MANAGER_DEFAULT_MODULE = "USER_MANAGER_DEFAULT_MODULE";
}
