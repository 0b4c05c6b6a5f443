/*
 * Gives one login entry point per platform; the outcome arrives later through the given listener.
 */
package com.oblefen.gaoxiao.thirdplat.listener;

/**
 * 描述：第三方登录
 */
public interface ILoginManager {
    void login(PlatformActionListener listener);
}
