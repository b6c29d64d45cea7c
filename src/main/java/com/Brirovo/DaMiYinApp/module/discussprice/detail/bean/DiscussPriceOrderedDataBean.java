/*
 * Holds the confirm-order data parsed from one JSON object: names and ids, deliverable region ids,
 * rice_gold, a service price, addresses, grouped goods, delivery ways and an OrderAmount.
 * adapterJsonArray tells the BaseBean helpers which keys hold a nested object and which hold
 * arrays, and gives an element prototype for the arrays whose items are beans with their own
 * parsing. All amounts stay strings; OrderAmount turns its two discount strings into flags.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.detail.bean;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.bean.pro.GoodlistBean;
import com.Brirovo.DaMiYinApp.module.order.confirm.bean.DeliveryWayDataBean;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * 确认订单界面的数据: 地址, 商品, 金额, 大米币, 配送方式 (经 Gson 在 Intent 中以 Serializable 传递)
 */
public class DiscussPriceOrderedDataBean extends BaseBean {
    /**
     * 可配送的地区id
     */
    @SerializedName("a_ids")
    private List<String> a_ids;
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("supplier_id")
    private String supplierId;
    /**
     * Kept as the raw q_id string, with the getter getqId.
     */
    @SerializedName("q_id")
    private String qId;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("rice_gold")
    private String rice_gold;
    /**
     * Stored as received, with no parsing or formatting here.
     */
    @SerializedName("supplierconfirmserviceprice")
    private String supplierconfirmserviceprice;
    @SerializedName("user_address")
    private List<AddressDataBean> user_address;
    /**
     * Each group carries its own goodlist, so goods are nested two levels deep.
     */
    @SerializedName("goods")
    private List<GoodsGroup> goods;
    @SerializedName("delivery")
    private List<DeliveryWayDataBean> delivery;
    @SerializedName("order")
    private OrderAmount order;

    public List<String> getA_ids() {
        return a_ids;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getqId() {
        return qId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRice_gold() {
        return rice_gold;
    }

    public String getSupplierconfirmserviceprice() {
        return supplierconfirmserviceprice;
    }

    public List<AddressDataBean> getUser_address() {
        return user_address;
    }

    public List<GoodsGroup> getGoods() {
        return goods;
    }

    /**
     * The getter name differs from the field: it returns the list read from the "delivery" key.
     */
    public List<DeliveryWayDataBean> getDeliveryWayDataBean() {
        return delivery;
    }

    public OrderAmount getOrder() {
        return order;
    }

    @Override
    protected void adapterJsonArray(JSONObject json) {
        // "order" is the only nested object here; the other four keys are arrays.
        handleJsonObjectData(json, "order", null);
        // a_ids and user_address pass null instead of an element prototype.
        handleJsonArrayData(json, "a_ids", null);
        handleJsonArrayData(json, "user_address", null);
        // The GoodsGroup prototype's own adapterJsonArray reads each group's "goodlist", giving
        // the second level of parsing.
        handleJsonArrayData(json, "goods", new GoodsGroup());
        handleJsonArrayData(json, "delivery", new DeliveryWayDataBean());
    }

    /**
     * 一组商品 (按供应商分组)
     */
    public static class GoodsGroup extends BaseBean {
        @SerializedName("goodlist")
        private List<GoodlistBean> goodlist;

        public List<GoodlistBean> getGoodlist() {
            return goodlist;
        }

        @Override
        protected void adapterJsonArray(JSONObject json) {
            handleJsonArrayData(json, "goodlist", new GoodlistBean());
        }
    }

    /**
     * 订单金额
     */
    public static class OrderAmount extends BaseBean {
        @SerializedName("order_amount")
        private String order_amount;
        @SerializedName("sub_total")
        private String sub_total;
        @SerializedName("discount_price_total")
        private String discount_price_total;
        @SerializedName("plan_discount")
        private String plan_discount;
        @SerializedName("supplier_discount")
        private String supplier_discount;

        public String getOrder_amount() {
            return order_amount;
        }

        public String getSub_total() {
            return sub_total;
        }

        public String getDiscount_price_total() {
            return discount_price_total;
        }

        public String getPlan_discount() {
            return plan_discount;
        }

        public String getSupplier_discount() {
            return supplier_discount;
        }

        public boolean getIsPlanDiscount() {
            // Parses plan_discount with 0 as the fallback and is true only for a positive value:
            // "12.5" gives true, while "0.00" or "-1" give false.
            return ConvertUtil.convertToDouble(plan_discount, 0) > 0;
        }

        public boolean getIsSupplierDiscoun() {
            // Same rule as getIsPlanDiscount, applied to supplier_discount; the misspelled name is
            // the one callers use.
            return ConvertUtil.convertToDouble(supplier_discount, 0) > 0;
        }
    }
}
