/*
 * Holds five strings (avatar link, user name, data, comments and commentsReport), all set together
 * by its only constructor. The fields stay public and can be changed afterwards.
 */
package com.oblefen.gaoxiao.module;

public class PersonMsgModel {
    public  String avatarLink;
    public  String userName;
    public  String data;
    public  String comments;
    public  String commentsReport;

    public PersonMsgModel(String avatarLink, String userName, String data, String comments, String commentsReport) {
        this.avatarLink = avatarLink;
        this.userName = userName;
        this.data = data;
        this.comments = comments;
        this.commentsReport = commentsReport;
    }
}
