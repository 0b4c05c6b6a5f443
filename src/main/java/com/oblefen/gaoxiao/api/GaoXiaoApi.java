/*
 * Holds the base addresses and endpoint prefixes that CookieUtils extends into signed request
 * URLs. Constants built on HOST_MY end in '?', so the first appended parameter needs no '&'. Most
 * of those built on HOST_APP already carry '?app=2', so further parameters must start with '&'.
 */
package com.oblefen.gaoxiao.api;

public class GaoXiaoApi {
	
	public static final String 	HOST_URL = "http://app.jokes.example/";
	
	/**
	 * CookieUtils.getDetailUrl also uses HOST_APP bare, appending an item id and '.html'.
	 */
	public static final String  HOST_APP = HOST_URL+"app/";
	//账户服务地址
	public static final String  HOST_MY = "https://my.accounts.example/app/gaoxiao/";

	//登陆
	public static final String  LOGIN = HOST_MY + "login?";
	//第三方登陆
	public static final String  OPENLOGIN = HOST_MY + "openlogin?";
	//注册
	public static final String  REGISTER = HOST_MY + "reg?";
	//忘记密码
	public static final String  RESETPWD = HOST_MY + "resetpwd?";
	//发送验证码
	public static final String  SENDSMS = HOST_MY + "sendsms?";
	//手机免密码登陆
	public static final String  SMSLOGIN = HOST_MY + "smslogin?";
	//获取账户基本信息
	public static final String  GETINFO = HOST_MY + "getinfo?";
	
	/**
	 * getUpFaceUrl, getUpAreaUrl and getUpSexUrl use these three prefixes and sign with the MDY
	 * time rather than a seconds timestamp.
	 */
	public static final String  UPFACE = HOST_MY + "upface?";
	public static final String  UPAREA = HOST_MY + "uparea?";
	public static final String  UPSEX = HOST_MY + "upsex?";
	//换昵称
	public static final String  UPNICKNAME = HOST_MY + "upnickname?";
	//换密码
	public static final String  UPPASSWORD = HOST_MY + "uppassword?";
	
	//验证手机号存在不存在
	public static final String  CANREGMOBILE = HOST_MY + "canregmobile?";

	//获取闪屏
	public static final String  SPLASH = HOST_APP  +  "splash.html?app=2";
	
	//视频首页
	public static final String  HOME_VIDEO = HOST_APP  +  "video.html?app=2";

	//文字首页
	public static final String  HOME_WORD = HOST_APP  +  "word.html?app=2";

	//图片首页
	public static final String  HOME_PIC = HOST_APP  +  "pic.html?app=2";
	
	public static final String  HOME_HOT = HOST_APP  +  "hot.html?app=2";
	//系统消息
	public static final String SYSTEM_MSG = HOST_APP + "user/notice.html?app=2";
	
	//用户协议
	public static final String USER_AGREEMENT = HOST_URL +  "agreement.html";
	
	/**
	 * USER_FAV carries no query of its own; USER_FAV_TYPE adds '?app=2' so the favourites-by-type
	 * URL can append with '&'.
	 */
	public static final String USER_FAV = HOST_APP + "user/fav.html";


	public static final String USER_FAV_TYPE = USER_FAV + "?app=2";
	
	public static final String MY_COMMENT = HOST_APP + "user/comment.html?app=2";
	
	public static final String MORE_COMMENT = HOST_APP + "comment.html?app=2";
	
	public static final String COMMENT_ZAN = HOST_APP + "commentzan.html?app=2";
	
	public static final String ADD_FAV = HOST_APP + "user/addfav.html?app=2";
	
	public static final String DEC_FAV = HOST_APP + "user/decfav.html?app=2";
	
	public static final String ADD_COMMENT = HOST_APP + "user/addcomment.html?app=2";
	
	public static final String USER_JUBAO = HOST_APP + "user/jubao.html?app=2";
	
	/**
	 * CookieUtils signs requests to these two endpoints with the prefixes app_ding_ and app_cai_.
	 */
	public static final String ZAN = HOST_APP + "ding.html?app=2";
	public static final String CAI = HOST_APP + "cai.html?app=2";
	
	public static final String FEEDBACK = HOST_APP + "feedback.html?app=2";
	
	public static final String UNREADCOUNT = HOST_APP + "user/unreadcount.html?app=2";
	
	public static final String ERROR_URL = HOST_APP + "user/fav.html" + HOST_URL;
	
}
