/*
 * Holds a status, an info message and one data string from the server.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;

/**
 * 验证码
 */

public class CheckRegModel implements Serializable {

    public int status;
    public String info;
    public String data;
}
