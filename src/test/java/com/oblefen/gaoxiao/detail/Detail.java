package com.oblefen.gaoxiao.detail;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.Screens;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.SPUtils;

import java.util.List;

/** What the detail tests share: a screen to start others from, a signed-in user with a face, the feed's items. */
final class Detail {

    /** A screen to start others from, as the app's own screens do. */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static void login() {
        Screens.login("13700000000", "小红");
        SPUtils.put(Screens.app(), "user_face", "http://pics.example/face.png");
    }

    /** Signs in and comments 4 times on item 124: 11 comments, two pages. */
    static void loginWithTwoCommentPages() throws Exception {
        login();
        for (int i = 0; i < 4; i++) {
            Screens.call(CookieUtils.getAddcommentUrl("124", "新" + i));
        }
    }

    /** The items of a feed page as the app's list model reads them. */
    static List<ServerReturnModel.ModelData> feed(String url) throws Exception {
        return JSON.parseObject(Screens.call(url), ServerReturnModel.class).datalist;
    }
}
