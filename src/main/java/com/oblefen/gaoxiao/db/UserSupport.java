/*
 * Holds one gx_support row as strings, with the flags and the comment count all stored as text.
 */
package com.oblefen.gaoxiao.db;

/**
 * 用户点赞、踩、收藏 实体类
 */
public class UserSupport {

    public String _id;                  // 当前对象ID
    public String token;                // 当前用户token
    public String zan;                  // 当前对象赞情况
    public String cai;                  // 当前对象踩情况
    public String commendCount;         // 当前对象评论数量
    public String fav;                  // 当前对象fav收藏情况

    /**
     * Starts every field as an empty string, so a row missing from the database still yields
     * non-null fields.
     */
    public UserSupport() {
        _id = "";
        token = "";
        zan = "";
        cai = "";
        commendCount = "";
        fav = "";
    }

    /**
     * Parameter order matches the table's column order.
     */
    public UserSupport(String _id, String token, String zan, String cai, String commendCount, String fav) {
        this._id = _id;
        this.token = token;
        this.zan = zan;
        this.cai = cai;
        this.commendCount = commendCount;
        this.fav = fav;
    }

    @Override
    public String toString() {
        // Printed by DBManager's insert log.
        return "UserSupport{" +
                "_id='" + _id + '\'' +
                ", token='" + token + '\'' +
                ", zan='" + zan + '\'' +
                ", cai='" + cai + '\'' +
                ", commendCount='" + commendCount + '\'' +
                ", fav='" + fav + '\'' +
                '}';
    }
}
