/*
 * Holds the parsed ad answer through getters and setters: an int code, an int state, and a nested
 * object with the ad link.
 */
package com.oblefen.gaoxiao.module;

/**
 * The ad answer: {"code":0,"state":1,"data":{"link":"..."}}; the ad shows when code is 0 and
 * state is 1.
 */
public class AdBean {
    private int code;
    private int state;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The object under data in the answer, holding only the link string.
     */
    public static class DataBean {
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
