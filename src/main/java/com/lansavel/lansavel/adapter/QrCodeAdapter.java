/*
 * Renders each QR code entry of a signed training order as a generated QR bitmap plus a status
 * label. Status 0 shows the code at full opacity and status 1 fades it. Tapping a code opens a
 * full-screen viewer that receives the whole list, the tapped index, the color and the goods name.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignTainingOrderDetailInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.view.activity.QrCodeBigImgDisplayPageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class QrCodeAdapter extends CommonAdapter<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> {

    /**
     * The color reaches the QR generator as bare text, while the viewer gets it with a '#' prefix.
     * The goods name is only forwarded to that viewer.
     */
    private String qrColor;
    private String goodsName;

    public QrCodeAdapter(Context context, int layoutId, List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> datas, String qrColor, String goodsName) {
        super(context, layoutId, datas)   ;
        this.qrColor = qrColor;
        this.goodsName = goodsName;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so the caller has to trigger a
     * refresh afterwards.
     */
    public void setData(List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> data, String qrColor){
        this.mDatas = data;
    }

    @Override
    protected void convert(ViewHolder holder, EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean bean, final int position) {

        try {

            // The bitmap side is 80dp converted to pixels for the current screen density.
            Bitmap qrImage = ImageUtils.createQrCode(bean.getQr_code_img(),
                    CommonUtils.dp2px(mContext, 80.0F), qrColor + "");

            ((ImageView) (holder.getView(R.id.iv_code))).setImageBitmap(qrImage);

            // Status 0 draws the code opaque in the visitor color, and status 1 dims it to 20%
            // alpha in the blank color.
            if (bean.getStatus() == 0){
                ((ImageView) (holder.getView(R.id.iv_code))).setAlpha(1.0f);
                ((TextView) (holder.getView(R.id.tc_code_statues))).setTextColor(mContext.getResources().getColor(R.color.visitor_bg));
            }else if (bean.getStatus() ==1 ){
                ((ImageView) (holder.getView(R.id.iv_code))).setAlpha(0.2f);
                ((TextView) (holder.getView(R.id.tc_code_statues))).setTextColor(mContext.getResources().getColor(R.color.blank_bg4));
            }

        } catch (WriterException e) {
            // If encoding fails, the image and its status coloring stay as the recycled view left
            // them. The status text and click handling below are still applied.
            e.printStackTrace();
        }

        holder.setText(R.id.tc_code_statues, bean.getStatus_text());
        ((ImageView) (holder.getView(R.id.iv_code))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list is sent as a Serializable extra together with the tapped position,
                // so the viewer can start at that code.
                mContext.startActivity(new Intent(mContext, QrCodeBigImgDisplayPageActivity.class)
                        .putExtra("mDatas", (Serializable) mDatas)
                        .putExtra("position", position)
                        .putExtra("qrColor", "#" + qrColor).putExtra("goodsName", goodsName));
            }
        });
    }
}
