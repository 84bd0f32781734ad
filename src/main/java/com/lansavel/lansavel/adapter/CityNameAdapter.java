package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class CityNameAdapter extends a_2<String> {

    public CityNameAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(c_2 holder, String item, int position) {
        holder.a(R.id.tv_city, item.trim());
    }

    public void setData(List<String> list) {
        c_4 = list;
    }

}
