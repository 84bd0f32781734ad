/*
 * An ItemViewDelegate that claims list items of type 0 and binds them. Its row layout holds a
 * vertical list whose adapter is rebuilt from the item's list on every bind.
 */
package com.lansavel.lansavel.delagate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.WeightRecordAdapter;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * The weight-records section (type 0) of a student's page: the latest records (WeightRecordAdapter
 * shows at most three), each opening its weight result.
 */
public class WeightRecordsItemDelagate implements ItemViewDelegate<PersonalCenterInfo> {
    private final Context context;

    public WeightRecordsItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delagate_weight_records;
    }

    @Override
    public boolean isForViewType(PersonalCenterInfo item, int position) {
        // Type 0 here and type 1 in GuideSituationDelagate split the same PersonalCenterInfo list
        // between the two delegates. An item of any other type is claimed by neither.
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, PersonalCenterInfo item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.rlv_weight_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, flings on this inner list go to the outer list, so the page
        // scrolls as one.
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter is set on each bind, so a recycled row never keeps the records of an
        // earlier item.
        recyclerView.setAdapter(new WeightRecordAdapter(context, R.layout.rlv_items_weight_records, item.getList()));
    }
}
