/*
 * Shows one question's options as check boxes. Each box's checked state is read from its bean's
 * select flag, and a click leaves only the clicked option selected.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthTestInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HealthTestStatusAdapter extends CommonAdapter<HealthTestInfo.DataBean.ListBean> {

    public HealthTestStatusAdapter(Context context, int layoutId, List<HealthTestInfo.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(ViewHolder holder, final HealthTestInfo.DataBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_test_status, listBean.getValData());
        // Checked state is restored from the bean on every bind, so a recycled check box never
        // keeps a stale tick.
        holder.setChecked(R.id.tv_test_status, listBean.getSelect());

        CheckBox checkBox = holder.getView(R.id.tv_test_status);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every option, marks the clicked one and rebinds all rows. Clicking a box
                // that is already checked toggles it off visually, and the rebind turns it back
                // on.
                for (HealthTestInfo.DataBean.ListBean listBean1 : mDatas) {
                    listBean1.setSelect(false);
                }
                listBean.setSelect(true);
                notifyDataSetChanged();
            }
        });
    }
}
