/*
 * Keeps the region reply's data as a raw Gson JsonArray, with no nested levels mapped to typed
 * beans.
 */
package com.Brirovo.DaMiYinApp.module.main.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.google.gson.JsonArray;

/**
 * 省市区数据：[{id, name, c:[下级...]}]，原样交给 AddressSelectFragment
 */
public class RegionServerResult extends BaseServerResult {
    private JsonArray data;

    public JsonArray getData() {
        return data;
    }
}
