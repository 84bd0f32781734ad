/*
 * Binds the food detail layout: a child binding for the included base_title layout plus thirteen
 * id-bearing views. The static tables place the include at slot 1 and the views at slots 2 to 14.
 * The constructor reads all fifteen slots and links the title binding as a child. Afterwards
 * invalidateAll, hasPendingBindings and executeBindings each pass their work on to that child, so
 * the two bindings stay in step. onFieldChange keeps one bit per local field, and bit 1 is
 * reserved for a full invalidation.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_food_detail (data binding 1.3.1 form). */
public class ActivityFoodDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 15 slots: the root, the included title at slot 1, and thirteen views. setIncludes with
        // index 0 says the include sits directly in the root, and its "base_title" tag is inflated
        // from R.layout.base_title into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_food, 2);
        sViewsWithIds.put(R.id.iv_food_health, 3);
        sViewsWithIds.put(R.id.rv_food_heat, 4);
        sViewsWithIds.put(R.id.rv_food_nutrition, 5);
        sViewsWithIds.put(R.id.tv_collect_food, 6);
        sViewsWithIds.put(R.id.tv_compare_food, 7);
        sViewsWithIds.put(R.id.tv_correct_food, 8);
        sViewsWithIds.put(R.id.tv_food_heat_unfold, 9);
        sViewsWithIds.put(R.id.tv_food_name, 10);
        sViewsWithIds.put(R.id.tv_food_nutrition_more, 11);
        sViewsWithIds.put(R.id.tv_food_power, 12);
        sViewsWithIds.put(R.id.tv_food_recommend_detail, 13);
        sViewsWithIds.put(R.id.tv_record_food, 14);
    }

    /**
     * Child binding for the included title. It is registered with setContainedBinding, so it is
     * invalidated and executed together with this binding.
     */
    public final TitleBarBinding titleBar;
    public final ImageView ivFood;
    public final ImageView ivFoodHealth;
    public final RecyclerView rvFoodHeat;
    public final RecyclerView rvFoodNutrition;
    public final TextView tvCollectFood;
    public final TextView tvCompareFood;
    public final TextView tvCorrectFood;
    public final TextView tvFoodHeatUnfold;
    public final TextView tvFoodName;
    public final TextView tvFoodNutritionMore;
    public final TextView tvFoodPower;
    public final TextView tvFoodRecommendDetail;
    public final TextView tvRecordFood;
    /**
     * Guarded by synchronized(this). Bit 0 marks a change in local field 0, and bit 1 (0x2) marks
     * a full invalidation. The -1 start is overwritten by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityFoodDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One local field slot, which onFieldChange addresses as bit 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links the title binding to this one as a contained child.
        setContainedBinding(this.titleBar);
        this.ivFood = (ImageView) bindings[2];
        this.ivFoodHealth = (ImageView) bindings[3];
        this.rvFoodHeat = (RecyclerView) bindings[4];
        this.rvFoodNutrition = (RecyclerView) bindings[5];
        this.tvCollectFood = (TextView) bindings[6];
        this.tvCompareFood = (TextView) bindings[7];
        this.tvCorrectFood = (TextView) bindings[8];
        this.tvFoodHeatUnfold = (TextView) bindings[9];
        this.tvFoodName = (TextView) bindings[10];
        this.tvFoodNutritionMore = (TextView) bindings[11];
        this.tvFoodPower = (TextView) bindings[12];
        this.tvFoodRecommendDetail = (TextView) bindings[13];
        this.tvRecordFood = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is bit 1, one past the only field bit, so a full invalidation stays separate
            // from a field change. The title is invalidated as well, so both bindings rebind.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // If this binding's own flags are clear, the title's pending state decides the answer.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 marks the binding dirty. For example, localFieldId 0 sets bit 0x1 and
        // returns true, while any other fieldId returns false and leaves the flags as they are.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the child runs, so a bit set by onFieldChange during the
            // child's pass stays set for the next pass.
            dirtyFlags = 0;
        }
        // The title's own bindings run as part of this pass.
        executeBindingsOn(titleBar);
    }

    public static ActivityFoodDetailBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, then goes through bind so the marker tag is checked.
        return bind(inflater.inflate(R.layout.activity_food_detail, null, false));
    }

    public static ActivityFoodDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityFoodDetailBinding>inflate(inflater, R.layout.activity_food_detail, root, attachToRoot);
    }

    public static ActivityFoodDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFoodDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's marker throws. A root already bound has a cleared tag
        // and throws too.
        if (!"layout/activity_food_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFoodDetailBinding(bindingComponent, view);
    }
}
