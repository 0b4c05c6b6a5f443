/*
 * Static shortcuts that reach the DBManager held by BaseApplication and forward to it, adding only
 * the conversion done in save2DB.
 */
package com.oblefen.gaoxiao.db;

import com.oblefen.gaoxiao.base.BaseApplication;
import com.oblefen.gaoxiao.utils.SPUtils;

public class DBUtils {

    /**
     * Builds a row whose flags are written as the strings "true" or "false", with the token read
     * from the preference key user_token, defaulting to empty. It goes through addUserSupport, so
     * an existing contentId is not overwritten.
     */
    public static void save2DB(String contentId ,boolean zan,boolean cai,boolean fav, String commendCount ){

        String user_token  = (String) SPUtils.get(BaseApplication.getContext(),
                                                  "user_token", "");
        UserSupport userSupport = new UserSupport();
        userSupport._id = contentId;
        userSupport.token = user_token;
        userSupport.zan = zan ? "true":"false";
        userSupport.cai = cai ? "true":"false";
        userSupport.fav = fav ? "true":"false";
        userSupport.commendCount = commendCount;
        BaseApplication.getApplication().getDBManager().addUserSupport(userSupport);

    }

    /**
     * Takes the flag as text and stores it unchanged, unlike save2DB, which converts booleans.
     */
    public static void updateZan(String zan, String _id) {
        BaseApplication.getApplication().getDBManager().updateZan(zan,_id);
    }

    public static void updateCai(String cai, String _id) {
        BaseApplication.getApplication().getDBManager().updateCai(cai,_id);
    }

    public static void updateFav(String fav, String _id) {
        BaseApplication.getApplication().getDBManager().updateFav(fav,_id);
    }

    public static boolean queryIdExist(String _id){
        return BaseApplication.getApplication().getDBManager().queryIdExist(_id);
    }

    public static void updateCommentCount(String commentCount, String _id){
        BaseApplication.getApplication().getDBManager().updatecommendCount(commentCount,_id);
    }

    public static UserSupport queryDB(String _id){
        return BaseApplication.getApplication().getDBManager().queryById(_id);
    }
}
