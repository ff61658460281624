/*
 * Mutable global settings: server prefixes every HttpUtil path and must be set before any request,
 * and lb_title and lb_content fill the notice dialog.
 */
package com.dornebex.util;

public class SDKSettings {
	public static String server = "";//服务器地址，如 http://127.0.0.1:8080
	public static boolean isPhoneRegister = false;
	public static boolean isShowLogo = true;
	public static boolean isShowKF = true;
	public static String lb_title = "";//公告标题，为空时不显示公告
	public static String lb_content = "";
	public static String uid = "";
	public static String token = "";
}
