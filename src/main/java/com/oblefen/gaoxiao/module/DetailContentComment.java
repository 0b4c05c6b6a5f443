/*
 * Serializable comment page: a total count, a has_more flag and a list of CommentDataX entries.
 * Each entry carries author ids, name and avatar, raw and display content, a date string, a
 * numeric time and zan.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;
import java.util.List;

public class DetailContentComment implements Serializable{

    public int total;
    public boolean has_more;
    public List<CommentDataX> data;

    public static class CommentDataX implements Serializable {

        public String uid;
        public String data_id;
        public String id;
        public String uname;
        public String avatorurl;
        public String content;
        public String content_display;
        public String add_date;
        public long time;
        public String zan;
        public String title;
    }
}
