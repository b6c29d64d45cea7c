/*
 * Holds one message row as Gson maps it: the list key of the reply, title and body, subtitle,
 * creation time, read flag, type code and name, and an order id. The read flag and the type are
 * strings; isRead and isDiscussPrice compare them to "1". hasNew turns newscount into a number.
 * The Parcelable methods copy all twelve string fields in one fixed order.
 */
package com.Brirovo.DaMiYinApp.module.message.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 消息 数据
 */
public class MessageDataBean extends BaseBean {
    @SerializedName("xqid")
    private String xqId;

    @SerializedName("subtitle")
    private String subTitle;

    @SerializedName("createtime")
    private String createTime;

    @SerializedName("isread")
    private String isRead;

    /**
     * 1 议价
     */
    @SerializedName("type")
    private String type;

    @SerializedName("typename")
    private String typeName;

    @SerializedName("typeid")
    private String typeId;

    @SerializedName("orderid")
    private String orderId;

    @SerializedName("newscount")
    private String newsCount;

    private String id;
    private String title;
    @SerializedName("body")
    private String body;

    /**
     * The count is parsed as a double with 0.0 as the fallback; "2" gives 2.0 and so true, while
     * "0" gives false.
     */
    public boolean hasNew() {
        double newCount = ConvertUtil.convertToDouble(newsCount, 0.0);
        return newCount > 0.0;
    }

    public String getNewsCount() {
        return newsCount;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isDiscussPrice() {
        return "1".equals(type);
    }

    /**
     * Only the exact string "1" counts as read; null, "0" or any other value reads as unread.
     */
    public boolean isRead() {
        return "1".equals(isRead);
    }

    /**
     * Changes only this in-memory object; nothing here tells the server.
     */
    public void setIsRead() {
        isRead = "1";
    }

    public String getId() {
        return id;
    }

    public String getXqId() {
        return xqId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * No field holds a JSON array, so there is nothing to hand to handleJsonArrayData.
     */
    @Override
    protected void adapterJsonArray(@NonNull JSONObject resultJsonObject) {

    }

    public MessageDataBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order (id, xqId, title, body, ...) differs from the order the fields are
        // declared in; the constructor below must read in this write order, not in field order.
        dest.writeString(this.id);
        dest.writeString(this.xqId);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.subTitle);
        dest.writeString(this.createTime);
        dest.writeString(this.isRead);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.typeId);
        dest.writeString(this.orderId);
        dest.writeString(this.newsCount);
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel wrote them; adding a field means
     * adding it at the same spot on both sides.
     */
    protected MessageDataBean(Parcel in) {
        this.id = in.readString();
        this.xqId = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.subTitle = in.readString();
        this.createTime = in.readString();
        this.isRead = in.readString();
        this.type = in.readString();
        this.typeName = in.readString();
        this.typeId = in.readString();
        this.orderId = in.readString();
        this.newsCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageDataBean> CREATOR = new Parcelable.Creator<MessageDataBean>() {
        @Override
        public MessageDataBean createFromParcel(Parcel source) {
            return new MessageDataBean(source);
        }

        @Override
        public MessageDataBean[] newArray(int size) {
            return new MessageDataBean[size];
        }
    };
}
