/*
 * Supplier quotation reply. adapterJsonArray fixes the data field before Gson parses it.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

import org.json.JSONObject;

/**
 * 供应商报价列表返回结果
 */
public class SelectingSuppliersServerResult extends BaseServerResult {
    private SuppliersPriceDataBean data;

    public SuppliersPriceDataBean getData() {
        return data;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        handleJsonObjectData(json, "data", new SuppliersPriceDataBean());
    }
}
