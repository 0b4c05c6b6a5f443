/*
 * Holds a QQ user profile, with public fields named like the getUserInfo JSON keys so they can be
 * filled by name.
 */
package com.oblefen.gaoxiao.thirdplat.data;

/**
 * 描述：QQ用户信息，字段与QQ getUserInfo 返回的JSON同名
 */
public class QQUser extends AccountResult {
    /**
     * A value of 0 means success; QQLoginManager treats any other value as an error.
     */
    public int ret;
    public String msg;
    public String nickname;
    public String figureurl;
    public String figureurl_1;
    public String figureurl_2;
    public String figureurl_qq_1;
    public String figureurl_qq_2;

    @Override
    public String toString() {
        // Shows only ret, nickname and one avatar URL.
        return "QQUser{" +
                "ret=" + ret +
                ", nickname='" + nickname + '\'' +
                ", figureurl_qq_1='" + figureurl_qq_1 + '\'' +
                '}';
    }
}
