/*
 * Lists medical examination reports and switches all rows between a browse mode and a delete mode.
 * Each row shows the first report image, the hospital, the account's height, the exam date and the
 * image count. The host supplies the rows, the account and two listeners through setters. Each
 * bind copies the current listeners into the holder, and the holder reports the tapped row's
 * position to the listener that matches the mode.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ExamListInfo;
import com.lansavel.lansavel.l.DeleteClickListener;
import com.lansavel.lansavel.l.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

public class MedicalReportAdapter extends RecyclerView.Adapter {

    /**
     * 展示是普通形式，还是删除形式
     */
    private boolean deleteMode;

    private LayoutInflater inflater;
    private Context context;

    private List<ExamListInfo.DataBean.ListBean> data;
    /**
     * Account whose height is printed in every row; bind reads it without a null check, so it must
     * be set before the first rows are bound.
     */
    private ExamListInfo.DataBean.AccountInfoBean accountInfo;

    private FragmentManager fragmentManager;
    private OnItemClickListener itemClickListener;
    private DeleteClickListener deleteListener;

    public MedicalReportAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;

    }

    public void setAccountInfo(ExamListInfo.DataBean.AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(List<ExamListInfo.DataBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Changing the mode redraws every row, because bind uses this flag to set icon visibility and
     * text colour, and the click handler checks it again at tap time.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MedicalReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_medical_report, parent, false);
        return new MedicalReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this generic signature. The cast holds because onCreateViewHolder
        // only creates MedicalReportViewHolder instances.
        onBindViewHolder((MedicalReportViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull MedicalReportViewHolder viewHolder, int position) {
        //获得数据对象
        ExamListInfo.DataBean.ListBean reportInfo = data.get(position);

        // A null entry skips binding, so the recycled views keep whatever they showed before; the
        // listeners below are still refreshed.
        if (reportInfo != null) {
            viewHolder.bind(reportInfo);
        }
        // Listeners are copied into the holder on each bind, so a listener set after rows are on
        // screen only reaches a row when that row is bound again.
        viewHolder.clickListener = itemClickListener;
        viewHolder.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing shows until setData is called.
        return data != null ? data.size() : 0;
    }

    class MedicalReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView headImage, intoIcon, deleteIcon;
        private TextView nameText, weightText, dateText, reportNumText, deleteText;
        private RelativeLayout intoPageLayout, deleteLayout;
        private OnItemClickListener clickListener;
        private DeleteClickListener deleteListener;

        public MedicalReportViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_med_re_user_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_med_re_user_name);
            weightText = (TextView) itemView.findViewById(R.id.tv_med_re_user_weight);
            dateText = (TextView) itemView.findViewById(R.id.tv_med_re_user_date);
            reportNumText = (TextView) itemView.findViewById(R.id.tv_medical_report_num);
            intoPageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_into_page);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.layout_manager_delete);
            intoIcon = (ImageView) itemView.findViewById(R.id.iv_into);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }


        /**
         * 绑定数据
         *
         * @param reportInfo
         */
        public void bind(ExamListInfo.DataBean.ListBean reportInfo) {
            String hospitalName = reportInfo.getHospital();
            String height = accountInfo.getHeight();
            String dateStr = reportInfo.getExaminationTime();
            List<String> imgs = reportInfo.getImg();
            // The count is the number of report images, and zero when the list is null; three
            // images end up as 3张.
            String reportNum = String.valueOf(imgs != null ? imgs.size() : 0);

            "2".equals(accountInfo.getGender());

            // Loads the first image, or a null model when there is none, which falls back to the
            // default picture. The image is centre-cropped before the 4 dp corners are rounded, so
            // the rounding applies to the final bounds.
            Glide.with(context)
                    .load(imgs != null && !imgs.isEmpty() ? imgs.get(0) : null)
                    .transform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new jp.wasabeef.glide.transformations.RoundedCornersTransformation(CommonUtils.dpToPx(context, 4.0F), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL)
                    )
                    .placeholder(R.mipmap.default_picture)
                    .error(R.mipmap.default_picture)
                    .dontAnimate()
                    .into(headImage);
            // An empty hospital is written as blank text, so a recycled row does not keep another
            // report's hospital.
            if (!TextUtils.isEmpty(hospitalName)) {
                nameText.setText(hospitalName);
            } else {
                nameText.setText("");
            }
            if (!TextUtils.isEmpty(height)) {
                // Height gets a cm suffix, so 170 becomes 170cm; when the height is empty, the
                // view is left unchanged.
                weightText.setText(String.format("%scm", height));
            }
            if (!TextUtils.isEmpty(dateStr)) {
                dateText.setText(dateStr);
            } else {
                dateText.setText("");
            }
            if (!TextUtils.isEmpty(reportNum)) {
                reportNumText.setText(String.format("%s张", reportNum));
            }

            // Delete mode shows the delete icon, hides the arrow while keeping its space, and
            // switches the count colour. The delete text stays hidden in both modes.
            if (deleteMode) {
                deleteIcon.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.GONE);
                intoIcon.setVisibility(View.INVISIBLE);
                reportNumText.setTextColor(context.getResources().getColor(R.color.blank_bg2));
            } else {
                deleteIcon.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                intoIcon.setVisibility(View.VISIBLE);
                reportNumText.setTextColor(context.getResources().getColor(R.color.base_title_tv_color12));
            }

            deleteLayout.setOnClickListener(this);
            intoPageLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_into_page:
                    //只有在正常状态下才可以响应进入页面事件
                    if (!deleteMode) {
                        if (clickListener != null) {
                            // getAdapterPosition is read at tap time, so the index reflects any
                            // inserts or removals since the row was bound.
                            clickListener.onItemClick(getAdapterPosition());
                        }
                    }
                    break;
                case R.id.layout_manager_delete:
                    // Delete taps are ignored outside delete mode, just as open taps are ignored
                    // inside it.
                    if (deleteListener != null && deleteMode) {
                        deleteListener.onDeleteClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * 设置条目点击监听器
     *
     * @param itemClickListener
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置删除项监听事件
     *
     * @param deleteListener
     */
    public void setDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

}
