/*
 * Shows home-screen goods as grid tiles, in either a special-goods styling or a category styling
 * chosen by setSpecialGoods. onCreateViewHolder applies the icon size, background and name margin;
 * onBindViewHolder picks the tile's label, icon and click target. initDatas appends an "all goods"
 * tile in category mode, and handleSpecialGoodsDisplay adds or removes a special tile in the
 * shared mDataBeans according to user flags. Category taps go to the ActionListener, and goods
 * taps start an activity directly.
 */
package com.Brirovo.DaMiYinApp.module.main.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.CustomizeOnDemandActivity;
import com.Brirovo.DaMiYinApp.activity.DesignationActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.module.offerprice.bean.OfferPriceGoodsBean;
import com.Brirovo.DaMiYinApp.module.offerprice.detail.OfferProductParametersActivity;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.ConfigSharedPref;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsDataAdapter extends BaseListAdapter<OfferPriceGoodsBean, HomeGoodsDataAdapter.ViewHolder> {
    /**
     * Read when view holders are created, so it must be set before the adapter is attached to its
     * grid; otherwise existing tiles keep the other styling.
     */
    private boolean isSpecialGoods;
    /**
     * Optional; when null, taps on category or all-goods tiles do nothing.
     */
    private ActionListener mListener;

    public void setSpecialGoods(boolean specialGoods) {
        isSpecialGoods = specialGoods;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public HomeGoodsDataAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        ViewHolder holder = new ViewHolder(inflater, R.layout.item_home_goods);


        // Every tile icon is forced to 28dp square, whatever the layout file declares.
        int iconSize = ResourceUtil.dp2px(28);
        holder.GoodsImageView.getLayoutParams().width = iconSize;
        holder.GoodsImageView.getLayoutParams().height = iconSize;

        if (isSpecialGoods) {
            holder.ItemContentView.setBackgroundResource(R.drawable.home_special_category_bg);
        } else {
            // Non-special tiles get a plain white background instead of the special drawable.
            holder.ItemContentView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        ((LinearLayout.LayoutParams) holder.GoodsNameView.getLayoutParams()).setMargins(
                0,
                isSpecialGoods ? ResourceUtil.getDimension(R.dimen.item_goods_name_icon_distance) : ResourceUtil.dp2px(10),
                0,
                0);

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable final OfferPriceGoodsBean data, int position) {
        if (data == null) return;

        // Label priority: a non-empty recommend name wins; otherwise, for a category demand with a
        // non-empty opcat name, that name; otherwise the goods name. For example, an empty
        // recommend name, isCatDemand true and an empty opcat name shows the goods name.
        holder.GoodsNameView.setText(TextUtils.isEmpty(data.getRecommendName())
                ? data.isCatDemand() && !TextUtils.isEmpty(data.getOpcat_name()) ?
                data.getOpcat_name() : data.getGoodsName() : data.getRecommendName());

        holder.SpecialPriceFlag.setVisibility(data.isSpecialPrice() ? View.VISIBLE : View.GONE);

        int defIcon = R.mipmap.icon_default_gray;

        // Only the special grid swaps the gray fallback icon, using a supplier icon for special
        // items and an offer icon for the rest.
        if (isSpecialGoods) {
            if (data.isSpecial()) {
                defIcon = R.mipmap.icon_special_supplier;
            } else {
                defIcon = R.mipmap.icon_custom_offer;
            }
        }
        // The synthetic all-goods tile has no icon URL, so a bundled resource is loaded instead.
        if (data.isShowAllGoods()) {
            Glide.with(mContext).load(R.mipmap.icon_home_all_category)
                    .placeholder(defIcon)
                    .error(defIcon)
                    .fitCenter()
                    .into(holder.GoodsImageView);
        } else {
            Glide.with(mContext).load(data.getIcon())
                    .placeholder(defIcon)
                    .error(defIcon)
                    .fitCenter()
                    .into(holder.GoodsImageView);
        }

        holder.ItemContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category and all-goods tiles are handed to the listener with the item's opcatid;
                // every other tile opens a goods screen.
                if (data.isOpenCategory() || data.isShowAllGoods()) {
                    if (mListener != null) {
                        mListener.onOpenCategory(data.getOpcatid());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("goodsid", data.getGoodsId());
                    intent.putExtra("goodname", data.getGoodsName());
                    intent.putExtra("goodsauto", data.getGoodsAuto());
                    // Only the exact value 1 counts as on-demand; any other value falls through to
                    // the special and ordinary branches.
                    if (data.isOnDemand() == 1) {
                        intent.setComponent(new ComponentName(mContext, CustomizeOnDemandActivity.class));
                    } else {
                        if (data.isSpecial()) {
                            intent.setComponent(new ComponentName(mContext, DesignationActivity.class));
                        } else {
                            // Ordinary goods are passed as a DiscussPriceOrderDataBean copied from
                            // the tile, and the return skips startActivity because this intent has
                            // no component set.
                            DiscussPriceOrderDataBean dataBean = new DiscussPriceOrderDataBean();
                            dataBean.setGoodsid(data.getGoodsId());
                            dataBean.setGoodsname(data.getGoodsName());
                            dataBean.setGoodsauto(data.getGoodsAuto());
                            dataBean.setAutotype(data.getAutoType());
                            dataBean.setIs_cat_demand(data.getIs_cat_demand());
                            dataBean.setOpcat_id(data.getOpcat_id());

                            // The cast requires this adapter to be built with an Activity context.
                            OfferProductParametersActivity.open((Activity) mContext, dataBean);
                            return;
                        }
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initDatas(List<OfferPriceGoodsBean> dataBeans) {
        // Category mode appends one all-goods tile to the end of the list passed in, mutating the
        // caller's list, so passing the same list object again adds a second tile.
        if (!isSpecialGoods) {
            if (dataBeans == null) {
                dataBeans = new ArrayList<>();
            }
            OfferPriceGoodsBean itemBean = new OfferPriceGoodsBean();
            itemBean.setGoodsName(ResourceUtil.getString(R.string.home_all_goods));
            itemBean.setShowAllGoods(true);
            dataBeans.add(itemBean);
        }

        super.initDatas(dataBeans);
    }

    /**
     * The customer app hides the grid and returns without touching the data or notifying.
     */
    public void handleSpecialGoodsDisplay(@NonNull View rootView) {
        if (AppParams.isCustomerApp) {
            rootView.setVisibility(View.GONE);
            return;
        }

        OfferPriceGoodsBean specialItem = null;

        for (OfferPriceGoodsBean dataBean : mDataBeans) {
            if (dataBean.isSpecial()) {
                specialItem = dataBean;
                break;
            }
        }

        // A quality broker with order permission must see a special tile, so one is inserted at
        // index 0 only when none exists yet; an existing special item stays where it is. Without
        // both flags, the first special item found is removed. Repeated calls therefore never
        // duplicate the tile.
        if (UserSharedPref.getInstance().isQualityBroker() && ConfigSharedPref.getInstance().hasOrderPermission()) {
            if (specialItem == null) {
                specialItem = new OfferPriceGoodsBean();
                specialItem.setSpecial(true);
                specialItem.setGoodsName("指定工厂");
                mDataBeans.add(0, specialItem);
            }
        } else {
            if (specialItem != null) {
                mDataBeans.remove(specialItem);
            }
        }

        if (rootView != null) {
            // The grid is hidden when nothing is left to show or the user is logged out.
            rootView.setVisibility(ArrayUtil.isEmpty(mDataBeans) || !AppParams.IS_LOGIN ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Fields are filled from the inflated layout through the BindView ids.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.home_category_item_content_view)
        View ItemContentView;

        @BindView(R.id.home_goods_image_view)
        ImageView GoodsImageView;

        @BindView(R.id.goods_name_view)
        TextView GoodsNameView;

        @BindView(R.id.special_price_flag)
        View SpecialPriceFlag;

        public ViewHolder(@NonNull LayoutInflater inflater, int layoutResourceId) {
            super(inflater, layoutResourceId);
        }
    }

    /**
     * Implemented by the screen that hosts the category grid.
     */
    public interface ActionListener {
        void onOpenCategory(String categoryId);
    }
}
