/*
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (no registry serves the SDK): the answer
 * to a login, a user-info request or a share. onComplete gets an org.json.JSONObject.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
