/*
 * Gathers the string keys, directory names and integer codes that the rest of the app refers to by
 * name. The int groups are separate code sets, so values repeat across groups (TYPE_WECHAT and
 * SMS_TYPE_LOGIN are both 2), and a code means something only together with the group it came
 * from.
 */
package com.oblefen.gaoxiao.utils;

public class Contacts {

  /**
   * Bare directory names with no path separators.
   */
  public final static String CACHEDIR = "cache";
  public final static String DOWNLOADDIR = "download";
  public final static String ICONDIR = "icon";
  public final static String ROOTDIR = "114la_funny";

  public final static String SPLASH_ADIMGPATH = "adimgpath";
  public final static String SPLASH_ADIMGlINK = "adimglink";
  public final static String ISLOGINED = "islogined";

  public final static String USER_PLAT = "user_plat";
  public final static String USER_ID = "user_id";
  public final static String USER_SEX = "user_sex";
  public final static String USER_NAME = "user_name";
  public final static String USER_TOKEN = "user_token";
  public final static String USER_LASTLOGIN_TIME = "user_lastlogin_time";
  public final static String USER_PHONE = "user_phone";
  public final static String USER_MOBILE = "user_mobile";
  public final static String USER_FACE = "user_face";
  public final static String USER_AREA = "user_area";

  // 列表刷新的回调类别
  public final static int REFRESH = 100;
  /**
   * The refresh codes run from 100 to 104, with SCROLLTO_TOP outside that run at 20; a new code
   * should take a value not already in this set.
   */
  public final static int REFRESH_COMPLETE = 101;
  public final static int SCROLLTO_TOP = 20;
  public final static int NOTIFY_ITEM = 102;
  public final static int NOTIFY_COMMENT = 103;
  public final static int SET_POSITION = 104;
  public final static String APPKEY = "YOUR_APP_KEY";

  public final static String AD = "ad";
  public final static String WORD = "word";
  public final static String PIC = "pic";
  public final static String VIDEO = "video";

  public final static String HOT = "hot";

  public final static String LAST_THEME_COLOR = "last_theme_color";
  public final static String THEME_COLOR = "theme_color";
  public final static String GIF_AUTO_OPEN = "gif_auto_open";
  public final static String OPEN_LOAD_VIDEO = "open_load_video";
  public final static String OPEN_LOAD_IMG = "open_load_img";
  public final static String TEXT_SIZE_MODE = "text_size_mode";
  /**
   * The three text-size modes are 10, 11 and 12, a range apart from the refresh codes above.
   */
  public final static int TEXT_SIZE_MODE_SMALL = 10;
  public final static int TEXT_SIZE_MODE_MIDDLE = 11;
  public final static int TEXT_SIZE_MODE_LARGE = 12;
  public final static String FIRSTTIME_USE = "firsttime_use";
  public static final String STOP_TIME = "stop_time";
  public static final String GUID_NEVERSHOW = "guid_nevershow";
  /**
   * DETAIL_ID holds "collection_id", not "detail_id", so match keys by value rather than by
   * constant name.
   */
  public static final String DETAIL_ID = "collection_id";
  /**
   * DETAIL_CATEGORY and DETAIL_ISCOMMENT have the same values as the literal extra keys written by
   * UIHelper.startContentDetailActivity.
   */
  public static final String DETAIL_CATEGORY = "detail_category";
  /**
   * Not final, unlike its neighbours, so any code may reassign it and every later reader sees the
   * new value.
   */
  public static String DETAIL_ISCOMMENT = "detail_iscomment";
  /**
   * QQ has token, openid and expiry keys, while WeChat below has only token and openid.
   */
  public static final String QQTOKEN = "qqtoken";
  public static final String QQOPENID = "qqopenid";
  public static final String QQEXPIRES = "qqexpires";
  public static final String WECHATTOKEN = "wechattoken";
  public static final String WECHATOPENID = "wechatopenid";

  /**
   * These have the same values as the like-named constants in PlatContacts but are kept
   * separately, so changing one class does not change the other; WECHAT_APP_KEY has no counterpart
   * there, which has WECHAT_SECRET instead.
   */
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_APP_KEY = "YOUR_WECHAT_APP_KEY";

  public static final String SPLASH_ADURL = "splash_adurl";
  public static final String SKIN_NIGHT_OPEN = "skin_night_open";

  /**
   * 登录标识 1是QQ。2是微信 3是新浪 4是115
   */
  public static final int TYPE_QQ = 1;
  public static final int TYPE_WECHAT = 2;
  public static final int TYPE_SINA = 3;
  public static final int TYPE_115 = 4;

  /**
   * SMS purposes numbered 1 to 3, a set separate from the login types that reuse the same numbers.
   */
  public static final int SMS_TYPE_RE = 1;
  public static final int SMS_TYPE_LOGIN = 2;
  public static final int SMS_TYPE_RESET= 3;
  public static final int A_2 = 2;

  /**
   * A file name with its .json extension, unlike the bare directory names above.
   */
  public static final String ADDRESS_STR = "address.json";
}
