/*
 * Builds the full request URLs for the app's account and content endpoints, each carrying a SHA-1
 * authkey computed from the request's own parameters. Account URLs start from the HOST_MY
 * constants, which end in '?'. They sign their fields joined by '_', followed by '_ANDROID_' and
 * TimeUtils.getMDYTime(). Content URLs start from HOST_APP constants that already carry '?app=2',
 * so they append with '&'. They sign an 'app_' action prefix, the parameters, the stored token and
 * a seconds timestamp that is also sent as time. The token is read from SPUtils on each call, and
 * every URL builder logs its result through DebugUtils.e before returning it.
 */
package com.oblefen.gaoxiao.api;

import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.DebugUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.utils.TimeUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CookieUtils {

	/**
	 * Hashes the string's bytes in the platform default charset and returns the 40-character
	 * lowercase hex digest. Each byte is masked with 0xff, so a byte of -1 becomes 255 and prints
	 * as 'ff', while a value of 10 prints as 'a' and is padded to '0a'. If SHA-1 is unavailable
	 * the empty string is returned; a null input throws NullPointerException because only
	 * NoSuchAlgorithmException is caught.
	 */
	public static String getSHA1(String info) {
		String strDes = "";
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(info.getBytes());
			byte[] bt = sha1.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < bt.length; i++) {
				int val = bt[i] & 0xff;
				String shaToHex = Integer.toHexString(val);
				if (shaToHex.length() < 2) {
					hexValue.append(0);
				}
				hexValue.append(shaToHex);
			}
			strDes = hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strDes;

	}
	
	/**
	 * Reads the saved token under 'user_token', defaulting to the empty string when none is
	 * stored. Callers hash this raw value into authkeys but put the URL-encoded form from
	 * getEncodeToken in the query.
	 */
	public static String getToken(){
		return (String) SPUtils.get(BaseApplication.getContext(), "user_token", "");
	}

	public static String getEncodeToken() {
		return getEncodeStr(getToken());
	}
	
	/**
	 * 当前时间,精确到秒(取毫秒时间戳的前10位)
	 */
	public static String getCurrentTime(){
		long time = System.currentTimeMillis();
		// For a millisecond value such as 1700000000123, the first ten characters, 1700000000,
		// equal the whole seconds; this holds while the timestamp has thirteen digits.
		return (time+"").substring(0, 10);
	}
	
	/**
	 * 
	 * @param userName 用户名
	 * @param pwd 密码
	 * @return
	 */
	public static String getAccountLogin(String userName, String pwd) {

		// The pwd parameter carries the SHA-1 hex of the password, and the authkey hashes the
		// username, that hex and the MDY time joined by '_'. Neither the username nor the hash is
		// URL-encoded here.
		String url = GaoXiaoApi.LOGIN + "username=" + userName + "&pwd="
				+ getSHA1(pwd) + "&app=2&appkey=YOUR_APP_KEY"
				+ "&authkey=" + getSHA1(userName +"_" + getSHA1(pwd) + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e(url);
		return url;
	}

	/**
	 * 对中文编码
	 * 
	 * @param s
	 *            需要编码的字符串
	 * @return
	 */
	public static String getEncodeStr(String s) {
		String su = "";
		try {
			// URLEncoder uses form encoding, which turns spaces into '+'; replacing '+' with '%20'
			// gives query-style spaces. A literal '+' in the input is already '%2B', so only
			// spaces change. A null input makes trim throw, which is caught, leaving ''.
			su = URLEncoder.encode(s.trim(), "UTF-8");
			su = su.replace("+", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return su;
	}

	/**
	 * 
	 * @param openId 第三方id
	 * @param openType 第三方种类
	 * @param face 图像
	 * @param nickName 昵称
	 * @return
	 */
	public static String getOpenLogin(String openId, int openType, String face, String nickName) {
		// face and nickName are encoded in the query, while the authkey hashes the trimmed but
		// unencoded nickName. That matches the trim getEncodeStr applies before encoding.
		String url = GaoXiaoApi.OPENLOGIN + "openid=" + openId + "&opentype=" + openType + "&face=" + getEncodeStr(face) + "&nickname=" 
				+ getEncodeStr(nickName) + "&app=2&appkey=YOUR_APP_KEY" + "&authkey=" +
						getSHA1(openId + "_" + openType + "_" + nickName.trim() + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e(url);
		return url;
	}


	public static String getUpNickUrl(String oldNickName, String newNickName) {
		// Signs with the raw token and the new nickname only; the old nickname is sent but is not
		// part of the authkey.
		String url = GaoXiaoApi.UPNICKNAME + "token=" + getEncodeToken() + "&nickname=" + getEncodeStr(newNickName)
     	         + "&oldnickname=" + getEncodeStr(oldNickName) + "&app=2&appkey=YOUR_APP_KEY" + "&authkey=" 
     	         + getSHA1(getToken() + "_" + newNickName + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e(url);
		return url;
	}
	
	/**
	 * 
	 * @param phoneNum 手机号
	 * @param code 验证码
	 * @return
	 */
	public static String getSmsLoginUrl(String phoneNum, String code) {
		String url = GaoXiaoApi.SMSLOGIN + "mobile=" + phoneNum + "&code=" 
					+ code + "&app=2&appkey=YOUR_APP_KEY" + "&authkey=" 
					+ getSHA1(phoneNum + "_" + code + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("smsLoginUrl = " +url);
		return url;
	}

	/**
	 * 
	 * @param phoneNum mobile
	 * @param type 短信验证类型
	 * @return
	 */
	public static String getSendsmsUrl(String phoneNum, int type) {
		// The same seconds value goes into both the time parameter and the authkey, and the MDY
		// time from TimeUtils is signed as well.
		String time=getCurrentTime();
		String url = GaoXiaoApi.SENDSMS + "mobile=" + phoneNum + "&time=" + time + "&type=" + type
				+ "&appkey=YOUR_APP_KEY" + "&app=2" 
				+ "&authkey=" + getSHA1(phoneNum + "_" + time + "_" + type + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("sendsmsUrl = " +url);
		return url;
	}

	/**
	 * 
	 * @param mPhoneNumber 手机号码
	 * @param mVerCode 验证码
	 * @param pwd 密码
	 * @return
	 */
	public static String getRegisterUrl(String mPhoneNumber, String mVerCode, String pwd) {
		// The password hash appears only inside the authkey; no password parameter is added to
		// this URL.
		String url = GaoXiaoApi.REGISTER + "username=" + mPhoneNumber + "&code=" 
					+ mVerCode + "&app=2&appkey=YOUR_APP_KEY" + "&authkey=" + 
				getSHA1(mPhoneNumber + "_" + getSHA1(pwd) + "_" + mVerCode + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("registerUrl=" +url);
		return url;
	}

	/**
	 * 
	 * @param userName 用户名
	 * @param code 验证码
	 * @param pwd 密码
	 * @return
	 */
	public static String getResetUrl(String userName, String code, String pwd) {
		// Unlike registration, the signed string puts the code before the password hash, and the
		// password again travels only inside the authkey.
		String url = GaoXiaoApi.RESETPWD + "username=" + userName + "&code=" + code + "&app=2&appkey=YOUR_APP_KEY" 
					+ "&authkey=" + getSHA1(userName + "_" + code + "_" + getSHA1(pwd) + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("resetUrl=" +url);
		return url;
	}	
	
	
	/**
	 * 首页主Url都只是加一个页码,封装一个url返回
	 * @param page 页码
	 * @return 
	 */
	public static String getHomeVideourl(int page) {
		// time is read once and reused in the authkey and the time parameter, so both carry the
		// same second. For page 2 the signed string is app_video_2_<token>_<time>_ANDROID.
		String time = getCurrentTime();
		String url = GaoXiaoApi.HOME_VIDEO + "&token=" + getEncodeToken() + "&authkey=" 
					+ getSHA1("app_video_" + page + "_" + getToken() + "_" + time + "_ANDROID")
					+ "&page=" + page + "&time=" + time;
		DebugUtils.e("homeVideoUrl=" +url);
		return url;
	}

	public static String getHomeWordUrl(int page) {
		String time = getCurrentTime();
		String url = GaoXiaoApi.HOME_WORD + "&token=" + getEncodeToken() + "&authkey=" 
						+ getSHA1("app_word_" + page + "_" + getToken() + "_" + time + "_ANDROID")
						+ "&page=" + page + "&time=" + time;
		DebugUtils.e("homeWordUrl=" +url);
		return url;
	}

	public static String getHomePicUrl(int page) {
		String time = getCurrentTime();
		String url = GaoXiaoApi.HOME_PIC + "&token=" + getEncodeToken() + "&authkey=" 
					+ getSHA1("app_pic_" + page + "_" + getToken() + "_"+ time + "_ANDROID") 
					+ "&page=" + page + "&time=" + time;
		DebugUtils.e("homePicUrl=" +url);
		return url;
	}

	public static String getHomeHotUrl(int page) {
		String time = getCurrentTime();
		String url = GaoXiaoApi.HOME_HOT + "&token=" + getEncodeToken() + "&authkey=" 
					+ getSHA1("app_hot_" + page + "_" + getToken() + "_"+ time + "_ANDROID") 
					+ "&page=" + page + "&time=" + time;
		DebugUtils.e("homeHotUrl=" +url);
		return url;
	}

	// 系统消息
	public static String getSystemMsgUrl(int page) {
		// Same scheme as the home lists, under the action prefix app_user_notice_.
		String time = getCurrentTime();
		String url = GaoXiaoApi.SYSTEM_MSG + "&token=" + getEncodeToken() + "&authkey=" 
					+ getSHA1("app_user_notice_" + page + "_" + getToken() + "_" + time + "_ANDROID")
					+ "&page=" + page + "&time=" + time;
		DebugUtils.e("sysMsgUrl=" +url);
		return url;
	}
	
	
	/**首页点进详情
	 * @param id
	 * @return
	 */
	public static String getDetailUrl(String id) {
		String time = getCurrentTime();
		// HOST_APP is the bare app path, so the id becomes the page name: id 123 gives
		// .../app/123.html?app=2&token=... The signature prefix is just app_ followed by the id.
		String detailurl =  GaoXiaoApi.HOST_APP + id  +  ".html?app=2&token=" + getEncodeToken()
				+"&authkey=" + getSHA1("app_" + id + "_" + getToken() + "_"  + time + "_ANDROID") + "&time=" + time;
		DebugUtils.e("detailUrl = " + detailurl);
		return detailurl;
	}
	
	
	/**
	 * 按类型获取收藏
	 * @param type
	 * @param page
	 * @return
	 */
	public static String getFavTypeUrl(String type,  int page) {
		String time = getCurrentTime();
		// The type is both signed and sent unencoded, and it comes before the page in the signed
		// string.
		String favtypeurl = GaoXiaoApi.USER_FAV_TYPE + "&token=" + getEncodeToken() + "&authkey="
				+ getSHA1("app_user_fav_" +type+"_"+ page +"_"+ getToken() + "_" + time + "_ANDROID") + "&time=" + getCurrentTime()
				+"&type="+type+"&page=" + page;
		DebugUtils.e("favtypeUrl = " + favtypeurl);
		return favtypeurl;
	}
	
	
	public static String getMyCommentUrl(int page) {
		String time = getCurrentTime();
		String myCommentUrl = GaoXiaoApi.MY_COMMENT + "&token=" + getEncodeToken() + "&authkey="
				+ getSHA1("app_user_comment_"+ page +"_"+ getToken() + "_" + time + "_ANDROID") + "&time=" + getCurrentTime()
				+"&page=" + page;
		DebugUtils.e("myCommentUrl =" + myCommentUrl);
		return myCommentUrl;
	}
	
	/**
	 * 获取更多评论
	 * @param id
	 * @param page
	 * @return
	 */
	public static String getMoreCommentUrl(String id, int page) {
		String time = getCurrentTime();
		// The signed string holds the item id and then the page, both ahead of the token.
		String moreCommentUrl = GaoXiaoApi.MORE_COMMENT + "&token=" + getEncodeToken() + "&authkey=" 
							+ getSHA1("app_comment_" + id + "_" + page + "_" + getToken() +"_" + time + "_ANDROID") + "&id=" + id + "&time=" + time
								+ "&page=" +page;
		DebugUtils.e("moreCommentUrl = " +  moreCommentUrl);
		return moreCommentUrl;
	}
	
	/**
	 * 评论赞一下
	 * @param id
	 * @return
	 */
	public static String getCommentzanUrl(String id) {
		String time = getCurrentTime();
		String commentzanUrl = GaoXiaoApi.COMMENT_ZAN + "&token=" + getEncodeToken() + "&authkey="
								+ getSHA1("app_commentzan_" + id + "_" + getToken() + "_" + time + "_ANDROID") + "&id="+ id + "&time=" + getCurrentTime();
		DebugUtils.e("commentzanUrl = " + commentzanUrl);
		return commentzanUrl;
	}

	/**
	 * 收藏
	 * @param id
	 * @return
	 */
	public static String getAddfavUrl(String id) {
		String time = getCurrentTime();
		String addfavUrl = GaoXiaoApi.ADD_FAV + "&token=" + getEncodeToken() + "&authkey="
							+ getSHA1("app_user_addfav_" +
									id + "_" + getToken() + "_" + time + "_ANDROID")+ "&id="+ id + "&time=" + getCurrentTime();
		DebugUtils.e("addfavUrl = " + addfavUrl);
		return addfavUrl;
		
	}

	/**
	 * 取消收藏
	 * @param id
	 * @return
	 */
	public static String getDecfavUrl(String id) {
		String time = getCurrentTime();
		String decfavUrl = GaoXiaoApi.DEC_FAV + "&token=" + getEncodeToken() + "&authkey="
							+ getSHA1("app_user_decfav_" +
									id + "_" + getToken() + "_" + time + "_ANDROID")+ "&id="+ id + "&time=" + getCurrentTime();
		DebugUtils.e("decfavUrl = " + decfavUrl);
		return decfavUrl;
	}
	
	
	/**
	 * 添加评论
	 * @param id
	 * @param content 内容
	 * @return
	 */
	public static String getAddcommentUrl(String id, String content) {
		String time = getCurrentTime();
		// Only the content is URL-encoded, and it is left out of the authkey, which signs just the
		// id, token and time.
		String addCommentUrl = GaoXiaoApi.ADD_COMMENT + "&token=" + getEncodeToken() + "&authkey=" 
								+ getSHA1("app_user_addcomment_" + id + "_" + getToken() + "_" + time + "_ANDROID") + "&id=" + id + "&time=" 
								+getCurrentTime() + "&content=" + getEncodeStr(content);
		DebugUtils.e("addCommentUrl = " + addCommentUrl);
		return addCommentUrl;
	}

	public static String getJubaoUrl(String id, String content) {
		String time = getCurrentTime();
		// Follows the comment scheme under the app_user_jubao_ prefix; the report text is sent as
		// the other parameter and is not signed.
		String jubaoUrl = GaoXiaoApi.USER_JUBAO + "&token=" + getEncodeToken() + "&authkey=" 
								+ getSHA1("app_user_jubao_" + id + "_" + getToken() + "_" + time + "_ANDROID") + "&id=" + id + "&time=" 
								+getCurrentTime() + "&other=" + getEncodeStr(content);
		DebugUtils.e("jubaoUrl = " + jubaoUrl);
		return jubaoUrl;
	}
	
	/**
	 * 未读消息数
	 * @return
	 */
	public static String getUnreadcountUrl() {
		String time = getCurrentTime();
		// With no id or page, the signed string is only the prefix, the token and the time.
		String unreadcountUrl = GaoXiaoApi.UNREADCOUNT + "&token=" + getEncodeToken() + "&authkey=" 
								+ getSHA1("app_user_unreadcount_" + getToken() + "_" + time + "_ANDROID") + "&time=" 
								+getCurrentTime();
		DebugUtils.e("unreadcountUrl = " + unreadcountUrl);
		return unreadcountUrl;
	}
	
	public static String getZanUrl(String id) {
		String time = getCurrentTime();
		// The cai variant below differs only in its endpoint and its app_cai_ prefix.
		String zanUrl = GaoXiaoApi.ZAN  + "&token=" + getEncodeToken() + "&authkey=" 
				+ getSHA1("app_ding_" + id + "_" + getToken() + "_" +time + "_ANDROID") + "&id=" + id + "&time=" + getCurrentTime();
		DebugUtils.e("zanUrl = " + zanUrl);
		return zanUrl;
	}
	
	public static String getCaiUrl(String id) {
		String time = getCurrentTime();
		String caiUrl = GaoXiaoApi.CAI  + "&token=" + getEncodeToken() + "&authkey=" 
				+ getSHA1("app_cai_" + id + "_" + getToken() + "_" + time + "_ANDROID") + "&id=" + id + "&time=" + getCurrentTime();
		DebugUtils.e("caiUrl = " + caiUrl);
		return caiUrl;
	}
	
	public static String getFeedbackUrl(String name, String content) {
		String time = getCurrentTime();
		// The name is signed raw but sent encoded, while the content is sent encoded without being
		// signed.
		String feedBakcUrl = GaoXiaoApi.FEEDBACK  + "&token=" + getEncodeToken() + "&authkey=" 
				+ getSHA1("app_feedback_" + name + "_" + getToken() + "_" + time + "_ANDROID") + "&time=" + time
				+ "&name=" + getEncodeStr(name) + "&content=" + getEncodeStr(content);
		DebugUtils.e("feedBakcUrl = " + feedBakcUrl);
		return feedBakcUrl;
	}

	public static String getUpFaceUrl(String imgFile) {
		// imgFile is appended without encoding, and the authkey covers only the token and the MDY
		// time, not the image value.
		String upfaceurl = GaoXiaoApi.UPFACE + "token=" + getEncodeToken() + "&imgFile=" + imgFile + "&app=2&appkey=YOUR_APP_KEY" 
							+ "&authkey=" + getSHA1(getToken() + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("upfaceurl = " + upfaceurl);
		return upfaceurl;
	}

	public static String getUpSexUrl(int sexIndex) {
		String upSexUrl = GaoXiaoApi.UPSEX + "token=" + getEncodeToken()
				      + "&sex=" + sexIndex + "&app=2&appkey=YOUR_APP_KEY"
		              + "&authkey=" 
				      + getSHA1(getToken() + "_"+ sexIndex + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("upSexUrl = " + upSexUrl);
		return upSexUrl;
	}

	public static String getUpAreaUrl(String area) {
		// area is encoded in the query but hashed raw in the authkey.
		String upAreaUrl = GaoXiaoApi.UPAREA + "token=" + getEncodeToken()
					    + "&area=" + getEncodeStr(area) + "&app=2&appkey=YOUR_APP_KEY"
		                + "&authkey=" 
				      + getSHA1(getToken() + "_"+ area + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("upAreaUrl = " + upAreaUrl);
		return upAreaUrl;
	}

	/**
	 * 验证手机号是否存在
	 * @param phoneNum
	 * @return
	 */
	public static String getCanregMobile(String phoneNum) {
		String time =getCurrentTime();
		// As in getSendsmsUrl, the same seconds value is both sent and signed, together with the
		// MDY time.
		String CanregUrl  = GaoXiaoApi.CANREGMOBILE + "mobile=" + phoneNum + "&time=" + time + 
				             "&app=2&appkey=YOUR_APP_KEY" + "&authkey=" 
						    + getSHA1(phoneNum + "_"+ time + "_ANDROID_" + TimeUtils.getMDYTime());
		DebugUtils.e("CanregUrl = " + CanregUrl);
		return CanregUrl;
	}


}
