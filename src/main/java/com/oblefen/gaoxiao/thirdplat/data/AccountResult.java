package com.oblefen.gaoxiao.thirdplat.data;

/**
 * 描述：第三方登录返回的用户信息（QQUser、WeChartUserInfoResult）的共同父类
 */
public class AccountResult {
}
