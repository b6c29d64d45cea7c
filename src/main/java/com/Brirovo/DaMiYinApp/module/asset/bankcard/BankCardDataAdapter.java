/*
 * Renders the user's bank cards followed by one extra "add card" row, in one of two modes: a
 * personal-center mode that shows quick-payment status, and a withdrawal-selection mode that shows
 * a check box, the remaining withdrawal amount, and prompts to fill in the card's opening province
 * and city. The host sets the listener, the mode flag and the selected card; each bind and each
 * click reads these fields when it runs. getCount reports one more item than the data holds, and
 * onBindViewHolder treats the position equal to the data size as the add row. All taps are
 * forwarded to BankCardListener and handled by the host.
 */
package com.Brirovo.DaMiYinApp.module.asset.bankcard;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.base.BaseListAdapter;
import com.bumptech.glide.Glide;

/** 银行卡列表适配器
 */
public class BankCardDataAdapter extends BaseListAdapter<BankCardDataBean, BankCardDataAdapter.ViewHolder> {

    /**
     * Null until setListener is called; every click handler checks for null, so taps made before
     * then do nothing.
     */
    private BankCardListener mListener; // 银行卡相关监听器
    /**
     * Read at bind time and again inside the click handlers. It switches the add-row text, the
     * check box, the limit area, and which prompt the flag TextView shows.
     */
    private boolean isSelect; // 是否来自提现选择银行卡
    /**
     * Compared by id against each card to tick its check box; while null, no box is ticked.
     */
    private BankCardDataBean mSelectedItemData;  // 选中的银行卡信息

    /** 设置银行卡相关监听器
     * @param listener      监听器
     */
    public void setListener(BankCardListener listener) {
        this.mListener = listener;
    }

    /** 设置是否是提现选择银行卡
     * @param select    是否是提现选择银行卡
     */
    public void setIsSelect(boolean select) {
        this.isSelect = select;
    }

    /** 设置选中的银行卡信息
     * @param selectedItemData      选中的银行卡信息
     */
    public void setSelectedItemData(BankCardDataBean selectedItemData) {
        this.mSelectedItemData = selectedItemData;
    }

