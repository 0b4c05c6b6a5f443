/*
 * Writes the user fields of a successful server login reply into shared preferences under fixed
 * user_ keys. It also stores the login platform and phone number passed in.
 */
package com.oblefen.gaoxiao.thirdplat.login;

import android.content.Context;

import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.SPUtils;

/**
 * 描述：保存登录成功后服务器返回的用户信息，键与 SettingActivity 退出登录时删除的一致
 */
public class LoginManager {

    public static void spSaveData(Context context, ServerReturnModel model, String plat, String phone) {
        // model.data is read without a check, so the reply must carry data. Each field is written
        // with its own put call.
        ServerReturnModel.ModelData data = model.data;
        SPUtils.put(context, "user_token", data.token);
        SPUtils.put(context, "user_id", data.id);
        SPUtils.put(context, "user_name", data.nickname);
        SPUtils.put(context, "user_face", data.face);
        SPUtils.put(context, "user_lastlogin_time", data.lastlogintime);
        SPUtils.put(context, "user_plat", plat);
        SPUtils.put(context, "user_phone", phone);
    }
}
