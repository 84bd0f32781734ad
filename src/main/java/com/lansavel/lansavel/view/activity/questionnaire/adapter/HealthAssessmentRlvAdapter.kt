/*
 * Generic RecyclerView adapter that hands all per-row work to a caller-supplied lambda: each
 * holder inflates the given layout, and binding passes the row view, item and position to that
 * lambda.
 */
package com.lansavel.lansavel.view.activity.questionnaire.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class HealthAssessmentRlvAdapter<T>(
        private val layoutResourceId: Int,
        private val mData: List<T>,
        val init: (View, T, Int) -> Unit
) : RecyclerView.Adapter<HealthAssessmentRlvAdapter.ViewHolder<T>>() {

    class ViewHolder<in T>(view: View, val init: (View, T, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bindView(item: T, position: Int) {
            init(itemView, item, position)

        }
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        holder.bindView(mData[position], position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
        // Passing parent with attachToRoot false gives the row the parent's layout params but lets
        // RecyclerView attach it itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutResourceId, parent, false)
        return ViewHolder(view, init)
    }

    override fun getItemCount() = mData.size
}
