/*
 * Holds one delivery way that Gson fills from the JSON keys shipping_name, shipping_id, freight
 * and is_default_show_app, all kept as strings. It is Parcelable so it can travel in Intents or
 * Bundles. writeToParcel and the Parcel constructor must use the same field order (id, name,
 * freight, isDefault), or the fields come back swapped.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 配送方式datasbean
 */
public class DeliveryWayDataBean extends BaseBean
{

    @SerializedName("shipping_name")
    private String name;

    @SerializedName("shipping_id")
    private String id;


    @SerializedName("freight")
    private String freight;

    /**
     * Kept as the raw server string; isDefault() turns it into a boolean.
     */
    @SerializedName("is_default_show_app")
    private String isDefault;

    public boolean isDefault()
    {
        // Only exactly "1" counts as default; null, "0" or "true" all give false.
        return "1".equals(isDefault);
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getFreight()
    {
        return freight;
    }



    /**
     * Left empty, so no parsing is added beyond the Gson-mapped fields.
     */
    @Override
    protected void adapterJsonArray(@NonNull JSONObject jsonObject)
    {

    }

    public DeliveryWayDataBean()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must stay in step with the reads in the Parcel constructor below.
        dest.writeString(this.id);
        dest.writeString(this.name);

        dest.writeString(this.freight);
        dest.writeString(this.isDefault);
    }

    protected DeliveryWayDataBean(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();

        this.freight = in.readString();
        this.isDefault = in.readString();
    }

    public static final Parcelable.Creator<DeliveryWayDataBean> CREATOR = new Parcelable.Creator<DeliveryWayDataBean>()
    {
        @Override
        public DeliveryWayDataBean createFromParcel(Parcel source)
        {
            return new DeliveryWayDataBean(source);
        }

        @Override
        public DeliveryWayDataBean[] newArray(int size)
        {
            return new DeliveryWayDataBean[size];
        }
    };
}
