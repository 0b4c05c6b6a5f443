/*
 * Serializable item record: id, title, category, img with its width and height, and counters. up,
 * down and fav are ints, but the count fields are strings.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;

public class Cainixihuan implements Serializable {

    public String id;
    public String clickCount;
    public int up;
    public int down;
    public String upCount;
    public String downCount;
    public String commentCount;
    public int fav;
    public String title;
    public String category;
    public String img;
    public String alt;
    public int width;
    public int height;
    public boolean time;
    public String intdate;
    public String word;
}
