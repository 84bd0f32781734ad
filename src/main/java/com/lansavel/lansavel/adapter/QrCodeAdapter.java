package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.a.w;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignTainingOrderDetailInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.view.activity.QrCodeBigImgDisplayPageActivity;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.io.Serializable;
import java.util.List;

public class QrCodeAdapter extends a_2<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> {

    private String qrColor;
    private String goodsName;

    public QrCodeAdapter(Context context, int layoutId, List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> datas, String qrColor, String goodsName) {
        super(context, layoutId, datas)   ;
        this.qrColor = qrColor;
        this.goodsName = goodsName;
    }

    public void setData(List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> data, String qrColor){
        this.c_4 = data;
    }

    @Override
    protected void a(c_2 holder, EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean bean, final int position) {

        try {

            Bitmap qrImage = ImageUtils.createQrCode(bean.getQr_code_img(),
                    CommonUtils.dp2px(a, 80.0F), qrColor + "");

            ((ImageView) (holder.a(R.id.iv_code))).setImageBitmap(qrImage);

            if (bean.getStatus() == 0){
                ((ImageView) (holder.a(R.id.iv_code))).setAlpha(1.0f);
                ((TextView) (holder.a(R.id.tc_code_statues))).setTextColor(a.getResources().getColor(R.color.visitor_bg));
            }else if (bean.getStatus() ==1 ){
                ((ImageView) (holder.a(R.id.iv_code))).setAlpha(0.2f);
                ((TextView) (holder.a(R.id.tc_code_statues))).setTextColor(a.getResources().getColor(R.color.blank_bg4));
            }

        } catch (w e) {
            e.printStackTrace();
        }

        holder.a(R.id.tc_code_statues, bean.getStatus_text());
        ((ImageView) (holder.a(R.id.iv_code))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.startActivity(new Intent(a, QrCodeBigImgDisplayPageActivity.class)
                        .putExtra("mDatas", (Serializable) c_4)
                        .putExtra("position", position)
                        .putExtra("qrColor", "#" + qrColor).putExtra("goodsName", goodsName));
            }
        });
    }
}
