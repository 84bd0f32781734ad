/*
 * Shows a list of disease entries, each a name with a check box, and keeps each entry's selection
 * in the list's own beans rather than in the views. The owner hands the list in through setItems,
 * and each bind copies a bean's name and flag into a recycled row. A tap on the check box or on
 * the row writes the new flag back into the bean at the holder's adapter position and then redraws
 * every row. Because the beans hold the state, the owner can read the choices straight from the
 * list it passed in.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthTestInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

/**
 * 疾病状态检测适配器
 */

public class HealthTestAdapter extends RecyclerView.Adapter<HealthTestAdapter.HealthTestViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's own list object; selection changes are written into its beans, so the caller
     * sees them without any callback.
     */
    private List<HealthTestInfo.DataBean> items;
    private OnItemClickListener listener;

    public HealthTestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list, leaving the previously stored list untouched.
     */
    public void setItems(List<HealthTestInfo.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public HealthTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_health_test, parent, false);
        return new HealthTestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HealthTestViewHolder holder, int position) {
        // A null entry skips bindData, so that row's views keep whatever the previous bind put in
        // them.
        HealthTestInfo.DataBean info = items.get(position);
        if (info != null) {
            holder.bindData(info);
        }

        holder.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class HealthTestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private CheckBox checkBox;
        private OnItemClickListener listener;
        private RelativeLayout itemLayout;

        public HealthTestViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_disease_name);
            checkBox = itemView.findViewById(R.id.che_disease_statues);
            itemLayout = itemView.findViewById(R.id.layout_health_test_item);
        }

        public void bindData(HealthTestInfo.DataBean dataBean) {
            String name = dataBean.getName();
            boolean isCheck = dataBean.getSelect();
            // An empty name clears whatever text this recycled view already had.
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            } else {
                nameText.setText("");
            }

            checkBox.setChecked(isCheck);
            // The check box and the whole row both route to this holder's onClick, which tells
            // them apart by view id.
            checkBox.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.che_disease_statues:
                    // A CheckBox toggles itself before its click listener runs, so its current
                    // checked state is already the new value to store.
                    if (checkBox.isChecked()) {
                        //当前疾病被选中
                        items.get(getAdapterPosition()).setSelect(true);
                    }else {
                        //当前疾病被取消选中
                        items.get(getAdapterPosition()).setSelect(false);
                    }
                    break;

                case R.id.layout_health_test_item:
                    // A tap on the row does not toggle the box, so the stored flag is set to the
                    // opposite of what the box shows. For example, an unchecked box makes the bean
                    // selected, and the redraw below then checks the box.
                    if (checkBox.isChecked()) {
                        items.get(getAdapterPosition()).setSelect(false);
                    }else {
                        items.get(getAdapterPosition()).setSelect(true);
                    }
                    break;
            }

            // Redraws every row so each check box is rebound from its bean's flag.
            notifyDataSetChanged();
        }
    }
}
