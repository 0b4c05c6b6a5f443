/*
 * Serializable counters and flags for one item. Every field is a string, fav, up and down
 * included, alongside their counts, comment count and h5url.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;

public class ControlHelperModel implements Serializable {

    public String id;
    public String clickCount;
    public String downCount;
    public String fav;
    public String category;
    public String upCount;
    public String commentCount;
    public String h5url;
    public String down;
    public String up;

}
