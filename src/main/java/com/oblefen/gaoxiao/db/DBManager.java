/*
 * Reads and writes the gx_support table, where each row keeps a user's like, dislike, favorite and
 * comment-count state for one item, all stored as strings and keyed by _id. The constructor opens
 * a writable database held in db, which serves inserts, updates, queryTheCursor and closeDB.
 * queryIdExist and queryById fetch a readable handle from helper instead. A row is created once
 * with addUserSupport and then changed one field at a time by the update methods.
 */
package com.oblefen.gaoxiao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.oblefen.gaoxiao.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private DataBaseHelper helper;

    private SQLiteDatabase db;

    public DBManager(Context context) {
        DebugUtils.e("DBManager");
        helper = new DataBaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * add user support record
     */
    public void addUserSupport(UserSupport userSupport) {
        DebugUtils.e("DBManager:addUserSupport:" + userSupport.toString());

        // 开启更新的事务
        db.beginTransaction();

        // Values are positional, so their order must match the CREATE TABLE columns: _id, token,
        // zan, cai, commendCount, fav. Inserting an _id that already exists breaks the primary
        // key. execSQL then throws SQLException, which is printed, and the transaction ends
        // without setTransactionSuccessful, so nothing is stored.
        try {
            // 执行插入操作
            db.execSQL("INSERT INTO gx_support VALUES(?, ?, ?, ?, ?, ?)",
                       new Object[]{userSupport._id, userSupport.token, userSupport.zan,
                               userSupport.cai, userSupport.commendCount, userSupport.fav});
            // 设置事务执行成功
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * 更新用户点赞情况
     *
     * @param zan 是否点赞
     * @param _id 文章ID
     */
    public void updateZan(String zan, String _id) {

        DebugUtils.e("DBManager --> updateZan");

        String updateZanSql = "UPDATE gx_support SET zan = ? WHERE _id = ?";

        DebugUtils.e("updateFavSql = " + updateZanSql);

        // Runs without a transaction. If no row has this _id, the update changes nothing and
        // reports nothing.
        db.execSQL(updateZanSql, new Object[]{zan, _id});
    }

    /**
     * 更新用户点踩情况
     *
     * @param cai 是否点踩
     * @param _id 文章ID
     */
    public void updateCai(String cai, String _id) {

        DebugUtils.e("DBManager --> updateCai");
        String updateCaiSql = "UPDATE gx_support SET cai = ? WHERE _id = ?";

        DebugUtils.e("updateFavSql = " + updateCaiSql);

        db.execSQL(updateCaiSql, new Object[]{cai, _id});

    }

    /**
     * 更新用户收藏情况
     *
     * @param fav 是否收藏
     * @param _id 文章id
     */
    public void updateFav(String fav, String _id) {
        DebugUtils.e("DBManager --> updateFav");
        String updateFavSql = "UPDATE gx_support SET fav = ? WHERE _id = ?";
        DebugUtils.e("updateFavSql = " + updateFavSql);
        db.execSQL(updateFavSql, new Object[]{fav, _id});
    }


    /**
     * Stores the count as text, like every other column.
     */
    public void updatecommendCount(String commendCount, String _id) {
        DebugUtils.e("DBManager --> updatecommendCount");
        String updateCommendSql = "UPDATE gx_support SET commendCount = ?"
                + " WHERE _id = ?";
        DebugUtils.e("updatecommendCount = " + updateCommendSql);
        db.execSQL(updateCommendSql, new Object[]{commendCount, _id});
    }


    /**
     * query 判断 _Id是否存在
     */

    public boolean queryIdExist(String _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Any matching row makes moveToFirst succeed. Query errors are printed and reported as
            // false, and finally closes the cursor on every path.
            cursor = db.query(DataBaseHelper.TABLE_NAME, null, "_id=?", new String[]{_id}, null,
                              null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * query all records, return list
     *
     * @return List
     */
    public List<UserSupport> query() {
        // Fills only _id, token, zan and cai. commendCount and fav keep the empty strings set by
        // UserSupport's constructor.
        ArrayList<UserSupport> supports = new ArrayList<>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            UserSupport support = new UserSupport();
            support._id = c.getString(c.getColumnIndex("_id"));
            support.token = c.getString(c.getColumnIndex("token"));
            support.zan = c.getString(c.getColumnIndex("zan"));
            support.cai = c.getString(c.getColumnIndex("cai"));
            supports.add(support);
        }
        c.close();
        return supports;
    }


    /**
     * query all records, return cursor
     *
     * @return Cursor
     */
    public Cursor queryTheCursor() {
        // The caller owns the returned cursor and must close it, as query does.
        return db.rawQuery("SELECT * FROM gx_support", null);
    }


    public UserSupport queryById(String _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DataBaseHelper.TABLE_NAME, null, "_id=?", new String[]{_id}, null,
                                 null, null);
        // When no row matches, this object is returned with its constructor defaults rather than
        // null.
        UserSupport support = new UserSupport();

        if ((cursor != null) && (cursor.moveToFirst())) {
            support._id = cursor.getString(cursor.getColumnIndex("_id"));      // 当前对象ID
            support.token = cursor.getString(cursor.getColumnIndex("token"));  // 当前用户token
            support.zan = cursor.getString(cursor.getColumnIndex("zan"));      // 当前对象赞情况
            support.cai = cursor.getString(cursor.getColumnIndex("cai"));      // 当前对象踩情况
            support.commendCount = cursor.getString(cursor.getColumnIndex("commendCount"));// 当前对象评论数量
            support.fav = cursor.getString(cursor.getColumnIndex("fav"));      // 当前对象fav收藏情况
        }
        if (cursor != null) cursor.close();
        return support;
    }


    /**
     * close database
     */
    public void closeDB() {
        DebugUtils.e("DBManager --> closeDB");
        // Closes the shared writable handle that the insert and update methods use.
        db.close();
    }


}
