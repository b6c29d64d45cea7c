/*
 * A single selectable type: name is the label shown in the type grid, and type is the code that
 * comes with it.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 收/付款类型, 例如 "1" 印刷费(贷款), "2" 补差价, "3" 预付款
 */
public class ReceiveMoneyTypeBean extends BaseBean {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
