package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdRefundApplyReasonOrStyleInfo;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class RefundReasonStyleAdapter  extends a_2<EdRefundApplyReasonOrStyleInfo>{

    public RefundReasonStyleAdapter(Context context, int layoutId, List<EdRefundApplyReasonOrStyleInfo> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<EdRefundApplyReasonOrStyleInfo> data) {
        this.c_4 = data;
    }

    @Override
    protected void a(c_2 holder, final EdRefundApplyReasonOrStyleInfo data, final int position) {
        holder.a(R.id.tv_reason_style, data.getTitle());

        if (data.isSelect()) {
            ((ImageView) holder.a(R.id.cb_terms)).setImageResource(R.mipmap.refund_apply_select);
        } else {
            ((ImageView) holder.a(R.id.cb_terms)).setImageResource(R.mipmap.refund_apply_unselect);
        }

        holder.a(R.id.layout_is_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<c_4.size();i++){
                    c_4.get(i).setSelect(false);
                }
                c_4.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
    }
}
