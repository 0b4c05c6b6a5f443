/*
 * Carries the token and openid fields of a WeChat OAuth access token response.
 */
package com.oblefen.gaoxiao.thirdplat.data;

/**
 * 描述：微信 sns/oauth2/access_token 的返回
 */
public class AccessTokenResult {
    public String access_token;
    public String openid;
}
