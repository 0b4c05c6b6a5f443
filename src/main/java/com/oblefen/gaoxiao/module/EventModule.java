/*
 * Event payload whose fields are filled by whichever constructor fits: a login result only, an id
 * with a type and success flag, a code with an obj string, or a code with a position. alpha is
 * only ever set directly.
 */
package com.oblefen.gaoxiao.module;

public class EventModule {
    public String type;
    public boolean isLoginSuccess;
    public String id;
    public boolean isSuccess;
    public String obj;
    public int code;
    public int position;
    public float alpha;//透明度

    public EventModule() {
    }
    public EventModule(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }
    public EventModule(String id, String type, boolean isSuccess) {
        this.id = id;
        this.type = type;
        this.isSuccess = isSuccess;
    }
    public EventModule(int code,String obj) {
        this.code = code;
        this.obj = obj;
    }

    public EventModule(int code,int position) {
        this.code = code;
        this.position = position;
    }

}
