/*
 * Holds the answer to an order submit, with one shape covering three uses. Paying uses the order
 * id and serial number, receiving uses the share fields and url, and previewing uses the QR code
 * url. Fields that a given answer lacks stay null after Gson parsing.
 */
package com.Brirovo.DaMiYinApp.module.pay.receive.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 收/付款单提交结果: 付款为待结算订单, 收款为分享链接, 预览为二维码
 */
public class ReceiveOrderInfoBean extends BaseBean {
    @SerializedName("qr_code_url")
    private String qrCodeUrl;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_content")
    private String shareContent;
    @SerializedName("url")
    private String url;
    @SerializedName("share_image")
    private String shareImage;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getUrl() {
        return url;
    }

    public String getShareImage() {
        return shareImage;
    }
}
