/*
 * Lets one list mix two kinds of rows, guide situation and weight records. MultiItemTypeAdapter
 * asks each registered delegate whether it handles an item and binds the item with the delegate
 * that does.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.delagate.GuideSituationDelagate;
import com.lansavel.lansavel.delagate.WeightRecordsItemDelagate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class MultiTypeAdapter extends MultiItemTypeAdapter {
    public MultiTypeAdapter(Context context, List list) {
        super(context, list);
        addItemViewDelegate(new GuideSituationDelagate(context));
        addItemViewDelegate(new WeightRecordsItemDelagate(context));
    }
}
