/*
 * Holds the home screen reply as Gson maps it: keys once_level and second_level fill two lists of
 * OfferPriceGoodsBean, third_level fills one NewsDataBean, and top_level fills a list of
 * HomeChannelInfoBean. adapterJsonArray hands only the two goods keys to the inherited
 * handleJsonArrayData, each with a fresh OfferPriceGoodsBean as the element prototype. The getters
 * return the stored lists directly. The Parcelable methods carry all four fields, so the bean can
 * travel in an Intent or Bundle.
 */
package com.Brirovo.DaMiYinApp.module.main.home.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.Brirovo.DaMiYinApp.bean.pro.BaseBean;
import com.Brirovo.DaMiYinApp.module.news.bean.NewsDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页数据Bean
 */
public class HomeGoodsDataBean extends BaseBean {
    /**
     * 首页关注数据
     */
    @SerializedName("once_level")
    private List<OfferPriceGoodsBean> headShowGoods;

    /**
     * 首页商品展示数据
     */
    @SerializedName("second_level")
    private List<OfferPriceGoodsBean> homeShowGoods;

    /**
     * 新闻列表数据
     */
    @SerializedName("third_level")
    private NewsDataBean newsData;

    /**
     * 媒介资讯列表数据
     */
    @SerializedName("top_level")
    private List<HomeChannelInfoBean> homeChannelDatas;

    public List<HomeChannelInfoBean> getHomeChannelDatas() {
        return homeChannelDatas;
    }

    public NewsDataBean getNewsData() {
        return newsData;
    }

    public List<OfferPriceGoodsBean> getHomeShowGoods() {
        return homeShowGoods;
    }

    public List<OfferPriceGoodsBean> getHeadShowGoods() {
        return headShowGoods;
    }

    @Override
    protected void adapterJsonArray(@NonNull JSONObject resultJsonObject) {
        handleJsonArrayData(resultJsonObject, "once_level", new OfferPriceGoodsBean());
        handleJsonArrayData(resultJsonObject, "second_level", new OfferPriceGoodsBean());
    }


    public HomeGoodsDataBean() {
    }


    /**
     * Writes in a fixed order: head goods, home goods, news, then channels; the Parcel constructor
     * must read in that same order, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.headShowGoods);
        dest.writeTypedList(this.homeShowGoods);
        dest.writeParcelable(this.newsData, flags);
        dest.writeTypedList(this.homeChannelDatas);
    }

    /**
     * Mirror of writeToParcel; each typed list is rebuilt through its element class's CREATOR.
     */
    protected HomeGoodsDataBean(Parcel in) {
        this.headShowGoods = in.createTypedArrayList(OfferPriceGoodsBean.CREATOR);
        this.homeShowGoods = in.createTypedArrayList(OfferPriceGoodsBean.CREATOR);
        // NewsDataBean's class loader lets the Parcel find that class's creator when it rebuilds
        // the object.
        this.newsData = in.readParcelable(NewsDataBean.class.getClassLoader());
        this.homeChannelDatas = in.createTypedArrayList(HomeChannelInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written fields.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<HomeGoodsDataBean> CREATOR = new Parcelable.Creator<HomeGoodsDataBean>() {
        @Override
        public HomeGoodsDataBean createFromParcel(Parcel source) {
            return new HomeGoodsDataBean(source);
        }

        @Override
        public HomeGoodsDataBean[] newArray(int size) {
            return new HomeGoodsDataBean[size];
        }
    };
}
