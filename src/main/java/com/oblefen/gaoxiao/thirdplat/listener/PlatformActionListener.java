/*
 * Reports the outcome of a third-party login: a profile on success, or a bare error or cancel with
 * no details.
 */
package com.oblefen.gaoxiao.thirdplat.listener;

import com.oblefen.gaoxiao.thirdplat.data.AccountResult;

/**
 * 描述：第三方登录的结果回调，每次登录都以其中之一结束
 */
public interface PlatformActionListener {
    void onComplete(AccountResult accountResult);

    void onError();

    void onCancel();
}
