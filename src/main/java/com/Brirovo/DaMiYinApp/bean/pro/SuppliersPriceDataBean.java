/*
 * One page of supplier quotes for a demand. Its list field is normalized to an array before
 * parsing.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 供应商报价列表(一页)
 */
public class SuppliersPriceDataBean extends BaseBean {
    /**
     * 多家报价时发布的需求 id
     */
    @SerializedName("xqid")
    private String xqid;
    @SerializedName("supplier_prices")
    private List<SupplierPriceBean> supplier_prices;

    public String getXqid() {
        return xqid;
    }

    public List<SupplierPriceBean> getSupplier_prices() {
        return supplier_prices;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonArrayData(json, "supplier_prices", new SupplierPriceBean());
    }
}
