/*
 * Shows a list of strings in a RecyclerView row layout chosen by the caller, trimming each string
 * before it goes into the tv_city view.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CityNameAdapter extends CommonAdapter<String> {

    public CityNameAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_city, item.trim());
    }

    /**
     * Swaps the backing list without notifying, so callers must refresh the adapter themselves.
     */
    public void setData(List<String> list) {
        mDatas = list;
    }

}
