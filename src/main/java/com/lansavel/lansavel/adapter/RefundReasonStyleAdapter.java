/*
 * Lists refund reasons or refund styles as rows with a check image, and keeps at most one row
 * selected. Tapping a row clears every flag, marks that row and redraws the list.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdRefundApplyReasonOrStyleInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RefundReasonStyleAdapter  extends CommonAdapter<EdRefundApplyReasonOrStyleInfo>{

    public RefundReasonStyleAdapter(Context context, int layoutId, List<EdRefundApplyReasonOrStyleInfo> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Replaces the list without a notify call; the caller refreshes the view.
     */
    public void setData(List<EdRefundApplyReasonOrStyleInfo> data) {
        this.mDatas = data;
    }

    @Override
    protected void convert(ViewHolder holder, final EdRefundApplyReasonOrStyleInfo data, final int position) {
        holder.setText(R.id.tv_reason_style, data.getTitle());

        // The image only reflects each bean's select flag, so all the state lives in the data list
        // and not in the views.
        if (data.isSelect()) {
            ((ImageView) holder.getView(R.id.cb_terms)).setImageResource(R.mipmap.refund_apply_select);
        } else {
            ((ImageView) holder.getView(R.id.cb_terms)).setImageResource(R.mipmap.refund_apply_unselect);
        }

        holder.getView(R.id.layout_is_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one gives single choice. Picking
                // row 2 after row 0 leaves only row 2 true, and notifyDataSetChanged then rebinds
                // all rows so both check images update.
                for (int i=0;i<mDatas.size();i++){
                    mDatas.get(i).setSelect(false);
                }
                mDatas.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
    }
}
