/*
 * An ItemViewDelegate for a multi-type list adapter. isForViewType claims the items whose type is
 * 1, getItemViewLayoutId supplies the row layout, and convert fills that row's inner grid from the
 * item's list.
 */
package com.lansavel.lansavel.delagate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.PersonalCenterAdapter;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * The menu section (type 1) of a student's page: its entries in one row of four that does not
 * scroll; each entry opens its report screen (PersonalCenterAdapter).
 */
public class GuideSituationDelagate implements ItemViewDelegate<PersonalCenterInfo> {
    private final Context context;

    public GuideSituationDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delagate_guide_situation;
    }

    @Override
    public boolean isForViewType(PersonalCenterInfo item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, PersonalCenterInfo item, int position) {
        // Each bind builds a fresh layout manager and adapter over item.getList(), so a recycled
        // row always shows the current item's entries.
        RecyclerView recyclerView = holder.getView(R.id.rlv_guide);
        // With four columns, six entries take two rows: four in the first and two in the second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            // Turning off vertical scrolling leaves drags to the enclosing list, so the grid lays
            // out all its rows instead of scrolling inside its own area.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(new PersonalCenterAdapter(context, R.layout.rlv_items_guide_situation, item.getList()));
    }
}
