/*
 * Container for a server JSON reply; SplashAdService parses the splash reply into it with
 * fastjson's JSON.parseObject. Fields are filled only when the reply carries the matching key, so
 * any of them may stay null, zero or false. Record lists arrive as datalist or as the related
 * lists cainixihuan, xiaobiantuijian and recommend. Single records arrive as data, and next and
 * previous neighbours come with their own ids, fav values and comment pages. ModelData merges the
 * fields of several record kinds into one class.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;
import java.util.List;

public class ServerReturnModel implements Serializable{

    /**
     * Where the splash reply is checked, only status 1 counts as success; any other value is
     * handled as a failure.
     */
    public int status;
    public String info;
    public List<ModelData> datalist;

    public boolean has_more;
    public int total;
    public ModelData data;
    public int id;
    /**
     * nextid and preid sit beside nextdata/predata, nextfav/prefav and nextcomment/precomment,
     * forming a next set and a previous set next to the current record's id, data, fav and
     * comment.
     */
    public int nextid;
    public int preid;
    public ModelData nextdata;
    public ModelData predata;
    public int fav;
    public int down;
    public int up;
    public int nextfav;
    public int prefav;

    public String token;
    public DetailContentComment comment;
    public DetailContentComment nextcomment;
    public DetailContentComment precomment;
    public List<Cainixihuan> cainixihuan;
    public List<Xiaobiantuijian> xiaobiantuijian;
    public List<RecommendData> recommend;

    /**
     * One flat class for every record kind: keys missing from the reply leave strings and lists
     * null and numbers zero, so callers must check which fields were actually sent. The splash
     * reply is read only through imageLink and url.
     */
    public static class ModelData implements Serializable {
        public String token;
        public String id;
        public String nickname;
        public String face;
        public String lastlogintime;
        public String imageLink;
        public String url;
        public String imgurl;
        public String title;
        public String addtime;

        public String content;
        public String datetime;
        public long time;
        public String zan;
        public String uid;
        public String data_id;
        public String uname;
        public String avatorurl;
        public String content_display;
        public String add_date;
        public String category;
        public String clickCount;
        public String upCount;
        public String type;
        public String downCount;
        public String commentCount;
        public String sourceid;
        public String h5url;
        /**
         * Lists that sit alongside the single img and word fields.
         */
        public List<String> imgs;
        public List<String> words;
        public String img;
        public String img_gif;
        public String alt;
        public String word;
        public int width;
        public int height;
        public String intdate;
        public int fav;
        public int up;
        public int down;
        public String publish_time;

        public String area;
        public String mobile;
        public boolean reg;
        public int sex;


        /**
         * Builds a debug string that quotes string values and prints numbers and lists bare, so a
         * null string appears as 'null' inside quotes. area, mobile, reg and sex are left out.
         */
        @Override
        public String toString() {
            return "ModelData{" +
                    "token='" + token + '\'' +
                    ", id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", face='" + face + '\'' +
                    ", lastlogintime='" + lastlogintime + '\'' +
                    ", imageLink='" + imageLink + '\'' +
                    ", url='" + url + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", time=" + time +
                    ", zan='" + zan + '\'' +
                    ", uid='" + uid + '\'' +
                    ", data_id='" + data_id + '\'' +
                    ", uname='" + uname + '\'' +
                    ", avatorurl='" + avatorurl + '\'' +
                    ", content_display='" + content_display + '\'' +
                    ", add_date='" + add_date + '\'' +
                    ", category='" + category + '\'' +
                    ", clickCount='" + clickCount + '\'' +
                    ", upCount='" + upCount + '\'' +
                    ", type='" + type + '\'' +
                    ", downCount='" + downCount + '\'' +
                    ", commentCount='" + commentCount + '\'' +
                    ", sourceid='" + sourceid + '\'' +
                    ", h5url='" + h5url + '\'' +
                    ", imgs=" + imgs +
                    ", words=" + words +
                    ", img='" + img + '\'' +
                    ", img_gif='" + img_gif + '\'' +
                    ", alt='" + alt + '\'' +
                    ", word='" + word + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", intdate='" + intdate + '\'' +
                    ", fav=" + fav +
                    ", up=" + up +
                    ", down=" + down +
                    ", addtime='" + addtime + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    '}';
        }
    }

    /**
     * Short record of category, id and title, used as the element type of the recommend list.
     */
    public static class RecommendData implements Serializable{

        public String category;
        public String id;
        public String title;
    }
}
