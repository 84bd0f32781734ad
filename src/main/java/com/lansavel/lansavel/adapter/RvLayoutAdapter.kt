/*
 * Generic adapter that inflates one layout for every row and leaves all view setup to the caller's
 * init lambda. onCreateViewHolder passes init into each holder, and on bind the holder calls it
 * with the row view, the item and its position.
 */
package com.lansavel.lansavel.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 自定义 RecyclerView 适配器
 * layoutResourceId:布局 id
 * items:数据源
 * init:在该 lambda 域内初始化View
 */
open class RvLayoutAdapter<T>(
        private val layoutResourceId:Int,
        private val items:List<T>,
        val init:(View,T,Int)->Unit
) : RecyclerView.Adapter<RvLayoutAdapter.ItemViewHolder<T>>() {
    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        // The position is within range because getItemCount reports items.size.
        holder.bindView(items[position],position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        // Passing false for attachToRoot lets RecyclerView attach the view itself, while parent
        // still supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutResourceId,parent,false)
        return ItemViewHolder(view,init)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The holder calls init on every bind, so a recycled view is set up again for its new item.
     */
    class ItemViewHolder<in T>(view:View,val init:(View,T,Int)->Unit):RecyclerView.ViewHolder(view){
        fun bindView(item: T, position: Int) {
            init(itemView,item,position)
        }

    }
}
