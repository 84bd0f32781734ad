package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CoachCertificationItemInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;


/**
 * A question title with four option views. Each row needs an option list with at least one
 * element, and its elements must be Strings, or binding throws. Missing options show empty.
 */
public class CoachCertificationAdapter extends CommonAdapter<CoachCertificationItemInfo> {
    public CoachCertificationAdapter(Context context, int layoutId, List<CoachCertificationItemInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CoachCertificationItemInfo item, int position) {
        holder.setText(R.id.tv_titles,item.getTitle());
        holder.setText(R.id.tv_option_a,item.getOptionList().get(0));
        holder.setText(R.id.tv_option_b,option(item.getOptionList(), 1));
        holder.setText(R.id.tv_option_c,option(item.getOptionList(), 2));
        holder.setText(R.id.tv_option_d,option(item.getOptionList(), 3));
    }

    private static String option(List<?> options, int index) {
        return index < options.size() ? (String) options.get(index) : "";
    }
}