    public BankCardDataAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater) {
        // Each row inflates one layout that holds both the card block and the add-card block;
        // binding decides which one is visible.
        return new ViewHolder(layoutInflater, R.layout.bank_card_item_view);
    }

    /**
     * Views are recycled, so each path sets visibility explicitly instead of relying on the
     * layout. The steps run in order: the add row, a reset of shared views, filling the card
     * fields, and last the personal-center override. That override must stay last because it
     * changes flag visibility that was set earlier.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @Nullable final BankCardDataBean data, final int position) {
        // 最后一项添加银行卡
        if (position == mDataBeans.size()) {
            // 设置添加银行卡文字描述，提现选择时显示使用新卡提现
            holder.mAddABankCard.setText(isSelect ? AppParams.context.getString(R.string.use_new_card_to_withdraw_cash) : AppParams.context.getString(R.string.bind_bank_card_activity_title));
            // 隐藏银行卡项，显示添加银行卡项
            holder.BankCardItemView.setVisibility(View.GONE);
            // The add row's click listener is set on AddBankCardView, but this line shows the
            // content view; both belong to the same row.
            holder.AddBankContentView.setVisibility(View.VISIBLE);
            // 添加银行卡模块点击事件，跳转至添加银行卡界面
            holder.AddBankCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 添加银行卡
                    if (mListener != null) {
                        mListener.onAddBankCardClick();
                    }
                }
            });
            // Returning here keeps the card-binding code below from running for the add row, which
            // has no card at this position.
            return;
        }
        if (data == null) {
            // A null item skips all of the card binding below.
            return;
        }
        // 隐藏他人绑定提示，显示卡号和银行名称
        holder.BindBankCardByOtherView.setVisibility(View.GONE);
        // These resets undo what a recycled row may still show from a failed card or an
        // unknown-bank card bound earlier.
        holder.BankCardNumberView.setVisibility(View.VISIBLE);
        holder.BankNameView.setVisibility(View.VISIBLE);
        // 显示银行卡模块，隐藏添加银行卡模块
        holder.BankCardItemView.setVisibility(View.VISIBLE);
        holder.AddBankContentView.setVisibility(View.GONE);
        holder.BankCardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择银行卡
                if (mListener != null) {
                    // 如果是提现选择银行卡，并且需要补充开户省市，则打开省市选择框
                    if (isSelect && data.isAddressDisplay() && !data.isCreditCard()) {
                        // In selection mode, a debit card that needs its opening province and city
                        // goes to the city picker instead of being selected. The flag TextView is
                        // passed along with the card.
                        mListener.onSelectCityClick(data, holder.BankCardUnAuthorisationFlag);
                        return;
                    }
                    // For card rows, the adapter position equals the index in the data list,
                    // because the add row always comes last.
                    mListener.onBankCardClick(position, data);
                }
            }
        });

        holder.BankCardItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按银行卡
                if (mListener != null) {
                    mListener.onBankCardLongClick(data);
                }
                // Returning true consumes the long press, so Android does not also fire the
                // ordinary click.
                return true;
            }
        });

        // 提现选择银行卡，显示选中框，银行卡选中
        holder.CheckBox.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        // The match is by id. For example, if the selected card's id is "12", only the row whose
        // getId() is "12" is ticked.
        holder.CheckBox.setChecked(mSelectedItemData != null && data.getId().equals(mSelectedItemData.getId()));
        // 设置银行卡类型
        holder.BankCardTypeView.setText(data.getType());
        // 存在未知银行卡
        if (data.isUnKnowBank()) {
            // INVISIBLE, unlike GONE, keeps the space that the name and icon take in the layout.
            holder.BankNameView.setVisibility(View.INVISIBLE);
            holder.BankCardIconView.setVisibility(View.INVISIBLE);
            holder.UnKnowBankNameView.setVisibility(View.VISIBLE);
        } else {
            holder.UnKnowBankNameView.setVisibility(View.GONE);
            holder.BankNameView.setVisibility(View.VISIBLE);
            holder.BankCardTypeView.setVisibility(View.VISIBLE);
            holder.BankCardIconView.setVisibility(View.VISIBLE);
            // For known banks the icon loads through Glide. The default circle shows while it
            // loads and again if loading fails.
            holder.BankNameView.setText(data.getBankName());
            // 加载银行卡图标
            Glide.with(mContext).load(data.getIcon()).centerCrop().placeholder(R.mipmap.icon_default_circle).error(R.mipmap.icon_default_circle).into(holder.BankCardIconView);
        }
        holder.BankAccountNameView.setText(data.getAccountName());
        holder.BankCardNumberView.setText(data.getFormatCardNumber());
        // 非提现选择且不隐藏快捷支付开通时，显示已开通快捷支付标记
        holder.BankCardAuthorisationFlag.setVisibility(isSelect || data.isHideQuickOpening() ? View.GONE : View.VISIBLE);
        // 隐藏提现选择时银行卡额度提示说明区域
        holder.SelectBankCardMessageContentView.setVisibility(View.GONE);
        // 非提现选择银行卡
        if (!isSelect) {
            // 提示开通快捷支付
            holder.BankCardUnAuthorisationFlag.setText("开通快捷支付 >");
        } else {
            // Selection-mode prompts are checked in this order: empty address, then wrong address,
            // then the limit area. Credit cards skip both address checks, so they always show the
            // limit.
            if (!data.isCreditCard() && data.isAddressEmpty()) { // 开户城市为空
                holder.BankCardUnAuthorisationFlag.setText("请完善开户省市 >");
            } else if (!data.isCreditCard() && data.isAddressError()) { // 开户城市错误
                holder.BankCardUnAuthorisationFlag.setText("开户省市有误，请重选 >");
            } else { // 正常显示提现额度
                // 显示银行卡提现额度提示说明区域
                holder.SelectBankCardMessageContentView.setVisibility(View.VISIBLE);
                // The formatted card amount fills the placeholder in the string resource.
                holder.mCardAmountLimitView.setText(String
                        .format(AppParams.context.getString(R.string.can_also_withdraw_cash_on_the_same_day), data
                                .getFormatcardamount()));
            }
        }

        // 当前是提现选择银行卡，且需要补充开户省市的非信用卡才显示
        holder.BankCardUnAuthorisationFlag.setVisibility(!isSelect || !data.isAddressDisplay() || data.isCreditCard() ? View.GONE : View.VISIBLE);
        // In personal-center mode the rule just above always hides this flag; only the final block
        // can show it again. A click repeats the address check and otherwise asks the host to bind
        // the card.
        holder.BankCardUnAuthorisationFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定银行卡
                if (mListener != null) {
                    // 如果是提现选择银行卡，并且需要补充开户省市，则打开省市选择框
                    if (isSelect && data.isAddressDisplay() && !data.isCreditCard()) {
                        mListener.onSelectCityClick(data, holder.BankCardUnAuthorisationFlag);
                        return;
                    }
                    mListener.onBindBankCardClick(data);
                }
            }
        });

        // 银行卡号字体颜色
        holder.BankCardNumberView.setTextColor(Color.parseColor(data.isCardFailure() ? "#999999" : "#333333"));

        // 银行卡模块右侧标记仅用于普通情况下，提现情况单独处理
        if (!isSelect && !data.isAuthoritation()) {
            // 隐藏已认证图标
            holder.BankCardAuthorisationFlag.setVisibility(View.GONE);
            // Reached only in personal-center mode for a card that is not authorised. Example: a
            // card that has not failed and does not hide quick opening shows the "open quick
            // payment" prompt; a failed card shows the bound-by-other notice instead.
            if (data.isCardFailure()) { // 银行卡失效，显示他人绑定提示
                holder.BindBankCardByOtherView.setVisibility(View.VISIBLE);
            } else {
                // 如果非快捷支付则显示快捷支付开通文字标记
                if (!data.isHideQuickOpening()) {
                    // 显示未开通快捷支付标记
                    holder.BankCardUnAuthorisationFlag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The extra item is the add-card row. With 3 cards the count is 4, and position 3 binds as
        // the add row.
        return super.getCount() + 1;
    }

    /** 银行卡列表数据展示ViewHolder
     */
    static class ViewHolder extends BaseListAdapter.BaseViewHolder {

        @BindView(R.id.bank_card_item_add_view)             // 添加银行卡模块
        private View AddBankCardView;
        @BindView(R.id.bank_card_item_view)                 // 银行卡模块
        private View BankCardItemView;
        @BindView(R.id.bank_card_item_add_content_view)     // 添加银行卡模块内容
        private View AddBankContentView;
        @BindView(R.id.select_bank_card_check_box)          // 提现选择银行卡选择框
        private CheckBox CheckBox;
        @BindView(R.id.bank_card_item_icon_view)            // 银行卡图标
        private ImageView BankCardIconView;
        @BindView(R.id.bank_card_bind_by_other_message)     // 银行卡被他人绑定提示
        private View BindBankCardByOtherView;
        @BindView(R.id.bank_card_item_account_name)         // 银行卡开户名
        private TextView BankAccountNameView;
        @BindView(R.id.bank_card_item_card_number)          // 银行卡号
        private TextView BankCardNumberView;
        @BindView(R.id.bank_card_item_un_know_bank_name)    // 银行卡未知文字
        private View UnKnowBankNameView;
        @BindView(R.id.bank_card_item_card_type)            // 银行卡类型名称
        private TextView BankCardTypeView;
        @BindView(R.id.bank_card_item_bank_name)            // 银行卡银行名称
        private TextView BankNameView;
        @BindView(R.id.select_bank_card_message_content)    // 提现选择银行卡内容介绍
        private View SelectBankCardMessageContentView;
        @BindView(R.id.select_bank_card_message_limit)      // 提现选择银行卡额度介绍
        private TextView mCardAmountLimitView;
        @BindView(R.id.bank_card_status_authorisation)      // 银行卡已开通快捷支付状态
        private View BankCardAuthorisationFlag;
        /**
         * This TextView holds two different prompts: "open quick payment" in personal-center mode,
         * and the province/city prompts in selection mode.
         */
        @BindView(R.id.bank_card_status_ub_authorisation)   // 银行卡未开通快捷支付状态
        private TextView BankCardUnAuthorisationFlag;
        @BindView(R.id.add_a_bank_card)                     // 添加银行卡提示
        private TextView mAddABankCard;

        public ViewHolder(@NonNull LayoutInflater layoutInflater, int layoutID) {
            super(layoutInflater, layoutID);
        }
    }

    /** 银行卡相关点击回调接口
     */
    public interface BankCardListener {
        /** 银行卡点击事件
         * @param position         位置
         * @param data             银行卡数据
         */
        void onBankCardClick(int position, BankCardDataBean data);

        /** 添加银行卡点击事件
         */
        void onAddBankCardClick();

        /** 绑定银行卡点击事件
         */
        void onBindBankCardClick(BankCardDataBean data);

        /** 长按事件
         */
        void onBankCardLongClick(BankCardDataBean data);

        /** 选择省市事件
         * @param bankInfo  银行卡信息
         * @param cityView 省市控件
         */
        void onSelectCityClick(BankCardDataBean bankInfo, TextView cityView);
    }
}
