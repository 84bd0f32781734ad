package com.lansavel.lansavel.adapter.delegate;

import com.lansavel.lansavel.recycler.ItemViewHolder;

/**
 * One item type in a multi-type list. isForViewType decides which delegate handles a position.
 * convert fills the holder inflated from getItemViewLayoutId.
 */
public abstract class ItemViewDelegate<T> {

    /**
     * @return 绑定的布局
     */
    public abstract int getItemViewLayoutId();

    /**
     * 判断当前position对应的item类型是否是为此item类型
     *
     * @param item     数据源中的对应的item
     * @param position position
     * @return true/false
     */
    public abstract boolean isForViewType(T item, int position);

    /**
     * item绑定的视图控件
     *
     * @param holder       ViewHolder
     * @param item         数据源中的对应的item
     * @param adapterPosition recyclerview中的position
     */
    public abstract void convert(ItemViewHolder holder, T item, int adapterPosition);
}
