/*
 * Holds the data part of the message center reply as Gson maps it: systemnews and newstypelist
 * arrays of MessageDataBean, and a newscount string. adapterJsonArray hands both array keys to the
 * inherited handleJsonArrayData, each with a fresh MessageDataBean as the element prototype. The
 * presenter reads only systemNews and newsCount. The Parcelable methods write and read the three
 * fields in one shared order.
 */
package com.Brirovo.DaMiYinApp.module.message.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class MessageCenterServerResult extends BaseBean {
    @SerializedName("systemnews")
    private List<MessageDataBean> systemNews;
    @SerializedName("newstypelist")
    private List<MessageDataBean> messageCenter;
    /**
     * Kept as a string; the presenter converts it with a fallback of 0 and treats any value above
     * zero as having new messages.
     */
    @SerializedName("newscount")
    private String newsCount;

    public List<MessageDataBean> getSystemNews() {
        return systemNews;
    }

    public List<MessageDataBean> getMessageCenter() {
        return messageCenter;
    }

    public String getNewsCount() {
        return newsCount;
    }

    @Override
    protected void adapterJsonArray(@NonNull JSONObject resultJsonObject) {
        handleJsonArrayData(resultJsonObject, "systemnews", new MessageDataBean());
        handleJsonArrayData(resultJsonObject, "newstypelist", new MessageDataBean());
    }

    public MessageCenterServerResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order systemNews, messageCenter, newsCount must match the reads in the Parcel
        // constructor.
        dest.writeTypedList(this.systemNews);
        dest.writeTypedList(this.messageCenter);
        dest.writeString(this.newsCount);
    }

    protected MessageCenterServerResult(Parcel in) {
        // Each list is rebuilt element by element through MessageDataBean.CREATOR.
        this.systemNews = in.createTypedArrayList(MessageDataBean.CREATOR);
        this.messageCenter = in.createTypedArrayList(MessageDataBean.CREATOR);
        this.newsCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageCenterServerResult> CREATOR = new Parcelable.Creator<MessageCenterServerResult>() {
        @Override
        public MessageCenterServerResult createFromParcel(Parcel source) {
            return new MessageCenterServerResult(source);
        }

        @Override
        public MessageCenterServerResult[] newArray(int size) {
            return new MessageCenterServerResult[size];
        }
    };
}
