/*
 * Server reply with a status, an info message and a list of data strings.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;
import java.util.List;

public class UserModifyInfoModel implements Serializable {

    public int status;
    public String info;
    public List<String> data;
}
