/*
 * Shows the foods in one food category, each row with an image loaded by Glide, the name, a
 * calorie line with the number highlighted, and a colored dot for the health type. setFoods swaps
 * the list and redraws; taps are reported through the nested OnItemClickListener with the position
 * the row was bound at.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.FoodListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for each Food Category's detail information
 */
public class FoodBankDetailListAdapter extends RecyclerView.Adapter {

    private List<FoodListInfo.DataBean.ListBean> foods = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FoodHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FoodBankDetailListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFoods(List<FoodListInfo.DataBean.ListBean> foods) {
        this.foods = foods;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FoodHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_home_food_detail_list, parent, false);
        return new FoodHolder(view);
    }

    public void bindViewHolder(FoodHolder holder, final int position) {
        holder.bind(foods.get(position));
        // The listener is replaced on every bind and reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return foods != null ? foods.size() : 0;
    }

    class FoodHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView nameText;
        private TextView calorieText;
        private ImageView healthIcon;

        public FoodHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_home_food_image);
            nameText = (TextView) view.findViewById(R.id.tv_home_food_name);
            calorieText = (TextView) view.findViewById(R.id.tv_home_food_calorie);
            healthIcon = (ImageView) view.findViewById(R.id.img_home_food_type);
        }

        public void bind(FoodListInfo.DataBean.ListBean bean) {
            // Loads from getLocalImage and falls back to the default food image if loading fails.
            Glide.with(context)
                    .load(bean.getLocalImage())
                    .error(R.mipmap.ic_default_food)
                    .into(image);
            nameText.setText(bean.getName());
            // Html.fromHtml colors only the calorie number; the label means kilocalories per given
            // grams, e.g. 52 and 100 give "52千卡/100克" with 52 colored.
            calorieText.setText(Html.fromHtml("<font color='#35b4b1'>" + bean.getPerCalorie() + "</font>千卡/" + bean.getPerIntake() + "克"));

            // Health type 0 gives a green dot, 1 a yellow dot, and any other value a red dot.
            if (bean.getHealthType() == 0) {
                healthIcon.setBackgroundResource(R.drawable.shape_circle_green);
            } else if (bean.getHealthType() == 1) {
                healthIcon.setBackgroundResource(R.drawable.shape_circle_yellow);
            } else {
                healthIcon.setBackgroundResource(R.drawable.shape_circle_red);
            }
        }
    }

    /**
     * Nested here, so it is a different type from the OnItemClickListener in the listener package
     * used by other adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
