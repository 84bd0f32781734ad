/*
 * Lists weight history records, one row per day entry, showing the date, weight, body fat rate and
 * fat, and lets the screen switch the list into a delete mode. Outside delete mode, a tap on a
 * row's content or on its side button opens the detail screen for that record's id. In delete mode
 * the side button first shows a confirm dialog, and only a confirm reports the position to the
 * delete listener. That dialog needs the fragment manager given with the data. The root view of
 * each row also reports its bound position, stored as a tag, to a separate detail listener.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HistoryRecordInfo;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;

import java.util.List;

/**
 * 历史记录适配器
 */

public class HistoricRecordAdapter extends RecyclerView.Adapter<HistoricRecordAdapter.HistoricRecordViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<HistoryRecordInfo.DataBean.DayDataBean>  items;
    private OnItemClickListener clickListener;
    /**
     * Read by each holder at bind time to pick the icon and at click time to pick the behaviour.
     * setDeleteMode redraws all rows so the icons follow the change.
     */
    private boolean deleteMode;
    /**
     * Used only to host the delete confirm dialog, so setData must have run before a delete click
     * in delete mode.
     */
    private android.support.v4.app.FragmentManager fragmentManager;
    private OnItemClickListener detailClickListener;

    public HistoricRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Stores the list by reference together with the fragment manager, then redraws all rows.
     */
    public void setData(List<HistoryRecordInfo.DataBean.DayDataBean> items, android.support.v4.app.FragmentManager fragmentManager) {
        this.items = items;
        this.fragmentManager = fragmentManager;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemDetailClickListener(OnItemClickListener clickListener) {
        this.detailClickListener = clickListener;
    }

    @NonNull
    @Override
    public HistoricRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_historic_record, parent, false);
        // The adapter itself handles clicks on the root view; its onClick reads the position from
        // the view tag set at bind time.
        view.setOnClickListener(this);
        return new HistoricRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoricRecordViewHolder holder, int position) {
        HistoryRecordInfo.DataBean.DayDataBean dataBean = items.get(position);
        if (dataBean != null) {
            holder.bindData(dataBean);
        }

        // 记录位置，供点击回调使用
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class HistoricRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dateText;
        private TextView weightText;
        private TextView fatRateText;
        private TextView fatText;
        private RelativeLayout deleteLayout;
        private OnItemClickListener listener;
        private LinearLayout container;
        private ImageView manageIcon;

        public HistoricRecordViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rlv_item_historic_record_layout);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
            dateText = itemView.findViewById(R.id.rlv_item_date);
            weightText = itemView.findViewById(R.id.tv_weight);
            fatRateText = itemView.findViewById(R.id.tv_body_fat_rate);
            fatText = itemView.findViewById(R.id.tv_fat);
            manageIcon = itemView.findViewById(R.id.iv_manager);

            // Opens the record's detail screen only outside delete mode. A position of NO_POSITION
            // means the holder is no longer tied to an item, so the click is dropped.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteMode || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, WeightResultActivity_new.class);
                    // The id is read at click time from the holder's current position, not from
                    // the value it had at bind time.
                    intent.putExtra("history_id", items.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });


            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // In delete mode this button deletes after a confirm; otherwise it acts like
                    // the row and opens the record's detail screen.
                    if (deleteMode) {

                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        confirmDialog.init(context, fragmentManager);
                        // The listener below treats result 1 as the cancel choice and result 2 as
                        // the delete choice.
                        confirmDialog.show(1, "温馨提示", "删除历史记录无法找回，确定要删除吗?", "取消", "删除");
                        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onButtonClick(int result) {
                                if (1 == result) {
                                    Toast.makeText(context, "取消", Toast.LENGTH_LONG).show();
                                } else if (2 == result) {
                                    if (clickListener != null) {
                                        // The position is read when the user confirms, not when
                                        // the dialog opened. Removing the item and refreshing the
                                        // list are left to the listener.
                                        clickListener.onItemClick(getAdapterPosition());
                                    }
                                }
                            }
                        });

                    }else {
                        Intent intent = new Intent(context, WeightResultActivity_new.class);
                        intent.putExtra("history_id", items.get(getAdapterPosition()).getId());
                        context.startActivity(intent);
                    }
                }
            });
        }

        public void bindData(HistoryRecordInfo.DataBean.DayDataBean dataBean) {
            // The icon reflects the mode at bind time, which is why setDeleteMode has to redraw
            // every row.
            if (deleteMode) {
                manageIcon.setImageResource(R.mipmap.manager_delete);
            }else {
                manageIcon.setImageResource(R.mipmap.manager_detail);
            }

            String date = dataBean.getCreatedAt();
            String weight = dataBean.getWeight();
            String fatRate = dataBean.getFatRate();
            String fat = String.valueOf(dataBean.getFat());

            if (!TextUtils.isEmpty(date)) {
                dateText.setText(date);
            } else {
                dateText.setText("");
            }

            if (!TextUtils.isEmpty(weight)) {
                // Adds a unit suffix, so a weight of "62.5" shows as "62.5kg".
                weightText.setText(String.format("%skg", weight));
            } else {
                weightText.setText("");
            }

            if (!TextUtils.isEmpty(fatRate)) {
                // The doubled percent sign is a literal percent in the format, so "21.3" shows as
                // "21.3%".
                fatRateText.setText(String.format("%s%%", fatRate));
            } else {
                fatRateText.setText("");
            }

            if (!TextUtils.isEmpty(fat)) {
                fatText.setText(fat);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public void onClick(View v) {
        if (detailClickListener != null){
            // The tag is the position as a boxed Integer, unboxed by the cast. It is reset on
            // every bind, so it follows the row through recycling.
            detailClickListener.onItemClick((int)v.getTag());
        }
    }
}
