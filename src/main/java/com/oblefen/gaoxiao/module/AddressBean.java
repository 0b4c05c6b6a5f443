/*
 * Serializable region tree: a province name holds a list of cities, and each city holds a list of
 * area name strings.
 */
package com.oblefen.gaoxiao.module;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressBean implements Serializable{
    public String provinceName;
    public ArrayList<cityBean> cityBeanList;

    public static class cityBean implements Serializable {
        public String cityName;//市  深圳市
        public ArrayList<String> areaStrList;
    }

}
