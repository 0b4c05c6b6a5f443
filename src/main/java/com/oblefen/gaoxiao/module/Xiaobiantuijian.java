/*
 * Serializable list entry with type, title, description, category, url, small and big images,
 * display order and data id, all held as strings.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;

public class Xiaobiantuijian implements Serializable {

    public String type;
    public String title;
    public String description;
    public String category;
    public String url;
    public String small_image;
    public String big_image;
    public String displayorder;
    public String data_id;
}
