/*
 * Binds each order to the two text views of the platform's simple_list_item_2 layout. The title
 * and summary builders are static, so the detail activity reuses the same text for its header.
 */
package com.Brirovo.DaMiYinApp.module.discussprice.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.discussprice.list.bean.DiscussPriceOrderDataBean;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;

/**
 * 议价单: 商品名和状态, 参数和数量 (或需求内容), 发布时间
 */
public class DiscussPriceOrderListAdapter extends BaseListAdapter<DiscussPriceOrderDataBean, DiscussPriceOrderListAdapter.ViewHolder> {

    public DiscussPriceOrderListAdapter(@NonNull Context context) {
        super(context);
    }

    public static String getTitle(DiscussPriceOrderDataBean data) {
        // Goods name, two spaces, then the status name.
        return data.getGoodsname() + "  " + data.getStatus_name();
    }

    public static String getSummary(DiscussPriceOrderDataBean data) {
        // TextUtils.isEmpty treats both null and "" as empty, and in that case the free-text
        // content is shown. Otherwise the formatted attributes are followed by " ×" and the
        // number, so number "3" gives "<attrs> ×3". In both cases a newline and the create time
        // follow.
        return (TextUtils.isEmpty(data.getGoods_attr()) ? data.getContent() : ConvertUtil.formatGoodsAttr(data.getGoods_attr()) + " ×" + data.getNumber()) + "\n" + data.getCreatetime();
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater) {
        return new ViewHolder(inflater);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @Nullable DiscussPriceOrderDataBean data, int position) {
        // Row text comes from the same static builders that the detail header uses.
        holder.mTitleView.setText(getTitle(data));
        holder.mSummaryView.setText(getSummary(data));
    }

    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(android.R.id.text1)
        TextView mTitleView;
        @BindView(android.R.id.text2)
        TextView mSummaryView;

        ViewHolder(@NonNull LayoutInflater inflater) {
            super(inflater, android.R.layout.simple_list_item_2);
        }
    }
}
