/*
 * Binds a list of strings to rows of a caller-chosen layout through CommonAdapter; convert sets
 * nothing, so each row keeps its views as inflated.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StringListAdapter extends CommonAdapter<String> {

    public StringListAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {

    }
}
