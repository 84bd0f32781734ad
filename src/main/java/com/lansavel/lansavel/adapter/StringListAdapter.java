package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class StringListAdapter extends a_2<String> {

    public StringListAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(c_2 holder, String item, int position) {

    }
}
