/*
 * Holds static constants shared across the app: the base server address, the request endpoints
 * built by appending fixed paths to it, and an intent action string. The endpoints are
 * concatenated in static initializers, so the companion.http_url property must be set before this
 * interface is first loaded.
 */
package com.alrera.companion.afinal;

/**
 * 静态常量
 */

public interface ConstantValue {
	public static final String oauthKey = "";// 获取地图所需的key
	public static final String oauthSecret = "";// 获取地图所需的秘钥

	/**
	 * 拼接请求后台的URL
	 * */
	public static final String HTTP_URL_INTER = "http://192.168.11.11:";
	// 后台地址是设置：系统属性 companion.http_url，未设置时为下面的地址
	public static final String HTTP_URL = System.getProperty("companion.http_url", "https://203.0.113.78");
	/**
	 * This address is not built from HTTP_URL, so overriding the companion.http_url property
	 * leaves it unchanged.
	 */
	public static final String MESSAGE_HTTP_URL = "http://203.0.113.78/static/a.html?a=";
	// 注册
	public static final String CPN_REGISTER_URL = HTTP_URL
			+ "/appmember/regist.ph";
	// 登录
	public static final String CPN_LOGIN_URL = HTTP_URL
			+ "/appmember/login.ph";
	// 修改密码
	public static final String CPN_UPDATEPASSWORD_URL = HTTP_URL
			+ "/appmember/updatePassword.ph";
	// 注册时验证手机号
	public static final String CNP_MOBLILE_EXIST = HTTP_URL
			+ "/appmember/selectByAccount.ph";
	// 添加位置
	public static final String CPN_LOCATION_ADD_URL = HTTP_URL
			+ "/applocationdata/insert.ph";
	// 获取最新的位置
	public static final String CPN_GET_NEWLOCATION = HTTP_URL
			+ "/applocationdata/selectNewByCreatetime.ph";
	/**
	 * 退出程序接受者
	 * */

	public static final String INTENT_ACTION_EXIT_APP = "com.fxd.app.intent.action.EXIT_APP";
}
