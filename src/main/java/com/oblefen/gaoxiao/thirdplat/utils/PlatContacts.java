/*
 * Holds the QQ and WeChat application credentials as compile-time constants, plus the base address
 * for WeChat API requests.
 */
package com.oblefen.gaoxiao.thirdplat.utils;

public class PlatContacts {

  public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";

  public final static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

  public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

  public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
  
  public static final String WECHAT_REQUEST = "https://api.weixin.qq.com"; 

}
