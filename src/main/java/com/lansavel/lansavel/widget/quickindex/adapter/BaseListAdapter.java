/*
 * Feeds a ListView with rows whose views are built and filled by BaseItemHolder subclasses chosen
 * in createHolder. A new row gets a holder that inflates its view and stores itself in the view's
 * tag. A recycled row reads the holder back from that tag, and both paths then bind the current
 * item.
 */
package com.lansavel.lansavel.widget.quickindex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansavel.lansavel.widget.quickindex.holder.BaseItemHolder;

import java.util.List;

/**
 * ListView适配器的基类
 *
 * @param <T>  持有数据的类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter{
    private Context context;
    public List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        T item=getItem(position);

        BaseItemHolder<T> holder;
        if(convertView==null){
            holder = createHolder(context,parent, item,position);
            holder.init();
        }else{
            // The tag is cast without a check, so this assumes every recycled view was made by
            // this adapter's holders.
            holder = (BaseItemHolder<T>) convertView.getTag();
        }

        holder.bind(item,position);
        return holder.getItemView();

    }
    //创建对应数据类型的Holder
    public abstract BaseItemHolder<T> createHolder(Context context, ViewGroup parent, T data, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem to read from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(T data){
        items.remove(data);
        notifyDataSetChanged();
    }
}
