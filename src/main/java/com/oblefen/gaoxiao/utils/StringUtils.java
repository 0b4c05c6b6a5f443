package com.oblefen.gaoxiao.utils;

public class StringUtils {

    private StringUtils() {}

    /**
     * Display length of a name: a character outside ASCII (e.g. a Chinese one) counts 2, any
     * other counts 1.
     */
    public static int StringLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }
}
