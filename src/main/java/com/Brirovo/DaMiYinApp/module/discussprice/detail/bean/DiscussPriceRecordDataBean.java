/*
 * One bargaining log entry. Every value is kept as a string, mapped from the server's agent* keys
 * and from add_time, status and from.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 一条议价记录: 出价、说明、期望天数、时间、状态 ("0" 待确认, "1" 已接受, "2" 已取消)
 */
public class DiscussPriceRecordDataBean extends BaseBean {
    @SerializedName("agentprice")
    private String price;
    @SerializedName("agentcont")
    private String content;
    @SerializedName("agentexpectday")
    private String expectDay;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("status")
    private String status;
    @SerializedName("from")
    private String from;            // 议价单: 1 出价, 2 报价

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public String getExpectDay() {
        return expectDay;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The detail activity compares this with "2" to choose the offer text; any other value,
     * including null, gets the bid text.
     */
    public String getFrom() {
        return from;
    }
}
