/*
 * Shows the list of food categories, drawing the selected one with a highlighted text color on a
 * white background and the others in grey. The selection is not kept in the adapter but read from
 * each FoodClassInfo.DataBean's isSelected flag, so whoever handles a tap must update those flags
 * and call setTypes to redraw. Taps are posted on the default EventBus as FoodBankTypeInfo with
 * the position the row was bound at.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.FoodClassInfo;
import com.lansavel.lansavel.bean.eventbus.FoodBankTypeInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the food category list
 */
public class FoodBankTypeAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty; setTypes may replace it with null, which getItemCount reports as zero rows.
     */
    private List<FoodClassInfo.DataBean> types = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    private OnTypeClickListener typeClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TypeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FoodBankTypeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setTypes(List<FoodClassInfo.DataBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public void setOnTypeClickListener(OnTypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    public TypeHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_home_food_type, parent, false);
        return new TypeHolder(view);
    }

    public void bindViewHolder(TypeHolder holder, final int position) {
        holder.bind(types.get(position));
        // The whole row container is the tap target; the event carries the position captured at
        // bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FoodBankTypeInfo(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    class TypeHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private RelativeLayout container;

        public TypeHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_home_food_type);
            container = (RelativeLayout) view.findViewById(R.id.rlt_home_food_item);
        }

        public void bind(FoodClassInfo.DataBean bean) {
            // Both branches set text color and background, so a recycled row never keeps another
            // category's highlight.
            if (bean.isSelected()) {
                nameText.setTextColor(context.getResources().getColor(R.color.visitor_bg));
                container.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.color_92));
                container.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
            }

            nameText.setText(bean.getName());
        }
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position);
    }
}
