/*
 * Shows the foods of one meal as fixed-width tiles, each with the food's name, weight and calorie
 * text. Each tile's width comes from the parent's measured width when the tile is created, so
 * about three fit across. onCreateViewHolder and onBindViewHolder only delegate to
 * createItemHolder and bindItemHolder, which can also be called directly. The list is held by
 * reference, and its size sets getItemCount.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReduceFatRecipeDetailBean;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ReduceFatRecipeDetailBean.DataBeanX.ListBean.DataBean> foodList;

    public FoodAdapter(Context context, List<ReduceFatRecipeDetailBean.DataBeanX.ListBean.DataBean> foodList) {
        this.context = context;
        this.foodList = foodList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FoodViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public FoodViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_activity_recipe_content2, parent, false);
        view.measure(0, 0);
        // about a third of the parent width, less 60dp of spacing
        int measuredWidth = parent.getMeasuredWidth();
        // Example: a 1080 px parent, with 60 dp converting to 180 px, gives (1080 − 180) / 3 + 10
        // = 310 px; integer division drops any remainder before the 10 is added.
        view.getLayoutParams().width = (measuredWidth - CommonUtils.dpToPx(context, 60.0F)) / 3 + 10;
        return new FoodViewHolder(view);
    }

    public void bindItemHolder(@NonNull FoodViewHolder holder, int position) {
        holder.foodNameText.setText(foodList.get(position).getFood_name());
        holder.weightText.setText(foodList.get(position).getWeight());
        holder.calorieText.setText(foodList.get(position).getCalorie());
    }

    @Override
    public int getItemCount() {
        return foodList.size();
    }

    /**
     * Looks up the three text views once per inflated tile, so each bind only sets text.
     */
    class FoodViewHolder extends RecyclerView.ViewHolder {
        TextView foodNameText;
        TextView weightText;
        TextView calorieText;

        FoodViewHolder(View view) {
            super(view);
            foodNameText = view.findViewById(R.id.tv_food_name);
            weightText = view.findViewById(R.id.tv_weight);
            calorieText = view.findViewById(R.id.tv_calory);
        }
    }
}
