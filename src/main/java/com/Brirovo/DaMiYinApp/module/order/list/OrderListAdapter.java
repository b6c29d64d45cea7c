/*
 * Binds each OrderInfoBean in an order list to a row: the order number, an unread marker, one
 * inflated sub-view per goods item with its prices, a status label, the total and item count, and
 * a row of action buttons. Which buttons show depends on the user type in UserSharedPref and on
 * order, pay, shipping and certificate status codes held as strings. Later checks in
 * onBindViewHolder override the text, visibility and listener that earlier ones set. Clicks go
 * either to the RePayment listener by row position or straight to UploadDocumentsActivity or
 * VoucherActivity, and broker-sale mode changes the paid-amount prefix and hides the button row.
 */
package com.Brirovo.DaMiYinApp.module.order.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.UploadDocumentsActivity;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.http.Okhttp;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.Brirovo.DaMiYinApp.module.discussprice.ExpandTextView;
import com.Brirovo.DaMiYinApp.module.order.list.bean.GoodsInfoBean;
import com.Brirovo.DaMiYinApp.module.order.list.bean.OrderInfoBean;
import com.Brirovo.DaMiYinApp.module.order.voucher.VoucherActivity;
import com.Brirovo.DaMiYinApp.util.LogUtil;
import com.Brirovo.DaMiYinApp.util.pro.ActivityUtil;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ConvertUtil;
import com.Brirovo.DaMiYinApp.view.RePayment;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderInfoBean, OrderListAdapter.ViewHolder>
{
    /**
     * Must be set through setListener before any button that calls it is tapped; otherwise the
     * click throws NullPointerException.
     */
    private RePayment mListener;

    public void setBrokerSale(boolean brokerSale) {
        isBrokerSale = brokerSale;
    }

    /**
     * In broker-sale mode the paid prefix reads "实收款" and the whole button row is hidden at the
     * end of binding.
     */
    private boolean isBrokerSale;

    public OrderListAdapter(@NonNull Context context)
    {
        super(context);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater)
    {
        return new ViewHolder(inflater, R.layout.item_order_detailed);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @Nullable final OrderInfoBean data, final int position)
    {
        if (data == null)
        {
            return;
        }

        // Rows are recycled, so old goods sub-views and the cancel button and button row are reset
        // before rebinding.
        holder.layout_validate.removeAllViewsInLayout();
        holder.bt_cancel_order.setVisibility(View.GONE);
        holder.layout_buttons.setVisibility(View.GONE);

        holder.tv_ordersn.setText(data.getOrderSn());
        //是否是新订单
        holder.isNewFlagView.setVisibility(data.isRead() ? View.GONE : View.VISIBLE);

        List<GoodsInfoBean> goodsInfoBeans = data.getGoodsList();
        if (goodsInfoBeans != null)
        {
            // Null goods entries are skipped, but the loop index still becomes the tag, so each
            // tag matches the bean's position in the list.
            for (int j = 0; j < goodsInfoBeans.size(); j++)
            {
                GoodsInfoBean goodsInfoBean = goodsInfoBeans.get(j);
                if (goodsInfoBean == null)
                {
                    continue;
                }
                View goodsView = mLayoutInflater.inflate(R.layout.item_list_relative, null);
                goodsView.setTag(j);
                holder.layout_validate.addView(goodsView);

                ImageView ig_goodsimg = (ImageView) goodsView.findViewById(R.id.ig_goodsimg);
                TextView tv_goodsname = (TextView) goodsView.findViewById(R.id.tv_goodsname);
                TextView tv_price = (TextView) goodsView.findViewById(R.id.tv_price);
                ExpandTextView tv_spec = (ExpandTextView) goodsView.findViewById(R.id.tv_spec);
                tv_spec.setMaxLines(2);
                TextView tv_price1 = (TextView) goodsView.findViewById(R.id.tv_price1);
                TextView tv_price2 = (TextView) goodsView.findViewById(R.id.tv_price2);
                // Glide is given the application context, and the thumbnail path first passes
                // through Okhttp.JudgmentURL.
                Glide.with(MyApplication.getApplication()).load(Okhttp.JudgmentURL(goodsInfoBean.getGoodsThumb())).centerCrop().placeholder(R.mipmap.icon_default_gray).into(ig_goodsimg);

                tv_goodsname.setText(goodsInfoBean.getGoodsName());
                tv_spec.setText(ConvertUtil.formatGoodsAttr(goodsInfoBean.getGoodsAttr()));
                tv_price2.setVisibility(View.GONE);

                LogUtil.Error("Test", "订单页面--跳转详情==" + ConvertUtil.convertToDouble(goodsInfoBean.getActivityPrice(), 0));

                // With an activity price above zero, e.g. "80", the main price shows "¥80" and
                // tv_price2 shows the normal formatted price struck through. Otherwise only the
                // formatted price is shown, with no "¥" added.
                if(ConvertUtil.convertToDouble(goodsInfoBean.getActivityPrice(),0)>0)
                {
                    tv_price2.setVisibility(View.VISIBLE);
                    tv_price.setText("¥" + goodsInfoBean.getActivityPrice());
                    tv_price2.setText("¥" + goodsInfoBean.getFormatedGoodsPrice());
                    tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // setFlags replaces the flags, so this second call is the one in effect:
                    // strike-through plus anti-aliasing.
                    tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
                }else
                {
                    tv_price.setText(goodsInfoBean.getFormatedGoodsPrice());
                }

                tv_price1.setText("x" + goodsInfoBean.getGoodsNumber());

            }
        }
        String orderStatus = data.getOrderStatus();
        String payStatus = data.getPayStatus();
        String shippingStatus = data.getShippingStatus();

        // Reset here; the branches below show it again only when a condition matches.
        holder.bt_upload_documents.setVisibility(View.GONE);

        // For user type "6", an order placed by this user with a push-customer value of at most
        // zero gets a "代客下单" button (calling onViewTheDetails) and a cancel button.
        if ("6".equals(UserSharedPref.getInstance().getUserType()))
        {
            if (ConvertUtil.convertToDouble(data.getPushCustomer(), 0) <=0
                    && (UserSharedPref.getInstance().getUserId()).equals(data.getUserId()))
            {
                holder.bt_upload_documents.setVisibility(View.VISIBLE);
                holder.layout_buttons.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setText("代客下单");
                holder.bt_cancel_order.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mListener.onViewTheDetails(position);
                    }
                });
                holder.bt_cancel_order.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mListener.onCancel(position);
                    }
                });
            }
            // A cancelled order (status "2") hides both buttons, overriding the block above.
            if ("2".equals(orderStatus))
            {
                holder.bt_upload_documents.setVisibility(View.GONE);
                holder.bt_cancel_order.setVisibility(View.GONE);
            }

        } else
        {
            // For other user types, an order with shipping status "2" and a certificate or
            // shipment status of "2" gets "修改凭证", which opens UploadDocumentsActivity.
            if ("2".equals(shippingStatus) && ("2".equals(data.getOrderCertificateStatus()) || "2".equals(data.getOrderShipmentStatus())))
            {
                holder.layout_buttons.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setText("修改凭证");
                holder.bt_upload_documents.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String orderid = data.getOrderId();
                        Intent intent = new Intent(AppParams.context, UploadDocumentsActivity.class);
                        // The bean is cast to Serializable for the extra; if OrderInfoBean is not
                        // Serializable, the click throws ClassCastException.
                        intent.putExtra("result", (Serializable) data);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("saty", "2");
                        intent.putExtra("redentials", "修改凭证");
                        ActivityUtil.startActivity(intent);
                    }
                });
            }
            // An unpaid order that is not cancelled reuses the same button as a pay button,
            // replacing any "修改凭证" text and listener set above. A surplus above zero is shown as
            // the locked amount.
            if ("0".equals(data.getPayStatus()) && !"2".equals(orderStatus))
            {
                holder.layout_buttons.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setText(R.string.pay_order);

                if (ConvertUtil.convertToDouble(data.getSurplus(), 0) > 0)
                {
                    holder.locking_balance.setVisibility(View.VISIBLE);
                    holder.locking_balance.setText("*已锁定金额 ¥ " + data.getSurplus());
                } else
                {
                    holder.locking_balance.setVisibility(View.GONE);
                }

                holder.bt_upload_documents.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mListener.onRePayment(position);
                    }
                });
            } else
            {
                // Locked balance and view-details are hidden here only; the type-"6" branch never
                // touches them, so recycled rows keep their earlier state.
                holder.bt_view_details.setVisibility(View.GONE);
                holder.locking_balance.setVisibility(View.GONE);
            }
            // Shipping status "1" wins last: the button becomes "确认收货" and calls
            // mListener.onCancel with the row position.
            if ("1".equals(shippingStatus))
            {
                holder.layout_buttons.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setVisibility(View.VISIBLE);
                holder.bt_upload_documents.setText("确认收货");
                holder.bt_upload_documents.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mListener.onCancel(position);
                    }
                });
            }
        }

        // The label checks cancelled first, then unpaid, then shipping status; e.g. order "0", pay
        // "1", shipping "3" gives "配货中".
        if ("2".equals(orderStatus))
        {
            holder.tv_orderstatus.setText("已取消");
        } else if ("0".equals(payStatus))
        {
            holder.tv_orderstatus.setText("待付款");
        } else
        {
            holder.tv_orderstatus.setText(getOrderStatusString(shippingStatus));
        }

        // Defaults to "需付款"; a paid order reads "实收款" in broker-sale mode and "实付款" otherwise.
        String prefix = "需付款：¥";
        if (data.isPayed())
        {
            prefix = isBrokerSale ? "实收款：¥" : "实付款：¥";
        }
        // A positive activity total is shown in place of the order price.
        if (ConvertUtil.convertToDouble(data.getActivityPriceTotal(), 0) > 0)
        {
            holder.tv_orderprice.setText(prefix + ConvertUtil.convertToDouble(data.getActivityPriceTotal()));
        } else
        {
            holder.tv_orderprice.setText(prefix + ConvertUtil.convertToDouble(data.getOrderPrice()));
        }

        holder.tv_orderCount.setText("共" + data.getOrderCount() + "件商品");

        // The voucher button appears only for users who are neither quality broker nor supplier,
        // on a non-cancelled order whose cert status is "1" ("上传凭证") or "2" ("重新上传凭证").
        if (!UserSharedPref.getInstance().isQualityBroker() && !UserSharedPref.getInstance().isSupplier() && !"2".equals(data.getOrderStatus())
                && ("1".equals(data.getCertStatus()) || "2".equals(data.getCertStatus())))
        {
            if ("1".equals(data.getCertStatus()))
            {
                holder.mUploadVoucherButton.setText("上传凭证");
            } else
            {
                holder.mUploadVoucherButton.setText("重新上传凭证");
            }
            holder.layout_buttons.setVisibility(View.VISIBLE);
            holder.mUploadVoucherButton.setVisibility(View.VISIBLE);
            holder.mUploadVoucherButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getContext() is cast to Activity, so the adapter must be created with an
                    // Activity context or this tap throws.
                    VoucherActivity.open((Activity) getContext(), "提交", data);
                }
            });
        } else
        {
            holder.mUploadVoucherButton.setVisibility(View.GONE);
        }
        // Runs after all the button logic, so broker-sale mode always hides the row whatever the
        // checks above decided.
        if (isBrokerSale) {
            holder.layout_buttons.setVisibility(View.GONE);
        }
    }

    /**
     * Maps shipping codes to labels; "1" and "4" both give "已发货", and any other value or null
     * gives an empty string.
     */
    public String getOrderStatusString(String shipping_status)
    {
        String label = "";
        if ("0".equals(shipping_status))
        {
            label = "未发货";
        } else if ("1".equals(shipping_status))
        {
            label = "已发货";
        } else if ("2".equals(shipping_status))
        {
            label = "已完成";
        } else if ("3".equals(shipping_status))
        {
            label = "配货中";
        } else if ("4".equals(shipping_status))
        {
            label = "已发货";
        } else if ("5".equals(shipping_status))
        {
            label = "发货中";
        }
        return label;
    }

    public void setListener(RePayment listener)
    {
        this.mListener = listener;
    }

    public static class ViewHolder extends BaseListAdapter.BaseViewHolder
    {
        @BindView(R.id.list_relative)
        LinearLayout layout_validate;
        @BindView(R.id.tv_ordersn)
        TextView tv_ordersn;
        @BindView(R.id.tv_orderstatus)
        TextView tv_orderstatus;
        @BindView(R.id.tv_orderprice)
        TextView tv_orderprice;
        @BindView(R.id.tv_orderCount)
        TextView tv_orderCount;
        @BindView(R.id.layout_buttons)
        LinearLayout layout_buttons;
        @BindView(R.id.bt_upload_documents)
        Button bt_upload_documents;
        @BindView(R.id.bt_view_details)
        Button bt_view_details;
        @BindView(R.id.bt_cancel_order)
        Button bt_cancel_order;
        @BindView(R.id.button_upload_voucher)
        Button mUploadVoucherButton;

        @BindView(R.id.order_new_point_flag)
        View isNewFlagView;

        @BindView(R.id.locking_balance)
        TextView locking_balance;

        public ViewHolder(@NonNull LayoutInflater layoutInflater, int layoutResId)
        {
            super(layoutInflater, layoutResId);
        }
    }
}
