/*
 * Keeps one row's view, the adapter, and the row's current item and position, and leaves the
 * layout and the filling to subclasses. init must run once, before getItemView or bind, because it
 * builds itemView through createView and tags that view with this holder.
 */
package com.lansavel.lansavel.widget.quickindex.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.widget.quickindex.adapter.BaseListAdapter;

/**
 *
 * 通过BaseItemHolder持有单个Item视图View，而View是通过抽象方法
 * createView(context, parent, position, data)创建的。以后传入任意类型的数据，
 * 就可以创建相应的ItemHolder实例了。
 */


public abstract class BaseItemHolder<T> {
    public Context context;
    public ViewGroup parent;
    public BaseListAdapter<T> adapter;
    public int position;

    public T data;
    //每一个item的视图
    public View itemView;

    public LayoutInflater inflater;

    public BaseItemHolder(Context context, ViewGroup parent, BaseListAdapter<T> adapter, int position, T data) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    public void init() {
        //得到LayoutInflater
        inflater = LayoutInflater.from(context);
        //当前布局用createView方法由用户决定,可将数据和position传递给用户使用
        itemView = createView(context, parent, position, data);
        //将holder保存在view中
        itemView.setTag(this);
    }

    /**
     * The stored data and position are overwritten first, because a holder reused for a recycled
     * view serves a different row each time.
     */
    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
        //将当前的数据和位置传递给用户指定的方法
        onBind(data, position);
    }

    protected abstract void onBind(T data, int position);


    public View getItemView() {

        return itemView;
    }

    //用户必须实现的创建Item视图的方法
    public abstract View createView(Context context, ViewGroup parent, int position, T data);
}
