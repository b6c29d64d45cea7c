/*
 * Holds one custom price order or share order, mapped from server JSON by the @SerializedName keys
 * and passed between screens as a Parcelable. Prices, flags and status stay as the server's
 * strings. Callers format prices through ConvertUtil, and the boolean accessors compare flags with
 * "1". The nested sale tool object supplies the rate for getSaleToolPrice, and adapterJsonArray
 * names that nested key for the base class's JSON adjustment.
 */
package com.Brirovo.DaMiYinApp.module.customprice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 定价单 / 定价单分享数据
 */
public class CustomPriceOrderDataBean extends BaseBean {
    /**
     * Order id shown in list rows and passed to CustomPriceOrderActivity.open to load the detail.
     */
    @SerializedName("q_id")
    private String qId;
    /**
     * 分享单id
     */
    @SerializedName("sid")
    private String sid;
    /**
     * Status code "1" to "4"; CustomPriceOrderListAdapter.getStatusName turns it into a label, and
     * the detail screen picks its buttons from it.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("contact_mobile")
    private String contactMobilePhone;
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_price")
    private String customerPrice;
    /**
     * 供应商底价
     */
    @SerializedName("supplier_price")
    private String supplierPrice;
    /**
     * Platform price string, shown in list rows and the detail after ConvertUtil.formatDouble.
     */
    @SerializedName("plat_price")
    private String platformPrice;
    /**
     * 分享单保存的销售工具金额
     */
    @SerializedName("plan_profit")
    private String planProfit;
    @SerializedName("unit_price")
    private String unitPrice;
    @SerializedName("goods_number")
    private String goodsNumber;
    /**
     * Product parameter text, shown as-is in list rows and the detail.
     */
    @SerializedName("demand_format")
    private String demandFormat;
    @SerializedName("goods_attr_thumb_format")
    private String goodsAttrThumbFormat;
    @SerializedName("remark")
    private String remark;
    /**
     * "1" 含税
     */
    @SerializedName("is_tax")
    private String containTax;
    /**
     * "1" 含运费
     */
    @SerializedName("is_postage")
    private String containPostage;
    /**
     * "1" marks the order as using a sale tool; read through isUseSaleTool.
     */
    @SerializedName("is_use_sale_tool")
    private String useSaleTool;
    /**
     * Nested object; left null by Gson when the JSON has none.
     */
    @SerializedName("sale_tool")
    private CustomPriceSaleToolDataBean saleToolData;
    @SerializedName("preview_url")
    private String previewShareUrl;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_content")
    private String shareContent;
    @SerializedName("share_title")
    private String shareTitle;

    public CustomPriceOrderDataBean() {
    }

    public String getqId() {
        return qId;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobilePhone() {
        return contactMobilePhone;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(String customerPrice) {
        this.customerPrice = customerPrice;
    }

    public String getSupplierPrice() {
        return supplierPrice;
    }

    public String getPlatformPrice() {
        return platformPrice;
    }

    public String getPlanProfit() {
        return planProfit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getDemandFormat() {
        return demandFormat;
    }

    public String getGoodsAttrThumbFormat() {
        return goodsAttrThumbFormat;
    }

    public void setGoodsAttrThumbFormat(String goodsAttrThumbFormat) {
        this.goodsAttrThumbFormat = goodsAttrThumbFormat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Any value other than exactly "1", including null or "0", reads as false, here and in the
     * other flag accessors.
     */
    public boolean isContainTax() {
        return "1".equals(containTax);
    }

    public boolean isContainPostage() {
        return "1".equals(containPostage);
    }

    /**
     * Display label used in the detail text, as is isContainPostageString.
     */
    public String isContainTaxString() {
        return isContainTax() ? "含税" : "不含税";
    }

    public String isContainPostageString() {
        return isContainPostage() ? "含运费" : "不含运费";
    }

    public boolean isUseSaleTool() {
        return "1".equals(useSaleTool);
    }

    public CustomPriceSaleToolDataBean getSaleToolData() {
        return saleToolData;
    }

    /**
     * 销售工具金额 = 客户报价 × 比例, 没有销售工具时为 0
     */
    public double getSaleToolPrice(double customerPrice) {
        // Example: a customer price of 200 with rate "5" gives 200 × 5 / 100 = 10. A missing or
        // unparsable rate makes getRate return 0, so the result is 0 too.
        return saleToolData == null ? 0 : customerPrice * saleToolData.getRate() / 100;
    }

    public String getPreviewShareUrl() {
        return previewShareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // Passes the one nested object key, sale_tool, to the inherited handleJsonObjectData with
        // a null nested bean; CustomPriceSaleToolDataBean overrides no adjustment of its own.
        handleJsonObjectData(json, "sale_tool", null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 24 fields in declaration order. The Parcel constructor must read them back in
        // exactly this order, so a new field needs a matching write and read at the same position.
        dest.writeString(qId);
        dest.writeString(sid);
        dest.writeString(status);
        dest.writeString(contactName);
        dest.writeString(contactMobilePhone);
        dest.writeString(supplierName);
        dest.writeString(customerName);
        dest.writeString(customerPrice);
        dest.writeString(supplierPrice);
        dest.writeString(platformPrice);
        dest.writeString(planProfit);
        dest.writeString(unitPrice);
        dest.writeString(goodsNumber);
        dest.writeString(demandFormat);
        dest.writeString(goodsAttrThumbFormat);
        dest.writeString(remark);
        dest.writeString(containTax);
        dest.writeString(containPostage);
        dest.writeString(useSaleTool);
        // The nested bean goes through writeParcelable, which also handles a null sale tool.
        dest.writeParcelable(saleToolData, flags);
        dest.writeString(previewShareUrl);
        dest.writeString(shareUrl);
        dest.writeString(shareContent);
        dest.writeString(shareTitle);
    }

    protected CustomPriceOrderDataBean(Parcel in) {
        qId = in.readString();
        sid = in.readString();
        status = in.readString();
        contactName = in.readString();
        contactMobilePhone = in.readString();
        supplierName = in.readString();
        customerName = in.readString();
        customerPrice = in.readString();
        supplierPrice = in.readString();
        platformPrice = in.readString();
        planProfit = in.readString();
        unitPrice = in.readString();
        goodsNumber = in.readString();
        demandFormat = in.readString();
        goodsAttrThumbFormat = in.readString();
        remark = in.readString();
        containTax = in.readString();
        containPostage = in.readString();
        useSaleTool = in.readString();
        // The sale tool's class loader lets readParcelable find that class's CREATOR.
        saleToolData = in.readParcelable(CustomPriceSaleToolDataBean.class.getClassLoader());
        previewShareUrl = in.readString();
        shareUrl = in.readString();
        shareContent = in.readString();
        shareTitle = in.readString();
    }

    /**
     * Required by Parcelable; rebuilds an order through the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomPriceOrderDataBean> CREATOR = new Parcelable.Creator<CustomPriceOrderDataBean>() {
        @Override
        public CustomPriceOrderDataBean createFromParcel(Parcel source) {
            return new CustomPriceOrderDataBean(source);
        }

        @Override
        public CustomPriceOrderDataBean[] newArray(int size) {
            return new CustomPriceOrderDataBean[size];
        }
    };
}
