/*
 * Base for the JSON beans. The network layer calls adapterJson on the raw JSONObject, and a
 * subclass's adapterJsonArray rewrites fields into the shapes Gson expects before parsing. Two
 * helpers do the rewriting. One forces a field into an array, and the other keeps a field only if
 * it is an object. Each can recurse into nested beans through a prototype instance. The Parcelable
 * methods write nothing unless a subclass overrides them.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 数据实体基类。服务器的 JSON 先经 adapterJsonArray 修正（如空列表返回 "" 或 {}），再交给 Gson 解析。
 */
public abstract class BaseBean implements Parcelable, Serializable {

    /**
     * 修正原始 JSON，默认不处理
     */
    protected void adapterJsonArray(@NonNull JSONObject json) {
    }

    /**
     * 供网络层调用 adapterJsonArray
     */
    public final void adapterJson(@NonNull JSONObject json) {
        // Being final, this method fixes the entry point. Subclasses customize by overriding
        // adapterJsonArray instead.
        adapterJsonArray(json);
    }

    /**
     * 把 json[key] 变成数组：""、{}、缺失 → []，对象 → 其值组成的数组；每个对象元素再经 itemPrototype 修正
     */
    protected void handleJsonArrayData(@NonNull JSONObject json, String key, BaseBean itemPrototype) {
        // opt returns null for a missing key, so that case falls through to an empty array.
        Object value = json.opt(key);
        JSONArray array;
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else {
            array = new JSONArray();
            // An object becomes an array of its values, in keys() order. For example,
            // {"a":{..},"b":{..}} becomes [{..},{..}]. Values such as "" or 5 become [].
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    array.put(object.opt(it.next()));
                }
            }
        }
        try {
            // This replaces the value in the caller's JSONObject in place. A JSONException is only
            // possible here for a null key, and it is ignored.
            json.put(key, array);
        } catch (JSONException ignored) {
        }
        // With no prototype, only the array shape is fixed.
        if (itemPrototype == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not objects are left untouched.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                itemPrototype.adapterJsonArray(item);
            }
        }
    }

    /**
     * json[key] 是对象时经 prototype 修正；不是对象（如 "" 或 []）时移除，按 null 解析
     */
    protected void handleJsonObjectData(@NonNull JSONObject json, String key, BaseBean prototype) {
        // optJSONObject returns null both when the key is missing and when the value is not an
        // object. Removing the key lets Gson leave the field null.
        JSONObject object = json.optJSONObject(key);
        if (object == null) {
            json.remove(key);
        } else if (prototype != null) {
            prototype.adapterJsonArray(object);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing by default. Beans that must survive a Parcel override this method, as
     * SupplierPriceBean does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
