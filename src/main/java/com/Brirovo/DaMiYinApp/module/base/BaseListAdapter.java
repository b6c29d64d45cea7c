/*
 * Generic ListView adapter that owns a list of items and recycles row views, keeping a view holder
 * in each row's tag. Subclasses supply onCreateViewHolder and onBindViewHolder; getView makes a
 * holder only when no recycled view is passed and binds data on every call. initDatas replaces and
 * addDatas appends, both copying the elements into the internal list and then notifying the list.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Brirovo.DaMiYinApp.event.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：一行一个 ViewHolder（保存在行视图的 tag 中）
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /** 列表数据，不为 null */
    protected List<T> mDataBeans = new ArrayList<>();

    public BaseListAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected abstract VH onCreateViewHolder(LayoutInflater inflater);

    protected abstract void onBindViewHolder(@NonNull VH holder, @Nullable T data, int position);

    public Context getContext() {
        return mContext;
    }

    /**
     * 替换数据（null 为空列表）并刷新
     */
    public void initDatas(List<T> datas) {
        mDataBeans.clear();
        if (datas != null) {
            mDataBeans.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDataBeans.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataBeans.size();
    }

    /**
     * 越界（含 -1）返回 null
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDataBeans.size() ? mDataBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or replaced.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(mLayoutInflater);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            // The tag is cast to VH without a check, so recycled views must come from this
            // adapter's own holders.
            holder = (VH) convertView.getTag();
        }
        // data is null only for an out-of-range position or a null element that was added; for
        // example position 5 with 3 items binds null.
        onBindViewHolder(holder, getItem(position), position);
        return convertView;
    }

    public static class BaseViewHolder {
        private final View mRootView;

        /**
         * 加载行布局并绑定子类的 @BindView 字段
         */
        public BaseViewHolder(@NonNull LayoutInflater inflater, int layoutResId) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied
            // against the list.
            mRootView = inflater.inflate(layoutResId, null, false);
            ViewBinder.bind(this, mRootView);
        }

        public View getRootView() {
            return mRootView;
        }
    }
}
