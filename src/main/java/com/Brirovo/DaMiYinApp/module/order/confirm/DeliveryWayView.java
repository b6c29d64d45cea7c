/*
 * A vertical panel, hidden at first, that shows one selectable text chip per delivery way inside a
 * FlowLinearLayout and remembers which one is selected. initData rebuilds the chips from a list,
 * and addItem creates each chip, selecting the first bean flagged as default. If no bean is
 * flagged, initData selects the first entry. A click first repaints every chip as unselected, then
 * marks the clicked chip and records its bean. Callers read getSelectedItem and toggle visibility
 * with show and hide.
 */
package com.Brirovo.DaMiYinApp.module.order.confirm;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.order.confirm.bean.DeliveryWayDataBean;
import com.Brirovo.DaMiYinApp.module.search.FlowLinearLayout;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;

import java.util.List;

/**
 * 功能描述: 配送方式搭载的view
 */
public class DeliveryWayView extends LinearLayout
{
    /**
     * Holds only TextView chips; initData and handleDefaultDisplay cast its children to TextView
     * and rely on that.
     */
    private FlowLinearLayout mContentView;

    /**
     * Stays null until initData or a chip click sets it.
     */
    private DeliveryWayDataBean mSelectedItem;

    public DeliveryWayView(Context context)
    {
        super(context);
        initView();

    }

    public DeliveryWayView(Context context, @Nullable AttributeSet attr)
    {
        super(context, attr);
        initView();
    }

    private void initView()
    {
        // A clickable view consumes touches, so taps on the panel background do not reach views
        // behind it.
        setClickable(true);
        setBackgroundResource(R.color.beijing);
        // 内边距
        int padding = ResourceUtil.dp2px(15);
        setOrientation(LinearLayout.VERTICAL);

        mContentView = new FlowLinearLayout(getContext());

        // 设置背景
        mContentView.setBackgroundResource(R.color.white);

        LinearLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 必须设置内边距才能看到背景颜色
        mContentView.setPadding(padding, 0, padding, padding);

        mContentView.setLayoutParams(contentParams);

        addView(mContentView);

        // Starts GONE; show() must be called before the panel appears.
        setVisibility(View.GONE);
    }


    public DeliveryWayDataBean getSelectedItem()
    {
        return mSelectedItem;
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        setVisibility(GONE);
    }

    /*初始化数据*/
    public void initData(List<DeliveryWayDataBean> data)
    {
        // When ArrayUtil reports the list empty, the existing chips and selection are left as they
        // were.
        if (ArrayUtil.isEmpty(data))
        {
            return;
        }

        //移除子布局
        mContentView.removeAllViews();

        // Cleared before the chips are re-added so that addItem's default check starts fresh for
        // the new list.
        mSelectedItem = null;

        for (DeliveryWayDataBean value : data)
        {
            addItem(value);
        }

        // 如果mSelectedItem都没有选择
        if (mSelectedItem == null)
        {
            // Fallback when no bean is flagged as default, e.g. three ways with none marked
            // selects the first one and paints chip 0 as selected.
            mSelectedItem = data.get(0);
            ensureTextViewUi((TextView) mContentView.getChildAt(0), true);
        }
    }

    /*这里的控件根据有几个配送方式生成的*/
    public void addItem(final DeliveryWayDataBean value)
    {
        // Null beans add no chip.
        if (value == null)
        {
            return;
        }

        final TextView textView = new TextView(getContext());
        // The click handler clears all chips first so that only the tapped chip looks selected,
        // then makes its bean the selection.
        textView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // 防止一个item选中,另外item选中
                handleDefaultDisplay();

                // 确保当前点击的UI
                ensureTextViewUi(textView, true);

                // 换成选中了
                mSelectedItem = value;
            }
        });

        textView.setText(value.getName());
        textView.setTextSize(15f);

        int paddingLeftAndRight = ResourceUtil.dp2px(12);

        textView.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);

        textView.setGravity(Gravity.CENTER);

        // 是否有默认值
        if (mSelectedItem == null && value.isDefault())
        {
            // Only the first default bean wins, because mSelectedItem is already set when later
            // defaults arrive.
            mSelectedItem = value;
            ensureTextViewUi(textView, true);
        } else
        {
            ensureTextViewUi(textView, false);
        }

        // 必须给leparam的宽度设置成wrap_content
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtil.dp2px(30));

        // The top and right margins of 20dp space the chips apart as they wrap in the flow layout.
        llParams.setMargins(0, ResourceUtil.dp2px(20), ResourceUtil.dp2px(20), 0);

        textView.setLayoutParams(llParams);

        mContentView.addView(textView);
    }

    /**
     * A selected chip gets the select drawable and the button colour; an unselected one gets the
     * plain drawable and grey #666666.
     */
    private void ensureTextViewUi(TextView tv, boolean isSelect)
    {
        tv.setBackgroundResource(isSelect ? R.drawable.delivery_item_bg_select : R.drawable.delivery_item_bg);
        tv.setTextColor(isSelect?ResourceUtil.getColor(R.color.button):Color.parseColor("#666666"));
    }

    /**
     * Repaints every child as unselected without touching mSelectedItem; the click handler sets
     * the new selection afterwards.
     */
    void handleDefaultDisplay()
    {
        final int COUNT = mContentView.getChildCount();

        if (COUNT <= 0)
        {
            return;
        }

        for (int i = 0; i < COUNT; i++)
        {
            TextView textView = (TextView) mContentView.getChildAt(i);

            ensureTextViewUi(textView, false);
        }
    }
}
