package com.lansavel.lansavel.adapter;

import android.content.Context;

import java.util.List;

/**
 * The evaluation photo grid: RefundImageAdapter's rows (photos, then the "添加照片" entry), with the
 * delete callback named cancel.
 */
public class EdRefundAdapter extends RefundImageAdapter {
    public EdRefundAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    public void setOnDeleteListener(final OnDeleteListener listener) {
        super.setOnDeleteListener(new RefundImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                listener.cancel(position);
            }
        });
    }

    public interface OnDeleteListener {
        void cancel(int position);
    }
}
