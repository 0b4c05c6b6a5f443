/*
 * Holds a WeChat user profile with openid, nickname and avatar URL, named like the response keys.
 */
package com.oblefen.gaoxiao.thirdplat.data;

/**
 * 描述：微信 sns/userinfo 返回的用户信息
 */
public class WeChartUserInfoResult extends AccountResult {
    public String openid;
    public String nickname;
    public String headimgurl;
}
